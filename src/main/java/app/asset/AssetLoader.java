/*
 * Loads text and JSON-backed objects by relative path, preferring a copy under the app's private
 * files/assets directory and falling back to the assets packaged in the APK. One eagerly created
 * instance resolves the AssetManager and that directory in its constructor, creating the directory
 * when absent. Every public reader goes through readJson, which opens the stream, reads its
 * content as one string and closes the stream. The list, map and object readers then hand that
 * string to JSON helpers.
 */
package app.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSONReader;
import com.draledor.common.context.AcpApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import common.json.GsonUtils;
import common.json.JsonParser;

public class AssetLoader {
    /**
     * Built when the class loads, so the application context from AcpApplication must already
     * exist the first time this class is used.
     */
    private static AssetLoader instance = new AssetLoader();

    public static AssetLoader getInstance() {
        return instance;
    }

    private final AssetManager assets;
    private final File assetDir;

    private AssetLoader() {
        Context context = AcpApplication.getInstance();
        assets = context.getAssets();
        assetDir = new File(context.getFilesDir(), "assets");
        // mkdir creates only the last level; the parent comes from getFilesDir.
        if (!assetDir.exists()) {
            assetDir.mkdir();
        }
    }

    // 优先读取本地 files/assets 下的文件，不存在时读取 apk 内置 assets
    private InputStream open(String path) throws IOException {
        // A local file shadows the bundled asset with the same relative path, e.g. "config/a.json"
        // is read from files/assets/config/a.json when that file exists.
        File file = new File(assetDir, path);
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return assets.open(path);
    }

    private String readJson(String path) {
        String jsonStr = null;
        InputStream inputStream = null;
        try {
            inputStream = open(path);
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
            JSONReader reader = new JSONReader(buffer);
            // The finally block still closes the stream after this return value is computed.
            return reader.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    public <T> List<T> readList(String path, Class<T> clazz) {
        return JsonParser.parseArray(readJson(path), clazz);
    }

    public <K, V> Map<K, V> readMap(String path, Class<K> keyClass, Class<V> valueClass) {
        return JsonParser.parseMap(readJson(path), keyClass, valueClass);
    }

    public <T> T readObject(String path, Class<T> clazz) {
        return GsonUtils.fromJson(readJson(path), clazz);
    }

    public String readText(String path) {
        return readJson(path);
    }

    public String getDirPath() {
        return assetDir.getPath();
    }
}
