/*
 * A Shadowsocks stream cipher. The constructor derives a 32-byte AES key from the password. The
 * first encrypt call draws a random IV and puts it before the ciphertext. Decrypt collects the
 * peer's first 16 bytes as its IV, over several calls if needed, and only then decrypts. Each
 * Stream keeps its register and position across calls, so data may be split into chunks anywhere.
 * Both public methods are synchronized and share this state.
 */
package com.tools.dminibrowser.vm.shadowsocks.tunnel.shadowsocks;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes-256-cfb in the Shadowsocks stream format: the key comes from the password by EVP_BytesToKey
 * (MD5), and each direction starts with its random 16-byte IV. CFB128 is done here over AES/ECB,
 * because the JDK's AES/CFB holds back partial blocks.
 */
public class AesCfbCrypt implements ICrypt {
    private static final int IV_SIZE = 16;
    private final SecretKeySpec key;
    private final Stream enc = new Stream(true);
    private final Stream dec = new Stream(false);
    /**
     * Holds the peer IV bytes received so far; it is used only until dec is started.
     */
    private byte[] pendingIv = new byte[0];

    public AesCfbCrypt(String password) {
        key = new SecretKeySpec(bytesToKey(password.getBytes(), 32), "AES");
    }

    /**
     * Each round digests the previous round's digest followed by the password. MD5 gives 16 bytes,
     * so 32 bytes take two rounds: MD5(password), then MD5(first digest + password). The result is
     * cut to size.
     */
    static byte[] bytesToKey(byte[] password, int size) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] key = new byte[0];
            byte[] last = new byte[0];
            while (key.length < size) {
                md5.update(last);
                last = md5.digest(password);
                byte[] grown = Arrays.copyOf(key, key.length + last.length);
                System.arraycopy(last, 0, grown, key.length, last.length);
                key = grown;
            }
            return Arrays.copyOf(key, size);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized byte[] encrypt(byte[] data) {
        // A set register means the IV has already been sent, so later chunks carry ciphertext
        // only.
        if (enc.register != null) return enc.apply(data);
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        enc.init(iv);
        // copyOf lays the IV at the front and leaves zeros after it, which the arraycopy then
        // fills with ciphertext.
        byte[] out = Arrays.copyOf(iv, IV_SIZE + data.length);
        System.arraycopy(enc.apply(data), 0, out, IV_SIZE, data.length);
        return out;
    }

    /** Returns an empty array while the peer's IV is still incomplete. */
    @Override
    public synchronized byte[] decrypt(byte[] data) {
        if (dec.register != null) return dec.apply(data);
        byte[] all = Arrays.copyOf(pendingIv, pendingIv.length + data.length);
        System.arraycopy(data, 0, all, pendingIv.length, data.length);
        // With chunks of 10 and then 20 bytes, the first call stores 10 and returns empty. The
        // second has 30 bytes, takes the first 16 as the IV and decrypts the remaining 14.
        if (all.length < IV_SIZE) {
            pendingIv = all;
            return new byte[0];
        }
        dec.init(Arrays.copyOf(all, IV_SIZE));
        return dec.apply(Arrays.copyOfRange(all, IV_SIZE, all.length));
    }

    private class Stream {
        final boolean encrypting;
        Cipher aes;
        byte[] register;
        byte[] keystream = new byte[IV_SIZE];
        int pos;

        Stream(boolean encrypting) {
            this.encrypting = encrypting;
        }

        /**
         * CFB only ever runs AES forward, so both directions use ENCRYPT_MODE.
         */
        void init(byte[] iv) {
            try {
                aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, key);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            register = iv;
        }

        byte[] apply(byte[] in) {
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i++) {
                // At each block boundary, the register is encrypted into the next 16 keystream
                // bytes. A fresh register is then filled byte by byte with the ciphertext passing
                // through.
                if (pos == 0) {
                    try {
                        keystream = aes.doFinal(register);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    register = new byte[IV_SIZE];
                }
                out[i] = (byte) (in[i] ^ keystream[pos]);
                // CFB feeds back ciphertext: that is the output when encrypting and the input when
                // decrypting.
                register[pos] = encrypting ? out[i] : in[i];
                // pos survives between calls, so a block may span two chunks and still use the
                // right keystream byte.
                pos = (pos + 1) % IV_SIZE;
            }
            return out;
        }
    }
}
