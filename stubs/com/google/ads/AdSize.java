/*
 * Stand-in for the AdMob banner size: an ad service is not rebuilt here.
 */
package com.google.ads;

public final class AdSize {

    public static final AdSize a = new AdSize();
}
