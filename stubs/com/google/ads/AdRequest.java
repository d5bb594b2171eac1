/*
 * Stand-in for the AdMob ad request: an ad service is not rebuilt here, so the request asks
 * for nothing.
 */
package com.google.ads;

public class AdRequest {

    public void a() {
    }
}
