/*
 * Dialog listing the departments of the given bean in a RecyclerView. It fills the screen width
 * and wraps its height. The confirm button is hidden, so the dialog closes only by tapping a row
 * or cancel.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.PageDepartBean;
import com.elvato.Interface.ItemClick;
import com.elvato.R;

/**
 * 选择部门: one row per department; a tap hands its name and id to itemClick and closes the dialog.
 */
public class ChioceDialog extends Dialog implements View.OnClickListener {
    private ItemClick itemClick;
    private PageDepartBean bean;

    public ChioceDialog(Context context, ItemClick itemClick, PageDepartBean bean) {
        super(context, R.style.testDialog);
        this.itemClick = itemClick;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below, which return null
        // otherwise.
        setContentView(R.layout.chioce_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tvTitle)).setText("选择部门");
        findViewById(R.id.tvSure).setVisibility(View.GONE);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        RecyclerView recycler = findViewById(R.id.recycler);
        BaseQuickAdapter<PageDepartBean.ObjectDTO, BaseViewHolder> adapter = new BaseQuickAdapter<PageDepartBean.ObjectDTO, BaseViewHolder>(R.layout.organize_pop_item) {
            @Override
            protected void convert(BaseViewHolder helper, final PageDepartBean.ObjectDTO item) {
                helper.setText(R.id.organize_name, item.getName());
                ((ImageView) helper.getView(R.id.pop_img)).setImageResource(R.drawable.organize_circle);
                // Each bind sets a new listener, so a recycled row always reports the item it
                // currently shows.
                helper.getView(R.id.pop_linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row passes the department's name and id, and the dialog closes after
                        // the callback returns.
                        itemClick.choose(item.getName(), item.getId());
                        dismiss();
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // Rows come from bean.getObject() when the dialog is created; later changes to the bean
        // are not shown.
        adapter.setNewData(bean.getObject());
    }

    /**
     * Only cancel is registered with this listener, so it closes the dialog without calling
     * itemClick.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
