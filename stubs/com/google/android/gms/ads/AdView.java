// Stand-in for the banner ad SDK's AdView: no network, no ads; loadAd shows a plain grey banner strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Unlike the SDK, no ad is fetched.
        setMinimumHeight(Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }
}
