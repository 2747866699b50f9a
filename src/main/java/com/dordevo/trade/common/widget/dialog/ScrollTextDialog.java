/*
 * Shows a dialog that cannot be cancelled, with a title, body text, one confirm button and a
 * tappable tip line. showDialog puts the four strings into the fragment arguments and shows the
 * dialog at once. initView reads them back when the view is built and routes both clicks to a
 * listener that is held weakly. Each click handler runs inside a pair of click-tracking calls, and
 * the listener call sits between them.
 */
package com.dordevo.trade.common.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@Instrumented
public class ScrollTextDialog extends BaseDialog {

    /**
     * These keys are shared by showDialog, which writes them, and initView, which reads them;
     * changing one side alone leaves the matching view text null.
     */
    private static final String KEY_EXTRA_TITLE = "extra_title";
    private static final String KEY_EXTRA_CONTENT = "extra_content";
    private static final String KEY_EXTRA_BUTTON = "extra_button";
    private static final String KEY_EXTRA_TIP = "extra_tip";

    public interface DialogClickListener {
        void onConfirmClick(View v);

        void onTipClick(View v);
    }

    /**
     * The listener is held weakly, so the dialog does not keep it alive. The caller must keep its
     * own strong reference, or clicks are ignored once the listener is garbage-collected.
     */
    private WeakReference<DialogClickListener> listenerRef;

    /**
     * Shows the dialog at once, using the simple class name as the fragment tag, and returns it so
     * the caller can chain setListener.
     */
    public static ScrollTextDialog showDialog(FragmentManager manager, String title, String content, String button, String text) {
        ScrollTextDialog dialog = new ScrollTextDialog();
        Bundle args = new Bundle();
        args.putString(KEY_EXTRA_TITLE, title);
        args.putString(KEY_EXTRA_CONTENT, content);
        args.putString(KEY_EXTRA_BUTTON, button);
        args.putString(KEY_EXTRA_TIP, text);
        dialog.setArguments(args);
        // Back presses and outside taps do not dismiss this dialog.
        dialog.setCancelable(false);
        dialog.show(manager, ScrollTextDialog.class.getSimpleName());
        return dialog;
    }

    public ScrollTextDialog setListener(DialogClickListener listener) {
        // Passing null clears the listener rather than wrapping null in a reference.
        listenerRef = (listener == null ? null : new WeakReference<>(listener));
        return this;
    }

    /**
     * Uses the same tag as showDialog but sets no arguments, so initView returns early unless
     * arguments were attached beforehand.
     */
    public void show(FragmentManager manager) {
        show(manager, ScrollTextDialog.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ts_dialog_scroll_text_single_button;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams p, int width, int height) {
        // Width is 85% of the width passed in, so 1080 px gives 918 px. Height is fixed at 422 dp
        // converted to pixels, whatever the content length.
        p.width = (int) (width * 0.85);
        p.height = UiUtil.dipToPxInt(422);
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        // With no arguments the layout keeps its defaults and no click listeners are attached, so
        // neither the button nor the tip does anything.
        if (args == null) return;

        TextView titleView = view.findViewById(R.id.qt_tv_dialog_title);
        titleView.setText(args.getString(KEY_EXTRA_TITLE));

        TextView contentView = view.findViewById(R.id.qt_tv_dialog_content);
        contentView.setText(args.getString(KEY_EXTRA_CONTENT));

        Button confirmView = view.findViewById(R.id.qt_btn_dialog_confirm);
        confirmView.setText(args.getString(KEY_EXTRA_BUTTON));
        confirmView.setOnClickListener(this::onConfirmClick);

        TextView tipView = view.findViewById(R.id.qt_tv_dialog_tip);
        tipView.setText(args.getString(KEY_EXTRA_TIP));
        tipView.setOnClickListener(this::onTipClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, ScrollTextDialog.class);
        // Nothing is forwarded if no listener was set or it has been collected, but the tracking
        // calls still run.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onConfirmClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onTipClick(View v) {
        MethodInfo.onClickEventEnter(v, ScrollTextDialog.class);
        // This follows the same rule as onConfirmClick, forwarding to onTipClick instead.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onTipClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
