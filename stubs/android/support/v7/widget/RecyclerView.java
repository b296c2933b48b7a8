// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7): a scrolling list/grid that makes and binds a holder per item, reusing holders of the same view type on a rebuild.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real widget, a ViewGroup that binds only the items on screen, this is a ScrollView
 * that holds every item as a child view.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private Adapter adapter;
    private LayoutManager layout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // only a layout hint for the real widget; every item is laid out here anyway
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(observer);
        }
        rebuild();
    }

    /**
     * Item tops are 0 before the first layout pass, so an early call scrolls to the top; the real
     * widget keeps the position and applies it on layout.
     */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        View item = holders.get(position).itemView;
        int y = item.getTop();
        if (item.getParent() != rows) {
            y += ((View) item.getParent()).getTop();
        }
        scrollTo(0, y);
    }

    /**
     * Every item is bound synchronously on each setAdapter, setLayoutManager or
     * notifyDataSetChanged, not on a later layout pass. Layouts with more than one span give
     * aligned rows of equal-width cells, not staggered columns.
     */
    @SuppressWarnings("unchecked")
    private void rebuild() {
        Map<Integer, ArrayDeque<ViewHolder>> spare = new HashMap<>();
        for (ViewHolder h : holders) {
            ViewGroup p = (ViewGroup) h.itemView.getParent();
            if (p != null) {
                p.removeView(h.itemView);
            }
            if (!spare.containsKey(h.viewType)) {
                spare.put(h.viewType, new ArrayDeque<ViewHolder>());
            }
            spare.get(h.viewType).add(h);
        }
        holders.clear();
        rows.removeAllViews();
        if (adapter == null || layout == null) {
            return;
        }
        int span = layout.spanCount();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            ArrayDeque<ViewHolder> free = spare.get(type);
            ViewHolder h = free != null && !free.isEmpty() ? free.poll() : adapter.onCreateViewHolder(this, type);
            h.viewType = type;
            adapter.onBindViewHolder(h, i);
            holders.add(h);
            if (span == 1) {
                rows.addView(h.itemView, paramsFor(h.itemView, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
                continue;
            }
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(span);
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            row.addView(h.itemView, paramsFor(h.itemView, 0, 1f));
        }
    }

    // keeps the item's own height and margins from its layout
    private static LinearLayout.LayoutParams paramsFor(View v, int width, float weight) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int height = lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height, weight);
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams m = (MarginLayoutParams) lp;
            p.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        return p;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        abstract int spanCount();
    }
}
