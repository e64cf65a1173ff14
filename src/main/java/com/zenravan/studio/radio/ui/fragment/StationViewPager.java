/*
 * A ViewPager that adds no behaviour. The two-argument constructor is the one layout inflation
 * calls when the pager is declared in XML.
 */
package com.zenravan.studio.radio.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class StationViewPager extends ViewPager {

    public StationViewPager(Context context) {
        super(context);
    }

    public StationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
