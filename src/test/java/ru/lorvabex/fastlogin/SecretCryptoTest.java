/*
 * Round-trips a command through SecretCrypto while os.name reports Windows. A flipped bit,
 * non-Base64 text and a non-Windows os.name must each fail, with a translation key as the
 * exception message.
 */
package ru.lorvabex.fastlogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SecretCryptoTest {
    /**
     * os.name is shared by the whole JVM, so the value read here is put back after each test.
     */
    private final String osName = System.getProperty("os.name");

    @AfterEach
    void restoreOsName() {
        System.setProperty("os.name", osName);
    }

    private static String decryptError(String cipherText) {
        return assertThrows(FastLoginStore.StoreException.class, () -> SecretCrypto.decrypt(cipherText)).getMessage();
    }

    @Test
    void decryptsWhatItEncryptedAndFailsOnAlteredText() throws Exception {
        System.setProperty("os.name", "Windows 11");
        String cipherText = SecretCrypto.encrypt("/login secret");
        assertFalse(new String(Base64.getDecoder().decode(cipherText)).contains("secret"));
        assertEquals("/login secret", SecretCrypto.decrypt(cipherText));

        byte[] altered = Base64.getDecoder().decode(cipherText);
        // Flipping the last bit must make decryption fail rather than return altered text.
        altered[altered.length - 1] ^= 1;
        assertEquals("fastlogin.error.decrypt_failed", decryptError(Base64.getEncoder().encodeToString(altered)));
        assertEquals("fastlogin.error.decrypt_failed", decryptError("not base64 %%"));

        System.setProperty("os.name", "Linux");
        assertEquals("fastlogin.error.secure_storage_unavailable", decryptError(cipherText));
    }
}
