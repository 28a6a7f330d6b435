// Stand-in for the ad SDK's network names.
package com.bestgo.adsplugin.ads;

public enum AdNetwork { Admob }
