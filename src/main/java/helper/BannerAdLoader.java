/*
 * Builds an adaptive banner sized to the current screen width, adds it to the caller's container,
 * then starts its ad request.
 */
package helper;

import common.AdUnitIds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Puts a banner as wide as the screen into a container and requests its ad. */
public final class BannerAdLoader {

    private BannerAdLoader() {
    }

    public static void loadBanner(Activity activity, ViewGroup container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdUnitIds.banner);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Converts pixels to dp: a 1080 px wide screen at density 2.625 gives 411 dp, after
        // truncation.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        // Anchored adaptive size: full width, with the height chosen for the current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
