package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 text fields of a server answer (the login error's mobile and email).
 */
public final class TextCodec {
    /** Plain Base64 (android.util.Base64.DEFAULT). */
    public static final int DEFAULT = Base64.DEFAULT;

    private TextCodec() {
    }

    /**
     * Decodes text with the given Base64 flags as UTF-8; null or undecodable text gives fallback.
     */
    public static String convert(String text, int flags, String fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new String(Base64.decode(text, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
