/*
 * Guide page that inflates its layout and binds the start button through ButterKnife in
 * onCreateView. Tapping the button opens HomepageActivity and finishes the host activity.
 * onDestroyView releases the binding.
 */
package com.elvato.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvato.HomepageActivity;
import com.elvato.R;

/**
 * 引导页，点击“立即体验”进入首页。
 */
public class ThirdPagerFragment extends BaseFragment {
    @BindView(R.id.start_in)
    TextView startIn;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.third_pager_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.start_in)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), HomepageActivity.class));
        // Finishing the host means Back from the homepage does not lead to the guide again.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
    }
}
