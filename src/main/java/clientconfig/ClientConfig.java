package clientconfig;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's client settings for the phone maker's services, read from the asset
 * "agconnect-services.json". {@link #getString} takes a slash path, e.g. "client/app_id", and
 * gives null where the asset or the value is missing.
 */
public final class ClientConfig {
    private static final String ASSET = "agconnect-services.json";
    private static ClientConfig instance;

    private final JSONObject root;

    private ClientConfig(JSONObject root) {
        this.root = root;
    }

    public static synchronized ClientConfig get(Context context) {
        if (instance == null) {
            instance = new ClientConfig(read(context));
        }
        return instance;
    }

    private static JSONObject read(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).get(key);
        }
        return node == null ? null : node.toString();
    }
}
