/*
 * Collects fragments in insertion order through chained add calls, and can attach an argument
 * bundle to the fragment at an index from those calls.
 */
package com.melmelin.xsj_users.unitview;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmenAdd {
    List<Fragment> lists;

    public FragmenAdd() {
        lists = new ArrayList<>();
    }

    public FragmenAdd add(Fragment fragment) {
        lists.add(fragment);
        return this;
    }

    public FragmenAdd setFragmentData(Bundle bundle, int postion) {
        lists.get(postion).setArguments(bundle);
        return this;
    }

    public List<Fragment> getMyFragments() {
        return lists;
    }
}
