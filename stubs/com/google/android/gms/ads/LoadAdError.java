// Stand-in for Google Mobile Ads, an ad service that no registry here serves: a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
