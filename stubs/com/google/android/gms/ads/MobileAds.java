// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the stand-in ads need no
// configuration, so it is taken and left unused.
package com.google.android.gms.ads;

public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
