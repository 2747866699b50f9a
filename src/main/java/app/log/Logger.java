package app.log;

import android.content.Context;

import app.logan.LoganLogger;

import java.util.List;
import java.util.Map;

/**
 * 日志工具类，提供不同日志级别的日志打印功能。
 */
public final class Logger {

    /**
     * 日志等级
     */
    private static int level = 4;

    /**
     * Backend
     */
    private static final LogBackend backend = new LoganLogger();

    /**
     * Debug 等级
     *
     * @param tag     标签
     * @param message 内容
     */
    public static void debug(String tag, String message) {
        // Passing null to the varargs parameter gives the backend a null args array, not an empty
        // one, so backends must accept a null array. The same holds for error, info, verbose and
        // warn.
        debugArgs(tag, message, null);
    }

    /**
     * Debug 等级
     *
     * @param tag     标签
     * @param message 内容
     * @param args    参数
     */
    public static void debugArgs(String tag, String message, Object... args) {
        backend.debugArgs(tag, message, args);
    }

    /**
     * Error 等级
     *
     * @param tag     标签
     * @param message 内容
     */
    public static void error(String tag, String message) {
        errorArgs(tag, message, null);
    }

    /**
     * Error 等级，异常参数不会被输出
     *
     * @param tag     标签
     * @param message 内容
     * @param args    异常
     */
    public static void errorThrowable(String tag, String message, Throwable args) {
        // Only tag and message are forwarded. Because nothing is given for the varargs parameter,
        // the backend receives an empty args array.
        backend.errorArgs(tag, message);
    }

    /**
     * Error 等级
     *
     * @param tag     标签
     * @param message 内容
     * @param args    参数
     */
    public static void errorArgs(String tag, String message, Object... args) {
        backend.errorArgs(tag, message, args);
    }

    /**
     * 带列表回调的日志。
     *
     * @param tag      标签
     * @param message  消息内容
     * @param callback 回调接口
     */
    public static void logWithCallback(String tag, String message, ListCallback callback) {
        // Whether and when the callback runs depends entirely on the backend. Logger adds nothing
        // of its own.
        backend.logWithCallback(tag, message, callback);
    }

    /**
     * 打印 Info 等级的日志。
     *
     * @param tag     标签，用于过滤日志。
     * @param message 日志消息内容。
     */
    public static void info(String tag, String message) {
        infoArgs(tag, message, null);
    }

    /**
     * 打印 Info 等级的日志。
     *
     * @param tag     标签，用于过滤日志。
     * @param message 日志消息内容。
     * @param args    参数占位符对应的参数列表。
     */
    public static void infoArgs(String tag, String message, Object... args) {
        // infoArgs maps to the backend's info method, since the backend has no infoArgs.
        backend.info(tag, message, args);
    }

    /**
     * Logger keeps no initialised flag, so every call reaches the backend. Calls made before init
     * go to the backend in whatever state it is in.
     */
    public static void init(Context context, boolean isDebug) {
        backend.init(context, isDebug);
    }

    /**
     * 以 "System.out" 为标签打印 Info 日志。
     *
     * @param message 消息内容
     */
    public static void printStdout(String message) {
        // Writes at Info level under the literal tag "System.out". Nothing is written to standard
        // output here.
        info("System.out", message);
    }

    /**
     * 发送请求。
     *
     * @param method   请求类型
     * @param url      字符串数组参数
     * @param property 键值对参数
     * @param callback 回调函数
     */
    public static void sendRequest(String method, String[] url, Map<String, String> property, BytesCallback callback) {
        // Logging only routes this call. What is sent, and whether the callback fires, is decided
        // by the backend.
        backend.sendRequest(method, url, property, callback);
    }

    /**
     * Verbose 等级
     *
     * @param tag     标签
     * @param message 内容
     */
    public static void verbose(String tag, String message) {
        verboseArgs(tag, message, null);
    }

    /**
     * Verbose 等级
     *
     * @param tag     标签
     * @param message 内容
     * @param level   等级
     */
    public static void verboseLevel(String tag, String message, int level) {
        // The level is passed through untouched. Its meaning is up to the backend.
        backend.verboseLevel(tag, message, level);
    }

    /**
     * Verbose 等级
     *
     * @param tag     标签
     * @param message 内容
     * @param args    参数
     */
    public static void verboseArgs(String tag, String message, Object... args) {
        backend.verboseArgs(tag, message, args);
    }

    /**
     * 警告日志。
     *
     * @param tag     标签，用于标识日志来源。
     * @param message 日志消息内容。
     */
    public static void warn(String tag, String message) {
        warnArgs(tag, message, null);
    }

    /**
     * Warning with an exception; as with errorThrowable, the exception is not written.
     */
    public static void warnThrowable(String tag, String message, Throwable throwable) {
        backend.warnArgs(tag, message);
    }

    /**
     * 警告日志。
     *
     * @param tag     标签，用于标识日志来源。
     * @param message 日志消息内容。
     * @param args    参数，用于格式化日志消息。
     */
    public static void warnArgs(String tag, String message, Object... args) {
        // This is the only place warnings reach the backend. warn calls it with a null args array.
        backend.warnArgs(tag, message, args);
    }

    /**
     * Receives a list of strings from the backend for logWithCallback.
     */
    public interface ListCallback {
        void onResult(List<String> result);
    }

    /**
     * Contract for the single backend instance that Logger holds. Every static Logger method
     * delegates here, so a new backend must implement all of these.
     */
    public interface LogBackend {

        /**
         * 使用指定的标签和消息打印信息级别的日志。
         *
         * @param tag     标签，通常用于标识日志的来源或分类。
         * @param message 日志消息，要记录的具体信息。
         * @param args    可变参数，用于格式化日志消息。
         */
        void info(String tag, String message, Object... args);

        /**
         * 带列表回调的日志。
         *
         * @param tag      标签
         * @param message  消息内容
         * @param callback 回调接口
         */
        void logWithCallback(String tag, String message, ListCallback callback);


        /**
         * 记录带有等级参数的 Verbose 日志。
         *
         * @param tag     标签，用于标识或分组日志信息。
         * @param message 日志消息，描述具体的事件或状态。
         * @param level   等级
         */
        void verboseLevel(String tag, String message, int level);

        /**
         * Debug 日志打印，使用指定的格式化消息。
         *
         * @param tag     打印日志时使用的标签，用于标识日志的来源或分类。
         * @param message 格式化的日志消息，其中可能包含占位符。
         * @param args    日志消息中的占位符对应的实际参数值。
         */
        void debugArgs(String tag, String message, Object... args);

        /**
         * 记录错误日志信息，并附带可选的附加参数。
         *
         * @param tag     日志标签，用于标识日志的来源或分类。
         * @param message 日志消息，描述发生的错误或异常情况。
         * @param args    可变参数，用于格式化日志消息。
         */
        void errorArgs(String tag, String message, Object... args);

        /**
         * 记录一条警告日志，包含指定的标签和消息。
         *
         * @param tag        标签，用于标识或分类日志。
         * @param message    消息，描述要记录的具体信息。
         * @param extraInfos 可变参数，用于格式化日志消息。
         */
        void warnArgs(String tag, String message, Object... extraInfos);

        /**
         * 初始化日志系统。
         *
         * @param context 上下文
         * @param isDebug 是否为调试模式
         */
        void init(Context context, boolean isDebug);

        /**
         * Verbose 日志，允许以多个参数的形式输出日志信息。
         *
         * @param tag  标签，用于指示日志的来源或分类。
         * @param text 要记录的日志文本内容。
         * @param args 可变数量的参数，用于替换文本中的占位符。
         */
        void verboseArgs(String tag, String text, Object... args);

        /**
         * 发送请求。
         *
         * @param method   请求类型
         * @param url      字符串数组参数
         * @param property 键值对参数
         * @param callback 回调函数
         */
        void sendRequest(String method, String[] url, Map<String, String> property, BytesCallback callback);
    }
}
