/*
 * Holds the ad unit id strings read for banners and interstitials; the private constructor keeps
 * the class from being instantiated.
 */
package common;

/** The ad unit ids the banners and the interstitial are requested for. */
public final class AdUnitIds {
    public static final String banner = "ca-app-pub-3940256099942544/9214589741";
    public static final String interstitial = "ca-app-pub-3940256099942544/1033173712";

    private AdUnitIds() {
    }
}
