/*
 * Builder-made helper that puts a LinearLayoutManager on a RecyclerView. The builder's int
 * defaults to 0, so the list is vertical unless a non-zero value is set; for example,
 * layoutManager(1) gives a horizontal list.
 */
package com.elvato.Utils.recycle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 给RecyclerView设置布局管理器
 */
public class RecyclerViewHelper {
    private int layoutManager;

    private RecyclerViewHelper(Builder builder) {
        this.layoutManager = builder.layoutManager;
    }

    //0 纵向列表，其余为横向列表
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Items are never laid out in reverse order; the RecyclerView's own context builds the
        // manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                layoutManager == 0 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
    }

    public static class Builder {
        private int layoutManager;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder layoutManager(int layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerViewHelper build() {
            return new RecyclerViewHelper(this);
        }
    }
}
