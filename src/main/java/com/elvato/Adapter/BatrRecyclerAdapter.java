/*
 * RecyclerView adapter over a caller-owned list. Subclasses supply the row layout through
 * getLayoutId and fill rows in bindLayout. The holder caches child views by id. refresh, addData,
 * delete and Singledeletion change the list in place and redraw everything. Unlike
 * BaseRecycleAdapter, addData has no size cap.
 */
package com.elvato.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BatrRecyclerAdapter<T> extends RecyclerView.Adapter<BatrRecyclerAdapter.BatrRecyclerViewHolder>{

    protected List<T> datas;

    public BatrRecyclerAdapter(List<T> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public BatrRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // With a null parent, the layout_width and layout_height set on the row root are not
        // applied as written.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(),null);

        return new BatrRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatrRecyclerViewHolder viewHolder, final int i) {
        bindLayout(viewHolder,i);
    }

    protected abstract void bindLayout(BatrRecyclerViewHolder viewHolder,int i);

    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        // A null list yields zero items, but refresh, addData, delete and Singledeletion all
        // dereference the list, so they need it non-null.
        return datas == null ? 0 : datas.size();
    }

    public static class BatrRecyclerViewHolder extends RecyclerView.ViewHolder{

        public BatrRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        private Map<Integer,View> mViewMap = new HashMap<>();

        /**
         * Looks up each id once and keeps the result for later binds of the same row. A null
         * result is not kept as a hit and is searched again next time.
         */
        public View getView(int viewID){
            View view = mViewMap.get(viewID);
            if (view == null) {
                view = itemView.findViewById(viewID);
                mViewMap.put(viewID,view);
            }
            return view;
        }
    }

    public void refresh(List<T> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends every given item with no limit, then redraws the whole list.
     */
    public void addData(List<T> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    public void delete(){
        datas.clear();
        notifyDataSetChanged();
    }
    /**
     * Removes by position; an index outside the list throws IndexOutOfBoundsException.
     */
    public void Singledeletion(int i){
        datas.remove(i);
        notifyDataSetChanged();
    }
}
