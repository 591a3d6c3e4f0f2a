// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    final int width;
    final int height;

    /**
     * Package-private here, unlike the SDK, whose AdSize(int, int) constructor is public.
     */
    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width, and 15% of the screen height kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = (int) (metrics.heightPixels / metrics.density);
        return new AdSize(width, Math.max(50, Math.min(90, screenHeight * 15 / 100)));
    }
}
