/*
 * Binds TCDDetailEntity items to TCDDetailViewHolder rows and hands each holder the delete
 * listener. The listener is read when each holder is created, so it must be set before rows are
 * built; holders created earlier keep whatever value was current then, possibly null.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 用于管理查询每次效能明细的Adapter
 */
public class TCDDetailAdapter extends RecyclerArrayAdapter<TCDDetailEntity> {

    public TCDDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Stays null until setOnDeleteItemClickListener is called.
     */
    private OnDeleteItemClickListener mOnDeleteItemClickListener = null;


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder receives the listener's current value.
        return new TCDDetailViewHolder(parent,mOnDeleteItemClickListener);
    }

    //点击删除按钮
    public interface OnDeleteItemClickListener {
        void onItemClick(View view,TCDDetailEntity entity);
    }


    //设置删除按钮的监听器
    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        // This affects only holders created after this call.
        this.mOnDeleteItemClickListener = listener;
    }
}
