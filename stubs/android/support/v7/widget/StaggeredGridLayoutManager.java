// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7): lays the RecyclerView stand-in's items out in rows of spanCount columns (vertical only).
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private final int spanCount;

    /**
     * Orientation is ignored here; the real class can also lay out horizontally.
     */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
