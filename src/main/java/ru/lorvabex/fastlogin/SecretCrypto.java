/*
 * Stores secrets as Base64 text by passing them through JNA's Crypt32Util DPAPI calls. encrypt
 * turns UTF-8 bytes into protected bytes and then Base64, and decrypt reverses those steps. Both
 * check the operating system name first. Every failure, including an unsupported platform, is
 * reported as a FastLoginStore.StoreException carrying a message key.
 */
package ru.lorvabex.fastlogin;

import com.sun.jna.platform.win32.Crypt32Util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/**
 * Encrypts and decrypts secrets with Windows DPAPI, bound to the current Windows user.
 */
public final class SecretCrypto {
    private SecretCrypto() {
    }

    /**
     * Matches any os.name that contains "win", ignoring case. A missing property defaults to the
     * empty string and so reports unsupported.
     */
    public static boolean isSupported() {
        String osName = System.getProperty("os.name", "");
        return osName.toLowerCase(Locale.ROOT).contains("win");
    }

    public static String encrypt(String plainText) throws FastLoginStore.StoreException {
        ensureSupported();
        try {
            // Catching Throwable means even native-library errors raised through JNA surface as
            // encrypt_failed rather than escaping as errors.
            byte[] encrypted = Crypt32Util.cryptProtectData(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Throwable throwable) {
            throw new FastLoginStore.StoreException("fastlogin.error.encrypt_failed", throwable);
        }
    }

    public static String decrypt(String cipherText) throws FastLoginStore.StoreException {
        ensureSupported();
        try {
            // Malformed Base64 throws IllegalArgumentException, which maps to the same
            // decrypt_failed key as any DPAPI failure.
            byte[] decoded = Base64.getDecoder().decode(cipherText);
            byte[] decrypted = Crypt32Util.cryptUnprotectData(decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException invalidBase64) {
            throw new FastLoginStore.StoreException("fastlogin.error.decrypt_failed", invalidBase64);
        } catch (Throwable throwable) {
            throw new FastLoginStore.StoreException("fastlogin.error.decrypt_failed", throwable);
        }
    }

    /**
     * Runs first in both encrypt and decrypt, so non-Windows systems fail with
     * secure_storage_unavailable before any Crypt32Util call.
     */
    private static void ensureSupported() throws FastLoginStore.StoreException {
        if (!SecretCrypto.isSupported()) {
            throw new FastLoginStore.StoreException("fastlogin.error.secure_storage_unavailable");
        }
    }
}
