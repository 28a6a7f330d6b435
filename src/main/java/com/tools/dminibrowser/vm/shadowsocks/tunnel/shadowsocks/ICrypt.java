package com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks;

/** A stream cipher over one connection: each direction keeps its own state across calls. */
public interface ICrypt {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
