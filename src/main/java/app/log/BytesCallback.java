package app.log;

/**
 * 字节数组回调接口。
 */
public interface BytesCallback {

    /**
     * 数据回调方法。
     *
     * @param code 整数值
     * @param data 字节数据
     */
    void onData(int code, byte[] data);

}
