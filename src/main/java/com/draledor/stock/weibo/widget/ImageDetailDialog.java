/*
 * Builds its content in code as a vertical list of two text options. Each option runs its action,
 * if it has one, and then dismisses the dialog. The save option loads the picture at path through
 * Glide as a Bitmap and hands it to BitmapFileWriter under a time-stamped name. It then shows a
 * short toast for success or failure.
 */
package com.draledor.stock.weibo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.ToastUtil;

import imaging.BitmapFileWriter;

/**
 * The options of a picture in the viewers (the "more" action or a long press): save the picture
 * to the image folder, or cancel. The post the picture belongs to comes along for the caller.
 */
public class ImageDetailDialog extends Dialog {

    public ImageDetailDialog(String path, Activity activity, Status status) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The lambda captures path, so the picture is fetched only when the option is tapped, not
        // when the dialog is built.
        content.addView(option(activity, "Save picture", () -> save(activity, path)));
        // A null action makes this option only dismiss the dialog.
        content.addView(option(activity, "Cancel", null));
        setContentView(content);
    }

    private TextView option(Activity activity, String text, Runnable action) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 36, 0, 36);
        view.setOnClickListener(v -> {
            if (action != null) {
                action.run();
            }
            // The action runs before dismiss, so the Glide request has already started. The
            // request is bound to the activity rather than the dialog, so it outlives the
            // dismissal.
            dismiss();
        });
        return view;
    }

    private static void save(Activity activity, String path) {
        Glide.with(activity).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The name is IMG_ followed by the current epoch time in milliseconds.
                BitmapFileWriter.saveBitmap(bitmap, "IMG_" + System.currentTimeMillis());
                ToastUtil.showShortText("Saved");
            }

            // Nothing keeps the bitmap after onResourceReady, so there is nothing to release when
            // the load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.showShortText("Save failed");
            }
        });
    }
}
