package app.fingerprint;

/**
 * 指纹识别接口
 */
public interface FingerprintAuthenticator {

    /**
     * 开始识别
     */
    void identify();

    /***
     * 释放一些内存等操作
     */
    void release();

    /***
     * 取消识别指纹
     */
    void cancel();

    /**
     * 该手机是否具备指纹识别条件
     *
     * @return 1:可以用,0:硬件不支持，3:未录指纹
     */
    int getAvailability();
}
