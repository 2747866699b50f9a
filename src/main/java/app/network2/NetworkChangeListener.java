package app.network2;

/**
 * 网络状态改变监听器接口
 */
public interface NetworkChangeListener {

    /**
     * 当网络状态发生改变时触发的处理方法
     *
     * @param state 当前网络状态，类型为NetworkType枚举
     */
    void doChanged(NetworkType state);
}
