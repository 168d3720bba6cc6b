/*
 * Builds a tabbed pager from two parallel arrays: tab titles and the Fragment classes to show
 * under them. Each method wraps every title and class pair in a FragmentPagerItem, gives the
 * adapter to the ViewPager and then links the SmartTabLayout to that pager. The second method does
 * the same and also installs a page change listener. Callers must pass arrays of matching order,
 * since position s of name labels position s of fragments.
 */
package com.melmelin.xsj_users.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SliderItem {
    public static void  resetSlider(Context context, String[]name, Class[]fragments,
                                    FragmentManager getSupportFragmentManager,
                                    SmartTabLayout rel, ViewPager viewPager){
        FragmentPagerItems items = new FragmentPagerItems(context);
        // The loop length comes from name. If fragments is shorter, it throws
        // ArrayIndexOutOfBoundsException, and any extra fragment classes are ignored.
        for(int s=0;s<name.length;s++){
            items.add(FragmentPagerItem.of(name[s],fragments[s]));
        }
        FragmentPagerItemAdapter   adapter = new FragmentPagerItemAdapter(getSupportFragmentManager,items);
        // A limit equal to the page count keeps every page alive. For example, 3 tabs give a limit
        // of 3, so no fragment is destroyed while swiping between them.
        viewPager.setOffscreenPageLimit(name.length);
        viewPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
        rel.setViewPager(viewPager);
    }
    interface OnItemPosition{
        int onPositon();
    }
    public static void  resetSliderAndOnLisnter(Context context, String[]name, Class[]fragments,
                                                FragmentManager getSupportFragmentManager,
                                                SmartTabLayout rel, ViewPager viewPager,
                                                ViewPager.OnPageChangeListener onLisnter ){
        FragmentPagerItems items = new FragmentPagerItems(context);
        for(int s=0;s<name.length;s++){
            items.add(FragmentPagerItem.of(name[s],fragments[s]));
        }
        FragmentPagerItemAdapter   adapter = new FragmentPagerItemAdapter(getSupportFragmentManager,items);

        // As in resetSlider, all pages are kept alive by using the page count as the offscreen
        // limit.
        viewPager.setOffscreenPageLimit(name.length);
        viewPager.setAdapter(adapter);
        // setOnPageChangeListener holds a single listener, so a later call of it on the same pager
        // replaces this one. The listener is set before the tab layout is linked.
        viewPager.setOnPageChangeListener(onLisnter);
        rel.setViewPager(viewPager);
    }
}
