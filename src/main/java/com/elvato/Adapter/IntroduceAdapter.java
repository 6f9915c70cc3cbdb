/*
 * Adapter for introduce records. Each row shows the record's title in describe, and a tap on
 * how_patrol opens IntriduceDetailActivity with the record's html value under the "url" extra.
 */
package com.elvato.Adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Acitvity.IntriduceDetailActivity;
import com.elvato.Bean.IntroduceBean;
import com.elvato.R;

public class IntroduceAdapter extends BaseQuickAdapter<IntroduceBean.ObjectBean.RecordsBean , BaseViewHolder> {

    public IntroduceAdapter() {
        // The no-argument constructor uses the introduce_item layout.
        this(R.layout.introduce_item);
    }

    public IntroduceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntroduceBean.ObjectBean.RecordsBean item) {
        helper.setText(R.id.describe , item.getTitle());
        // The listener is set again on every bind, so a recycled row opens the record it currently
        // shows.
        helper.getView(R.id.how_patrol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext , IntriduceDetailActivity.class);
                intent.putExtra("url" , item.getHtml());
                mContext.startActivity(intent);
            }
        });
    }
}
