/*
 * Wraps a libGDX Preferences store whose values are kept as AES-GCM text under a key hashed from
 * the store's name. The typed getters and putters only convert to and from strings, while get and
 * put do the cipher work. Nothing reaches disk until flush.
 */
package galmetia;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The libGDX preferences of the given name, each value stored AES-GCM encrypted under a key drawn
 * from that name. A value that does not decrypt, such as one this class did not write, reads as the
 * default.
 */
public final class SecurePreferences {
    private static final String Transformation = "AES/GCM/NoPadding";
    /**
     * Each stored value begins with the IV, so get reads the IV from the first IvLength bytes and
     * decrypts the rest.
     */
    private static final int IvLength = 12;
    /**
     * The 128-bit tag adds 16 bytes after the ciphertext, and a changed stored value fails its
     * check.
     */
    private static final int TagBits = 128;

    private final SecureRandom random = new SecureRandom();
    private final Preferences preferences;
    private final SecretKeySpec secretKey;

    public SecurePreferences(String name) {
        preferences = Gdx.app.getPreferences(name);
        try {
            // SHA-256 yields 32 bytes, which makes an AES-256 key. The same name always gives the
            // same key, so a later run reads what an earlier one wrote.
            secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(("galmetia:" + name).getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (GeneralSecurityException e) {
            throw new GdxRuntimeException(e);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        final String value = get(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public int getInteger(String key, int defValue) {
        final String value = get(key);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public String getString(String key, String defValue) {
        final String value = get(key);
        return value == null ? defValue : value;
    }

    public void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void putInteger(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void flush() {
        preferences.flush();
    }

    private String get(String key) {
        final String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        // Bad Base64, data shorter than the IV or a failed tag check each throw one of the caught
        // exceptions, and get then returns null as it does for a missing key.
        try {
            final byte[] data = Base64.getDecoder().decode(stored);
            final Cipher cipher = Cipher.getInstance(Transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TagBits, data, 0, IvLength));
            return new String(cipher.doFinal(data, IvLength, data.length - IvLength), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void put(String key, String value) {
        final byte[] iv = new byte[IvLength];
        // Each put draws a fresh random IV, because GCM needs a new IV for every encryption under
        // one key.
        random.nextBytes(iv);
        try {
            final Cipher cipher = Cipher.getInstance(Transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TagBits, iv));
            final byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For "true", which is 4 bytes, this gives 12 + 4 + 16 = 32 bytes, and Base64 turns
            // those into 44 characters.
            preferences.putString(key, Base64.getEncoder().encodeToString(ByteBuffer.allocate(IvLength + encrypted.length).put(iv).put(encrypted).array()));
        } catch (GeneralSecurityException e) {
            throw new GdxRuntimeException(e);
        }
    }
}
