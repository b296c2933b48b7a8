// Stand-in for com.jude.easyrecyclerview.EasyRecyclerView (EasyRecyclerView library): the RecyclerView stand-in inside support-v4's SwipeRefreshLayout; the spinner shows until the adapter's data changes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EasyRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recycler;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recycler.setLayoutManager(layout);
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        setRefreshing(true);
        // Only onChanged hides the spinner in this stub, while EasyRecyclerView's own observer
        // also reacts to item range inserts, removes, moves and changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setRefreshing(false);
            }
        });
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }
}
