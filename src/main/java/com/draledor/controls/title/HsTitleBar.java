/*
 * Builds a configurable title bar with left, title and right containers from hs_title_bar XML
 * attributes. The constructor picks a centred or start-aligned base layout from content_gravity,
 * inflates it and reads the attributes, where -1 marks an absent resource. setupViews then fills
 * each container: with a custom layout when one is given, otherwise with a default icon or title
 * text. Later calls add, replace or restyle views inside the containers and find the default title
 * and right text views by ID, so these lookups return nothing when a custom layout lacks those
 * IDs. A notice ViewStub is inflated by default, and on API 35 and above a top view is adapted for
 * the status bar.
 */
package com.draledor.controls.title;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wq.controls.R;

import app.ui.TouchDelegateUtil;

import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

@Instrumented
public class HsTitleBar extends SkinCompatFrameLayout {
    /**
     * getLayoutRes treats any value other than CONTENT_GRAVITY_CENTER as start, so the values 2
     * and 5 both select the start layout.
     */
    public static final int CONTENT_GRAVITY_CENTER = 0x01;
    public static final int CONTENT_GRAVITY_START = 0x02;

    /**
     * These sizes are converted from dp to pixels once, when the class is loaded.
     */
    public static final int TITLE_TEXT_SIZE = UiUtil.dipToPxInt(18);
    public static final int IMAGE_SIZE = UiUtil.dipToPxInt(24);

    private ViewGroup leftContainer;
    private ViewGroup titleContainer;
    private ViewGroup rightContainer;

    /**
     * -1 marks a layout attribute that was not given; setupViews tests for it before inflating.
     */
    private int leftLayoutRes;
    private int contentLayoutRes;
    private int rightLayoutRes;

    private String titleName;

    private int rightIconRes;
    private int leftIconRes;

    private boolean showLeft;
    /**
     * Holds pixels as returned by getDimension, which is why createTitleTextView applies it with
     * COMPLEX_UNIT_PX.
     */
    private float titleTextSize;

    // 字体库
    private int titleFontType;

    /**
     * These flags default to true for the notice, false for bold and true for the top-bar
     * adaptation.
     */
    private boolean needNotice;
    private boolean titleBold;
    private boolean adaptTopBar;

    public HsTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public HsTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hs_title_bar);
        // Without the attribute, the centred layout is used.
        int layoutRes = getLayoutRes(typedArray.getInteger(R.styleable.hs_title_bar_content_gravity, CONTENT_GRAVITY_CENTER));
        LayoutInflater inflate = LayoutInflater.from(context);
        if (!Objects.nonNull(inflate)) inflate.inflate(layoutRes, this);
        else XMLParseInstrumentation.inflate(inflate, layoutRes, this);
        leftLayoutRes = typedArray.getResourceId(R.styleable.hs_title_bar_left_layout, -1);
        contentLayoutRes = typedArray.getResourceId(R.styleable.hs_title_bar_content_layout, -1);
        rightLayoutRes = typedArray.getResourceId(R.styleable.hs_title_bar_right_layout, -1);
        titleName = typedArray.getString(R.styleable.hs_title_bar_title_name);

        leftIconRes = typedArray.getResourceId(R.styleable.hs_title_bar_left_icon, -1);
        rightIconRes = typedArray.getResourceId(R.styleable.hs_title_bar_right_icon, -1);

        showLeft = typedArray.getBoolean(R.styleable.hs_title_bar_show_left, true);
        titleTextSize = typedArray.getDimension(R.styleable.hs_title_bar_title_text_size, TITLE_TEXT_SIZE);
        // The default font type 1 is passed unchanged to CustomTextView.setTextFontType.
        titleFontType = typedArray.getInt(R.styleable.hs_title_bar_title_font_type, 1);
        needNotice = typedArray.getBoolean(R.styleable.hs_title_bar_need_notice_layout, true);
        titleBold = typedArray.getBoolean(R.styleable.hs_title_bar_is_title_font_bold, false);
        adaptTopBar = typedArray.getBoolean(R.styleable.hs_title_bar_is_adapter_target_35_top_bar, true);
        typedArray.recycle();
        // setupViews needs both the inflated containers and the attribute fields, so it must run
        // after both steps.
        setupViews(context);
        if (adaptTopBar) {
            adapterTopView();
        }
    }

    /**
     * The icon is inflated against the given parent for its layout params but is not attached, so
     * the caller adds it; right icons use this as well despite the parameter name.
     */
    private View createIconView(@DrawableRes int iconRes, ViewGroup leftContainer) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        View rootView;
        if (!Objects.nonNull(inflate))
            rootView = inflate.inflate(R.layout.hs_title_bar_icon_layout, leftContainer, false);
        else
            rootView = XMLParseInstrumentation.inflate(inflate, R.layout.hs_title_bar_icon_layout, leftContainer, false);
        ((ImageView) rootView.findViewById(R.id.icon_iv)).setImageResource(iconRes);
        return rootView;
    }

    private TextView createTitleTextView(String title) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        CustomTextView title_text;
        if (!Objects.nonNull(inflate))
            title_text = (CustomTextView) inflate.inflate(R.layout.hs_title_bar_custom_textview, titleContainer, false);
        else
            title_text = (CustomTextView) XMLParseInstrumentation.inflate(inflate, R.layout.hs_title_bar_custom_textview, titleContainer, false);
        title_text.setTextFontType(titleFontType);
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        title_text.setText(title);
        return title_text;
    }

    private View inflateLayout(@LayoutRes int layoutRes, ViewGroup container) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflate))
            return inflate.inflate(layoutRes, container, false);
        else
            return XMLParseInstrumentation.inflate(inflate, layoutRes, container, false);
    }

    private void setupViews(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);

        leftContainer = findViewById(R.id.left_view);
        // Example: show_left=false with left_icon set still shows that icon; only when all three
        // are off does the container keep the base layout's visibility.
        if (showLeft || leftIconRes != -1 || leftLayoutRes != -1) {
            if (leftLayoutRes != -1) {
                if (!Objects.nonNull(inflate))
                    inflate.inflate(leftLayoutRes, leftContainer);
                else
                    XMLParseInstrumentation.inflate(inflate, leftLayoutRes, leftContainer);
            } else {
                // Without a left icon, the default back icon is used.
                int leftIcon = leftIconRes == -1 ? R.drawable.hs_icon_back : leftIconRes;
                View view = createIconView(leftIcon, leftContainer);
                leftContainer.addView(view);
                // Only the default icon path installs this finish-on-click listener; a custom left
                // layout gets no listener here.
                leftContainer.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, HsTitleBar.class);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                // Widens the tappable area of the back button by 33dp on each side.
                TouchDelegateUtil.expandTouchAreaBy(leftContainer, UiUtil.dipToPxInt(33));
            }
            leftContainer.setVisibility(VISIBLE);
        }


        titleContainer = findViewById(R.id.content_view);
        // A content layout takes precedence over title_name; an empty title adds no view, and
        // setTitleText can create one later.
        if (contentLayoutRes != -1) {
            if (!Objects.nonNull(inflate))
                inflate.inflate(contentLayoutRes, titleContainer);
            else
                XMLParseInstrumentation.inflate(inflate, contentLayoutRes, titleContainer);
        } else if (!TextUtils.isEmpty(titleName)) {
            TextView tv = createTitleTextView(titleName);
            tv.getPaint().setFakeBoldText(titleBold);
            titleContainer.addView(tv);
        }

        rightContainer = findViewById(R.id.right_view);
        // Right side order: custom layout first, then icon, otherwise hidden; each add method sets
        // it VISIBLE again.
        if (rightLayoutRes != -1) {
            if (!Objects.nonNull(inflate))
                inflate.inflate(rightLayoutRes, rightContainer);
            else
                XMLParseInstrumentation.inflate(inflate, rightLayoutRes, rightContainer);
        } else {
            if (rightIconRes != -1) {
                rightContainer.addView(createIconView(rightIconRes, rightContainer));
            } else {
                rightContainer.setVisibility(GONE);
            }
        }
        if (needNotice) {
            // The notice stub is inflated unless need_notice_layout is false.
            ViewStub vs = findViewById(R.id.notice_layout);
            vs.inflate();
        }

    }

    protected int getLayoutRes(int gravity) {
        return gravity == CONTENT_GRAVITY_CENTER ? R.layout.hs_title_bar_center : R.layout.hs_title_bar_start;
    }


    public void adapterTopView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adaptTopBarView(findViewById(R.id.view_target_35));
        }
    }


    /**
     * Icons are appended, so the icon from the attribute stays at index 0 for firstIcon and added
     * icons follow at index 1 for secondIcon.
     */
    public View addIconForRight(@DrawableRes int iconRes, OnClickListener listener) {
        View iconView = createIconView(iconRes, rightContainer);
        iconView.setOnClickListener(listener);
        rightContainer.addView(iconView);
        rightContainer.setVisibility(VISIBLE);
        return iconView;
    }

    /**
     * Despite its name, iconRes is a string resource.
     */
    public TextView addTextForRight(@StringRes int iconRes, OnClickListener listener) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        View view;
        if (!Objects.nonNull(inflate))
            view = inflate.inflate(R.layout.hs_title_bar_right_custom_textview, rightContainer, false);
        else
            view = XMLParseInstrumentation.inflate(inflate, R.layout.hs_title_bar_right_custom_textview, rightContainer, false);
        TextView tv = view.findViewById(R.id.title_right_text);
        tv.setText(ResourceUtils.getStringById(iconRes));
        view.setOnClickListener(listener);
        rightContainer.addView(view);
        rightContainer.setVisibility(VISIBLE);
        return tv;
    }

    public View addViewForLeft(@LayoutRes int viewLayoutRes) {
        View iconView = inflateLayout(viewLayoutRes, leftContainer);
        leftContainer.addView(iconView);
        leftContainer.setVisibility(VISIBLE);
        return iconView;
    }

    /**
     * This overload clears the right container before adding, while the layout overload appends.
     */
    public void addViewForRight(View view) {
        rightContainer.removeAllViews();
        rightContainer.addView(view);
        rightContainer.setVisibility(VISIBLE);
    }

    public View addViewForRight(@LayoutRes int viewLayoutRes) {
        View iconView = inflateLayout(viewLayoutRes, rightContainer);
        rightContainer.addView(iconView);
        rightContainer.setVisibility(VISIBLE);
        return iconView;
    }

    @Nullable
    public View firstIcon() {
        // Returns null when there are no children or when the first child has no icon_iv, such as
        // a right text.
        if (rightContainer.getChildCount() > 0) {
            View child = rightContainer.getChildAt(0);
            return child.findViewById(R.id.icon_iv);
        }
        return null;
    }

    public View getLeftFirstView() {
        if (leftContainer.getChildCount() > 0) {
            return leftContainer.getChildAt(0);
        }
        return null;
    }

    /**
     * 左边箭头
     */
    public ImageView getLeftImage() {
        // Returns null when a custom left layout has no icon_iv.
        return leftContainer.findViewById(R.id.icon_iv);
    }

    public TextView getTittleText() {
        return titleContainer.findViewById(R.id.title_text);
    }

    @Nullable
    public View secondIcon() {
        if (rightContainer.getChildCount() > 1) {
            View child = rightContainer.getChildAt(1);
            return child.findViewById(R.id.icon_iv);
        }
        return null;
    }

    /**
     * Allows custom action click.
     */
    public void setLeftViewOnclickListener(View.OnClickListener listener) {
        // Replaces the default listener that finishes the Activity.
        leftContainer.setOnClickListener(listener);
    }

    public void setLeftViewVisibility(int viewVisibility) {
        leftContainer.setVisibility(viewVisibility);
    }

    public void setRightText(@StringRes int textRes) {
        // These right-text setters act only on a title_right_text view, from addTextForRight or a
        // custom layout; without one they do nothing, and with several only the first found
        // changes.
        TextView rightText = rightContainer.findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setText(ResourceUtils.getStringById(textRes));
        }
    }

    public void setRightTextBackGround(int bacgroud) {
        TextView rightText = rightContainer.findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setBackgroundResource(bacgroud);
        }
    }

    public void setRightTextColor(int colorRes) {
        TextView rightText = rightContainer.findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setTextColor(ResourceUtils.getColor(colorRes));
        }
    }

    public void setRightTextSize(int textSize) {
        TextView rightText = rightContainer.findViewById(R.id.title_right_text);
        if (rightText != null) {
            // The size is taken as dp.
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public void setRightViewVisibility(int viewVisibility) {
        rightContainer.setVisibility(viewVisibility);
    }

    public void setTitleText(String title) {
        // If no title_text exists (custom content layout or no title_name), the container is
        // cleared and a new title is added, which removes any custom content; the new view does
        // not get titleBold applied.
        TextView tView = titleContainer.findViewById(R.id.title_text);
        if (tView != null) {
            tView.setText(title);
        } else {
            titleContainer.removeAllViews();
            titleContainer.addView(createTitleTextView(title));
        }
    }

    public void setTitleTextFontWeight(boolean bold) {
        // The flag is stored even when no title view exists yet, but setTitleText does not read it
        // later.
        titleBold = bold;
        TextView tView = titleContainer.findViewById(R.id.title_text);
        if (tView != null) {
            tView.getPaint().setFakeBoldText(titleBold);
        }

    }
}
