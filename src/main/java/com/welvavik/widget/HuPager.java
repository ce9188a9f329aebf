/*
 * Shows its children one at a time: each child is sized to the pager and placed side by side, and
 * the pager scrolls its own content to mCurPage times its width. The intercept handler records
 * where the finger went down and takes over the gesture once it moves sideways. The touch handler
 * then follows the finger, and on release settles by the distance travelled. mCurPage is the one
 * state that layout, setCurrentPage and the touch handlers share.
 */
package com.welvavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal pager: each child view is one page, as wide as the pager. A finger dragging it
 * reports onScrolling(1); on release it settles on the page it was dragged to, and reports
 * onPageChanged when that is another page.
 */
public class HuPager extends ViewGroup {

    public static interface OnPageChangedListener {
        public void onScrolling(int touch_state);
        public void onPageChanged(int curPage);
    }

    private OnPageChangedListener mOnPageChangedListener = null;
    /**
     * Index of the page in view; setCurrentPage keeps it in 0..childCount-1, or at 0 when there
     * are no children.
     */
    private int mCurPage = 0;
    /**
     * X of the last ACTION_DOWN, set by whichever handler saw it; every scroll and the settle
     * decision measure from it.
     */
    private float mDownX;
    private boolean mDragging = false;

    public HuPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnPageChangedListener getOnPageChangedListener() {
        return mOnPageChangedListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setCurrentPage(int page) {
        // Clamps before scrolling. With 3 children, page 5 becomes 2 and -1 becomes 0. With no
        // children, min(page, -1) is -1 and max gives 0.
        mCurPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(mCurPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-applies the scroll after a layout, so a new width still shows the current page at its
        // left edge.
        scrollTo(mCurPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal move past the touch slop becomes a drag of the pager; taps go to the keys.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > 16) {
            mDragging = true;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent, which reuses
        // mDownX from here.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onScrolling(1);
            }
            // Offsets the page's origin by how far the finger has moved. For example, with page 1,
            // width 900, down at 500 and the finger at 300, the pager scrolls to 1100: 200 px into
            // page 2.
            scrollTo((int) (mCurPage * width + mDownX - ev.getX()), 0);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            int before = mCurPage, page = mCurPage;
            // A release needs more than a third of the width. With width 900, a finger 350 px left
            // of its start advances a page, while 250 px snaps back.
            if (mDownX - ev.getX() > width / 3) {
                page++;
            } else if (ev.getX() - mDownX > width / 3) {
                page--;
            }
            setCurrentPage(page);
            // No callback when the clamp keeps the page, as on a drag past the last page.
            if (mOnPageChangedListener != null && mCurPage != before) {
                mOnPageChangedListener.onPageChanged(mCurPage);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
