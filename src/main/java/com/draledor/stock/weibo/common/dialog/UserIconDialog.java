/*
 * Shows a user's avatar nearly full screen from imageUrl and lets the user save it to the gallery.
 * setImageUrl must be called before the dialog is first shown, because onCreate reads imageUrl
 * once to load the image. The download button requests storage permission through
 * PermissionHelper2. Only when that is granted does saveIconToGallery load a bitmap with Glide and
 * hand it to CommonImageUtils. Tapping anywhere else on the root layout dismisses the dialog.
 */
package com.draledor.stock.weibo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dordevo.community.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.CommonImageUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.request.transition.Transition;

import app.ui2.PermissionHelper2;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import callback.ResultCallback;

@Instrumented
public class UserIconDialog extends Dialog {

    private final Context context;
    private ImageView iconView;
    private ImageView downloadView;

    /**
     * saveIconToGallery treats null or empty as a request to save the bundled default avatar
     * instead of a remote image.
     */
    private String imageUrl;

    public UserIconDialog(Context context) {
        super(context, com.wq.controls.R.style.widget_usericon);
        this.context = context;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View rootLayout;
        // A non-null inflater is routed through XMLParseInstrumentation.inflate; the other branch
        // calls it directly.
        if (!Objects.nonNull(inflater)) {
            rootLayout = inflater.inflate(R.layout.wb_usericon_detail, null);
        } else {
            rootLayout = XMLParseInstrumentation.inflate(inflater, R.layout.wb_usericon_detail, null);
        }
        WindowManager manager = getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Width matches the display, and height is the display height less UiUtil.dipToPxInt(23).
        params.width = display.getWidth();

        params.height = display.getHeight() - UiUtil.dipToPxInt(23);
        setContentView(rootLayout, params);
        iconView = rootLayout.findViewById(R.id.icon);
        downloadView = rootLayout.findViewById(R.id.download);
        // wb_user_icon_default serves as both the placeholder and the error image.
        ImageLoaderHolder.getLoader().loadImage(iconView, imageUrl,
                R.drawable.wb_user_icon_default,
                R.drawable.wb_user_icon_default);
        downloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserIconDialog.class);
                // Saving starts only after the permission callback reports true; a denial ends the
                // flow with no message.
                new PermissionHelper2()
                        .requestStoragePermissions(context, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean argument) {
                                if (argument) {
                                    saveIconToGallery();
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // 点击关闭
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UserIconDialog.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Both branches follow one flow: Glide loads a Bitmap, CommonImageUtils saves it, and success
     * shows wb_save_success. The empty-url branch loads the bundled default drawable at IMMEDIATE
     * priority instead of the remote image.
     */
    private void saveIconToGallery() {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            CommonImageUtils.saveBitmapToGallery(context, bitmap, new CommonImageUtils.SaveCallBack() {
                                @Override
                                public void onSuccess(File f) {
                                    ToastUtil.showShortToast(R.string.wb_save_success);
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                        }
                    });
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.wb_user_icon_default)
                    .priority(Priority.IMMEDIATE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            CommonImageUtils.saveBitmapToGallery(context, resource, new CommonImageUtils.SaveCallBack(){

                                @Override
                                public void onSuccess(File f) {
                                    ToastUtil.showShortToast(R.string.wb_save_success);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });
        }
    }

}
