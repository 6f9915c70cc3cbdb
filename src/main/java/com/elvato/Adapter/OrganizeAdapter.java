/*
 * Binds each organization entry to an organize_item row, showing its name and its code in
 * parentheses. It also registers the item view with the base adapter's child-click callback, so
 * taps reach whatever child-click listener the owner sets.
 */
package com.elvato.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.CompanyBean;
import com.elvato.R;

/**
 * 所属机构列表
 */

public class OrganizeAdapter extends BaseQuickAdapter<CompanyBean.ObjectBean,BaseViewHolder> {

    public OrganizeAdapter(){
        this(R.layout.organize_item);
    }
    public OrganizeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyBean.ObjectBean item) {
        helper.setText(R.id.organize_name,item.getOrgName());
        helper.setText(R.id.organize_code,"("+item.getOrgCode()+")");
        helper.addOnClickListener(R.id.item);
    }
}
