/*
 * ListView adapter for PoiItem results. Each row shows the item's toString() in map_address_item.
 * setList swaps the whole list and redraws, and getList returns the list currently shown.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.elvato.R;

import java.util.List;

public class MapListAdapter extends BaseAdapter {
    Context context;
    List<PoiItem> list;
    public void setList(List<PoiItem> list){
        // Stores the reference without copying it. A null list makes the next getCount throw,
        // because getCount runs outside any try block.
        this.list = list;
        notifyDataSetChanged();
    }
    public List<PoiItem> getList(){
        return list;
    }

    public MapListAdapter(Context context, List<PoiItem> list) {
       this.context = context;
       this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         // Any exception while inflating or filling a row is swallowed, and the view is returned
         // as it stands.
         try{
             ViewHold viewHold;
             if (view == null) {
                  view = LayoutInflater.from(context).inflate(R.layout.map_address_item,null);
                  viewHold = new ViewHold();
                  viewHold.address =view.findViewById(R.id.address_item);
                  view.setTag(viewHold);
             }
             else{
                 viewHold = (ViewHold)view.getTag();
             }

             // Whatever PoiItem.toString() returns is shown unchanged as the row text.
             viewHold.address.setText(list.get(i).toString());
         }catch (Exception e){

         }
        return view;
    }

    public class ViewHold{
        TextView address;
    }
}
