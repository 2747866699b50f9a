/*
 * Packs a single file or a whole directory tree into a new zip archive. zip opens the archive and
 * calls addToZip with the source's parent path and its name, and addToZip recurses into
 * directories. As a result, entry names are relative to that parent: a source /cache/coverage.ec
 * becomes the entry coverage.ec.
 */
package app.coverage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * sourcePath must end with a separator because it is joined directly to fileName; an exception
     * on one entry is printed, and the remaining siblings are still processed.
     */
    private static void addToZip(String sourcePath, String fileName, ZipOutputStream zos) {
        if (zos != null) {
            try {
                File source = new File(sourcePath + fileName);
                if (source.isFile()) {
                    //向zip压缩包中添加文件
                    ZipEntry zipEntry = new ZipEntry(fileName);
                    FileInputStream inputStream = new FileInputStream(source);
                    try {
                        zos.putNextEntry(zipEntry);

                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = inputStream.read(buffer)) != -1) {
                            zos.write(buffer, 0, len);
                        }
                        zos.closeEntry();
                    } finally {
                        inputStream.close();
                    }

                } else {
                    //文件夹下的子文件压缩
                    String fileList[] = source.list();
                    //没有子文件、文件夹，需要把默认的文件夹结构也压缩
                    if (fileList.length <= 0) {
                        // The trailing separator marks the entry as a directory, so empty folders
                        // survive in the archive.
                        ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                        zos.putNextEntry(zipEntry);
                        zos.closeEntry();
                    }
                    //有子文件、文件夹递归
                    for (int i = 0; i < fileList.length; i++) {
                        addToZip(sourcePath + fileName + "/", fileList[i], zos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件、文件夹 》 zip包
     *
     * @param src 需要压缩的文件或文件夹
     * @param dst zip包路径前缀，后接时间戳和 .zip
     * @return zip包路径，失败时为空串
     */
    public static String zip(String src, String dst) {
        String zipPathName = "";
        try {
            // dst is a prefix: a dst ending in coverage.zip yields coverage.zip followed by the
            // current milliseconds and .zip, so calls in different milliseconds get distinct
            // files.
            zipPathName = dst + System.currentTimeMillis() + ".zip";
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(zipPathName)));
            File srcFile = new File(src);
            addToZip(srcFile.getParent() + File.separator, srcFile.getName(), zos);
            zos.finish();
            zos.close();
        } catch (Exception e) {
            zipPathName = "";
            e.printStackTrace();
        }
        return zipPathName;
    }
}
