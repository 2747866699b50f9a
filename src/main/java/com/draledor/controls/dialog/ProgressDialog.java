/*
 * Builds a non-cancelable loading dialog. createLoadingDialog inflates the loading_dialog layout,
 * starts the loading animation on its image, sets the tip text, and places the layout's
 * dialog_view inside a ProgressDialog that uses the loading_dialog style. The dialog is returned
 * without being shown, so the caller decides when to show and dismiss it.
 */
package com.draledor.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.wq.controls.R;

import java.util.Objects;

/**
 * 加载提示框
 */
@Instrumented
public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建加载提示框
     *
     * @param context    上下文
     * @param msg        提示信息
     **/
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;// 得到加载view
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.loading_dialog, null);
        } else {
            // When an inflater is available, the layout goes through
            // XMLParseInstrumentation.inflate with no parent, so the returned view is not attached
            // anywhere yet.
            v = XMLParseInstrumentation.inflate(inflater, R.layout.loading_dialog, null);
        }
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        // 加载布局中的ImageView
        ImageView img = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        // 使用ImageView显示动画
        img.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        // The style passed here gives the dialog its custom look; the two constructors only
        // forward to Dialog.
        Dialog loadingDialog = new ProgressDialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false); // 不可以用"返回键"取消
        // Only dialog_view becomes the content, not the whole inflated view, and it fills the
        // dialog in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
