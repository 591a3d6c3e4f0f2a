// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty configuration.
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
