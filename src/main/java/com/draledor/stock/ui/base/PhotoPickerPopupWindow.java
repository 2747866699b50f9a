/*
 * Bottom popup that offers camera, gallery and file choices for a photo and reports the user's
 * choice to a PhotoPickerListener. Each option button first records that the coming dismissal is
 * not a cancel, then closes the popup, then calls the matching listener method. dismiss calls
 * onCanceled only while that flag is true. The cancel button and a release above the options panel
 * set the flag to true. Because the flag starts true, a first dismissal by the back key or an
 * outside touch also reports onCanceled.
 */
package com.draledor.stock.ui.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

/**
 * 照片选择弹框
 */
@Instrumented
public class PhotoPickerPopupWindow extends PopupWindow {

    /**
     * Receives the choice; when it is null, taps only close the popup.
     */
    private PhotoPickerListener listener;
    /**
     * Read by dismiss: true makes the dismissal report onCanceled.
     */
    private boolean cancelOnDismiss = true;

    private final Context context;
    private final View contentView;
    private final Button takePhotoButton;
    private final Button selectGalleryButton;
    private final Button selectFileButton;
    private final Button cancelButton;


    public PhotoPickerPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.popup_window_photo_picker;
        contentView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, null)
                : XMLParseInstrumentation.inflate(inflater, layoutId, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let the back key and touches outside the window close
        // the popup, which goes through dismiss and so can report a cancel.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        this.setAnimationStyle(R.anim.in_from_botton);
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(colorDrawable);
        takePhotoButton = contentView.findViewById(R.CommonIdResources.btn_take_photo);
        selectGalleryButton = contentView.findViewById(R.CommonIdResources.btn_select_from_gallery);
        selectFileButton = contentView.findViewById(R.CommonIdResources.btn_select_from_file);
        cancelButton = contentView.findViewById(R.CommonIdResources.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls bracket each click for the analytics instrumentation, so
                // they stay first and last in every handler.
                MethodInfo.onClickEventEnter(v, PhotoPickerPopupWindow.class);
                // Cancel only marks the dismissal as a cancel; the onCanceled call itself comes
                // from dismiss.
                setCancelOnDismiss(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhotoPickerPopupWindow.class);
                // The flag is cleared before the popup closes so that dismiss does not also report
                // a cancel; the listener is then called with the popup already closed.
                setCancelOnDismiss(false);
                if (listener != null) {
                    listener.onPhotoTakenFromCamera();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        selectGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhotoPickerPopupWindow.class);
                setCancelOnDismiss(false);
                if (listener != null) {
                    listener.onPhotoPickedFromGallery();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PhotoPickerPopupWindow.class);
                setCancelOnDismiss(false);
                if (listener != null) {
                    listener.onFileFromStorage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // A release above the options panel counts as a cancel. For example, with the ll_popup top
        // at 600, a release at y 300 dismisses and reports onCanceled, while a release at y 700
        // does nothing. Returning true consumes every touch on the content view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int llTop = contentView.findViewById(R.CommonIdResources.ll_popup).getTop();
                int bottomY = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (bottomY < llTop) {
                        setCancelOnDismiss(true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Records whether the dismissal counts as a cancel and closes the popup if it is showing; when
     * it is hidden, only the flag changes.
     */
    private void setCancelOnDismiss(boolean cancelOnDismiss) {
        this.cancelOnDismiss = cancelOnDismiss;
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The superclass closes the window first, and the listener is told afterwards.
        super.dismiss();
        if (cancelOnDismiss && listener != null) {
            listener.onCanceled();
        }
    }

    /**
     * 设置 文件获取选项显示或隐藏
     */
    public void setFileOptionVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden file button takes no space in the panel.
        if (visible) {
            selectFileButton.setVisibility(View.VISIBLE);
        } else {
            selectFileButton.setVisibility(View.GONE);
        }
    }

    public void setPickerListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    /**
     * onCanceled also follows dismissals by the back key or an outside touch, not only the cancel
     * button.
     */
    public interface PhotoPickerListener {
        public void onPhotoTakenFromCamera();

        public void onPhotoPickedFromGallery();

        public void onCanceled();

        public void onFileFromStorage();
    }
}
