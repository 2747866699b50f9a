package app.init;

import android.content.Context;

/**
 * Implemented by startup code that registers its work using a Context.
 */
public interface Initializer {
    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);
}
