/*
 * Builds its layout in code as a vertical column: a centered title from resources, a message view,
 * then a row of two buttons. The message text comes only through setContent. Neither button does
 * anything until setButtonListeners is called, and no button closes the dialog by itself.
 */
package com.draledor.stock.weibo.circle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;

/**
 * Told after joining a circle: a title, the circle's message and two buttons, each with its own listener.
 */
public class CircleJoinedDialog extends Dialog {
    private final TextView contentView;
    private final TextView okButton;
    private final TextView postButton;

    public CircleJoinedDialog(Activity activity) {
        super(activity);
        // 16dp is turned into whole pixels once and used both for the outer padding and for the
        // space above and below the message.
        int pad = UiUtil.dipToPxInt(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(R.string.circle_joined_title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        contentView = new TextView(activity);
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(activity);
        okButton = button(activity, R.string.circle_joined_ok);
        postButton = button(activity, R.string.circle_joined_post);
        // Width 0 with weight 1 on each button makes the two split the row evenly, whatever the
        // length of their text.
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(postButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Activity activity, int text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, UiUtil.dipToPxInt(8), 0, UiUtil.dipToPxInt(8));
        return view;
    }

    /**
     * Calling this again replaces both listeners. A null listener leaves that button with no click
     * handler.
     */
    public void setButtonListeners(View.OnClickListener okListener, View.OnClickListener postListener) {
        okButton.setOnClickListener(okListener);
        postButton.setOnClickListener(postListener);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
