package com.belretor.oden.dxyled_telink.core;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Telink light-mesh crypto.
 * Every AES-128 block is computed in Telink byte order: key, input and output are byte-reversed
 * around a plain AES/ECB/NoPadding block. Packets use a 2-byte MIC (CBC-MAC over the plaintext)
 * and CTR encryption, both keyed with the session key and an 8-byte nonce. Values come back as
 * ints 0..255.
 */
public class TelinkCrypto {

    /**
     * Login key: mesh name and password, each zero-padded to 16 bytes, XORed together.
     */
    public static byte[] makeKey(String meshName, String password) {
        byte[] name = block(meshName.getBytes());
        byte[] pass = block(password.getBytes());
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (name[i] ^ pass[i]);
        }
        return key;
    }

    /**
     * One AES block of data (zero-padded to 16 bytes) under key, in Telink byte order.
     */
    public static int[] encrypt(byte[] key, byte[] data) {
        return toInts(aes(block(key), block(data)), 16);
    }

    /**
     * Encrypts a packet: result[0..micLen) is the MIC over payload[0..len), result[micLen..) is
     * payload encrypted in CTR mode. The result has buf's length (MIC room plus payload).
     */
    public static int[] encrypt(int[] sessionKey, int[] nonce, byte[] buf, int micLen, byte[] payload, byte len) {
        return crypt(sessionKey, nonce, buf, micLen, payload, len & 0xFF, true);
    }

    /**
     * Decrypts a packet: result[micLen..) is payload decrypted in CTR mode, result[0..micLen) the
     * MIC computed over that plaintext (equal to the received MIC when the packet is intact).
     */
    public static int[] decrypt(int[] sessionKey, int[] nonce, byte[] buf, int micLen, byte[] payload, byte len) {
        return crypt(sessionKey, nonce, buf, micLen, payload, len & 0xFF, false);
    }

    /**
     * One routine for both directions: CTR is its own inverse, and the MIC is always taken over
     * the plaintext. Counter block: [counter, nonce0..7, 0 x 7]. MIC block: [nonce0..7, len, 0 x 7].
     */
    private static int[] crypt(int[] sessionKey, int[] nonce, byte[] buf, int micLen, byte[] payload, int len, boolean encrypt) {
        byte[] key = toBytes(sessionKey, 16);
        byte[] iv = toBytes(nonce, 8);
        byte[] in = new byte[len];
        System.arraycopy(payload, 0, in, 0, len);

        byte[] out = new byte[len];
        byte[] counter = new byte[16];
        System.arraycopy(iv, 0, counter, 1, 8);
        byte[] stream = null;
        for (int i = 0; i < len; i++) {
            if ((i & 15) == 0) {
                stream = aes(key, counter);
                counter[0]++;
            }
            out[i] = (byte) (in[i] ^ stream[i & 15]);
        }

        byte[] plain = encrypt ? in : out;
        byte[] mac = new byte[16];
        System.arraycopy(iv, 0, mac, 0, 8);
        mac[8] = (byte) len;
        mac = aes(key, mac);
        for (int i = 0; i < len; i++) {
            mac[i & 15] ^= plain[i];
            if ((i & 15) == 15 || i == len - 1) {
                mac = aes(key, mac);
            }
        }

        int[] result = new int[Math.max(buf.length, micLen + len)];
        for (int i = 0; i < micLen; i++) {
            result[i] = mac[i] & 0xFF;
        }
        for (int i = 0; i < len; i++) {
            result[micLen + i] = out[i] & 0xFF;
        }
        return result;
    }

    private static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(reverse(key), "AES"));
            return reverse(cipher.doFinal(reverse(data)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] reverse(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }

    private static byte[] block(byte[] data) {
        byte[] result = new byte[16];
        System.arraycopy(data, 0, result, 0, Math.min(data.length, 16));
        return result;
    }

    private static byte[] toBytes(int[] values, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static int[] toInts(byte[] data, int length) {
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = data[i] & 0xFF;
        }
        return result;
    }
}
