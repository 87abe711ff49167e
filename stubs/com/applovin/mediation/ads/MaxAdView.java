// Stand-in for the AppLovin SDK, used only so the app's code runs here (no network, no real ads).
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MaxAdView extends RelativeLayout {
    private boolean autoRefreshStopped;
    private TextView label;

    public MaxAdView(Context context) {
        super(context);
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub loads nothing and only shows a yellow box labelled "Ad"; the real SDK requests an
     * ad over the network.
     */
    public void loadAd() {
        setVisibility(VISIBLE);
        setBackgroundColor(Color.parseColor("#FFE082"));
        if (label == null) {
            label = new TextView(getContext());
            label.setText("Ad");
            label.setTextColor(Color.DKGRAY);
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(label, params);
        }
    }

    public void stopAutoRefresh() {
        autoRefreshStopped = true;
    }
}
