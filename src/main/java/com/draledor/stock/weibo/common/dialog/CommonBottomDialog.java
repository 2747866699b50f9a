/*
 * Shows a full-width dialog anchored to the bottom of the window, with an optional title, one
 * clickable row per DialogItem and a cancel row. Callers configure it through Builder or the
 * public setters. setupViews reads that configuration once during onCreate, so it must be set
 * before the dialog is first shown. A row click dismisses the dialog and then forwards to that
 * item's listener. The cancel row runs the optional cancelAction before cancelling. Each click
 * handler is bracketed by MethodInfo enter and end calls, with a SensorsData track between them.
 */
package com.draledor.stock.weibo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class CommonBottomDialog extends Dialog {
    private final Context context;
    /**
     * Holds the exact list passed to setItems rather than a copy, so a Builder's list stays shared
     * with the dialog it built until rows are inflated.
     */
    private List<DialogItem> items = new ArrayList<>();
    private boolean showTitle;
    private String title;
    private Runnable cancelAction = null;
    /**
     * Row height in pixels, applied to every item's layout params. Builder always passes its
     * value; a dialog made with the constructor alone keeps 0 unless setItemHeight is called.
     */
    private int itemHeight;

    private TextView titleView;
    private TextView cancelView;
    private LinearLayout contentLayout;



    public static class Builder {
        private final Context context;
        /**
         * Builder has no setter for this, so every dialog it builds uses UiUtil.dipToPxInt(44).
         */
        private int itemHeight = UiUtil.dipToPxInt(44);
        private final List<DialogItem> items = new ArrayList<>();
        private boolean showTitle;
        private String title;
        private Runnable cancelAction;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(DialogItem item){
            items.add(item);
            return this;
        }

        /**
         * Copies the collected settings into a new dialog. Nothing is inflated or looked up until
         * the dialog is shown and onCreate runs.
         */
        public CommonBottomDialog build() {
            CommonBottomDialog dialog = new CommonBottomDialog(context);
            dialog.setShowTitle(showTitle);
            dialog.setItemHeight(itemHeight);
            dialog.setDialogTitle(title);
            dialog.setItems(items);
            dialog.setCancelAction(cancelAction);
            return dialog;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setCancelAction(Runnable cancelAction) {
            this.cancelAction = cancelAction;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }


    /**
     * Inflates one row per item in list order and appends it to contentLayout, so setupViews must
     * assign contentLayout first. An empty list leaves only the title and cancel rows.
     */
    private void addItemViews() {
        for (DialogItem item : items) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView;
            // A non-null inflater goes through XMLParseInstrumentation.inflate; the other branch
            // calls the inflater directly.
            if (!Objects.nonNull(inflater)) {
                itemView = inflater.inflate(R.layout.weibo_common_dialog_item, null);
            } else {
                itemView = XMLParseInstrumentation.inflate(inflater, R.layout.weibo_common_dialog_item, null);
            }
            TextView text = itemView.findViewById(R.id.text);
            // Width fills the content column and height comes from itemHeight, not from the item
            // layout's own height.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            text.setTextColor(ResourceUtils.getColor(item.textColorRes));
            text.setText(item.textRes);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CommonBottomDialog.class);
                    // Dismissing first means the listener runs after this dialog has closed, and
                    // it still runs when dismiss has no effect.
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            contentLayout.addView(itemView, itemParams);
        }
    }

    /**
     * Must run after setContentView, since every findViewById here searches the inflated
     * common_bottom_dialog layout. Title text and visibility are fixed from the fields at this
     * point.
     */
    private void setupViews() {
        titleView = findViewById(R.id.title);
        cancelView = findViewById(R.id.pop_cancel);
        contentLayout = findViewById(R.id.content);
        updateTitleVisibility();
        // Only this row runs cancelAction. Closing by touching outside or pressing back also
        // cancels, through the flags set in onCreate, but skips it.
        cancelView.setOnClickListener(this::onCancelClick);
        titleView.setText(title);
        addItemViews();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        MethodInfo.onClickEventEnter(v, CommonBottomDialog.class);
        // cancelAction runs before cancel(), so it executes while the dialog is still showing.
        if (cancelAction != null) {
            cancelAction.run();
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItems(List<DialogItem> items) {
        this.items = items;
    }

    /**
     * titleView is only assigned in setupViews, so this needs onCreate to have run. After that it
     * can re-apply a changed showTitle.
     */
    public void updateTitleVisibility() {
        this.titleView.setVisibility(this.showTitle ? View.VISIBLE : View.GONE);
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public static class DialogItem {
        private final int textRes;
        /**
         * Rows use this colour resource unless the three-argument constructor overrides it.
         */
        private int textColorRes = R.color.common_bottom_dialog_content;
        private final ItemClickListener listener;
        private int itemHeight = UiUtil.dipToPxInt(44);

        public DialogItem(int textRes, ItemClickListener listener) {
            this.textRes = textRes;
            this.listener = listener;
        }

        public DialogItem(int textRes, int textColorRes, ItemClickListener listener) {
            this.textRes = textRes;
            this.textColorRes = textColorRes;
            this.listener = listener;
        }
    }

    public CommonBottomDialog(Context context) {
        super(context, R.style.ImageSaveDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_bottom_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setupViews();
        // Window attributes are changed after setContentView and setupViews, so the window spans
        // the screen width and sits against the bottom edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    public interface ItemClickListener {
        void onClick(View v);
    }

}
