/*
 * Handles a bridge request from the web view to scan the front or back of an ID card and reports
 * the result to JavaScript. handler passes the JSON request to handleScan, which starts the
 * idCardEngine through initEngine. It then asks for camera permission, launches HsCaptureActivity
 * with request code 104 or 105, and stores the callback for that side. The result arrives as the
 * "cardinfo" extra: onIntentOpen answers frontCallback after checking name, birthday and age, and
 * onIntentClose answers backCallback after checking the validity period. Images are read from
 * static bitmaps on HsCaptureActivity and sent as Base64 JPEG.
 */
package app.idscan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dordevo.app_core.R;
import com.dordevo.app_core.scan.HsCaptureActivity;
import com.dordevo.app_core.temp.account.IDCardInfoBean;
import com.dordevo.app_core.temp.account.IDCardScanResultBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler;
import com.draledor.stock.ui.webview.bridgeHandlers.IntentHandler;
import com.idcard.b_2;
import com.idcard.d;
import com.idcard.e_2;
import com.idcard.f_2;
import com.idcard.g;
import com.idcard.h_2;

import callback.ResultCallback;
import app.ui2.PermissionHelper2;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardScanHandler extends AbstractBridgeHandler implements IntentHandler {
    private BridgeWebViewFragment fragment;
    /**
     * Holds the callback from the latest "front" request so the asynchronous result in
     * onIntentOpen can answer it; a later front request replaces it.
     */
    private JsCallback frontCallback;
    /**
     * Same role as frontCallback for "back" requests, answered in onIntentClose.
     */
    private JsCallback backCallback;
    /**
     * Created once by initEngine and reused by every later scan; onDestroy calls TR_ClearUP on it
     * only if it was created.
     */
    private f_2 idCardEngine;

    public IdCardScanHandler(BridgeWebViewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onIntentOpen(Intent intent) {
        // With no result intent there is nothing to read, so the front request is answered
        // directly with an empty string instead of going through onCallBack.
        if (intent == null) {
            ToastUtil.showLongToast(R.string.txt_scan_id_card_front_failed);
            if (frontCallback != null) {
                frontCallback.onCallBack("");
            }
            return;
        }
        // The scan result travels as the serializable extra "cardinfo"; an absent value or an
        // empty getAllinfo() counts as a failed scan.
        b_2 cardinfo=((b_2)intent.getSerializableExtra("cardinfo"));
        if(cardinfo==null||cardinfo.getAllinfo().equals("")){
            ToastUtil.showLongToast(R.string.txt_scan_id_card_front_failed);
            if (frontCallback != null) {
                onCallBack(frontCallback,false,null);
            }
            return;
        }
        // A front side must yield a name, so an empty name is taken as the wrong side and the user
        // is asked to scan the front.
        if(cardinfo.getFieldString(d.NAME).equals("")){
            ToastUtil.showLongToast(R.string.txt_please_scan_id_card_front);
            if (frontCallback != null) {
                onCallBack(frontCallback,false,null);
            }
            return;
        }
        IDCardInfoBean idCardInfoBean = new IDCardInfoBean();
        idCardInfoBean.strName = cardinfo.getFieldString(d.NAME);
        idCardInfoBean.strSex = cardinfo.getFieldString(d.SEX);
        idCardInfoBean.strAddress = cardinfo.getFieldString(d.ADDRESS);
        idCardInfoBean.strID = cardinfo.getFieldString(d.NUM);
        idCardInfoBean.strNation = cardinfo.getFieldString(d.FOLK);
        idCardInfoBean.strDate = cardinfo.getFieldString(d.BIRTHDAY);
        // The birthday field must hold the 年, 月 and 日 markers in that order. If one is missing,
        // the scan is reported as failed. "Y年M月D日" becomes "Y-M-D" without zero padding.
        int yearIdx = idCardInfoBean.strDate.indexOf("年");
        int monthIdx = idCardInfoBean.strDate.indexOf("月");
        int dayIdx = idCardInfoBean.strDate.indexOf("日");
        if (yearIdx < 0 || monthIdx < yearIdx || dayIdx < monthIdx) {
            ToastUtil.showLongToast(R.string.txt_scan_id_card_front_failed);
            if (frontCallback != null) {
                onCallBack(frontCallback,false,null);
            }
            return;
        }
        // The index checks above guarantee these substrings are in range, since the three markers
        // are distinct characters and appear in order. For example, a string of the form "Y年M月D日"
        // with Y = 1990, M = 5 and D = 3 gives the birthday "1990-5-3".
        idCardInfoBean.strYear = idCardInfoBean.strDate.substring(0, idCardInfoBean.strDate.indexOf("年"));
        idCardInfoBean.strMonth = idCardInfoBean.strDate.substring(idCardInfoBean.strDate.indexOf("年") + 1, idCardInfoBean.strDate.indexOf("月"));
        idCardInfoBean.strDay = idCardInfoBean.strDate.substring(idCardInfoBean.strDate.indexOf("月") + 1, idCardInfoBean.strDate.indexOf("日"));
        String birthday = idCardInfoBean.strYear + "-" + idCardInfoBean.strMonth + "-" + idCardInfoBean.strDay;
        // A result of 1 stops the flow. An unparseable birthday gives -1 and is reported as a
        // failed scan.
        int isAdult = checkAdult(birthday);
        if (isAdult == -1) {
            ToastUtil.showLongToast(R.string.txt_scan_id_card_front_failed);
            if (frontCallback != null) {
                onCallBack(frontCallback,false,null);
            }
            return;
        }
        if (isAdult == 1) {
            ToastUtil.showLongToast(R.string.txt_less_than_18_years_old);
            if (frontCallback != null) {
                frontCallback.onCallBack("");
            }
            return;
        }
        // Either static bitmap may be absent, and the matching image field then stays null. The
        // avatar is encoded at JPEG quality 100 and the full card at quality 30, which gives a
        // much smaller Base64 string.
        String imgAvatar = null;
        if (HsCaptureActivity.SmallBitmap != null) {
            Bitmap avatarBitmap = HsCaptureActivity.SmallBitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imgAvatar = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }
        String imgIdCard = null;
        if (HsCaptureActivity.TakeBitmap != null) {
            Bitmap takeBitmap = HsCaptureActivity.TakeBitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            takeBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            imgIdCard = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }

        // The result sent to JavaScript carries type "front", the parsed fields and both images,
        // and the true flag passed to onCallBack marks success.
        IDCardScanResultBean result = new IDCardScanResultBean();
        result.type="front";
        result.idCardInfo = idCardInfoBean;
        result.imgAvatar = imgAvatar;
        result.imgIdCard = imgIdCard;
        if (frontCallback != null) {
            onCallBack(frontCallback,true,result);
        }
    }

    @Override
    public void onIntentClose(Intent intent) {
        // Mirrors onIntentOpen for the back side, but toasts go through UiUtil with the fragment's
        // activity.
        if (intent == null) {
            UiUtil.showToastResId(fragment.getActivity(), R.string.txt_scan_id_card_back_failed);
            if (backCallback != null) {
                backCallback.onCallBack("");
            }
            return;
        }
        b_2 cardinfo = ((b_2) intent.getSerializableExtra("cardinfo"));
        if(cardinfo==null||cardinfo.getAllinfo().equals("")){
            UiUtil.showToastResId(fragment.getActivity(), R.string.txt_scan_id_card_back_failed);
            if (backCallback != null) {
                onCallBack(backCallback,false,null);
            }
            return;
        }
        // The reverse of the front check: a back side carries no name, so any name means the front
        // was scanned.
        if(!cardinfo.getFieldString(d.NAME).equals("")){
            UiUtil.showToastResId(fragment.getActivity(), R.string.txt_please_scan_id_card_back);
            if (backCallback != null) {
                onCallBack(backCallback,false,null);
            }
            return;
        }
        // Stripping dots turns a period of the form "YYYY.MM.DD-YYYY.MM.DD" into
        // "YYYYMMDD-YYYYMMDD", the digit-only form isCardExpired compares.
        String termOfValidity = cardinfo.getFieldString(d.PERIOD).replace(".", "");
        int isExpired = isCardExpired(termOfValidity);
        if (isExpired == 1) {
            UiUtil.showToastResId(fragment.getActivity(), R.string.txt_please_id_card_time_out);
            if (backCallback != null) {
                backCallback.onCallBack("");
            }
            return;
        }

        // Only the issuing authority and the raw validity period are filled for the back side; the
        // other fields of the bean stay unset.
        IDCardInfoBean iDCardInfoBean = new IDCardInfoBean();
        iDCardInfoBean.strAuthority = cardinfo.getFieldString(d.ISSUE);
        iDCardInfoBean.strValidity = cardinfo.getFieldString(d.PERIOD);

        // Unlike the front result, no avatar image is attached, only the full card at JPEG quality
        // 30.
        Bitmap takeBitmap = HsCaptureActivity.TakeBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        takeBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        String imgIdCard = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        IDCardScanResultBean result = new IDCardScanResultBean();
        result.type="back";
        result.idCardInfo = iDCardInfoBean;
        result.imgIdCard = imgIdCard;
        if (backCallback != null) {
            onCallBack(backCallback,true,result);
        }
    }

    @Override
    public void handler(String data, JsCallback callback) {
        handleScan(data, callback);
    }

    /**
     * Returns false when the fragment has no activity, or when startup reports TR_TIME_OUT or
     * TR_FAIL, and shows a toast with the reason. Startup runs only while idCardEngine is null,
     * but T_SET_HEADIMG is set again on every call.
     */
    private boolean initEngine(){
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        if (idCardEngine == null) {
            idCardEngine = new f_2();
            g engineInit = idCardEngine.TR_StartUP(activity, idCardEngine.TR_GetEngineTimeKey());
            if (engineInit == g.TR_TIME_OUT) {
                UiUtil.showToastResId(activity, R.string.txt_engine_time_out);
                return false;
            }
            if (engineInit == g.TR_FAIL) {
                UiUtil.showToastResId(activity, R.string.txt_engine_init_failed);
                return false;
            }
        }
        idCardEngine.TR_SetParam(e_2.T_SET_HEADIMG, 1);
        return true;
    }

    private void handleScan(String data, JsCallback callback) {

        // A failed engine answers the callback with failure before the request data is even
        // parsed.
        if (!initEngine()) {
            onCallBack(callback,false,null);
            return;
        }
        JSONObject jsonData = JSON.parseObject(data);
        String type = jsonData.getString("type");
        // 请求码：104为正面，105为反面
        switch (type) {
            case "front":
                openCamera(104);
                frontCallback = callback;
                break;
            case "back":
                openCamera(105);
                backCallback = callback;
                break;
            default:
                onCallBack(callback,false,null);
                break;
        }
    }

    /**
     * Capture starts only after the CAMERA permission is granted, and the explanatory text is
     * shown with the request. When permission is refused, only a toast is shown here. Without a
     * context the method returns and nothing is launched.
     */
    private void openCamera(int requestCode) {
        Context context = fragment.getContext();
        if (context == null) return;
        PermissionHelper2 permissionHelper2 = new PermissionHelper2();
        permissionHelper2.requestPermissions(context, context.getString(com.dordevo.common.R.string.cm_camera_permission_desc),
                new String[]{Manifest.permission.CAMERA}, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean t) {
                        if (t) {
                            startCapture(requestCode);
                        } else {
                            ToastUtil.showShortToastIn(fragment.getActivity(), R.string.please_grant_camera_permission);
                        }
                    }
                });
    }

    /**
     * 调用身份证正反面OCR扫描
     *
     * @param code 请求码，104为正面，105为反面
     */
    public void startCapture(int code) {
        // Runs initEngine again so the engine placed in the "engine" extra exists even when
        // startCapture is called directly; if it fails, the method returns without launching
        // anything.
        if(!initEngine()){
            return;
        }
        Intent intent = new Intent();
        // HsCaptureActivity is set up through static fields before launch, and isFront is true
        // only for code 104. The fragment receives the result under the same request code.
        HsCaptureActivity.tengineID = h_2.TIDCARD2;
        HsCaptureActivity.ShowCopyRightTxt = "";
        HsCaptureActivity.isFront = (code == 104);
        intent.setClass(fragment.getActivity(), HsCaptureActivity.class);
        intent.putExtra("engine", idCardEngine);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (idCardEngine != null) {
            idCardEngine.TR_ClearUP();
        }
    }

    /**
     * 校验是否成年
     *
     * @param dateStr 出生日期(yyyy-MM-dd)
     * @return 0代表已成年 1代表未成年 -1代表日期解析失败
     */
    private int checkAdult(String dateStr) {
        // Today is formatted and parsed with the same pattern, so both dates fall at midnight. The
        // parse also accepts the unpadded month and day built in onIntentOpen.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String presentTime = simpleDateFormat.format(new Date());
        long age;
        int result;
        try {
            Date birthDate = simpleDateFormat.parse(dateStr);
            Date today = simpleDateFormat.parse(presentTime);
            //相隔的年数
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthDate);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(today);
            // The age is the year gap minus one while this year's birthday is still ahead. For
            // example, with birth month 6 day 10 and today month 6 day 9, a year gap of 18 gives
            // age 17, so 1 is returned.
            age = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
            if (nowCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
                    || (nowCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                    && nowCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
        } catch (ParseException e) {
            result = -1;
            e.printStackTrace();
            return result;
        }
        if (age >= 18) {
            result = 0;
        } else if (age < 18) {
            result = 1;
        } else {
            result = -1;
        }
        return result;
    }


    /**
     * 校验过期时间
     *
     * @param ETime 证件有效期限
     * @return 1代表已过期 0代表未过期
     */
    private int isCardExpired(String ETime) {
        // Everything after the first '-' is taken as the end date in yyyyMMdd form and compared as
        // an integer with today's yyyyMMdd. Both values are ordered year, month, day, so numeric
        // order matches date order. A card that expires today still counts as valid, because only
        // a strictly smaller end date returns 1. Without a '-', indexOf gives -1 and the whole
        // string is parsed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String presentTime = simpleDateFormat.format(new Date());

        String expiredTime = null;
        try {
            expiredTime = ETime.substring(ETime.indexOf("-") + 1);
            int expTime = Integer.valueOf(expiredTime);
            int pTime = Integer.valueOf(presentTime.replace("-", ""));
            if (expTime < pTime) {
                //已过期
                return 1;
            }

        } catch (Exception ex) {
            //截取出错，先算是没有过期
        }
        return 0;
    }
}
