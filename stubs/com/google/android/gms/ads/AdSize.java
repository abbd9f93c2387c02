// Stand-in for the ad network's banner size: no banner is ever shown here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
