// Stand-in for Google's ads library (not served here): only the members that the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The built request carries no targeting, unlike the real Builder's result.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
