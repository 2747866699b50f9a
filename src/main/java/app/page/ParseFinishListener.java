/*
 * Single callback for code that must be told when parsing has finished.
 */
package app.page;

/**
 * 解析完成监听器
 */
public interface ParseFinishListener {
    void onFinishParse();
}
