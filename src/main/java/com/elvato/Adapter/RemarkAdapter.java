/*
 * Binds a remark's author name, date and text into a remark_item row. It only displays
 * RemarkContentBean values, which ReportAdapter builds from each report's remarks and trims to the
 * first three.
 */
package com.elvato.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.RemarkContentBean;
import com.elvato.R;

public class RemarkAdapter extends BaseQuickAdapter<RemarkContentBean,BaseViewHolder> {

    public RemarkAdapter(){
        this(R.layout.remark_item);
    }

    public RemarkAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkContentBean item) {
        helper.setText(R.id.remark_name,item.getName());
        helper.setText(R.id.remark_data,item.getDate());
        helper.setText(R.id.remark_content,item.getContent());
    }
}
