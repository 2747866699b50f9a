/*
 * Builds cache and user-file path strings from PathConstants.baseDir and the application's files
 * directory. The static fields are computed once when the class first loads. getUserTokenPath
 * reads the current token on every call.
 */
package com.draledor.common.tools;

import app.quotes.PathConstants;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.draledor.common.context.AcpApplication;

import java.io.File;

/**
 * 缓存文件路径配置
 */

public class PathConfig {
    //获取股票的路径

    public static final String stocksCachePath = PathConstants.baseDir + "stocks_cache";
    /**
     * Ends in "_" rather than a separator, so appended text extends the file name.
     */
    public static final String indexPath = PathConstants.baseDir +"index_";
    public static final String userInfoPath = AcpApplication.getInstance().getFilesDir() + File.separator + "user_info" + File.separator;

    //存放自选股数据的路径
    public static final String stockSelectPath = PathConstants.baseDir +"stock_select" +File.separator;

    public static String getUserInfoFile(String fileName){
        return userInfoPath + fileName;
    }
    public static String getStockSelectFile(String file,String fileLast){
        return stockSelectPath  + file + "_" + fileLast;
    }
    public static String getUserTokenPath() {
        return userInfoPath + HSUserManager.INSTANCE.getToken();
    }
}
