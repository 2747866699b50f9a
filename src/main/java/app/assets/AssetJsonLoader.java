/*
 * Reads JSON from app assets and turns it into maps or typed objects. A copy under the app's
 * private files directory overrides the bundled asset of the same path. Both public readers go
 * through readText, which opens the data via openAsset, and then pass the text to JsonUtils2.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.dordevo.lib.basekit.BaseApp;

import app.json.JsonUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class AssetJsonLoader {

    /**
     * Created eagerly when the class loads, so BaseApp.getContext() must already return a usable
     * context by the first use of this class.
     */
    private static AssetJsonLoader instance = new AssetJsonLoader();;
    public static AssetJsonLoader getInstance() {
        return instance;
    }

    private final AssetManager assets;
    private final File assetDir;

    private AssetJsonLoader() {
        Context context = BaseApp.getContext();
        this.assets = context.getAssets();
        this.assetDir = new File(context.getFilesDir(), "assets");
        if (!assetDir.exists()) {
            assetDir.mkdir();
        }
    }

    private InputStream openAsset(String path) throws IOException {
        // A file at the same relative path, for example files/assets/config.json, takes precedence
        // over the bundled asset config.json.
        var file = new File(this.assetDir, path);
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            return this.assets.open(path);
        }
    }
    private String readText(String path) {
        InputStream input = null;
        String value = null;
        // Any exception while opening or reading is printed and swallowed, which leaves value null
        // for the parser the caller uses.
        try {
            input = this.openAsset(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            value = new JSONReader(reader).readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    public <K, V> Map<K, V> readMap(String path, Class<K> keyType, Class<V> valueType) {
        String value = this.readText(path);
        return JsonUtils2.parseMap(value, keyType, valueType);
    }

    public <T> T readValue(String path, Class<T> valueType) {
        String value = this.readText(path);
        return JsonUtils2.parseBean(value, valueType);
    }
}
