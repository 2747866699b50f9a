package com.sunfusheng.progress;

/**
 * Progress updates arrive on the main looper; the first call, from addListener, runs on the
 * caller's thread.
 */
public interface ProgressListener {

    /**
     * 下载进度更新回调
     *
     * @param isComplete    是否完成
     * @param percentage    进度百分比
     * @param bytesRead     下载字节量
     * @param totalBytes    总字节量
     */
    void update(boolean isComplete, int percentage, long bytesRead, long totalBytes);

}
