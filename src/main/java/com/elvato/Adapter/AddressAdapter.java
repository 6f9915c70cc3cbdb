/*
 * ListView adapter that shows the area name of each AddressBean.ObjectBean in an address_item row.
 * Row views are reused through a ViewHold stored in each view's tag. The list given to the
 * constructor is held by reference, so changes made to it show up after notifyDataSetChanged.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvato.Bean.AddressBean;
import com.elvato.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    Context context;
    List<AddressBean.ObjectBean> beans;

    public AddressAdapter(List<AddressBean.ObjectBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids do not stay stable when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any exception while inflating or filling a row is swallowed, and the view is returned in
        // whatever state it reached.
        try {
            ViewHold viewHold;
            if (view == null){
                // Inflating with a null parent means the row root's layout params from
                // address_item are not applied.
                view = LayoutInflater.from(context).inflate(R.layout.address_item,null);
                viewHold = new ViewHold();
                viewHold.addressText = view.findViewById(R.id.address_text);
                view.setTag(viewHold);
            }else{
                viewHold = (ViewHold) view.getTag();
            }

            viewHold.addressText.setText(beans.get(i).getAreaName());
        }catch (Exception e){

        }
        return view;
    }
    public class ViewHold{
        TextView addressText;
    }
}
