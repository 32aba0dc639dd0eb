// Stand-in for the ad mediation SDK (not rebuilt here): the banner view is a plain solid
// placeholder of banner size.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams(
                (int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.rgb(255, 160, 0));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
