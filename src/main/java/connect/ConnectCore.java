/*
 * Holds one private instance of a concrete subclass, created when the class loads, and declares a
 * completion callback.
 */
package connect;

public abstract class ConnectCore {
    private static final ConnectCore instance = new com.huawei.agconnect.core.a.a_2();

    public interface FinishListener {
        void onFinish();
    }

}
