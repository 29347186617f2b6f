/*
 * A ViewPager with just the constructor that layout inflation calls, plus a package-visible
 * listener field for the viewer.
 */
package com.mivorio.dev733677.app862423;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager, inflated from R.layout.photo_main. */
public class PhotoViewPager extends ViewPager {
    /** A page listener of the viewer's own; the viewer clears it once a page is selected. */
    ViewPager.OnPageChangeListener pageListener;

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
