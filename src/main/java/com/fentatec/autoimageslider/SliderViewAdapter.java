/*
 * Subclasses supply the page count, create a holder under a parent and bind it to a position; the
 * base holder stores nothing from its view.
 */
package com.fentatec.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/** Makes and fills the pages of a SliderView. */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    public abstract static class ViewHolder {

        public ViewHolder(View itemView) {
        }
    }
}
