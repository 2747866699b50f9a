/*
 * Runs a full-screen camera screen that photographs a document, passes the JPEG to the recognition
 * engine supplied in the launching Intent, and returns the extracted fields to the caller as an
 * activity result. onCreate checks that the engine accepts the static engineType, opens the camera
 * on a helper thread and waits for it, then builds the views in code. The surface callbacks attach
 * the preview, pick a preview size and start chained auto focus. Pressing the capture button runs
 * focus, then takePicture; MessageHandler receives the JPEG and starts RecognizeThread, which
 * fills cardInfo and the static bitmaps, releases the camera and posts the close message. The main
 * thread, camera callbacks and both worker threads share fields such as camera, imageData and
 * isGetdataok, and every synchronized camera release locks on the activity itself.
 */
package com.ui.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.idcard.CBInterface;
import com.idcard.b_2;
import com.idcard.LocaleCompatHelper;
import com.idcard.d;
import com.idcard.e_2;
import com.idcard.f_2;
import com.idcard.g;
import com.idcard.h_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface exists and can be sized, and
 * CBInterface so the engine can report progress through UserProcess. The screen's state machine
 * runs on the main thread, driven by the message codes 111, 222, 333, 444, 555 and only_auto_focus
 * that MessageHandler dispatches.
 */
@Instrumented
public class TRCardScan extends Activity implements SurfaceHolder.Callback, CBInterface {
    /**
     * Set by RecognizeThread from the engine's head image buffer, and only for the TIDCARD2 type
     * when that buffer is non-empty. It is static so the caller can read it after the result
     * returns. The next onCreate recycles it and sets it to null.
     */
    public static Bitmap HeadImgBitmap;
    /**
     * Holds the bitmap last handed to the engine: either the whole decoded photo or its viewfinder
     * crop, depending on isRecofRect. It is static and is recycled at the next onCreate, just like
     * HeadImgBitmap.
     */
    public static Bitmap TakeBitmap;

    /**
     * Message code that runs one focus pass with touchFocusCallback. It is posted from onCreate
     * and initCamera, and touchFocusCallback posts it again to chain retries.
     */
    public static final int only_auto_focus = 110;
    static final String tag = "trscan";

    // 识别引擎
    private static h_2 engineType = h_2.TUNCERTAIN;

    /**
     * Must be called before the activity starts. onCreate passes this value to TR_SetSupportEngine
     * and cancels if the result is not g.TR_OK. The same value picks the tip text in initLayout
     * and the set of fields RecognizeThread copies into cardInfo.
     */
    public static void SetEngineType(h_2 type) {
        engineType = type;
    }

    /**
     * TRCardScan Activity退出码
     * RESULT_GET_CARD_OK 识别流程结束后的退出码
     * RESULT_GET_CARD_CANCLE 取消识别或者引擎、相机不可用时的退出码
     */
    public static int RESULT_GET_CARD_OK = 2;
    /**
     * Both exit codes are public mutable statics. The close paths read them at the moment they
     * call setResult, so a value changed beforehand is the one the caller receives.
     */
    public static int RESULT_GET_CARD_CANCLE = 5;

    /**
     * 是否只识别取景框内的区域，true为只识别取景框区域，false为识别全图
     */
    public static boolean isRecofRect = false;

    /**
     * 是否生成程序运行Log日志，默认为false;true为是，false为否
     */
    public static boolean isOpenLog = false;

    /**
     * 是否显示进度条，默认为关闭，false为关闭，true启用；启用时在onCreate中设置进度条回调
     */
    public static boolean isOpenProgress = false;

    /**
     * 程序最下方的标识文字
     */
    public static String ShowCopyRightTxt = "技术支持";


    /**
     * 是否为预览方式
     */
    public static boolean isPreview = false;
    /**
     * 自动对焦失败计数器
     */
    int nfocusNum = 0;
    /**
     * Counts successful focus callbacks. Together with nfocusNum it limits how many times
     * touchFocusCallback posts only_auto_focus again. onCreate resets both counters.
     */
    int issuccessfocus = 0;

    public void output(String str) {
    }

    /**
     * Appends the given text to the UI log file. The directory is created first if it is missing,
     * and any failure is only printed, so a logging error never interrupts the scan.
     */
    public static void WriteFile(String buffer) {
        String logDir = LocaleCompatHelper.uiLogPath;
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        BufferedWriter writer = null;

        try {
            // The stream is opened in append mode, so every call adds to uilog.ini instead of
            // replacing it. The file name is joined to uiLogPath with no separator in between, so
            // that path must already end with one.
            writer = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(
                                    logDir + "uilog.ini",
                                    true)));
            writer.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer is closed in finally so the file handle is released even when write
            // throws. A failing close is also just printed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private SurfaceView surfaceView;
    private ViewfinderView1 viewfinder;
    private SurfaceHolder surfaceHolder = null;
    private TextView tipText;
    private TextView copyrightText;
    private ProgressBar progressBar = null;
    private TextView progressText = null;
    /**
     * Written by CameraOpenThread and surfaceCreated, and used by the main thread and the camera
     * callbacks. RecognizeThread, onDestroy and surfaceDestroyed each check it and release it
     * under the activity's monitor, then set it to null. Whichever of them runs first does the
     * release, and the others see null.
     */
    private Camera camera = null;
    private View focusView = null;
    /**
     * A plain main-thread handler used only to hide the focus ring once its animation ends.
     * Messages for the scan itself go through uiHandler.
     */
    private Handler handler = new Handler();
    private WindowManager windowManager;
    private Display display;
    /**
     * Used only on the capture-button path (message 111). When focus finishes, it schedules the
     * picture instead of another focus pass.
     */
    private Camera.AutoFocusCallback focusCallback = null;
    /**
     * 触屏自动对焦回调
     */
    private Camera.AutoFocusCallback touchFocusCallback = null;

    /**
     * The last value accepted by UserProcess, always between 0 and 100. It is read on the main
     * thread when message 444 arrives.
     */
    private int progress = 0;

    // 1.如果imageData不为null,则说明会话结果未被接受，表示引擎中仍有会话结果未处理完成；
    // 2.如果imageData为null，表示引擎中会话结果已经被程序接受处理，没有积压处理队列。
    private byte[] imageData = null;

    /**
     * Three states. It is -1 while previewing and focusing, 1 once the JPEG has arrived and
     * recognition starts, and 0 after recognition ends and the camera is released. only_auto_focus
     * acts only at -1, RecognizeThread proceeds only at 1, and message 555 closes only at 0.
     */
    public int isGetdataok = -1; // -1未提交数据 0已经接收数据 1提交数据

    List<Camera.Size> mSupportedPreviewSizes;
    private int previewHeight = 0;
    /**
     * The preview size that initCamera last chose and applied, stored after the selection below
     * has run.
     */
    private int previewWidth = 0;


    private int retryLimit = 4;

    /**
     * Deserialized from the launching Intent's "engine" extra in onCreate. Every recognition and
     * configuration call in this class goes through this instance.
     */
    private f_2 engine = null;
    /**
     * The result object sent back in the result Intent under "cardinfo". RecognizeThread fills it.
     * onBackPressed and the camera-error path in onCreate clear it with setNull before returning
     * it.
     */
    b_2 cardInfo = new b_2();

    /**
     * Created when the activity is constructed, so it is bound to the main looper. Worker threads
     * and camera callbacks post to it so that views are touched only on the main thread.
     */
    private final Handler uiHandler = new MessageHandler(this);

    //从本Activity中返回调用Activity
    public void CloseView(int result) {
        // Packs cardInfo and a null "image" parcelable into the result Intent, then finishes.
        // Unlike onBackPressed it does not call setNull. On the OK path this returns what
        // RecognizeThread wrote; on the back-button path it returns cardInfo as it currently
        // stands.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cardinfo", cardInfo);
        Bundle b = new Bundle();
        b.putParcelable("image", null);
        resultIntent.putExtras(b);
        setResult(result, resultIntent);
        finish();
    }


    /**
     * Holds the activity only through a weak reference, so queued or delayed messages do not keep
     * a finished activity reachable. onDestroy also removes all of its pending messages.
     */
    @Instrumented
    private static class MessageHandler extends Handler {
        private final WeakReference<TRCardScan> activityRef;

        public MessageHandler(TRCardScan activity) {
            activityRef = new WeakReference<TRCardScan>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // The begin and end instrumentation calls wrap each message. Every case ends in break,
            // so handlerMessageEnd is reached after any code.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by myJpegCallback with the JPEG bytes. imageData must be stored and
                // isGetdataok set to 1 before the thread starts, because RecognizeThread checks
                // both on entry and does nothing otherwise.
                case 333: {
                    activityRef.get().imageData = (byte[]) msg.obj;

                    // Turns the torch off once the picture has been taken, but only if flash use
                    // is on and the camera still exists.
                    if (null != activityRef.get().camera && activityRef.get().useFlashlight) {
                        activityRef.get().closeFlashlight();
                    }

                    activityRef.get().isGetdataok = 1;  //拍照完成

                    // The progress views exist only when isOpenProgress was true during
                    // initLayout, so the same flag guards showing them here.
                    if (isOpenProgress) {
                        activityRef.get().progressBar.setVisibility(View.VISIBLE);
                        activityRef.get().progressText.setVisibility(View.VISIBLE);
                    }

                    // recognizeThread is a final field created with the activity. A non-null
                    // thread is handed to AsynchronousInstrumentation.threadStart, and the null
                    // branch calls start directly. The same null test chooses between the direct
                    // call and the instrumentation helper for every thread start and handler send
                    // in this class.
                    Thread thread = activityRef.get().recognizeThread;
                    if (!Objects.nonNull(thread)) {
                        thread.start();
                    } else {
                        AsynchronousInstrumentation.threadStart(thread);
                    }
                }
                break;
                // Shows the value saved by UserProcess, for example "42%", on the label and the
                // bar. The null checks cover the case where isOpenProgress was false and neither
                // view was created.
                case 444: //进度条
                {
                    if (activityRef.get().progressText != null) {
                        activityRef.get().progressText.setText(activityRef.get().progress + "%");
                    }

                    if (activityRef.get().progressBar != null) {
                        activityRef.get().progressBar.setProgress(activityRef.get().progress);
                    }
                }
                break;
                // Runs a focus pass only before a picture exists (isGetdataok == -1). Chained
                // retries from touchFocusCallback therefore stop once capture starts, and also
                // after the camera has been released.
                case only_auto_focus: { //自动对焦
                    if (null != activityRef.get().camera && activityRef.get().isGetdataok == -1) {
                        activityRef.get().camera.autoFocus(activityRef.get().touchFocusCallback);
                    }
                }
                break;
                // Posted by focusCallback after focusing, whatever the outcome. It changes the tip
                // to the waiting message and takes a picture with only a JPEG callback; that
                // callback returns the bytes as message 333.
                case 222: //开始拍照
                {
                    activityRef.get().tipText.setText("请稍后,正在识别中...");

                    if (null != activityRef.get().camera) {
                        activityRef.get().camera.takePicture(activityRef.get().myShutterCallback, null,
                                activityRef.get().myJpegCallback);
                    }
                }
                break;
                // Posted by the capture button. It uses focusCallback instead of
                // touchFocusCallback, so this focus pass ends in a picture rather than another
                // retry.
                case 111:   //手动拍摄-触发对焦动作
                {
                    if (null != activityRef.get().camera) {
                        activityRef.get().camera.autoFocus(activityRef.get().focusCallback);
                    }
                }
                break;
                // Posted by RecognizeThread when it finishes and by surfaceCreated when the camera
                // cannot be opened. It closes with RESULT_GET_CARD_OK only when isGetdataok is 0,
                // which is why surfaceCreated also calls CloseView itself.
                case 555: {
                    if (activityRef.get().isGetdataok == 0) //识别完成后关闭页面
                    {
                        activityRef.get().CloseView(RESULT_GET_CARD_OK);
                    }
                }
                break;
                default:
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * 是否打开闪光灯，默认不开启
     */
    private boolean useFlashlight = false;

    /**
     * 关闭闪光灯
     */
    public boolean closeFlashlight() {
        // Reads the camera parameters, changes the flash mode and writes them back, so camera must
        // not be null. A rejected setParameters is ignored, and the method returns true either
        // way.
        Camera.Parameters parameter = camera.getParameters();
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(parameter);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 打开闪光灯
     */
    public boolean openFlashlight() {
        // Switches to torch mode, so the light stays on through preview until closeFlashlight runs
        // after the picture. The same non-null precondition and the same always-true return apply
        // as in closeFlashlight.
        Camera.Parameters parameter = camera.getParameters();
        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        try {
            camera.setParameters(parameter);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 识别线程
     */
    @Instrumented
    private static class RecognizeThread extends Thread {

        /**
         * The thread refers to the activity only weakly. Each access calls get() again instead of
         * keeping a strong local.
         */
        WeakReference<TRCardScan> activityRef;

        public RecognizeThread(TRCardScan activity) {
            activityRef = new WeakReference<TRCardScan>(activity);
        }

        @Override
        public void run() {

            super.run();
            if (isOpenLog) {
                WriteFile("MyThread 0\n");
            }
            // Proceeds only after message 333 has stored the image and set isGetdataok to 1.
            // Otherwise run ends without touching the camera or the engine.
            if (null != activityRef && null != activityRef.get() && activityRef.get().isGetdataok == 1
                    && activityRef.get().imageData != null) {
                if (activityRef.get().imageData == null) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "拍照数据获取失败，请手动对焦", Toast.LENGTH_SHORT).show();
                    activityRef.get().camera.startPreview();
                    activityRef.get().camera.autoFocus(activityRef.get().touchFocusCallback);
                    return;
                }
                // Start timing
                g ret = g.TR_FAIL;
                long interval = System.currentTimeMillis();

                {
                    // 处理原始拍照数据imageData到bitmap图片
                    BitmapFactory.Options rootOption = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. For example, a
                    // 4000 by 3000 photo decodes to about 24 MB instead of about 48 MB.
                    rootOption.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap Takebitmap = BitmapFactoryInstrumentation.decodeByteArray(activityRef.get().imageData, 0, activityRef.get().imageData.length, rootOption);
                    // 获取识别部分的bitmap图像，即取景框中的有效识别部分
                    if (isRecofRect == true) {
                        // The frame rect is used directly as pixel coordinates in the decoded
                        // photo. A rect with left 100, top 50, right 700 and bottom 450 gives a
                        // 600 by 400 crop starting at (100, 50). createBitmap throws
                        // IllegalArgumentException if the rect reaches past the photo's edges.
                        Rect rect = activityRef.get().viewfinder.getFramingRectInPreview();
                        TakeBitmap = Bitmap.createBitmap(Takebitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
                    } else {
                        TakeBitmap = Takebitmap;
                    }
                    if (isOpenLog) {
                        WriteFile("MyThread TR_LoadMemBitMap\n");
                    }
                    //加载用于识别的bmp到识别引擎
                    activityRef.get().engine.TR_LoadMemBitMap(TakeBitmap);
                    if (isOpenLog) {
                        WriteFile("MyThread TR_RECOCR\n");
                    }
                    if (isOpenLog) {
                        // A debug copy is saved only while logging is on. It goes under imagePath,
                        // named by the current time in milliseconds, and onCreate created that
                        // directory under the same flag.
                        String path = System.currentTimeMillis() + ".jpg";
                        WriteFile("MyThread TR_SaveImage path = " + path + "\n");
                        activityRef.get().engine.TR_SaveImage(LocaleCompatHelper.imagePath + path);
                    }
                    // 开始识别，返回识别结果
                    ret = activityRef.get().engine.TR_RECOCR();
                    if (isOpenLog) {
                        WriteFile("MyThread TR_FreeImage\n");
                    }
                    // 释放加载到引擎中的bitmap对象.
                    activityRef.get().engine.TR_FreeImage();

                    // Each engine type copies its own field set from the engine into cardInfo,
                    // plus the full text through setAllinfo. An engineType that has no branch here
                    // leaves cardInfo as it was.
                    if (ret == g.TR_OK) {
                        if (engineType == h_2.TIDCARD2) {
                            //Name-姓名 Sex-性别 Folk-民族 Birth-生日 Address-地址 No-号码 Depart-发证机关 Period-有效期限
                            String Name = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.NAME);
                            String Sex = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SEX);
                            String Folk = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.FOLK);
                            String Birth = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BIRTHDAY);
                            String Address = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.ADDRESS);
                            String No = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.NUM);
                            String Depart = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.ISSUE);
                            String Period = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PERIOD);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setFieldString(d.NAME, Name);
                            activityRef.get().cardInfo.setFieldString(d.SEX, Sex);
                            activityRef.get().cardInfo.setFieldString(d.FOLK, Folk);
                            activityRef.get().cardInfo.setFieldString(d.BIRTHDAY, Birth);
                            activityRef.get().cardInfo.setFieldString(d.ADDRESS, Address);
                            activityRef.get().cardInfo.setFieldString(d.NUM, No);
                            activityRef.get().cardInfo.setFieldString(d.ISSUE, Depart);
                            activityRef.get().cardInfo.setFieldString(d.PERIOD, Period);
                            activityRef.get().cardInfo.setAllinfo(allString);
                            byte[] headImg = activityRef.get().engine.TR_GetHeadImgBuf();
                            int nLen = activityRef.get().engine.TR_GetHeadImgBufSize();
                            // The head image is decoded from the first nLen bytes, and only when
                            // both the reported size and the buffer are non-empty. Otherwise
                            // HeadImgBitmap keeps the null that onCreate set.
                            if (nLen > 0 && null != headImg && headImg.length > 0) {
                                HeadImgBitmap = BitmapFactoryInstrumentation.decodeByteArray(headImg, 0, nLen);
                            }
                        } else if (engineType == h_2.TIDLPR) //车牌识别
                        {
                            // One local is reused, first for the plate number and then for the
                            // plate colour. Each value is stored in cardInfo before the local is
                            // overwritten.
                            String plateStr = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.LPR_NUM);
                            activityRef.get().cardInfo.setFieldString(d.LPR_NUM, plateStr);
                            plateStr = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.LPR_PLATECOLOR);
                            activityRef.get().cardInfo.setFieldString(d.LPR_PLATECOLOR, plateStr);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDXSZCARD) {   //行驶证识别
                            // OCR_DP_PLATENO-号牌号码 OCR_DP_TYPE-车辆型号 OCR_DP_OWNER-所有人 OCR_DP_ADDRESS-住址 OCR_DP_USECHARACTER-使用性质
                            //OCR_DP_MODEL-品牌型号 OCR_DP_VIN-车辆识别代号 OCR_DP_ENGINENO-发动机号码 OCR_DP_REGISTER_DATE-注册日期 OCR_DP_ISSUE_DATE-发证日期
                            String DP_PLATENO = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_PLATENO);
                            String DP_TYPE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_TYPE);
                            String DP_OWNER = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_OWNER);
                            String DP_ADDRESS = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_ADDRESS);
                            String DP_USECHARACTER = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_USECHARACTER);
                            String DP_MODEL = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_MODEL);
                            String DP_VIN = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_VIN);
                            String DP_ENGINENO = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_ENGINENO);
                            String DP_REGISTER_DATE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_REGISTER_DATE);
                            String DP_ISSUE_DATE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DP_ISSUE_DATE);

                            // Each value is stored under the same key it was read with. Adding a
                            // field therefore means one read and one setFieldString call, both
                            // using that key.
                            activityRef.get().cardInfo.setFieldString(d.DP_PLATENO, DP_PLATENO);
                            activityRef.get().cardInfo.setFieldString(d.DP_TYPE, DP_TYPE);
                            activityRef.get().cardInfo.setFieldString(d.DP_OWNER, DP_OWNER);
                            activityRef.get().cardInfo.setFieldString(d.DP_ADDRESS, DP_ADDRESS);
                            activityRef.get().cardInfo.setFieldString(d.DP_USECHARACTER, DP_USECHARACTER);
                            activityRef.get().cardInfo.setFieldString(d.DP_MODEL, DP_MODEL);
                            activityRef.get().cardInfo.setFieldString(d.DP_VIN, DP_VIN);
                            activityRef.get().cardInfo.setFieldString(d.DP_ENGINENO, DP_ENGINENO);
                            activityRef.get().cardInfo.setFieldString(d.DP_REGISTER_DATE, DP_REGISTER_DATE);
                            activityRef.get().cardInfo.setFieldString(d.DP_ISSUE_DATE, DP_ISSUE_DATE);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDJSZCARD) //驾驶证相关
                        {
                            // OCR_ DL_NUM-证号 OCR_ DL_NAME-姓名 OCR_ DL_SEX-性别 OCR_ DL_COUNTRY-国籍 OCR_ DL_ADDRESS-住址
                            String DL_NUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_NUM);
                            String DL_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_NAME);
                            String DL_SEX = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_SEX);
                            String DL_COUNTRY = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_COUNTRY);
                            String DL_ADDRESS = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_ADDRESS);
                            // OCR_ DL_BIRTHDAY-出生日期 OCR_ DL_ISSUE_DATE-初次领证日期 OCR_ DL_CLASS-准驾车型 OCR_ DL_VALIDFROM-起始日期 OCR_ DL_VALIDFOR-有效期限
                            String DL_BIRTHDAY = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_BIRTHDAY);
                            String DL_ISSUE_DATE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_ISSUE_DATE);
                            String DL_CLASS = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_CLASS);
                            String DL_VALIDFROM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_VALIDFROM);
                            String DL_VALIDFOR = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.DL_VALIDFOR);

                            activityRef.get().cardInfo.setFieldString(d.DL_NUM, DL_NUM);
                            activityRef.get().cardInfo.setFieldString(d.DL_NAME, DL_NAME);
                            activityRef.get().cardInfo.setFieldString(d.DL_SEX, DL_SEX);
                            activityRef.get().cardInfo.setFieldString(d.DL_COUNTRY, DL_COUNTRY);
                            activityRef.get().cardInfo.setFieldString(d.DL_ADDRESS, DL_ADDRESS);
                            activityRef.get().cardInfo.setFieldString(d.DL_BIRTHDAY, DL_BIRTHDAY);
                            activityRef.get().cardInfo.setFieldString(d.DL_ISSUE_DATE, DL_ISSUE_DATE);
                            activityRef.get().cardInfo.setFieldString(d.DL_CLASS, DL_CLASS);
                            activityRef.get().cardInfo.setFieldString(d.DL_VALIDFROM, DL_VALIDFROM);
                            activityRef.get().cardInfo.setFieldString(d.DL_VALIDFOR, DL_VALIDFOR);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDTICKET) //车票识别结构
                        {
                            //OCR_TIC_START-起始地 OCR_TIC_NUM-编号 OCR_TIC_END-目的地 OCR_TIC_TIME-发车时间 OCR_TIC_SEAT-座位号 OCR_TIC_NAME-姓名
                            String TIC_START = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_START);
                            String TIC_NUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_NUM);
                            String TIC_END = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_END);
                            String TIC_TIME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_TIME);
                            String TIC_SEAT = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_SEAT);
                            String TIC_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.TIC_NAME);

                            activityRef.get().cardInfo.setFieldString(d.TIC_START, TIC_START);
                            activityRef.get().cardInfo.setFieldString(d.TIC_NUM, TIC_NUM);
                            activityRef.get().cardInfo.setFieldString(d.TIC_END, TIC_END);
                            activityRef.get().cardInfo.setFieldString(d.TIC_TIME, TIC_TIME);
                            activityRef.get().cardInfo.setFieldString(d.TIC_SEAT, TIC_SEAT);
                            activityRef.get().cardInfo.setFieldString(d.TIC_NAME, TIC_NAME);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDSSCCARD) //社保卡识别结构
                        {
                            // OCR_SSC_NAME-姓名 OCR_SSC_NUM-社保号 OCR_SSC_SHORTNUM-短号 OCR_SSC_PERIOD-有效期限 OCR_SSC_BANKNUM-银行卡号
                            String SSC_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SSC_NAME);
                            String SSC_NUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SSC_NUM);
                            String SSC_SHORTNUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SSC_SHORTNUM);
                            String SSC_PERIOD = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SSC_PERIOD);
                            String SSC_BANKNUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.SSC_BANKNUM);

                            activityRef.get().cardInfo.setFieldString(d.SSC_NAME, SSC_NAME);
                            activityRef.get().cardInfo.setFieldString(d.SSC_NUM, SSC_NUM);
                            activityRef.get().cardInfo.setFieldString(d.SSC_SHORTNUM, SSC_SHORTNUM);
                            activityRef.get().cardInfo.setFieldString(d.SSC_PERIOD, SSC_PERIOD);
                            activityRef.get().cardInfo.setFieldString(d.SSC_BANKNUM, SSC_BANKNUM);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDPASSPORT) //护照识别
                        {
                            // 护照号码 OCR_PAS_PASNO
                            String PAS_PASNO = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_PASNO);
                            //OCR_PAS_NAME-中文姓名 OCR_PAS_SEX-性别 OCR_PAS_IDCARDNUM-身份证号码
                            String PAS_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_NAME);
                            String PAS_SEX = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_SEX);
                            String PAS_IDCARDNUM = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_IDCARDNUM);
                            // 出生日期 OCR_PAS_BIRTH 出生地点 OCR_PAS_PLACE_BIRTH 签发日期 OCR_PAS_DATE_ISSUE 失效日期 OCR_PAS_DATE_EXPIRY 签发地点 OCR_PAS_PLACE_ISSUE 国籍 OCR_PAS_NATION_NAME
                            String PAS_BIRTH = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_BIRTH);
                            String PAS_PLACE_BIRTH = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_PLACE_BIRTH);
                            String PAS_DATE_ISSUE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_DATE_ISSUE);
                            String PAS_DATE_EXPIRY = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_DATE_EXPIRY);
                            String PAS_PLACE_ISSUE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_PLACE_ISSUE);
                            String PAS_NATION_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_NATION_NAME);
                            String PAS_MACHINE_RCODE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.PAS_MACHINE_RCODE);

                            activityRef.get().cardInfo.setFieldString(d.PAS_PASNO, PAS_PASNO);
                            activityRef.get().cardInfo.setFieldString(d.PAS_NAME, PAS_NAME);
                            activityRef.get().cardInfo.setFieldString(d.PAS_SEX, PAS_SEX);
                            activityRef.get().cardInfo.setFieldString(d.PAS_IDCARDNUM, PAS_IDCARDNUM);
                            activityRef.get().cardInfo.setFieldString(d.PAS_BIRTH, PAS_BIRTH);
                            activityRef.get().cardInfo.setFieldString(d.PAS_PLACE_BIRTH, PAS_PLACE_BIRTH);
                            activityRef.get().cardInfo.setFieldString(d.PAS_DATE_ISSUE, PAS_DATE_ISSUE);
                            activityRef.get().cardInfo.setFieldString(d.PAS_DATE_EXPIRY, PAS_DATE_EXPIRY);
                            activityRef.get().cardInfo.setFieldString(d.PAS_PLACE_ISSUE, PAS_PLACE_ISSUE);
                            activityRef.get().cardInfo.setFieldString(d.PAS_NATION_NAME, PAS_NATION_NAME);
                            activityRef.get().cardInfo.setFieldString(d.PAS_MACHINE_RCODE, PAS_MACHINE_RCODE);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        } else if (engineType == h_2.TIDBIZLIC) //营业执照识别
                        {
                            //OCR_BLIC_CODE-执照编号 OCR_BLIC_NAME-执照名称 OCR_BLIC_TYPE-企业类型 OCR_BLIC_ADDR-企业住所 OCR_BLIC_PERSON-法人代表人
                            String BLIC_CODE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_CODE);
                            String BLIC_NAME = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_NAME);
                            String BLIC_TYPE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_TYPE);
                            String BLIC_ADDR = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_ADDR);
                            String BLIC_PERSON = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_PERSON);
                            // OCR_BLIC_CAPTIAL-注册资本 OCR_BLIC_DATE-成立日期 OCR_BLIC_PERIOD-营业期限
                            String BLIC_CAPTIAL = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_CAPTIAL);
                            String BLIC_DATE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_DATE);
                            String BLIC_PERIOD = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_PERIOD);
                            String BLIC_ISSUE = activityRef.get().engine.TR_GetOCRFieldStringBuf(d.BLIC_ISSUE);

                            activityRef.get().cardInfo.setFieldString(d.BLIC_CODE, BLIC_CODE);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_NAME, BLIC_NAME);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_TYPE, BLIC_TYPE);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_ADDR, BLIC_ADDR);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_PERSON, BLIC_PERSON);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_CAPTIAL, BLIC_CAPTIAL);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_DATE, BLIC_DATE);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_PERIOD, BLIC_PERIOD);
                            activityRef.get().cardInfo.setFieldString(d.BLIC_ISSUE, BLIC_ISSUE);
                            String allString = activityRef.get().engine.TR_GetOCRStringBuf();
                            activityRef.get().cardInfo.setAllinfo(allString);
                        }
                    } else {
                        // A timeout clears every field and puts a fixed message in the full-text
                        // slot. Any other failure only clears the fields, so the caller can tell
                        // the two cases apart through setAllinfo's value.
                        if (ret == g.TR_TIME_OUT) {
                            activityRef.get().cardInfo.setNull();
                            activityRef.get().cardInfo.setAllinfo("引擎时间过期");
                        } else {
                            activityRef.get().cardInfo.setNull();
                        }
                    }

                    if (isOpenLog) {
                        WriteFile("MyThread 1\n");
                    }

                    long timeNow = System.currentTimeMillis();
                    // interval ends up holding the milliseconds spent decoding, optionally
                    // cropping and recognizing. For example, a start at 1000 and an end at 1850
                    // gives 850.
                    interval = timeNow - interval;
                    // Clearing imageData marks the engine result as accepted, as the field's rule
                    // describes. This happens before the camera is released.
                    activityRef.get().imageData = null;

                    // Locks on the activity, the same monitor used by onDestroy, surfaceDestroyed
                    // and onTouchEvent. A release here therefore cannot overlap those paths
                    // releasing the camera or starting focus on it.
                    synchronized (activityRef.get()) {
                        if (null != activityRef.get().camera) {
                            activityRef.get().camera.setPreviewCallback(null);
                            activityRef.get().camera.stopPreview();
                            // isPreview is static and gates the capture button and touch focus.
                            // Clearing it here stops both once the camera is gone.
                            isPreview = false;
                            activityRef.get().camera.release();
                            activityRef.get().camera = null;
                        }
                    }
                    // Set to 0 only after the results, the bitmaps and the camera release are
                    // done. Message 555 therefore closes with RESULT_GET_CARD_OK only when
                    // everything is in place.
                    activityRef.get().isGetdataok = 0;
                    Handler handler = activityRef.get().uiHandler;

                    if (!Objects.nonNull(handler)) {
                        handler.sendEmptyMessage(555);
                    } else {
                        AsynchronousInstrumentation.sendEmptyMessage(handler, 555);
                    }
                }
            }

        }

    }

    /**
     * Opens the camera on its own thread, but onCreate joins it straight away, so onCreate still
     * waits for the open to finish. An exception from the open sets cameraError instead of
     * propagating.
     */
    private static class CameraOpenThread extends Thread {
        WeakReference<TRCardScan> activityRef;

        public CameraOpenThread(TRCardScan activity) {
            activityRef = new WeakReference<TRCardScan>(activity);
        }

        @Override
        public void run() {

            super.run();
            if (null != activityRef && activityRef.get() != null) {
                try {
                    // Camera.open opens the first back-facing camera and throws if the camera is
                    // in use or access is refused. It returns null when the device has no
                    // back-facing camera, and that case leaves cameraError false.
                    activityRef.get().camera = Camera.open();
                } catch (Exception e) {
                    activityRef.get().cameraError = true;
                }

                // When flash use is on, the torch is switched on as soon as the camera opens.
                if (null != activityRef.get().camera && activityRef.get().useFlashlight) {
                    activityRef.get().openFlashlight();
                }
            }
        }
    }

    /**
     * Both worker threads are created with the activity, so each instance owns exactly one of
     * each. They reach the activity through the weak references passed in here.
     */
    private final Thread recognizeThread = new RecognizeThread(this);
    private final Thread cameraOpenThread = new CameraOpenThread(this);
    private boolean isBusy = false;
    /**
     * Set by CameraOpenThread when the open throws, or by onCreate when the join is interrupted.
     * Either way, onCreate returns a cancelled result right after the join.
     */
    private boolean cameraError = false;

    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {

        }
    };

    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * The camera calls this with the JPEG bytes. It stops the preview so the captured frame stays
     * on screen, and passes the bytes to the main thread as message 333. If data is null, nothing
     * happens, so isGetdataok stays -1.
     */
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                TRCardScan.this.camera.stopPreview();
                Message msg = uiHandler.obtainMessage();
                msg.what = 333;
                msg.obj = data;
                if (!Objects.nonNull(uiHandler)) {
                    uiHandler.sendMessage(msg);
                } else {
                    AsynchronousInstrumentation.sendMessage(uiHandler, msg);
                }
                // Clears the shared preview flag so that taps and the capture button are ignored
                // while recognition runs.
                isPreview = false;
            }
        }
    };

    /**
     * Returns a new listener on each call, and the listener chooses its action by the view's tag.
     * Every view given it must carry a tag, and the strings "takepic" and "back" must match those
     * set in initLayout.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TRCardScan.class);
                if (v.getTag().equals("takepic")) {
                    // Acts only while preview is running. Clearing isPreview at once makes any
                    // further tap before the picture do nothing.
                    if (isPreview && camera != null) {
                        isPreview = false;
                        Handler h = uiHandler;
                        if (!Objects.nonNull(h)) {
                            h.sendEmptyMessage(111);
                        } else {
                            AsynchronousInstrumentation.sendEmptyMessage(h, 111);
                        }
                    }
                } else if (v.getTag().equals("back")) {
                    CloseView(RESULT_GET_CARD_CANCLE);
                }
                // The tracking helpers run for both tags and for any other tag, after the action
                // itself.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }


    /**
     * Registered with TR_SetSendMsgCB when isOpenProgress is true. It stores the value and posts
     * 444, so the views are updated only on the main thread. Values outside 0 to 100 are dropped,
     * so 150 changes nothing. The return value is always 0.
     */
    public int UserProcess(int process) {
        if (process >= 0 && process <= 100) {
            this.progress = process;
            Handler h = uiHandler;
            if (!Objects.nonNull(h)) {
                h.sendEmptyMessage(444);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(h, 444);
            }
        }

        return 0;
    }

    /**
     * Called from surfaceChanged. It sets the JPEG output and preview size, starts preview and
     * schedules the first focus pass. When camera is null, only the log lines run.
     */
    public void initCamera() {
        if (isOpenLog) {
            WriteFile("initCamera 0\n");
        }

        // A running preview is stopped before the preview size changes, because surfaceChanged can
        // arrive again while preview is active.
        if (isPreview) {
            camera.stopPreview();
        }

        if (null != camera) {
            Camera.Parameters p = camera.getParameters();
            p.setPictureFormat(ImageFormat.JPEG);
            p.setJpegQuality(100);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // chooseSize may give null, and that case is handled by the last fallback below.
            Camera.Size optimalSize = CameraUtils.chooseSize(p);
            List<Camera.Size> supportedPreviewSizes = p.getSupportedPreviewSizes();
            // 按宽度从小到大排序
            for (int j = supportedPreviewSizes.size(); j >= 0; --j) {
                for (int i = 0; i < (j - 1); ++i) {
                    if (supportedPreviewSizes.get(i).width > supportedPreviewSizes.get(i + 1).width) {
                        Camera.Size temp = supportedPreviewSizes.get(i + 1);

                        supportedPreviewSizes.set(i + 1, supportedPreviewSizes.get(i));

                        supportedPreviewSizes.set(i, temp);
                    }
                }
            }

            int selectedIndex = 0;

            // Scans from the second-widest size down to index 1 for a pair that brackets the
            // screen width, and takes the narrower one. With widths 320, 640, 1280, 1920 and a
            // 1080-pixel screen, i=2 fails (1280 > 1080) and i=1 matches, so 640 is chosen. Index
            // 0 is never picked, so 0 means no match. A 2000-pixel screen, or a list of fewer than
            // three sizes, also gives 0.
            for (int i = supportedPreviewSizes.size() - 2; i > 0; --i) {

                if ((supportedPreviewSizes.get(i).width <= screenWidth) &&
                        (screenWidth <= supportedPreviewSizes.get(i + 1).width)) {
                    selectedIndex = i;
                    break;
                }
            }
            // The viewfinder receives both the screen size and the chosen preview size. After this
            // step, the local screen variables hold the preview size that is applied below.
            if (selectedIndex > 0) {
                viewfinder.SetViewfinderSize(screenWidth, screenHeight, supportedPreviewSizes.get(selectedIndex).width, supportedPreviewSizes.get(selectedIndex).height);
                screenWidth = supportedPreviewSizes.get(selectedIndex).width;
                screenHeight = supportedPreviewSizes.get(selectedIndex).height;
            } else if (optimalSize != null) {
                // 取预览尺寸最合适的一个尺寸
                viewfinder.SetViewfinderSize(screenWidth, screenHeight, optimalSize.width, optimalSize.height);
                screenWidth = optimalSize.width;
                screenHeight = optimalSize.height;
            } else {
                //使用屏幕尺寸作为预览尺寸
                viewfinder.SetViewfinderSize(screenWidth, screenHeight, screenWidth, screenHeight);
            }
            if (isOpenLog) {
                WriteFile("setPreviewSize width=" + screenWidth + "    height=" + screenHeight + "\n");
            }
            previewHeight = screenHeight;
            previewWidth = screenWidth;

            p.setPreviewSize(screenWidth, screenHeight);
            p.set("rotation", 0);
            camera.setDisplayOrientation(0);

            // set parameters
            try {
                // If the camera rejects these parameters, for example a screen size used as the
                // last fallback that it does not support, the exception is only printed. Preview
                // still starts with whatever parameters the camera accepted before.
                camera.setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
            }

            camera.startPreview();
            // The first focus pass runs 100 ms after preview starts. It goes through the
            // only_auto_focus case, so it needs camera set and isGetdataok at -1.
            uiHandler.sendEmptyMessageDelayed(only_auto_focus, 100);

            // Setting this only after startPreview is what enables the capture button and touch
            // focus.
            isPreview = true;
        }

        if (isOpenLog) {
            WriteFile("initCamera 1\n");
        }

    }

    @SuppressLint("NewApi")
    public void initLayout() {
        if (isOpenLog) {
            WriteFile("initLayout 0\n");
        }

        FrameLayout MainLayServer = new FrameLayout(this);

        surfaceView = new SurfaceView(this);
        LinearLayout.LayoutParams Scanparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Scanparams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(Scanparams);
        MainLayServer.addView(surfaceView);

        // The viewfinder must exist before initCamera calls SetViewfinderSize. onCreate creates it
        // here, before the surface callbacks are registered.
        viewfinder = new ViewfinderView1(this);

        LinearLayout.LayoutParams Sparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        MainLayServer.addView(viewfinder);

        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.setLayoutParams(rlp1);

        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();


        tipText = new TextView(getBaseContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The tip text follows the static engineType, with a generic prompt for any type not
        // listed.
        if (engineType == h_2.TIDCARD2) {
            tipText.setText("请将身份证置于预览区中,尽量使身份证区域足够大!");
        } else if (engineType == h_2.TIDLPR) {
            tipText.setText("请将车牌置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDJSZCARD) {
            tipText.setText("请将驾驶证置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDXSZCARD) {
            tipText.setText("请将行驶证置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDTICKET) {
            tipText.setText("请将火车票置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDSSCCARD) {
            tipText.setText("请将社保卡置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDPASSPORT) {
            tipText.setText("请将护照置于预览区中,尽量使识别区域足够大!");
        } else if (engineType == h_2.TIDBIZLIC) {
            tipText.setText("请将营业执照置于预览区中,尽量使识别区域足够大!");
        } else
            tipText.setText("请将证件图片置于预览区中,尽量使身份证区域足够大!");

        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(12);
        tipText.setTextColor(Color.WHITE);
        tipText.setLayoutParams(lp);
        rl.addView(tipText);

        copyrightText = new TextView(getBaseContext());
        copyrightText.setText(ShowCopyRightTxt);

        // The footer shares the tip's full-size layout params. Its bottom-centre gravity places
        // the text at the foot of the screen while the tip stays centred.
        copyrightText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        copyrightText.setTextSize(12);
        // 0x80FFFFFF is white at alpha 128 of 255, which makes the footer half transparent.
        copyrightText.setTextColor(0x80FFFFFF);
        copyrightText.setLayoutParams(lp);
        rl.addView(copyrightText);

        focusView = new View(this);
        // The focus ring is 48 by 48 pixels with a 2-pixel green stroke and a fully transparent
        // fill. It stays hidden until onTouchEvent places and shows it.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(48, 48);
        focusView.setLayoutParams(lp2);
        int strokeColor = Color.parseColor("#7FFF00");
        int fillColor = Color.parseColor("#00000000");

        GradientDrawable gdb = new GradientDrawable();
        gdb.setColor(fillColor);
        gdb.setStroke(2, strokeColor);
        focusView.setBackgroundDrawable(gdb);
        rl.addView(focusView);
        focusView.setVisibility(View.GONE);

        MainLayServer.addView(rl);

        int strokeColor2 = Color.parseColor("#fb6d59");
        int fillColor2 = Color.parseColor("#f18a47");

        GradientDrawable gdb2 = new GradientDrawable();

        gdb2.setColor(fillColor2);

        // The button background has 20-pixel rounded corners and a 3-pixel stroke. Both buttons
        // share this single drawable instance.
        gdb2.setCornerRadius(20);
        gdb2.setStroke(3, strokeColor2);

        Button button = new Button(this);
        button.setText(" 拍照 ");
        LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object serves both buttons: right-aligned, with 24 pixels above and
        // below and 20 pixels on the right.
        lpb.gravity = Gravity.RIGHT;
        lpb.setMargins(0, 24, 20, 24);
        button.setLayoutParams(lpb);
        button.setGravity(Gravity.CENTER);
        // These tags are what createClickListener matches, so renaming one here means renaming it
        // there too.
        button.setTag("takepic");
        button.setBackgroundDrawable(gdb2);
        button.setOnClickListener(createClickListener());

        Button buttonClose = new Button(this);
        buttonClose.setText(" 返回 ");
        buttonClose.setLayoutParams(lpb);
        buttonClose.setGravity(Gravity.CENTER);
        buttonClose.setTag("back");
        buttonClose.setBackgroundDrawable(gdb2);
        buttonClose.setOnClickListener(createClickListener());

        LinearLayout LBuutLay = new LinearLayout(this);
        LBuutLay.setOrientation(LinearLayout.VERTICAL);
        LBuutLay.setGravity(Gravity.CENTER);
        LBuutLay.addView(button);
        LBuutLay.addView(buttonClose);
        MainLayServer.addView(LBuutLay);

        if (isOpenProgress) {
            LinearLayout ProgressLay = new LinearLayout(this);
            ProgressLay.setGravity(Gravity.BOTTOM);
            ProgressLay.setOrientation(LinearLayout.VERTICAL);
            progressBar = new ProgressBar(this);

            // A ProgressBar built with the default style is indeterminate-only, and the framework
            // ignores setIndeterminate(false) while mOnlyIndeterminate is true. The field is
            // therefore cleared through CameraUtils.setFieldValue first, so the bar can show 0 to
            // 100.
            CameraUtils.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
            progressBar.setIndeterminate(false);
            progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
            progressBar.setIndeterminateDrawable(this.getResources().getDrawable(
                    android.R.drawable.progress_indeterminate_horizontal));
            android.widget.FrameLayout.LayoutParams fb = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 36, Gravity.CENTER_VERTICAL);
            progressBar.setLayoutParams(fb);
            // A maximum of 100 matches the 0 to 100 range that UserProcess accepts.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ProgressLay.addView(progressBar);
            // Kept hidden until message 333 shows it together with the percentage label.
            progressBar.setVisibility(View.GONE);

            MainLayServer.addView(ProgressLay);

            LinearLayout ProgressTxtLay = new LinearLayout(this);
            ProgressTxtLay.setGravity(Gravity.BOTTOM);
            ProgressTxtLay.setOrientation(LinearLayout.VERTICAL);
            progressText = new TextView(this);
            progressText.setGravity(Gravity.CENTER);
            ProgressTxtLay.addView(progressText);
            progressText.setVisibility(View.GONE);
            MainLayServer.addView(ProgressTxtLay);

        }
        // setContentView runs here, after onCreate has already called requestWindowFeature, as the
        // platform requires.
        setContentView(MainLayServer);

        if (isOpenLog) {
            WriteFile("initLayout 1\n");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == 3) {
            setResult(2);
            finish();		// 结束掉自己的Activity
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        cardInfo.setNull();
        resultIntent.putExtra("cardinfo", cardInfo);
        setResult(RESULT_GET_CARD_CANCLE, resultIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every exit from onCreate must end this trace, as every return does.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        if (isOpenLog) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String OutputStr = format.format(new Date());
            WriteFile("\n" + OutputStr + "\nonCreate 0\n");
        }
        Intent intent = this.getIntent();
        // The engine must arrive as a Serializable extra under "engine". Everything below uses
        // this instance.
        engine = (f_2) intent.getSerializableExtra("engine");

        //判断是否有识别权限
        if (engine.TR_SetSupportEngine(engineType) != g.TR_OK) {
            Toast.makeText(getBaseContext(), "引擎不支持", Toast.LENGTH_SHORT).show();
            CloseView(RESULT_GET_CARD_CANCLE);
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }

        //设置读取头像图片
        engine.TR_SetParam(e_2.T_SET_HEADIMG, 1);

        //设置识别模式
        engine.TR_SetParam(e_2.T_SET_RECMODE, 0);

        // requestWindowFeature must come before setContentView or the platform throws. initLayout,
        // which sets the content, is called later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When logging is on, the engine log and image directories are created and the engine is
        // told where to write its log.
        if (isOpenLog) {
            String logPath = LocaleCompatHelper.engineLogPath;
            File file1 = new File(logPath);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            logPath = LocaleCompatHelper.imagePath;
            File file2 = new File(logPath);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            engine.TR_SetLOGPath(LocaleCompatHelper.engineLogPath);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These are reset on every launch because isPreview is static and can keep a value from an
        // earlier instance.
        isGetdataok = -1; // -1未提交数据 0已经接收数据 1提交数据
        isPreview = false;

        issuccessfocus = 0;
        nfocusNum = 0;

        Thread td = cameraOpenThread;
        if (!Objects.nonNull(td)) {
            td.start();
        } else {
            AsynchronousInstrumentation.threadStart(td);
        }

        try {
            // join blocks the main thread until the open ends. After it, camera is either set or
            // null, and cameraError records whether the open threw.
            td.join();
        } catch (Exception e) {
            cameraError = true;
        }

        // This cancel path mirrors onBackPressed: fields cleared, RESULT_GET_CARD_CANCLE returned
        // and the activity finished.
        if (cameraError) {
            Toast.makeText(getBaseContext(), "请允许拍照权限,或者相机打开异常", Toast.LENGTH_SHORT).show();

            //退出
            Intent resultIntent = new Intent();
            cardInfo.setNull();
            resultIntent.putExtra("cardinfo", cardInfo);
            setResult(RESULT_GET_CARD_CANCLE, resultIntent);
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }

        // Bitmaps from a previous scan are recycled here. A caller that wants to keep them must
        // copy them before launching this screen again.
        if (null != TakeBitmap) {
            TakeBitmap.recycle();
            TakeBitmap = null;
        }

        if (null != HeadImgBitmap) {
            HeadImgBitmap.recycle();
            HeadImgBitmap = null;
        }

        windowManager = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        initLayout();

        // The surface stays below the overlays and uses a transparent format. addCallback(this)
        // leads to surfaceCreated and surfaceChanged later. SURFACE_TYPE_PUSH_BUFFERS was required
        // for camera preview on early Android versions and is ignored on later ones.
        surfaceView.setZOrderOnTop(false);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 手动拍照对焦回调，对焦后开始拍照
        focusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Both outcomes post 222. A failed focus shows a toast and waits 300 ms instead of
                // 100 ms, so the picture is taken even when focus failed.
                if (success) {
                    uiHandler.sendEmptyMessageDelayed(222, 100);
                } else {
                    Toast.makeText(getApplicationContext(), "对焦失败", Toast.LENGTH_SHORT).show();
                    uiHandler.sendEmptyMessageDelayed(222, 300);
                }
            }
        };

        // Chains focus passes: one more after the first success, and up to two more after
        // failures. For example, three failures make nfocusNum 1, 2 and 3, and only the first two
        // post again. Taps share these counters, so once the limits are reached, taps still focus
        // but no longer chain.
        touchFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    issuccessfocus++;
                    if (issuccessfocus <= 1) {
                        Handler h = uiHandler;
                        if (!Objects.nonNull(h)) {
                            h.sendEmptyMessage(only_auto_focus);
                        } else {
                            AsynchronousInstrumentation.sendEmptyMessage(h, only_auto_focus);
                        }
                    }
                } else {
                    nfocusNum++;
                    if (nfocusNum <= 2) {
                        Handler h = uiHandler;
                        if (!Objects.nonNull(h)) {
                            h.sendEmptyMessage(only_auto_focus);
                        } else {
                            AsynchronousInstrumentation.sendEmptyMessage(h, only_auto_focus);
                        }
                    }
                }
            }
        };

        // This focus pass fires 100 ms after onCreate but acts only if camera is set and
        // isGetdataok is still -1. initCamera schedules another once preview starts.
        uiHandler.sendEmptyMessageDelayed(only_auto_focus, 100);

        if (isOpenLog) {
            WriteFile("onCreate 1\n");
        }

        // The progress callback is registered only when the progress views were created, because
        // message 444 updates them.
        if (isOpenProgress) {
            engine.TR_SetSendMsgCB(this);
        }

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            if (null != camera) {
                camera.stopPreview();
                isPreview = false;
                camera.release();
                camera = null;
            }
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 点击屏幕对焦
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this) {
            if (null != camera && isPreview) {
                // Touch focusing runs only while the preview is active and feeds the same counters as startup focusing.
                camera.autoFocus(touchFocusCallback);
            }
        }

        // The margins place the ring's top-left corner 70 pixels up and left of the touch point. A
        // touch at (300, 500) gives margins (230, 430).
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(focusView.getLayoutParams());
        int left = (int) event.getX() - 70;
        int top = (int) event.getY() - 70;
        l.setMargins(left, top, 0, 0);
        focusView.setLayoutParams(l);
        focusView.setVisibility(View.VISIBLE);
        // The ring shrinks from 3 times to normal size around its own centre over 800 ms. The
        // delayed runnable hides it when that time has passed.
        ScaleAnimation sa = new ScaleAnimation(3F, 1F, 3F, 1F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        sa.setDuration(800);
        focusView.startAnimation(sa);
        handler.postDelayed(new Runnable() {
            public void run() {
                focusView.setVisibility(View.INVISIBLE);
            }
        }, 800);

        // Every motion event comes here, including moves and releases. Each call requests focus
        // and restarts the ring animation.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Every size or format change of the surface reconfigures the camera and restarts preview
        // through initCamera.
        initCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null here if surfaceDestroyed released it earlier. It is reopened on the main
        // thread, and a null from Camera.open ends the screen with RESULT_GET_CARD_CANCLE.
        if (null == camera) {
            camera = Camera.open();
            if (null == camera) {
                Handler h = uiHandler;
                if (!Objects.nonNull(h)) {
                    h.sendEmptyMessage(555);
                } else {
                    AsynchronousInstrumentation.sendEmptyMessage(h, 555);
                }
                CloseView(RESULT_GET_CARD_CANCLE);
                return;
            }
        }

        try {
            // The preview is bound to this surface. If that fails, the camera is released and set
            // to null, so initCamera then configures nothing.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            if (null != camera) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases under the activity's monitor, like RecognizeThread and onDestroy. The preview
        // callback is cleared before stopping, so no frame arrives after release.
        synchronized (this) {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                isPreview = false;
                camera.release();
                camera = null;
            }
        }
    }


    /**
     * 保存图片到本地
     *
     * @param bm
     */
    public void saveJpeg(Bitmap bm) {
        // 自定义的图片保存路径
        String bmFolder = LocaleCompatHelper.imagePath;
        File file = new File(bmFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is named by the current time in milliseconds with ".jpg" added, inside
        // imagePath, which is created first if it is missing.
        long dataTake = System.currentTimeMillis();
        String jpegName = bmFolder + dataTake + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // 把数据写入文件
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finish() {
        // Every exit path reaches this override, so ActivityInfo is told about the finish after
        // super.finish has run.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent is passed to the push tracking helper after the platform has handled it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        // Each lifecycle override wraps super with a begin and an end call to ActivityInfo. onStop
        // reports only once, after super.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
