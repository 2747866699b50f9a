package signing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import mb.HexUtils;

/**
 * Request signatures: the lowercase hex MD5 of the signed text followed by the key. Parameters are
 * signed as "k1=v1&k2=v2…" in the map's own order (callers pass a TreeMap or an insertion-ordered
 * map), null values as empty.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String signContent(String content, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String text = (content == null ? "" : content) + (key == null ? "" : key);
            return HexUtils.toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String content, String key) {
        return signContent(content, key);
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return signContent(text.toString(), key);
    }

    public static String signParams(Map<String, String> params, String key) {
        return sign(params, key);
    }
}
