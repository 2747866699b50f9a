/*
 * Builds modal dialogs on top of BaseDialog and shows some of them. The dialog kinds are plain
 * messages, titled or scrollable messages, image dialogs, a custom-view dialog, an update dialog
 * with a progress bar, and a phone-number dialog with tappable numbers. Each layout builder
 * inflates a layout and stores its views in the shared public fields. It hides the left button and
 * stretches the right one when only one button is wanted, sizes the card to a share of the screen
 * width, and attaches the layout to the window. The button, progress and listener setters act on
 * whatever views the last builder stored, so a builder must run first. The layout builders never
 * call show(); the show helpers chain a builder, the button setup and show() in one call.
 */
package com.draledor.controls.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.base.dialog.BaseDialog;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.HsURLSpan;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import app.ui.UiConstants;

import java.util.Objects;

/**
 * View references in the fields below are reassigned on every build, so after two builds they can
 * point at a mix of the latest layout and an earlier one.
 */
@Instrumented
public class DialogWidget extends BaseDialog {

    /**
     * Kept for string lookups and for starting the dialer from the phone dialog's spans.
     */
    public Context context;
    /**
     * Created once in the constructor and reused by every layout builder.
     */
    public LayoutInflater inflater;
    /**
     * Screen size in pixels; widthPixels and heightPixels drive the 80% and 50% card sizing in the
     * builders.
     */
    public DisplayMetrics displayMetrics;

    /**
     * Set only by builders that cast their inflated view to LinearLayout; showUpdateDialog and
     * showServicePhoneDialog keep their roots in locals and leave this field unchanged.
     */
    public LinearLayout rootLayout;
    /**
     * Assigned only by addTitledView, addTitledContentView, addScrollableTitleView and
     * showCustomView, so it is null or left over from an earlier build otherwise.
     */
    public TextView titleView;
    public TextView messageView;

    /**
     * The update-dialog views from here to progressBar are assigned only by showUpdateDialog;
     * setProgress, showUpdateButtons, showErrorState and showProgress read them.
     */
    public TextView errorButton;
    public TextView continueButton;
    public TextView percentageView;
    public TextView updateTipView;
    public ConstraintLayout progressLayout;
    public ProgressBar progressBar;
    /**
     * Two alternative containers of the image dialog; showImageDialog makes one visible depending
     * on the header kind.
     */
    public LinearLayout normalImageLayout, unnormalImageLayout;
    public ImageView warningImage, headerImage;
    /**
     * Assigned only by showImageDialog and showStockDialog, so setCancelClickListener needs one of
     * those to run first.
     */
    public ImageView cancelButton;
    public TextView headerMsgView;
    public TextView contentMsgView;
    /**
     * Row holding both update buttons; hidden once progress or the continue state is shown.
     */
    public LinearLayout doubleButtonLayout;
    /**
     * Both buttons are reassigned by every builder except showStockDialog.
     */
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Assigned only by showCustomView.
     */
    public LinearLayout bottomLayout;

    /**
     * Applies the dialog theme and window animation only; no layout is inflated yet, so every view
     * field stays null until a builder runs.
     */
    public DialogWidget(Context context) {
        super(context, R.style.widget_custom_dialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }

    /**
     * Replaces the view's layout params with fresh MATCH_PARENT by MATCH_PARENT ones carrying the
     * margins, dropping any width, height or weight the XML gave. Builders use it on the one
     * visible button so it spans the row with equal side margins. The view's parent is expected to
     * be a LinearLayout, since LinearLayout params are set.
     */
    private void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // Start and end are set as well as left and right, so the margins resolve the same way in
        // right-to-left layouts.
        layoutParams.setMarginStart(leftMargin);
        layoutParams.setMarginEnd(rightMargin);
        view.setLayoutParams(layoutParams);
    }

    /** The message dialog without a title; with showLeftButton the left button shows too. */
    public void setMessage(CharSequence message, boolean showLeftButton) {
        addNoTitleView(message, showLeftButton);
    }

    /** Shows both buttons, the left one included. */
    public void useDoubleButtons() {
        leftButton.setVisibility(View.VISIBLE);
    }

    /** The right button's text in bold when emphasised. */
    public void setRightEmphasis(boolean emphasis) {
        // A null typeface with a style keeps the default family and picks the bold or normal
        // variant.
        rightButton.setTypeface(null, emphasis ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }

    /**
     * The listener replaces any earlier one and no dismiss is added, so the listener has to
     * dismiss the dialog itself if needed.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setText(text);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setText(text);

    }

    /**
     * Fake bold thickens the strokes through the paint. The null guard covers builds that never
     * set titleView.
     */
    public void boldTitle() {
        if (titleView != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Builds a confirm dialog whose OK wrapper dismisses first and then runs the caller's
     * listener. A null listener makes OK just dismiss, while Cancel comes from showConfirm.
     */
    public void showOkDialog(int msgId, View.OnClickListener listener) {
        showConfirm(context.getString(msgId), (view) -> {
            // The enter and end calls bracket the whole click handling, the same pattern as every
            // listener in this class.
            MethodInfo.onClickEventEnter(view, DialogWidget.class);
            this.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
    }

    // 带确定和取消按钮的弹出框
    public void showConfirm(String message, View.OnClickListener listener) {
        // Passing true keeps the left button visible for the Cancel set on the next line.
        this.addNoTitleView(message, true);
        this.setCancelButton();
        // The listener is attached as given, so showConfirm alone does not dismiss on OK;
        // showOkDialog adds that.
        this.setRightButton(context.getString(R.string.btn_ok), listener);
        // show() comes last so the dialog appears with text and both buttons already bound.
        this.show();
    }

    public void showMessageRes(int msgId) {
        // A null listener means the OK button only dismisses.
        showMessageWithOk(context.getString(msgId), null);
    }

    public void showMessage(String msg) {
        showMessageWithOk(msg, null);
    }

    public void showMessageWithOk(String msg, View.OnClickListener listener) {
        // false hides the left button and stretches the right one across the row.
        this.addNoTitleView(msg, false);
        this.setRightButton(context.getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogWidget.class);
                // dismiss runs before the caller's listener, so the listener already finds the
                // dialog dismissed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        this.show();
    }

    public void showMessageWithButton(String msg, String buttonMsg, View.OnClickListener listener) {
        // Same flow as showMessageWithOk with caller-supplied button text.
        this.addNoTitleView(msg, false);
        this.setRightButton(buttonMsg, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogWidget.class);
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        this.show();
    }


    // 标题和内容和按钮文字
    public void showTitledMessageWithButton(String title, String msg, String buttonMsg, View.OnClickListener listener) {
        // The titled layout with only the right button, which dismisses and then calls the
        // listener.
        this.addTitledView(title, msg, false);
        this.setRightButton(buttonMsg, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogWidget.class);
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        this.show();
    }

    /**
     * Updates the bar, then slides the percentage label so its right edge sits 10dp behind the
     * filled end. Example: a 600px bar with 20px padding on each side at 50 gives 560 * 0.5 = 280.
     * Subtracting a 60px label and 10dp (30px at density 3) leaves an offset of 190. progressBar
     * is set only by showUpdateDialog, which must run first.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Without a percentage label only the bar is updated.
        if (percentageView == null) return;
        percentageView.setText(progress + "%");
        float ratio = progress / 100.0f;
        // getWidth is 0 before the first layout pass, so an early call gives a negative offset and
        // the label stays at the start.
        int offset = (int) ((progressBar.getWidth() - progressBar.getPaddingStart() - progressBar.getPaddingEnd()) * ratio)
                - percentageView.getWidth() - UiUtil.dipToPxInt(10);
        // Negative offsets are clamped to 0; at 5% on the bar above, 28 - 60 - 30 = -62 becomes 0,
        // keeping the label from moving left of its start.
        percentageView.setTranslationX(offset > 0 ? offset : 0);

    }

    /**
     * Wraps a caller's view in the custom-view layout with an optional title and buttons and sets
     * it as the window content. show() is left to the caller. A blank title hides the title view
     * instead of showing empty text.
     */
    public void showCustomView(String title, boolean showRightButton, boolean showleftButton, View customView) {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_dialog_customview, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.widget_dialog_customview, null));
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        titleView = rootLayout.findViewById(R.ViewIds.dialogTitle);
        bottomLayout = rootLayout.findViewById(R.ViewIds.bottomLayout);
        if (TextFormatUtils.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // With the right button hidden the left one is stretched instead; the mirror case follows.
        if (!showRightButton) {
            rightButton.setVisibility(View.GONE);
            setViewMargins(leftButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        // With neither button wanted the whole bottom row goes, so no empty strip remains under
        // the custom view.
        if (!showleftButton && !showRightButton) {
            bottomLayout.setVisibility(View.GONE);
        }
        LinearLayout customLayout = rootLayout.findViewById(R.ViewIds.customLayout);
        // The custom view fills the width of its container and wraps its height.
        customLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        // The card takes 80% of the screen width, for example 864px on a 1080px-wide screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(lp);
        getWindow().setGravity(Gravity.CENTER);
        // The window fills the screen and the card is centred inside it by gravity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setContentView(rootLayout);
    }

    /**
     * The window is guarded against null before its gravity, size and content are set. The content
     * fills the screen and is centred.
     */
    public void setCenteredContentView(View view) {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setContentView(view);
        }
    }

    public void setFullWidthContentView(View view) {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            // Width is pinned to the screen's pixel width while height fills the window.
            getWindow().setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setContentView(view);
        }
    }

    /**
     * Builds one of three image layouts chosen by comparing imageHeader with UiConstants values;
     * imageHeader must be non-null. A header matching none keeps both containers at their XML
     * visibility and only gets the 80% sizing.
     */
    public void showImageDialog(String header, String content, boolean showrightButton, String imageHeader, Drawable image) {
        rootLayout = (LinearLayout)
                (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_withtitle_image_dialog, null)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.widget_withtitle_image_dialog, null));
        normalImageLayout = rootLayout.findViewById(R.ViewIds.nomoral_image_dialog);
        unnormalImageLayout = rootLayout.findViewById(R.ViewIds.unnomoral_image_dialog);
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        cancelButton = rootLayout.findViewById(R.ViewIds.button_cancel);
        headerMsgView = rootLayout.findViewById(R.ViewIds.header_msg);
        contentMsgView = rootLayout.findViewById(R.ViewIds.content_msg);
        warningImage = rootLayout.findViewById(R.ViewIds.warming_image);
        headerImage = (ImageView) rootLayout.findViewById(R.ViewIds.header_image);
        // When showrightButton is false the left button is hidden and the right one stretched.
        if (!showrightButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Normal variant: only the message and warning image are filled, with no cancel button.
        if (imageHeader.equals(UiConstants.normalImageHeader)) {
            normalImageLayout.setVisibility(View.VISIBLE);
            unnormalImageLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            messageView.setText(content);
            warningImage.setImageDrawable(image);
        } else if (imageHeader.equals(UiConstants.opencountImageHeader)) {
            normalImageLayout.setVisibility(View.GONE);
            unnormalImageLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            headerMsgView.setText(header);
            contentMsgView.setText(content);
            contentMsgView.setGravity(Gravity.CENTER);
            headerImage.setImageDrawable(image);
            // In landscape the card is 50% wide and 80% tall, for example 1200 by 864 on a 2400 by
            // 1080 screen. The header image is hidden, and the early return skips the 80%-width
            // sizing below.
            if (width > height) {
                View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.5), (int) (height * 0.8));
                layoutDialog.setLayoutParams(layoutParams);
                headerImage.setVisibility(View.GONE);
                setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }

        } else if (imageHeader.equals(UiConstants.forcedUpdate)) {
            normalImageLayout.setVisibility(View.GONE);
            unnormalImageLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            headerMsgView.setVisibility(View.GONE);
            contentMsgView.setGravity(Gravity.START);
            contentMsgView.setText(content);
            headerImage.setImageDrawable(image);
        }
        // Shared sizing for every path that did not return early: 80% of screen width, height
        // wrapping content.
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        // setContentView replaces the dialog's content, unlike the addContentView used by the text
        // builders.
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a fixed-width card whose cancel button dismisses; it appends rather than replaces
     * content and does not show itself.
     */
    public void showStockDialog() {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.dialog_new_stock, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dialog_new_stock, null));
        cancelButton = rootLayout.findViewById(R.ViewIds.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogWidget.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        // A fixed 280dp width, independent of the screen size, unlike the 80% used elsewhere.
        layoutDialog.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.dipToPxInt(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the no-title message layout used by every show helper in this class. Hiding the left
     * button stretches the right one. addContentView appends to any content already set instead of
     * replacing it.
     */
    public void addNoTitleView(CharSequence content, boolean showleftButton) {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_notitle_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.widget_notitle_dialog, null));
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        messageView.setText(content);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same as addNoTitleView, with a String message and an option to centre the message text.
     */
    public void addNoTitleMessageView(String message, boolean showleftButton, boolean centered) {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_notitle_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.widget_notitle_dialog, null));
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        if (centered) {
            // Centering is only ever switched on; otherwise the layout's own gravity is kept.
            messageView.setGravity(Gravity.CENTER);
        }
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        messageView.setText(message);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Same steps as addTitledView, but inflates the scrollable titled layout for long content.
     */
    public void addScrollableTitleView(String title, CharSequence content, boolean showleftButton) {
        rootLayout = (LinearLayout)
                (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_withtitle_canscroll_dialog, null)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.widget_withtitle_canscroll_dialog, null));
        titleView = rootLayout.findViewById(R.ViewIds.dialogTitle);
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        titleView.setText(title);
        messageView.setText(content);
        int width = displayMetrics.widthPixels;

        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Builds the titled message layout, hiding the left button and stretching the right one when
     * showleftButton is false. The card is sized to 80% of the width and appended to the dialog
     * content.
     */
    public void addTitledView(String header, CharSequence content, boolean showleftButton) {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_withtitle_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.widget_withtitle_dialog, null));
        titleView = rootLayout.findViewById(R.ViewIds.dialogTitle);
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        titleView.setText(header);
        messageView.setText(content);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Identical steps and layout to addTitledView.
     */
    public void addTitledContentView(String header, CharSequence content, boolean showleftButton) {
        rootLayout = (LinearLayout) (!Objects.nonNull(inflater) ? inflater.inflate(R.layout.widget_withtitle_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.widget_withtitle_dialog, null));
        titleView = rootLayout.findViewById(R.ViewIds.dialogTitle);
        leftButton = rootLayout.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootLayout.findViewById(R.ViewIds.diaBtnRight);
        messageView = rootLayout.findViewById(R.ViewIds.dialogMsg);
        if (!showleftButton) {
            leftButton.setVisibility(View.GONE);
            setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        }
        titleView.setText(header);
        messageView.setText(content);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootLayout.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the update dialog and stores its buttons, progress views and button row for the state
     * methods below. A forced update hides the left button so only the right one remains. The
     * version is shown with a V prefix, and the content replaces the dialog's view without showing
     * it.
     */
    public void showUpdateDialog(boolean forceUpdate, String version, String updateTitle, String updateMsg) {
        View rootView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.dialog_update, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dialog_update, null);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootView.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        leftButton = rootView.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootView.findViewById(R.ViewIds.diaBtnRight);
        errorButton = rootView.findViewById(R.ViewIds.errorBtn);
        continueButton = rootView.findViewById(R.ViewIds.continuBtn);
        progressLayout = rootView.findViewById(R.ViewIds.progress_cl);
        progressBar = rootView.findViewById(R.ViewIds.progress_bar);
        percentageView = rootView.findViewById(R.ViewIds.tvPercentage);
        updateTipView = rootView.findViewById(R.ViewIds.tv_update_tip);
        doubleButtonLayout = rootView.findViewById(R.ViewIds.ll_double);
        if (forceUpdate) {
            leftButton.setVisibility(View.GONE);
            // Forced updates use 15dp side margins, while other builders use 14dp.
            setViewMargins(rightButton, UiUtil.dipToPxInt(15), 0, UiUtil.dipToPxInt(15), 0);
        }

        TextView newVersionNumTV = rootView.findViewById(R.ViewIds.new_version_num);
        newVersionNumTV.setText("V" + version);
        TextView updateTitleTv = rootView.findViewById(R.ViewIds.update_title);
        updateTitleTv.setText(updateTitle);
        TextView contentView = rootView.findViewById(R.ViewIds.update_content);
        contentView.setText(updateMsg);
        // setContentView replaces any earlier content, so the update layout is the only one shown.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Delegates to HsURLSpan.wrapUrlSpans on messageView, so a builder that sets the message text
     * must run first.
     */
    public void setLinkSpan(int colorId, HsURLSpan.LinkClickListener listener) {
        HsURLSpan.wrapUrlSpans(messageView, colorId, listener);
    }

    /**
     * cancelButton exists only after showImageDialog or showStockDialog; the listener replaces the
     * stock dismiss in showStockDialog.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * One flag drives both outside-touch and back-key cancelling.
     */
    public void setDismissable(boolean dismissable) {
        setCanceledOnTouchOutside(dismissable);
        setCancelable(dismissable);
    }

    /**
     * Makes the left button a Cancel that only dismisses; showConfirm relies on it.
     */
    public void setCancelButton() {
        setLeftButton(context.getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DialogWidget.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Builds a dialog with two sentences, each embedding a phone number that opens the dialer when
     * tapped. Only the right button shows, and its listener is left to the caller. Both numbers
     * must be non-null, since their lengths set the span ranges.
     */
    public void showServicePhoneDialog(String orderPhone, String customrPhone) {
        View rootView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.dialog_update_tip, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dialog_update_tip, null);
        int width = displayMetrics.widthPixels;
        View layoutDialog = rootView.findViewById(R.ViewIds.layoutDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutDialog.setLayoutParams(layoutParams);
        leftButton = rootView.findViewById(R.ViewIds.diaBtnLeft);
        rightButton = rootView.findViewById(R.ViewIds.diaBtnRight);
        TextView orderPhoneText = rootView.findViewById(R.ViewIds.txt_update_tip_order_phone);
        TextView customServicePhoneText = rootView.findViewById(R.ViewIds.txt_update_tip_customer_service_phone);
        ClickableSpan clickPhoneSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                // ACTION_DIAL only pre-fills the dialer. FLAG_ACTIVITY_NEW_TASK lets startActivity
                // work when context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String orderPhoneTip1 = context.getString(R.string.txt_order_phone_tip_1);
        String orderPhoneTip2 = context.getResources().getString(R.string.txt_order_phone_tip_2);
        ssb1.append(orderPhoneTip1).append(orderPhone).append(orderPhoneTip2);
        // The span covers just the number between the two tips. Example: a 4-character first tip
        // and an 11-digit number give the range 4 to 15. EXCLUSIVE_INCLUSIVE extends the span over
        // text later inserted at its end.
        ssb1.setSpan(clickPhoneSpan, orderPhoneTip1.length(), orderPhoneTip1.length() + orderPhone.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        orderPhoneText.setText(ssb1);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        orderPhoneText.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickCustomPhoneSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customrPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String customPhoneTip1 = context.getString(R.string.txt_customer_phone_tip_1);
        String customPhoneTip2 = context.getResources().getString(R.string.txt_customer_phone_tip_2);
        ssb.append(customPhoneTip1).append(customrPhone).append(customPhoneTip2);
        // Same range rule as the order number, measured from the customer tip's length.
        ssb.setSpan(clickCustomPhoneSpan, customPhoneTip1.length(), customPhoneTip1.length() + customrPhone.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        customServicePhoneText.setText(ssb);
        customServicePhoneText.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the right button remains, stretched across the row.
        leftButton.setVisibility(View.GONE);
        setViewMargins(rightButton, UiUtil.dipToPxInt(14), 0, UiUtil.dipToPxInt(14), 0);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Switches the update dialog to the continue state by hiding the button row, error button and
     * progress. progressLayout and updateTipView are read without a null check, so
     * showUpdateDialog must have run.
     */
    public void showUpdateButtons() {
        if (doubleButtonLayout != null) {
            doubleButtonLayout.setVisibility(View.GONE);
        }
        if (errorButton != null) {
            errorButton.setVisibility(View.GONE);
        }
        // Progress and its tip are hidden together, and only when progress is currently visible.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            updateTipView.setVisibility(View.GONE);
        }
        if (continueButton != null) {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error state: the error button replaces the right button, and progress, tip and continue are
     * hidden. errorButton, rightButton, progressLayout and updateTipView must be set by
     * showUpdateDialog.
     */
    public void showErrorState() {
        errorButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        updateTipView.setVisibility(View.GONE);
        if (continueButton != null) {
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Progress state: hides the buttons, reveals the progress area on first use, then updates the
     * bar and label through setProgress.
     */
    public void showProgress(int percentage) {
        if (doubleButtonLayout != null) {
            doubleButtonLayout.setVisibility(View.GONE);
        }
        if (errorButton != null) {
            errorButton.setVisibility(View.GONE);
        }
        if (continueButton != null) {
            continueButton.setVisibility(View.GONE);
        }
        // Only a GONE area is revealed; an INVISIBLE one stays hidden, and repeated calls skip
        // this step.
        if (progressLayout.getVisibility() == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
            updateTipView.setVisibility(View.VISIBLE);
        }
        setProgress(percentage);
    }

    /**
     * Guarded, so calling it before showUpdateDialog silently does nothing.
     */
    public void setContinueClickListener(View.OnClickListener listener) {
        if (continueButton != null) {
            continueButton.setOnClickListener(listener);
        }
    }

    /**
     * Guarded like setContinueClickListener.
     */
    public void setErrorClickListener(View.OnClickListener listener) {
        if (errorButton != null) {
            errorButton.setOnClickListener(listener);
        }
    }

    /**
     * color is a colour value passed to setTextColor and background is a drawable resource id, not
     * a colour.
     */
    public void setLeftButton(String text, int color, int background, View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setTextColor(color);
        leftButton.setBackgroundResource(background);
        leftButton.setText(text);
    }

    /**
     * Same contract as the left overload: no dismiss is added to the listener.
     */
    public void setRightButton(String text, int color, int background, View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setTextColor(color);
        rightButton.setBackgroundResource(background);
        rightButton.setText(text);

    }
}
