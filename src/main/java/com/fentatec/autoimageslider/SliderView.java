/*
 * A frame layout built from a context alone, adding nothing to FrameLayout's own behaviour.
 */
package com.fentatec.autoimageslider;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that shows a SliderViewAdapter's pages. */
public class SliderView extends FrameLayout {

    public SliderView(Context context) {
        super(context);
    }
}
