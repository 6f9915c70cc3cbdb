/*
 * Renders patrol track records. Each row shows the first ten characters of the start time as the
 * date and the rest of it as the start of the time slot, plus the distance in km. Tapping a row
 * opens RoadMapActivity with the record id.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.RoadMapActivity;
import com.elvato.Bean.PatrolDataBean;
import com.elvato.R;

/**
 * 巡访轨迹列表
 */

public class PatrolListAdapter extends BaseQuickAdapter<PatrolDataBean.ObjectBean.RecordsBean, BaseViewHolder> {
    public PatrolListAdapter() {
        this(R.layout.patroldata_adpter_layout);
    }

    public PatrolListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PatrolDataBean.ObjectBean.RecordsBean item) {
        helper.setText(R.id.text_time, "日期：" + item.getStime().substring(0, 10));
        // With an empty or null end time, the slot reads the start time followed by 进行中. Both
        // stime and etime need at least ten characters, or substring throws.
        if (!TextUtils.isEmpty(item.getEtime())) {
            helper.setText(R.id.text_time_slot, "时间段：" + item.getStime().substring(10) + "-" + item.getEtime().substring(10));
        } else {
            helper.setText(R.id.text_time_slot, "时间段：" + item.getStime().substring(10) + "-进行中");
        }

        helper.setText(R.id.text_total, "里程：" + item.getTotalDistance() + "km");
        helper.getView(R.id.recycle_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id is passed under the key "id"; mContext is the base adapter's
                // context.
                Intent intent = new Intent(mContext, RoadMapActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
