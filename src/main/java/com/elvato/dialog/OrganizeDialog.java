/*
 * Lists PopRecycleBean items in a RecyclerView through OrganizePopAdapter, and passes the caller's
 * ItemClick to the adapter for item taps. The constructor only stores the list and listener; the
 * adapter is built and filled in onCreate, on first show.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.elvato.Adapter.OrganizePopAdapter;
import com.elvato.Bean.PopRecycleBean;
import com.elvato.Interface.ItemClick;
import com.elvato.R;

import java.util.List;

public class OrganizeDialog extends Dialog {
    private ItemClick itemClick;
    private List<PopRecycleBean> list;

    RecyclerView popRecycle;
    private OrganizePopAdapter organizeAdapter;

    public OrganizeDialog(Context context, List<PopRecycleBean> list, ItemClick itemClick) {
        super(context);
        this.list = list;
        this.itemClick = itemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_popuwindow);
        organizeAdapter = new OrganizePopAdapter(itemClick);
        popRecycle = findViewById(R.id.pop_recycle);
        popRecycle.setAdapter(organizeAdapter);
        // setNewData runs after setAdapter, so the attached adapter renders the list right away;
        // an empty list shows no rows.
        organizeAdapter.setNewData(list);
    }
}
