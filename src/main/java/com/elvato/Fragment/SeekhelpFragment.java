/*
 * Shows four fixed help questions in a vertical list. Tapping any question's text opens
 * `SeekhelpDetailsActivity` without passing which question was chosen.
 */
package com.elvato.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvato.Acitvity.SeekhelpDetailsActivity;
import com.elvato.Adapter.BatrRecyclerAdapter;
import com.elvato.R;

import java.util.ArrayList;
import java.util.List;

public class SeekhelpFragment extends Fragment {

    private View inflate;
    private RecyclerView recycler;
    List<String> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root ignores the root's layout attributes from XML, since there is
        // no parent to resolve them against.
        inflate = inflater.inflate(R.layout.seekhelp_layout, null);
        recycler = inflate.findViewById(R.id.recycler);
        init();
        return inflate;
    }

    private void init() {
        list = new ArrayList<>();
        list.add("巡逻执勤中遇到群体性治安事件怎么办？");
        list.add("如果在巡逻执勤中遇到不文明现象事件怎么办？");
        list.add("巡逻执勤中遇到交通事件怎么办？");
        list.add("巡逻执勤中遇到安全隐患事件怎么办？");
        // The anonymous adapter's `bindLayout` sets the text and a fresh click listener each time
        // a row is bound.
        BatrRecyclerAdapter<String> adapter = new BatrRecyclerAdapter<String>(list) {
            @Override
            protected void bindLayout(BatrRecyclerViewHolder holder, int position) {
                TextView text = (TextView) holder.getView(R.id.text);
                text.setText(list.get(position));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row starts the same activity with no extras.
                        startActivity(new Intent(getActivity(), SeekhelpDetailsActivity.class));
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.seekhelp_adapter_layout;
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }
}
