// Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView library): a list of items under header views, with a load-more / no-more / error footer and item clicks.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemClick(int position);
    }

    private static final int FOOTER = -1;
    private static final int HEADER = -2; // header i has type HEADER - i

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final FrameLayout footer;
    private View moreView, noMoreView, errorView;
    private View status; // the footer view now shown
    private OnLoadMoreListener loadMoreListener;
    private boolean loading; // more asked for, not yet answered
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
        footer = new FrameLayout(context);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreView = inflate(layoutRes);
        loadMoreListener = listener;
        status = moreView;
    }

    public void setNoMore(int layoutRes) {
        noMoreView = inflate(layoutRes);
    }

    public View setError(int layoutRes) {
        errorView = inflate(layoutRes);
        return errorView;
    }

    // the load failed: show the error footer until resumeMore
    public void pauseMore() {
        loading = false;
        status = errorView;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        status = moreView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void add(T item) {
        addAll(Collections.singletonList(item));
    }

    // an empty batch means there is no more to load
    public void addAll(Collection<? extends T> batch) {
        items.addAll(batch);
        loading = false;
        if (loadMoreListener != null) {
            status = batch.isEmpty() ? noMoreView : moreView;
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        loading = false;
        status = moreView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        boolean footerShown = status != null && !items.isEmpty();
        return headers.size() + items.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER - position;
        }
        return position - headers.size() < items.size() ? 0 : FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new BaseViewHolder(footer);
        }
        if (viewType <= HEADER) {
            return new BaseViewHolder(headers.get(HEADER - viewType).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.dataPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemLongClickListener != null && itemLongClickListener.onItemClick(holder.dataPosition);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type <= HEADER) {
            headers.get(position).onBindView(holder.itemView);
        } else if (type == FOOTER) {
            footer.removeAllViews();
            footer.addView(status);
            // the more footer came into view: ask for the next page once, after this layout pass
            if (status == moreView && !loading) {
                loading = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                    }
                });
            }
        } else {
            holder.dataPosition = position - headers.size();
            holder.setData(items.get(holder.dataPosition));
        }
    }

    private View inflate(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, footer, false);
    }
}
