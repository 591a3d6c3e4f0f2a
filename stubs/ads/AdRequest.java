// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty ad request.
package ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
