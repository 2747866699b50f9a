/*
 * Builds paths under the app's external cache directory and uses them to check for, create and
 * write cache files. Every method joins cachePath and a caller-given relative string by plain
 * concatenation, so a relative path needs no leading slash. saveStream ties these together: it
 * buffers the whole input in memory, makes sure the target directory exists with obtainDir,
 * creates the file, writes the bytes and closes the output stream, deleting the file if anything
 * throws.
 */
package app.filecache;

import com.draledor.stock.global.AppGlobals;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
    private String cachePath;

    public FileCache() {
        // The external cache File is turned into its path string, and a trailing slash is added so
        // relative names can be appended directly.
        this.cachePath = AppGlobals.getContext().getExternalCacheDir() + "/";
    }


    //在缓存目录下创建具体文件
    public File createFile(String uri) throws IOException {
        File file = new File(cachePath + uri);
        // createNewFile neither creates parent directories nor overwrites; the File is returned
        // whether or not it already existed.
        file.createNewFile();
        return file;
    }

    //获取文件根目录
    public String getCachePath() {
        return cachePath;
    }

    //检测是否存在文件
    public boolean hasFile(String uri) {
        File file = new File(cachePath + uri);
        return file.exists();
    }
    
    //获取目录，不存在时创建
    public File obtainDir(String uri) {
        File file = new File(cachePath + uri);
        if (!file.exists()){
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        return file;
    }


    /**
     * 将输入流 byte 字节码写入到文件，完成后关闭文件输出流
     *
     * @param inputStream 输入流
     */
    public File saveStream(String filePath, String fileName, InputStream inputStream) {
        OutputStream os = null;
        File file = null;
        try {
            // With a one-byte buffer, each read moves a single byte, and the loop ends when read
            // returns -1 at the end of the stream.
            byte[] buffer = new byte[1];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream bufferOs = new BufferedOutputStream(bos);
            int length = inputStream.read(buffer);
            while (length > 0) {
                bufferOs.write(buffer);
                length = inputStream.read(buffer);
            }
            // Closing the buffered stream flushes its remaining bytes into bos before toByteArray
            // is called.
            bufferOs.close();
            obtainDir(filePath);
            // The two parts are joined without a separator, so filePath must end with one, e.g.
            // "img/" + "a.png".
            file = createFile(filePath+fileName);

            os = new FileOutputStream(file);
            os.write(bos.toByteArray());
            os.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed, and null is returned.
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
    

}
