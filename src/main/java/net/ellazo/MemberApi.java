/*
 * Exposes member account calls as static methods. Each one assembles a URL and a HashMap body and
 * hands them to the shared HttpClientManager's postAsync, with an empty string as the second
 * argument. Nothing is returned or stored, so callers get results only through the callback. Ten
 * of the twelve methods append a public static path field to AppConfig.quoteBaseUrl. Both values
 * are read at call time, so changing either one affects later requests. Password fields pass
 * through RsaUtils.encryptToBase64 before they go into the body, and forward hands its work to
 * AccountApi.sendDeviceInfo.
 */
package net.ellazo;

import android.os.Build;

import app.api2.AccountApi;
import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.quotes.AppConfig;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.app.domain.BaseUrls;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RsaUtils;

import java.util.HashMap;

/**
 * Static request helpers for member endpoints. Each one builds a URL from AppConfig.quoteBaseUrl plus a
 * path constant, posts a HashMap body asynchronously, and reports the result only through the
 * given callback.
 */
public class MemberApi {

    //修改登录密码
    public static String changeLoginPwdUrl = "/member/changeLoginPwd";

    //重置交易密码
    public static String resetTradePwdUrl = "/member/resetTradePwd";

    //版本升级检查
    public static String updateCheckUrl = "/app/config/update-check";

    //查询三方绑定和偏好设置
    public static String queryPrefAndBindUrl = "/memberpref/queryPrefAndBind";

    //批量查询偏好设置
    public static String batchQueryPrefUrl = "/memberpref/batchQueryPref";

    //保存偏好设置
    public static String setPrefUrl = "/memberpref/setPref";

    /**
     * Path for queryDeviceList, appended to AppConfig.quoteBaseUrl.
     */
    public static String deviceListUrl = "/member/device/queryList";

    /**
     * Path for deleteDevice.
     */
    public static String deleteDeviceUrl = "/member/device/deleteDevice";

    /**
     * Path for modifyDeviceName.
     */
    public static String modifyDeviceNameUrl = "/member/device/modifyDeviceName";

    /**
     * Path for saveTouchId; unlike the other device paths, it sits under /passport.
     */
    public static String touchIdSaveUrl = "/passport/touchid/save";


    /**
     * 查询三方绑定和偏好设置
     * @param callback 回调
     */
    public static void queryThirdPref(String prefType,String thirdType,String thirdAppType,BeanCallback callback) {
        // The three arguments become three body keys with the same names. A null argument is still
        // put into the map, since HashMap accepts null values.
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(queryPrefAndBindUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        bodyHash.put("prefType",prefType) ;
        bodyHash.put("thirdType",thirdType);
        bodyHash.put("thirdAppType",thirdAppType);
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 批量查询偏好设置
     * @param callback 回调
     */
    public static void batchQueryPref(String prefTypes,ResponseCallback callback) {
        // prefTypes goes into the body as one string and is not split here.
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(batchQueryPrefUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        bodyHash.put("prefTypes",prefTypes) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }


    /**
     * 修改设备名称
     */
    public static void modifyDeviceName(String deviceName,String id,ResponseCallback callback) {
        // The body carries the new name together with the id that selects the device.
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(modifyDeviceNameUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        bodyHash.put("deviceName",deviceName) ;
        bodyHash.put("id",id) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 删除设备
     */
    public static void deleteDevice(String ids,ResponseCallback callback) {
        // ids is sent as a single string, so the caller chooses how several ids are joined.
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(deleteDeviceUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        bodyHash.put("ids",ids) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 查询设备列表
     */
    public static void queryDeviceList(String deviceNo,ResponseCallback callback) {
        // The body holds only deviceNo, as given.
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(deviceListUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        bodyHash.put("deviceNo",deviceNo) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    //更新检查
    public static void checkUpdate(BeanCallback callback) {
        StringBuffer urlBuffer = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(updateCheckUrl);
        HashMap<String, Object> bodyHash = new HashMap<>();
        // The body has the device's API level as an Integer and no other key.
        bodyHash.put("androidApiVersion", Build.VERSION.SDK_INT);
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(), "", bodyHash, callback);
    }

    /**
     * 修改登录密码
     */
    public static void changeLoginPwd(String oldPwd,String newPwd,BeanCallback callback) {
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(changeLoginPwdUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        // Both passwords are encrypted separately, so neither plain value goes into the body.
        bodyHash.put("oldPwd", RsaUtils.encryptToBase64(oldPwd)) ;
        bodyHash.put("newPwd",RsaUtils.encryptToBase64(newPwd));
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 推送已读回执
     */
    public static void pushReadReceipt(String associateUserToken, String callbackParam, ResponseCallback callback) {
        // Unlike the other calls, this one posts to the message host from BaseUrls rather than
        // AppConfig.quoteBaseUrl. The fields go as one JSON string under the single key "receipt".
        String easyUrl = BaseUrls.INSTANCE.getMsg();
        // reachTime is the client clock in milliseconds at the moment of this call.
        JSONObject paramObj = new JSONObject() ;
        paramObj.put("callbackParam",callbackParam) ;
        paramObj.put("reachTime",System.currentTimeMillis()) ;
        paramObj.put("sendKey",associateUserToken) ;
        // The map is raw-typed; its only value is the serialized JSON string.
        HashMap map = new HashMap<>();
        map.put("receipt",paramObj.toString());
        HttpClientManager.getInstance().postAsync( easyUrl + "/receipt/push/huawei/internal/read" , "" , map , callback);
    }

    /**
     * Builds no request here; the token and callback pass straight to AccountApi.sendDeviceInfo.
     */
    public static void forward(String associateUserToken,ResponseCallback callback) {
        AccountApi.sendDeviceInfo(associateUserToken,callback);
    }

    /**
     * 重置交易密码
     */
    public static void resetTradePwd(String newPwd, String certNo, BeanCallback<BaseBean> callback) {
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(resetTradePwdUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        // Only newPwd is encrypted; certNo is sent as given.
        bodyHash.put("newPwd",RsaUtils.encryptToBase64(newPwd)) ;
        bodyHash.put("certNo",certNo) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 保存偏好设置
     * @param prefType 偏好类型
     * @param prefValue 偏好值
     * @param callback 回调
     */
    public static void savePref(String prefType,String prefValue,ResponseCallback callback) {
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(setPrefUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        // Both values are sent as strings; this call does not check prefType.
        bodyHash.put("prefType",prefType) ;
        bodyHash.put("prefValue",prefValue);
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }

    /**
     * 保存TouchId状态
     */
    public static void saveTouchId(Integer status,ResponseCallback callback) {
        StringBuffer urlBuffer  = new StringBuffer().append(AppConfig.quoteBaseUrl);
        urlBuffer.append(touchIdSaveUrl) ;
        HashMap<String,Object> bodyHash = new HashMap<>() ;
        // status is boxed, so a null argument reaches the body unchanged.
        bodyHash.put("status",status) ;
        HttpClientManager.getInstance().postAsync(urlBuffer.toString(),"",bodyHash,callback) ;
    }



}
