/*
 * Shows the usermarket layout and nothing else, inflated without attaching so the container adds
 * the view itself.
 */
package com.melmelin.xsj_users.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.R;

public class UsermarketFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usermarket, container, false);
    }

}
