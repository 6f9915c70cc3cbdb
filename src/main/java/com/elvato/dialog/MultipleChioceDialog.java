/*
 * Shows the people in bean.getObject() as rows with a tick icon, and sends the ticked ones back
 * through itemMultipleClick. Tapping a row adds the item to chosen or removes it, then redraws
 * every row, so each icon is re-read from chosen. The sure button walks the full list rather than
 * chosen, so the result keeps list order. chosen belongs to the dialog object, so both dismiss
 * paths leave it as it is.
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
import com.elvato.Interface.ItemMultipleClick;
import com.elvato.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择执行者: a tap ticks or unticks a person; 确定 hands the ticked people, in list order, to
 * itemMultipleClick. The ticks stay while the dialog is kept and shown again.
 */
public class MultipleChioceDialog extends Dialog implements View.OnClickListener {
    private ItemMultipleClick itemMultipleClick;
    private PageDepartBean bean;
    /**
     * Membership uses List.contains and remove, which compare with equals; two equal items in the
     * list therefore tick and untick together, and both are passed on at 确定.
     */
    private List<PageDepartBean.ObjectDTO> chosen = new ArrayList<>();

    public MultipleChioceDialog(Context context, ItemMultipleClick itemMultipleClick, PageDepartBean bean) {
        super(context, R.style.testDialog);
        this.itemMultipleClick = itemMultipleClick;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chioce_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tvTitle)).setText("选择执行者");
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        RecyclerView recycler = findViewById(R.id.recycler);
        // convert runs each time a row is bound. Rows are recycled, so the icon and the click
        // listener must both be set on every bind.
        BaseQuickAdapter<PageDepartBean.ObjectDTO, BaseViewHolder> adapter = new BaseQuickAdapter<PageDepartBean.ObjectDTO, BaseViewHolder>(R.layout.organize_pop_item) {
            @Override
            protected void convert(BaseViewHolder helper, final PageDepartBean.ObjectDTO item) {
                helper.setText(R.id.organize_name, item.getName());
                ((ImageView) helper.getView(R.id.pop_img)).setImageResource(chosen.contains(item) ? R.mipmap.img_round_button : R.drawable.organize_circle);
                // The listener is replaced on every bind, so it always captures the item the row
                // is currently showing.
                helper.getView(R.id.pop_linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chosen.contains(item)) {
                            chosen.remove(item);
                        } else {
                            chosen.add(item);
                        }
                        // The whole list is redrawn, not just one row, so every icon is re-read
                        // from chosen after each tap.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // The rows come from bean.getObject(); the same list is walked again at 确定.
        adapter.setNewData(bean.getObject());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // In list order, whatever the order of the taps.
                List<PageDepartBean.ObjectDTO> list = new ArrayList<>();
                for (PageDepartBean.ObjectDTO item : bean.getObject()) {
                    if (chosen.contains(item)) {
                        list.add(item);
                    }
                }
                // If nothing is ticked, choose still receives a list, and it is empty.
                itemMultipleClick.choose(list);
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
