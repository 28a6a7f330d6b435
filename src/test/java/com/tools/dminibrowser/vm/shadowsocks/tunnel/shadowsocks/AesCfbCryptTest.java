package com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;

public class AesCfbCryptTest {
    @Test
    public void roundTripInAnyChunksWithIvOnlyBeforeTheFirst() throws Exception {
        byte[] plain = "a relay stream of some forty-odd bytes, or more".getBytes();
        AesCfbCrypt sender = new AesCfbCrypt("relay-secret");
        byte[] first = sender.encrypt(Arrays.copyOf(plain, 5));
        byte[] rest = sender.encrypt(Arrays.copyOfRange(plain, 5, plain.length));
        assertEquals(16 + 5, first.length);
        assertEquals(plain.length - 5, rest.length);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(first);
        wire.write(rest);
        byte[] sent = wire.toByteArray();
        assertFalse(new String(sent).contains("relay stream"));

        AesCfbCrypt receiver = new AesCfbCrypt("relay-secret");
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        got.write(receiver.decrypt(Arrays.copyOf(sent, 10)));
        got.write(receiver.decrypt(Arrays.copyOfRange(sent, 10, 30)));
        got.write(receiver.decrypt(Arrays.copyOfRange(sent, 30, sent.length)));
        assertArrayEquals(plain, got.toByteArray());
    }

    /** Key from `openssl enc -aes-256-cfb -pass pass:relay-secret -nosalt -md md5 -P`; IV 00..0f. */
    @Test
    public void decryptsOpensslVector() {
        byte[] wire = new BigInteger("01000102030405060708090a0b0c0d0e0fdb779ef8bfd215238fdfc66c8cc5", 16).toByteArray();
        byte[] plain = new AesCfbCrypt("relay-secret").decrypt(Arrays.copyOfRange(wire, 1, wire.length));
        assertEquals("GET / HTTP/1.0", new String(plain));
    }
}
