package net.zallario;

/**
 * Called after each chunk reaches the sink; done is true when written bytes equal the total.
 */
public interface UploadProgressListener {
    /**
     * @param totalBytesRead 当前上传字节数
     * @param totalBytesToRead 总字节数
     * @param done 是否上传完成
     */
    void onProgress(long totalBytesRead, long totalBytesToRead, boolean done);
}
