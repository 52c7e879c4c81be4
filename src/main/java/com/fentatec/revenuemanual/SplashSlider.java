/*
 * Inflates activity_splash_slider and stores its ViewPager and bottom LinearLayout in viewpg and
 * btmsec; no adapter or listener is attached here.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class SplashSlider extends AppCompatActivity {
    private ViewPager viewpg;
    private LinearLayout btmsec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_slider);

        btmsec = findViewById(R.id.btmsec);
        viewpg = findViewById(R.id.viewpg);
    }
}
