/*
 * Array-backed adapter over daily TCDEntity summaries; every row gets a new TCDViewHolder, which
 * does the binding.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 每天汇总列表的Adapter
 */
public class TCDListAdapter extends RecyclerArrayAdapter<TCDEntity> {

    public TCDListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TCDViewHolder(parent);
    }
}
