/*
 * Supplies pages to the auto image slider. getCount reports one page, and onCreateViewHolder
 * inflates image_slider_layout_item and wraps it in SliderAdapterVH, which looks up the image and
 * caption views once. onBindViewHolder styles page 0 and gives every page a tap listener that
 * shows a toast with its position.
 */
package com.fentatec.revenuemanual;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatec.autoimageslider.SliderViewAdapter;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context ;
    FragmentManager fm;


    /**
     * The context is kept only for the toasts shown when a page is tapped.
     */
    public SliderAdapterExample(Context context) {
        this.context = context;
    }



    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {



        // Only position 0 is styled. With getCount at 1 that covers every page, but added pages
        // would keep the layout's default caption and background.
        if (position == 0){
            viewHolder.textViewDescription.setText("");
            // setTextSize with a single argument uses scaled pixels, so 19 follows the user's
            // font-size setting.
            viewHolder.textViewDescription.setTextSize(19);
            viewHolder.textViewDescription.setTextColor(Color.BLACK);
            viewHolder.itemView.setBackgroundResource(R.drawable.r5);
        }



        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final so the listener can capture the value bound at this call.
                Toast.makeText(context, "This is item in position " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Caches the image and caption views found in the inflated page so binding does not search the
     * layout again.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);

            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);

            this.itemView = itemView;
        }
    }

}
