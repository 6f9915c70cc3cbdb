/*
 * Feeds a fixed list of fragments and their page titles to a pager. The page at position i is
 * listfragment.get(i) and its title is title.get(i), so both lists must match in order, and title
 * needs at least as many entries as there are fragments.
 */
package com.elvato.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 存放Fragemnt的适配器
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmetnmanager;
    private List<Fragment> listfragment;
    private List<String> title;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list,List<String> title) {
        super(fm);
        fragmetnmanager = fm;
        listfragment = list;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

}
