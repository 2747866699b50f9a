package emoji;

import java.nio.charset.StandardCharsets;

/**
 * The live room's custom chat messages travel as UTF-8 bytes of their JSON; decode gives the
 * text back (null for no data).
 */
public final class CommonDataRequest {

    private CommonDataRequest() {
    }

    public static String decode(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
