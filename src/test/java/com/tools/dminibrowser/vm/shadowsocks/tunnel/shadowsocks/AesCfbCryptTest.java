package com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.util.Arrays;

public class AesCfbCryptTest {
    /** Key from `openssl enc -aes-256-cfb -pass pass:relay-secret -nosalt -md md5 -P`; IV 00..0f. */
    @Test
    public void decryptsOpensslVector() {
        byte[] wire = new BigInteger("01000102030405060708090a0b0c0d0e0fdb779ef8bfd215238fdfc66c8cc5", 16).toByteArray();
        byte[] plain = new AesCfbCrypt("relay-secret").decrypt(Arrays.copyOfRange(wire, 1, wire.length));
        assertEquals("GET / HTTP/1.0", new String(plain));
    }
}
