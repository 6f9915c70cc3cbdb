/*
 * Hosts two `TaskItemFragment` pages, created with arguments 0 and 1, in a swipeable pager with
 * tabs. The titles are matched to the pages by position in the two lists, and the tab layout
 * builds its tabs from the pager.
 */
package com.elvato.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.elvato.Adapter.MyFragmentPagerAdapter;
import com.elvato.R;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment {

    @BindView(R.id.xTablayout)
    XTabLayout xTablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private View task;
    Unbinder unbinder;
    private List<Fragment> list;
    private List<String> stringList;
    private MyFragmentPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        task = inflater.inflate(R.layout.task_fragment_layout, container,false);
        unbinder = ButterKnife.bind(this, task);
        list = new ArrayList<>();
        // The page order must match the title order in `stringList`.
        list.add(TaskItemFragment.getInstance(0));
        list.add(TaskItemFragment.getInstance(1));
        stringList = new ArrayList<>();
        stringList.add("未完成任务");
        stringList.add("已完成任务");
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), list,stringList);
        viewpager.setAdapter(adapter);
        // Must run after `setAdapter` so that the tabs are built from the pager's adapter.
        xTablayout.setupWithViewPager(viewpager);
        return task;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        unbinder.unbind();
    }
}
