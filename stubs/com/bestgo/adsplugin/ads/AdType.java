// Stand-in for the ad SDK's ad type, reported to AdStateListener (never, as no ad is shown).
package com.bestgo.adsplugin.ads;

public class AdType {
    private final int type;

    public AdType(int type) { this.type = type; }

    public int getType() { return type; }
}
