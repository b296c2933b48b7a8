// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): lays the RecyclerView stand-in's items out one under another.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    int spanCount() {
        return 1;
    }
}
