/*
 * A ViewPager subclass that adds no behaviour; layout inflation calls the two-argument
 * constructor.
 */
package com.mivorio.dev426248.app446316;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screens' pager, whose pages show web content. */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
