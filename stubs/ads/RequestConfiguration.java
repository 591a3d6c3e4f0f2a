// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty configuration.
package ads;

public class RequestConfiguration {

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
