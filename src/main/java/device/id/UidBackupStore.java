/*
 * Keeps a small key/value map in a file named "dordevo_uid" under backup/<package name> in the
 * external storage root. Reading and writing both require READ and WRITE external storage
 * permission; without them getBackupValue returns null and putBackupValue does nothing.
 * putBackupValue loads the whole map, adds or overwrites the key and rewrites every entry.
 * loadBackupMap keeps only the records whose checksum still matches.
 */
package device.id;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.draledor.common.tools.FileCacheUtils;
import com.draledor.network.http.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class UidBackupStore {

    private static boolean hasStoragePermission(Context context) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public static String getBackupValue(Context context, String key) {
        if(!hasStoragePermission(context)) {
            return null;
        }

        Map<String, String> map = loadBackupMap(context);
        return map.get(key);
    }

    private static File getBackupDir(Context context) {
        // Returns null when external storage isn't mounted; otherwise creates the directory tree
        // if needed, ignoring the result of mkdirs.
        final String state = Environment.getExternalStorageState(); // 获取内置SD卡状态
        // 判断SD卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File backupDir = Environment.getExternalStorageDirectory(); // 取得根目录
            File targetDir = new File(backupDir, "backup" + File.separator + context.getPackageName());
            targetDir.mkdirs();
            return targetDir;
        }
        return null;
    }

    private static File getBackupFile(Context context) {
        return new File(getBackupDir(context), "dordevo_uid");
    }

    public static void putBackupValue(Context context, String key, String value) {
        // Returns silently on a null context, an empty key or value, or missing permission.
        if(context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || !hasStoragePermission(context)) {
            return;
        }

        final Map<String, String> map = loadBackupMap(context);
        map.put(key, value);

        final StringBuilder buf = new StringBuilder();
        for(Map.Entry<String, String> entry : map.entrySet()) {
            final String decryptedValue = entry.getValue();
            // key\ndecryptedValue\nchecksum(decryptedValue)\n\n
            buf.append(entry.getKey()).append("\n").append(decryptedValue).append("\n").append(computeChecksum(decryptedValue));
            // A blank line ends each record, which is what loadBackupMap splits on with "\n\n".
            buf.append("\n").append("\n");
        }
        FileCacheUtils.writeStringToFile(getBackupFile(context), buf.toString());
    }

    @NonNull
    private static Map<String, String> loadBackupMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        String contentText = FileCacheUtils.readFileToString(getBackupFile(context));
        if(contentText != null) {
            String[] contentTuples = contentText.split("\n\n");
            for(String tupleText : contentTuples) {
                String[] tuples = tupleText.split("\n");
                // Records that don't have exactly three lines, such as those whose value contains
                // '\n', are dropped without notice, as are records with a mismatched checksum.
                if(tuples.length == 3 && TextUtils.equals(computeChecksum(tuples[1]), tuples[2])) {
                    map.put(tuples[0], tuples[1]);
                }
            }
        }
        return map;
    }

    /**
     * Joins the odd-index characters of the Base64 form to the even-index characters of the MD5.
     * For "ab", Base64.DEFAULT gives "YWI=\n", which contributes "W=" before the MD5 part. A
     * 36-character UUID encodes to 48 characters plus a trailing newline at even index 48, so no
     * newline enters the checksum.
     */
    private static String computeChecksum(String decryptedValue) {
        String base64 = android.util.Base64.encodeToString(decryptedValue.getBytes(), android.util.Base64.DEFAULT);
        String md5 = HttpUtils.md5(decryptedValue);
        if(md5 == null) {
            // This fixed fallback is used when HttpUtils.md5 returns null.
            md5 = "87CE3522B7B483BA6A3B36EA8BF64343";
        }
        StringBuilder buf = new StringBuilder();
        for(int i=0;i<base64.length();i++) {
            if(i%2 != 0) {
                buf.append(base64.charAt(i));
            }
        }

        for(int i=0;i<md5.length();i++) {
            if(i%2 == 0) {
                buf.append(md5.charAt(i));
            }
        }
        return buf.toString();
    }
}
