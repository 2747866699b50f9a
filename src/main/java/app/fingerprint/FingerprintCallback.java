package app.fingerprint;

/**
 * 指纹回调接口
 */

public interface FingerprintCallback {
    /**
     * 指纹信息发生变更，密钥已失效
     */
    default void onChange() {
    }

    /**
     * 取消识别
     */
    void onCancel();

    /***
     * 匹配成功
     */
    void onSuccess();

    /**
     * 匹配失败
     */
    void onFailed();

    /**
     * 错误次数达到上限或者不可恢复的错误
     */
    void onError();

    /**
     * 特别用来提示用户信息
     */
    void onHelp(String helpString);
}
