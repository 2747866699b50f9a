package webview.callback;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 资源错误信息接口
 * API 23+ 对应 WebResourceError
 */
public interface ResourceErrorInfo {
    /**
     * 获取错误码（API 23+）
     * 对应WebResourceError.getErrorCode()
     * @return int 错误码
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    int getErrorCode();

    /**
     * 获取错误描述（API 23+）
     * 对应WebResourceError.getDescription()
     * @return CharSequence 错误描述
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    CharSequence getDescription();
}
