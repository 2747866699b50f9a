/*
 * Builds a title bar from the widget_header layout and configures it from headerConfig XML
 * attributes. The constructor inflates the layout and copies the attributes into fields.
 * onFinishInflate then finds the child views and applies those fields: the right-area mode, the
 * left back button, the divider and the title. The public setters change the child views directly,
 * so they depend on onFinishInflate having assigned them. applySkin reapplies the skin-dependent
 * text colours and background from the resource IDs stored at construction. On API 35 and above, a
 * top view is adapted for the status bar unless the attribute turns this off.
 */
package com.draledor.controls.title;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.StatusBarUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

import theme.SkinUtils;

/**
 * 标题栏
 */
@Deprecated
@Instrumented
public class  HeaderWidget extends SkinCompatLinearLayout {

    private TextView leftBackView;
    private ImageView rightImageView, leftImageView;
    /**
     * These containers are assigned only in onFinishInflate and stay null until then, which is why
     * some setters check viewRight for null.
     */
    public LinearLayout viewRight, viewLeft, viewLeftimage;
    private TextView titleView, rightTitleView;
    private View dividerView;
    private String titleString;
    /**
     * Selects the right-area mode: null, empty or "false" hides it, "true" shows an image, and any
     * other text is shown as a label.
     */
    private String rightText;
    private boolean showLeft, showDivider, leftOrangeStyle, leftBlueStyle;
    /**
     * rightTextSet becomes true only in label mode, and applySkin recolours the right text only
     * when it is set.
     */
    private boolean rightTextSet, adaptTopBar;
    /**
     * Resource IDs are stored rather than resolved colours so that applySkin can resolve them
     * again under the current skin.
     */
    private int rightImageRes, titleBackgroundRes, titleTextColorRes, rightTextColorRes;

    public HeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this widget, so its children exist before the attributes are
        // read and before onFinishInflate looks them up.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!Objects.nonNull(inflater)) inflater.inflate(R.layout.widget_header, this, true);
        else XMLParseInstrumentation.inflate(inflater, R.layout.widget_header, this, true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.headerConfig);
        titleString = attributes.getString(R.styleable.headerConfig_title_text);
        rightText = attributes.getString(R.styleable.headerConfig_showRight);
        // 0 is the default when no right image is given; it leaves the background empty.
        rightImageRes = attributes.getResourceId(R.styleable.headerConfig_right_image,
                0);
        showLeft = attributes.getBoolean(R.styleable.headerConfig_showleft, true);
        // The top-bar adaptation is on unless the attribute sets it to false.
        adaptTopBar = attributes.getBoolean(R.styleable.headerConfig_is_adapter_target_35_top_bar_old, true);
        showDivider = attributes.getBoolean(R.styleable.headerConfig_showdivider, true);
        leftBlueStyle = attributes.getBoolean(R.styleable.headerConfig_showleft_blue, false);
        leftOrangeStyle = attributes.getBoolean(R.styleable.headerConfig_showleft_orange, false);
        titleBackgroundRes = attributes.getResourceId(R.styleable.headerConfig_title_background,
                R.color.hszq_primary);
        titleTextColorRes = attributes.getResourceId(R.styleable.headerConfig_title_textcolor,
                R.color.hszq_title_text);
        rightTextColorRes = attributes.getResourceId(R.styleable.headerConfig_right_textcolor,
                R.color.hszq_title_text);
        // Every value is copied out before the TypedArray is recycled, because it must not be read
        // afterwards.
        attributes.recycle();
        if (adaptTopBar) {
            adapterTopView();
        }


    }

    /**
     * API 35 及以上适配顶部区域
     */
    public void adapterTopView() {
        // VANILLA_ICE_CREAM is API 35; on older versions the top view is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adaptTopBarView(findViewById(R.id.view_target_35));
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        if (rightTextSet) {
            SkinUtils.setTextColorRes(rightTitleView, rightTextColorRes);
        }
        SkinUtils.setTextColorRes(titleView, titleTextColorRes);
        // The background uses the linear_root view of the inflated layout, the same view
        // onFinishInflate colours.
        SkinUtils.setBackgroundRes(findViewById(R.id.linear_root), titleBackgroundRes);
    }

    public TextView getRightTitle() {
        return rightTitleView;
    }

    public TextView gethTitle() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The background is applied once here at inflation, and applySkin applies it again later.
        SkinUtils.setBackgroundRes(findViewById(R.id.linear_root), titleBackgroundRes);
        viewRight = (LinearLayout) findViewById(R.id.viewRight);
        viewLeft = (LinearLayout) findViewById(R.id.viewLeft);
        viewLeftimage = (LinearLayout) findViewById(R.id.viewLeftimage);
        rightTitleView = (TextView) findViewById(R.id.rightTV);
        leftBackView = (TextView) findViewById(R.id.titlebackimg);
        rightImageView = (ImageView) findViewById(R.id.viewRight_image);
        leftImageView = (ImageView) findViewById(R.id.viewleft_image);
        dividerView = findViewById(R.id.divider);
        // Example: showRight="true" with right_image set shows only the image; showRight="Edit"
        // shows the label "Edit" in rightTextColorRes and sets rightTextSet.
        if (rightText == null || rightText.equals(""))
            viewRight.setVisibility(View.INVISIBLE);
        else if (rightText.equals("false")) {
            viewRight.setVisibility(View.INVISIBLE);
        } else {
            if (rightText.equals("true")) {
                viewRight.setVisibility(VISIBLE);
                rightTitleView.setVisibility(GONE);
                rightImageView.setVisibility(VISIBLE);
                rightImageView.setBackgroundResource(rightImageRes);
            } else {
                rightTextSet = true;
                viewRight.setVisibility(VISIBLE);
                // The text view's background is cleared so the label shows without a drawable
                // behind it.
                rightTitleView.setBackgroundDrawable(null);

                rightTitleView.setText(rightText);
                SkinUtils.setTextColorRes(rightTitleView, rightTextColorRes);
            }

        }
        // The blue style and the default use the same drawable; only the orange style selects a
        // different one.
        if (showLeft) {
            if (leftBlueStyle) {
                leftBackView.setBackgroundResource(R.drawable.widget_title_back_zc);
            } else if (leftOrangeStyle) {
                leftBackView.setBackgroundResource(R.drawable.widget_title_back_orange);
            } else {
                leftBackView.setBackgroundResource(R.drawable.widget_title_back_zc);
            }

            viewLeft.setVisibility(VISIBLE);
            // The default left click calls onBackPressed only when the context is an Activity;
            // setOnLeftClickListener replaces this listener.
            viewLeft.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HeaderWidget.class);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // The divider is shown by default and hidden only when the attribute is false.
        if (!showDivider) {
            dividerView.setVisibility(GONE);
        }
        // titleView is found last, so gethTitle returns null and setTitle cannot work until
        // onFinishInflate has run.
        titleView = (TextView) findViewById(R.id.hTitle);
        SkinUtils.setTextColorRes(titleView, titleTextColorRes);
        titleView.setText(titleString);

    }


    /**
     * Swaps the back button for the image container; clicks on it need
     * setOnLeftImageClickListener.
     */
    public void setLeftImage(int resourceId) {
        viewLeftimage.setVisibility(VISIBLE);
        leftImageView.setBackgroundResource(resourceId);
        viewLeft.setVisibility(GONE);
    }

    /**
     * 设置左侧点击
     */
    public void setOnLeftClickListener(OnClickListener l) {
        viewLeft.setOnClickListener(l);
    }

    /**
     * 设置左侧图片点击
     */
    public void setOnLeftImageClickListener(OnClickListener l) {
        viewLeftimage.setOnClickListener(l);
    }

    /**
     * 设置右侧点击
     */
    public void setOnRightClickListener(OnClickListener l) {
        viewRight.setOnClickListener(l);
    }

    /**
     * 设置右侧按钮不可见
     */
    public void setRightButtonInVisble() {
        // The null check lets this be called before onFinishInflate without effect.
        if (viewRight != null) {
            viewRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧按钮可见
     */
    public void setRightButtonVisble() {
        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImage(int resId) {
        // rightText is set to "true" so the mode field matches image mode; rightTextSet is left as
        // it was.
        rightText = "true";
        rightImageRes = resId;
        viewRight.setVisibility(View.VISIBLE);
        rightTitleView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setBackgroundResource(rightImageRes);
    }

    /**
     * This overload stores the text in rightText and shows the right area, but it does not change
     * the visibility of the text view itself, which image mode sets to GONE.
     */
    public void setRightText(int stringId) {

        rightText = getResources().getString(stringId);

        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            TextView tvRightText = (TextView) viewRight
                    .findViewById(R.id.rightTV);
            tvRightText.setText(rightText);
        }
    }

    /**
     * 设置右侧文本颜色
     *
     * @param colorId
     */
    public void setRightTextColor(int colorId) {
        // The colour is resolved once here and not stored; when rightTextSet is true, applySkin
        // later restores rightTextColorRes.
        int color = (int) getResources().getColor(colorId);

        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            TextView rightText = (TextView) viewRight
                    .findViewById(R.id.rightTV);
            rightText.setTextColor(color);
        }
    }

    /**
     * 设置右侧文字大小
     *
     * @param textSize
     */
    public void setRightTextSize(int textSize) {

        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            TextView rightText = (TextView) viewRight
                    .findViewById(R.id.rightTV);
            // The size is taken as dp.
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * 设置titleBar底部分隔线
     *
     * @param isShowDeiver 是否显示分隔线
     */
    public void setShowdivider(boolean isShowDeiver) {
        // The flag is stored as well as applied to the divider view.
        this.showDivider = isShowDeiver;
        if (isShowDeiver) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    public void setTitleBold() {
        if (titleView != null) {
            // Bold is drawn through the paint's fake-bold flag rather than by changing the
            // typeface.
            titleView.getPaint().setFakeBoldText(true);
        }
    }

    public void setTitle(int StringId) {
        titleView.setText(StringId);
    }

    /**
     * Unlike the resource overload, this one leaves the rightText field unchanged.
     */
    public void setRightText(String text) {

        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            TextView tvRightText = (TextView) viewRight
                    .findViewById(R.id.rightTV);
            tvRightText.setText(text);
        }
    }

}
