package com.welvavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The phone remotes keep a field of this type and call none of its members.
 */
public class VerticalPager extends FrameLayout {

    /**
     * This is the only constructor, the one that layout inflation calls.
     */
    public VerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
