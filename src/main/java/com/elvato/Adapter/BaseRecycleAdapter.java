/*
 * Base RecyclerView adapter over a shared item list. Subclasses supply the row layout through
 * getLayoutId and fill each row in bindData. Callers change the list through refresh, addData,
 * delete and Singledeletion, and each of these calls notifyDataSetChanged. BaseViewHolder caches
 * findViewById results per id, so bindData can look up child views cheaply on every rebind.
 */
package com.elvato.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {


    /**
     * The list is kept by reference and later cleared and added to, so it must be mutable and
     * non-null for those methods.
     */
    public BaseRecycleAdapter(List<T> datas) {
        this.datas = datas;
    }

    protected List<T> datas;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);

        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    protected abstract void bindData(BaseViewHolder holder, int position);

    public abstract int getLayoutId();

    /**
     * Replaces the contents in place instead of swapping the reference, so the list given to the
     * constructor stays the one shown.
     */
    public void refresh(List<T> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Caps the list at 10 items. With 7 held and 5 offered, remaining is 3, so only the first 3
     * new items are added, giving 10. With 10 or more already held, remaining is zero or negative
     * and nothing is added. When the total is at most 10, all items are added.
     */
    public void addData(List<T> datas) {
        if (this.datas.size() + datas.size() > 10){
            int remaining = 10 - this.datas.size();
            for (int f = 0; f < remaining ; f++ ){
                this.datas.add(datas.get(f));
            }
        }else {
            this.datas.addAll(datas);
        }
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

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private Map<Integer, View> mViewMap = new HashMap<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            // A view found once is reused. An id with no view is looked up again on each call,
            // because a stored null reads as a miss.
            View view = mViewMap.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViewMap.put(viewId, view);
            }

            return view;
        }
    }
}
