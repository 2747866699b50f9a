/*
 * Renders a titled two-option allow/deny control that either lets the user pick through a
 * RadioGroup or shows the preset choice as read-only text. The constructor inflates the layout,
 * reads XML attributes and then adjusts widths for English. Because Java runs the superclass
 * constructor first, subclasses overriding getLayoutResource or onViewCreated run before their own
 * fields are initialized. Every mode writes the shared allow flag: the group's check listener
 * updates it in selectable mode, while setUnSelectableStatus sets it and notifies the
 * SelectionCallback directly. In read-only deny mode a help icon may appear once InvestTipProvider
 * returns a bean with a redirect URL, and skin changes re-apply the option backgrounds and title
 * color.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.invest.InvestTipProvider;

import tracker.ActivityTracker;

import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatRadioButton;

import theme.SkinUtils;

/**
 * 一个Radio Group选择控件
 * 可以通过参数设置为不可选择（返回值由默认allow参数确定）和可选择（由用户的选择来确定）
 * 可以自定义两个选项的文字内容
 * ————————————————————————————————————
 * 允许转入本地   【（o）允许转入 （-）不允许转入】
 * ————————————————————————————————————
 */
@Instrumented
public class AllowCheckButton extends SkinCompatLinearLayout {

    /**
     * Notified with the new allow value when the group's checked option changes, and on every
     * switch into read-only mode.
     */
    public interface SelectionCallback {
        void onAllowChanged(boolean newVal);
    }

    /**
     * Notified on every tap of an option button, true for the allow button and false for the deny
     * button, whether or not the checked state changes.
     */
    public interface ClickCallback {
        void onButtonClicked(boolean allow);
    }

    /**
     * Default option widths in pixels; only the English width is applied automatically, in
     * onViewCreated, and XML dimensions greater than zero replace either one.
     */
    private float allowBtnWidth = UiUtil.dipToPxInt(70);
    private float allowBtnWidthEn = UiUtil.dipToPxInt(100);

    TextView titleTV;
    TextView selectedTV;
    SkinCompatRadioButton allowBtn;
    SkinCompatRadioButton notAllowBtn;
    ImageView selectedHelpIV;
    RadioGroup allowGroup;

    /**
     * Custom labels for the two options; when null or empty, the read-only label falls back to the
     * ts_allow and ts_not_allow strings, while the radio buttons simply show what was set.
     */
    private CharSequence allowText;

    private CharSequence notAllowText;

    private SelectionCallback selectionCallback;
    private ClickCallback clickCallback;

    /**
     * Background resource ids for the two options, read from XML; 0 means none, and applySkin
     * re-applies any non-zero one.
     */
    protected int allowResId;
    protected int notAllowResId;

    private float titleMaxWidth;
    /**
     * 是否可由用户选择
     */
    protected boolean isSelectable = true;

    private boolean checkDefault = true;

    /**
     * Tip id used by the read-only help icon; XML defaults it to -1, which disables the lookup,
     * but a view built without attributes keeps 0, which passes the non-negative check.
     */
    protected int defaultUnSelectableStudyId;

    @LayoutRes
    protected int getLayoutResource() {
        return R.layout.view_allow_check_button;
    }

    public AllowCheckButton(Context context) {
        this(context, null);
    }

    public AllowCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the views must exist before attributes are applied to them, and
     * language-specific sizing runs last so it can override the XML width.
     */
    public AllowCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(attrs);
        onViewCreated();
    }


    @Override
    protected void onDetachedFromWindow() {
        // Only the selection callback is dropped, so a view that is re-attached needs setCallback
        // again; the click callback stays.
        selectionCallback = null;
        super.onDetachedFromWindow();
    }

    public void setCallback(SelectionCallback callback) {
        selectionCallback = callback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Re-applies the current mode with the new value; in selectable mode the callback fires only
     * if the check actually moves, while in read-only mode it always fires.
     */
    public void setAllow(boolean allow) {
        this.allow = allow;
        if (isSelectable) {
            setSelectableStatus(allow);
        } else {
            setUnSelectableStatus(allow, defaultUnSelectableStudyId);
        }
    }

    /**
     * Stores the value first so that setSelectable builds the chosen mode from it.
     */
    public void setSelect(boolean selectable, boolean allow) {
        this.allow = allow;
        setSelectable(selectable);
    }

    private void applyAttributes(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The typed array must be recycled once all attributes have been read.
        TypedArray xmlArrt = getContext().obtainStyledAttributes(attrs, R.styleable.AllowCheckButton);
        CharSequence title = xmlArrt.getText(R.styleable.AllowCheckButton_layoutTitle);
        titleTV.setText(title);


        allowText = xmlArrt.getText(R.styleable.AllowCheckButton_optionalAllowText);
        notAllowText = xmlArrt.getText(R.styleable.AllowCheckButton_optionalNotAllowText);
        setOptionals(allowText, notAllowText);

        // A width of 0 keeps the layout's own size; any other value is applied to both buttons
        // through one shared params object.
        float width = xmlArrt.getDimension(R.styleable.AllowCheckButton_defaultBtnWidth, 0);
        if (width != 0) {
            setWidth((int) width);
        }

        boolean selectable = xmlArrt.getBoolean(R.styleable.AllowCheckButton_defaultCheckable, true);
        boolean defaultAllow = xmlArrt.getBoolean(R.styleable.AllowCheckButton_defaultAllow, true);

        // Yields -1 when the attribute is absent, which keeps setSelectedTVInvestStudy from
        // querying a tip.
        defaultUnSelectableStudyId = xmlArrt.getInt(R.styleable.AllowCheckButton_defaultUnSelectableStudyId, -1);

        // This chooses the initial mode from the attribute and stores it in isSelectable.
        isSelectable = selectable;
        if (selectable) {
            setSelectableStatus(defaultAllow);
        } else {
            setUnSelectableStatus(defaultAllow, defaultUnSelectableStudyId);
        }
        // Only styles above 0 are applied, so NORMAL (0) and the missing-attribute value -1 leave
        // the inflated typeface; BOLD is 1 and ITALIC is 2.
        int textStyle = xmlArrt.getInt(R.styleable.AllowCheckButton_transTitleTextStyle, -1);
        if (textStyle > 0) {
            titleTV.setTypeface(Typeface.defaultFromStyle(textStyle));
        }
        int normalTextColor = xmlArrt.getResourceId(R.styleable.AllowCheckButton_titleTextColor, 0);
        if (normalTextColor != 0) {
            SkinUtils.setTextColorRes(titleTV, normalTextColor);
        }

        // Backgrounds are set through SkinUtils by resource id so that a later skin switch can
        // resolve them again in applySkin.
        allowResId = xmlArrt.getResourceId(R.styleable.AllowCheckButton_optionAllowBG, 0);
        if (allowResId != 0) {
            applyOptionBackground(allowBtn);
        }
        notAllowResId = xmlArrt.getResourceId(R.styleable.AllowCheckButton_optionNotAllowBG, 0);
        if (notAllowResId != 0) {
            applyOptionBackground(notAllowBtn);
        }


        float width_zh = xmlArrt.getDimension(R.styleable.AllowCheckButton_defaultBtnWidth, -1);
        if (width_zh > 0) {
            allowBtnWidth = width_zh;
        }

        float width_en = xmlArrt.getDimension(R.styleable.AllowCheckButton_defaultBtnWidthEN, -1);
        if (width_en > 0) {
            allowBtnWidthEn = width_en;
        }

        titleMaxWidth = xmlArrt.getDimension(R.styleable.AllowCheckButton_titleMaxWidth, 0);
        if (titleMaxWidth > 0) {
            titleTV.setMaxWidth((int) titleMaxWidth);
        }

        float defaultBtnHeight = xmlArrt.getDimension(R.styleable.AllowCheckButton_customBtnHeight, 0);
        if (defaultBtnHeight > 0) {
            setHeight((int) defaultBtnHeight);
        }
        xmlArrt.recycle();

    }

    /**
     * The params object belongs to allowBtn, so changing its width and handing it to notAllowBtn
     * makes both buttons share the English width. That width is 100dp unless defaultBtnWidthEN
     * gave a positive value.
     */
    protected void onViewCreated() {
        ViewGroup.LayoutParams allowParams = allowBtn.getLayoutParams();
        if (LanguageUtils.isEnglishSelected()) {
            allowParams.width = (int) allowBtnWidthEn;
            notAllowBtn.setLayoutParams(allowParams);
        }

    }

    /**
     * A hidden control counts as not allowing: INVISIBLE or GONE yield false even when allow is
     * true.
     */
    public boolean isAllow() {
        return getVisibility() == VISIBLE && allow;
    }

    /**
     * Returns the raw flag whatever the visibility, for callers that need the value while the row
     * is hidden.
     */
    public boolean isAllowIgnoreGONE() {
        return allow;
    }

    /**
     * Used only for the read-only label.
     */
    private CharSequence getOptionalText(boolean allow) {
        if (allow) {
            if (TextUtils.isEmpty(allowText)) {
                return ResourceUtils.getStringById(R.string.ts_allow);
            }
            return allowText;
        } else {
            if (TextUtils.isEmpty(notAllowText)) {
                return ResourceUtils.getStringById(R.string.ts_not_allow);
            }
            return notAllowText;
        }
    }

    /**
     * Null or empty text leaves that radio button blank, since the fallback strings apply only to
     * the read-only label.
     */
    public void setOptionals(CharSequence allow, CharSequence notAllow) {
        allowText = allow;
        notAllowText = notAllow;
        allowBtn.setText(allowText);
        notAllowBtn.setText(notAllowText);
    }

    /**
     * In read-only mode the tip lookup runs again at once; in selectable mode the id is only kept
     * for a later switch.
     */
    public void setDefaultUnSelectableStudyId(int defaultUnSelectableStudyId) {
        this.defaultUnSelectableStudyId = defaultUnSelectableStudyId;
        if (!isSelectable) {
            setSelectedTVInvestStudy(defaultUnSelectableStudyId);
        }
    }

    /**
     * Both buttons receive the same LayoutParams instance, so later edits to one affect the other.
     */
    protected void setWidth(int width) {
        ViewGroup.LayoutParams lps = allowBtn.getLayoutParams();
        lps.width = width;
        allowBtn.setLayoutParams(lps);
        notAllowBtn.setLayoutParams(lps);
    }

    protected void setHeight(int height) {
        ViewGroup.LayoutParams lps = allowBtn.getLayoutParams();
        lps.height = height;
        allowBtn.setLayoutParams(lps);
        notAllowBtn.setLayoutParams(lps);
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    /**
     * Current choice, true for allow; written by the check listener and by both status methods,
     * and read by isAllow.
     */
    protected boolean allow;

    /**
     * Rebuilds the UI for the mode from the stored allow value; for example, setSelectable(false)
     * with allow false shows the deny text and may query a tip.
     */
    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        if (selectable) {
            setSelectableStatus(allow);
        } else {
            setUnSelectableStatus(allow, defaultUnSelectableStudyId);
        }

    }

    private void initView(Context context) {
        View root = XMLParseInstrumentation.inflate(context, getLayoutResource(), this);
        titleTV = root.findViewById(R.id.titleTV);
        selectedTV = root.findViewById(R.id.selectedTV);
        allowBtn = root.findViewById(R.id.allowBtn);
        notAllowBtn = root.findViewById(R.id.notAllowBtn);
        allowGroup = root.findViewById(R.id.allowGroup);
        selectedHelpIV = root.findViewById(R.id.selectedHelpIV);
        // Any id other than the deny button counts as allow, including the -1 that RadioGroup
        // reports after clearCheck; the chosen option is then shown in bold.
        allowGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            allow = checkedId != R.id.notAllowBtn;
            if (allow) {
                allowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                notAllowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                allowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                notAllowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            // Goes through getCallback so subclasses can supply a different callback.
            SelectionCallback callback = getCallback();
            if (callback != null) {
                callback.onAllowChanged(allow);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
        allowBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, AllowCheckButton.class);
            if (clickCallback != null) {
                clickCallback.onButtonClicked(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        notAllowBtn.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, AllowCheckButton.class);
            if (clickCallback != null) {
                clickCallback.onButtonClicked(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    protected SelectionCallback getCallback() {
        return selectionCallback;
    }

    /**
     * RadioButton.setChecked notifies the group listener only when the state changes, so
     * re-applying the option that is already checked does not call onAllowChanged.
     */
    protected void setSelectableStatus(boolean allow) {
        this.allow = allow;
        selectedTV.setVisibility(View.GONE);
        allowGroup.setVisibility(View.VISIBLE);
        selectedHelpIV.setVisibility(GONE);

        if (allow) {
            allowBtn.setChecked(true);
        } else {
            notAllowBtn.setChecked(true);
        }
    }

    /**
     * Unlike the selectable path, this notifies the callback directly and every time, because no
     * radio check change happens here.
     */
    protected void setUnSelectableStatus(boolean allow, int defaultInvestStudyId) {
        this.allow = allow;
        allowGroup.setVisibility(View.GONE);
        selectedTV.setVisibility(View.VISIBLE);
        selectedTV.setText(getOptionalText(allow));
        setSelectedTVInvestStudy(defaultInvestStudyId);

        SelectionCallback callback = getCallback();
        if (callback != null) {
            callback.onAllowChanged(allow);
        }
    }

    /**
     * The tip query runs only for the deny value and a non-negative id; only onHelpBeanLoaded can
     * make the icon visible.
     */
    private void setSelectedTVInvestStudy(int defaultInvestStudyId) {
        if (!allow && defaultInvestStudyId >= 0) {
            InvestTipProvider.getInstance().queryTip(defaultInvestStudyId, this::onHelpBeanLoaded);
        }
        selectedHelpIV.setVisibility(GONE);
    }


    public void setTitleIv(OnClickListener onClickListener) {
        if (onClickListener != null) {
            Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.question_48);
            titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            titleTV.setOnClickListener(onClickListener);
        }
    }


    /**
     * A null bean or one with an empty redirect URL leaves the icon hidden; otherwise a tap opens
     * the URL through RedirectClickListener.
     */
    private void onHelpBeanLoaded(ADImgesBean.DataBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getRedirectUrl())) {
            selectedHelpIV.setVisibility(VISIBLE);
            selectedHelpIV.setOnClickListener(new RedirectClickListener(this, bean));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int measuredHeight = allowGroup.getMeasuredHeight();
        // Spacing scales with the group height: for example, an 80 px group gives 20 px of right
        // padding on the allow button and 20 px of left padding on the deny button.
        int padding = measuredHeight / 4;
        allowBtn.setPadding(0, 0, padding, 0);
        notAllowBtn.setPadding(padding, 0, 0, 0);
    }

    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    private void applyOptionBackground(View view) {
        // Backgrounds are applied only when ActivityTracker finds an activity for the view, and
        // the resource id is chosen by comparing the view with allowBtn.
        if (ActivityTracker.getInstance().findActivity(view) != null) {
            SkinUtils.setBackgroundRes(view, view == allowBtn ? allowResId : notAllowResId);
        }
    }

    @Override
    public void applySkin() {
        // After the base class updates itself, re-resolves the option backgrounds and the title
        // text color for the current skin.
        super.applySkin();
        if (allowResId != 0) {
            applyOptionBackground(allowBtn);
        }
        if (notAllowResId != 0) {
            applyOptionBackground(notAllowBtn);
        }

        SkinUtils.applySkin(titleTV);
    }
}
