// Stand-in for the banner ad SDK's AdRequest: an empty request, built as the SDK's is.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
