// Stand-in for jna-platform's Crypt32Util, which calls Windows DPAPI (there is no Windows here):
// AES-GCM under a key derived from the current user's name, so data protected by one user
// does not open for another, and altered data throws, as with DPAPI.
package com.sun.jna.platform.win32;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypt32Util {
    private static final int IV_LENGTH = 12;

    private Crypt32Util() {
    }

    public static byte[] cryptProtectData(byte[] data) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, iv, data);
        return ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
    }

    public static byte[] cryptUnprotectData(byte[] data) {
        if (data.length < IV_LENGTH) {
            throw new IllegalStateException("The data is invalid.");
        }
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH), Arrays.copyOfRange(data, IV_LENGTH, data.length));
    }

    private static byte[] run(int mode, byte[] iv, byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(("dpapi-user:" + System.getProperty("user.name", "")).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException exception) {
            throw new IllegalStateException("The data is invalid.", exception);
        }
    }
}
