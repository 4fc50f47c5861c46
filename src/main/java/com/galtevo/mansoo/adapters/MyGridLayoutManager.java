/*
 * A GridLayoutManager whose span lookup gives position 0 the full row width only while
 * displayHeader is set; every other position takes one span. Example: with 4 spans and the header
 * on, position 0 spans 4 and position 1 spans 1.
 */
package com.galtevo.mansoo.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

/**
 * A grid whose position 0, the header, spans the whole row while the header is displayed.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean displayHeader;

    public MyGridLayoutManager(Context context, int spanCount, List list) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return displayHeader && position == 0 ? getSpanCount() : 1;
            }
        });
    }

    public void displayHeader(boolean displayHeader) {
        this.displayHeader = displayHeader;
    }
}
