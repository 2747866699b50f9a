/*
 * Clipboard helpers: one replaces the primary clip, the other reads the primary clip on a
 * background thread and delivers the text of its first item on the main thread. The reader polls
 * the clipboard up to five times at 500 ms intervals until a clip appears. It then posts the text
 * through a Handler bound to the main looper, and that Handler calls the ClipCallback.
 */
package com.draledor.common.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.util.Objects;

/**
 * 剪切板工具
 */
@Instrumented
public class ClipboardUtils {

    /**
     * 清除剪切板
     */
    public static void clearClipboard(Context context) {
        // Returns early when no clipboard service is available; any exception from the clipboard
        // calls is printed and swallowed.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        try {
            ClipData clipData = clipboardManager.getPrimaryClip();
            clipboardManager.setPrimaryClip(clipData);
            // 清空剪贴板内容
            clipboardManager.setPrimaryClip(clipData.newPlainText("", ""));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 读取剪切板文本
     * @param context
     * @param cb  结果回调
     */
    public static void readClipboardAsync(Context context, final ClipCallback cb) {
        try {
            final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The Handler runs on the context's main looper, so onClipText runs on the main
            // thread; returning false for any other what lets the Handler fall back to its own
            // handleMessage.
            Handler handler = new Handler(context.getMainLooper(), msg -> {
                if (msg.what == 1){
                    String clipText = (String)msg.obj;
                    cb.onClipText(clipText);
                    return true;
                }
                return false;
            });
            Thread readClipThread = new Thread(new Runnable() {
                /**
                 * 尝试次数
                 */
                private int tryCount = 0;
                @Override
                public void run() {
                    ClipData clipData = null;
                    // tryCount runs from 0 to 4, so there are at most five reads, each null read
                    // followed by a 500 ms sleep: about 2.5 s in all. After that the thread ends
                    // and the callback is never called.
                    while(tryCount<=4){
                        if (clipboardManager != null) {
                            clipData = clipboardManager.getPrimaryClip();
                        }
                        if (clipData == null){
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                // An interrupt only cuts the current sleep short; the attempt
                                // still counts and polling goes on.
                                e.printStackTrace();
                            }
                            tryCount++;
                        }else {
                            // Once a clip is present, the text of its first item, which may be
                            // null, is sent as message what 1 and the loop stops.
                            String clipText = extractClipText(clipData);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = clipText;
                            if (!Objects.nonNull(handler)){
                                handler.sendMessage(msg);
                            } else {
                                AsynchronousInstrumentation.sendMessage(handler, msg);
                            }
                            break;
                        }
                    }
                }
            });
            // Failures while setting up, such as from getSystemService or creating the Handler,
            // are printed and swallowed, and cb is then never invoked.
            AsynchronousInstrumentation.threadStart(readClipThread);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }


    /**
     * 解析剪切文本
     */
    private static String extractClipText(ClipData clipData) {
        // Returns null for a null clip, a clip with no items, or a first item with no text; only
        // item 0 is read.
        String clipText = null;
        CharSequence sequenceText = null;
        if (clipData != null ) {
            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                sequenceText = item.getText();
            }
        }
        if (sequenceText != null) {
            clipText = sequenceText.toString();
        }
        return clipText;
    }

    /**
     * Receives the clip text on the main thread; the value may be null.
     */
    public interface ClipCallback {
        void onClipText(String clipText);
    }

}
