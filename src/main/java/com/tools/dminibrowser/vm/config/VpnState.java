package com.tools.dminibrowser.vm.config;

/** The VPN's state, stored in AppPreferences by ordinal. */
public enum VpnState {
    Init, Connecting, Connected, Stopping, Stopped, Error
}
