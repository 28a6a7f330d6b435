// Stand-in for the ad SDK's ad type, reported to AdStateListener (never, as no ad is shown).
package com.bestgo.adsplugin.ads;

public abstract class AdType {
    public abstract int getType();
}
