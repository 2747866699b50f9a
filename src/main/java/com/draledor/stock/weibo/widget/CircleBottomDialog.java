/*
 * Builds a two-row sheet in code, with quit above cancel, and pins its window to the bottom at
 * full width. Cancel always dismisses the sheet. Quit does nothing until setQuickListener gives it
 * a listener, and that listener has to dismiss the dialog itself if the sheet should close.
 */
package com.draledor.stock.weibo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;

/**
 * The bottom sheet of a joined circle: quit the circle (its listener is the caller's), or cancel.
 */
public class CircleBottomDialog extends Dialog {
    private final TextView quitView;

    public CircleBottomDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        quitView = item(activity, R.string.circle_quit);
        root.addView(quitView);
        TextView cancelView = item(activity, R.string.circle_quit_cancel);
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(cancelView);
        setContentView(root);
        // Bottom gravity with MATCH_PARENT width makes the sheet span the bottom edge instead of
        // floating in the center.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(Activity activity, int text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Each row gets 14dp of space above and below, converted to pixels on each call.
        view.setPadding(0, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14));
        return view;
    }

    public void setQuickListener(View.OnClickListener listener) {
        quitView.setOnClickListener(listener);
    }
}
