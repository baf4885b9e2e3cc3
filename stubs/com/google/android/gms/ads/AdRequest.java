package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no served version has this API): an ad request. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
