/*
 * Horizontally scrolling row whose content is stretched to the row's own width in onMeasure. This
 * leaves the menu views off-screen to the right until dragged in. On release, the touch handler
 * snaps either fully open or shut, and close snaps shut from code.
 */
package com.jalrezo.attention_keeper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可左右滑动的行：唯一的子布局里第一个是行内容（与本行同宽），后面是菜单（如删除按钮）；
 * 松手时滑过菜单一半就展开，否则收回
 */
public class SlideMenuLayout extends HorizontalScrollView {

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs a ViewGroup as the only child, holding at least one child of its own; the width is
        // set before super.onMeasure so this pass already uses it.
        ViewGroup.LayoutParams content = ((ViewGroup) getChildAt(0)).getChildAt(0).getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content.width != width) {
            content.width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Calling super first lets the scroll view finish its own gesture handling before the
            // snap target replaces it.
            super.onTouchEvent(ev);
            // The menu width is the scrollable excess. Example: row 1080 px, inner layout 1320 px,
            // menu 240 px; a release at scrollX 130 (over 120) opens to 240, and one at 100 closes
            // to 0.
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 收回菜单
     */
    public void close() {
        smoothScrollTo(0, 0);
    }
}
