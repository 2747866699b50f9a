/*
 * Binds the views of the qt_dialog_option_calc layout to typed final fields, so callers can use
 * them without looking up ids. Callers either inflate the layout through one of the two inflate
 * methods, which hand the new root to bind, or call bind directly on a root they already have.
 * bind looks up each required child by id and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. Otherwise it passes every view to the private
 * constructor. The root is cast to ConstraintLayout and stored both as the getRoot value and as
 * contentLayout, and the included volatility subtree is wrapped in its own
 * OptionCalcVolatilityBinding.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.market.optionchain.calc.picker.wheel.PickerWheelView;
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText;
import com.draledor.stock.ui.market.optionchain.calc.widget.PopBar;
import com.draledor.stock.ui.market.optionchain.calc.widget.SplitBar;

import java.util.Objects;

import skin.support.widget.SkinHorizontalScrollView;

/**
 * Holder whose fields are all final and set once by the private constructor, which only bind
 * calls. An instance therefore exists only when every view was found, and the binding itself keeps
 * no other state.
 */
@Instrumented
public final class QtDialogOptionCalcBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot. bind passes the cast root here and also as
     * contentLayout, so both fields reference one object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Barrier bound to id barrier_qt_option_calc_price. As a ConstraintLayout helper it draws
     * nothing and only sets a position for the views that are constrained to it.
     */
    @NonNull
    public final Barrier calcPriceBarrier;

    /**
     * Barrier bound to id barrier_qt_option_calc_top. It is the second lookup in bind, so a layout
     * without it fails before contentLayout is even cast.
     */
    @NonNull
    public final Barrier calcTopBarrier;

    /**
     * Same instance as rootLayout. bind casts the root itself instead of searching by id, so this
     * field can never be reported missing and is not a descendant of the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * LinearLayout bound to id comboIvInputs, the only id in this layout named in camel case apart
     * from the tvRisk titles.
     */
    @NonNull
    public final LinearLayout comboIvInputs;

    /**
     * First of three PickerWheelView fields, bound to ids day, month and year respectively. bind
     * requires all three, so a layout with a two-wheel picker would fail to bind.
     */
    @NonNull
    public final PickerWheelView dayPicker;

    /**
     * KeyEditText bound to et_qt_option_calc_no_risk_rate_value. It pairs by id with
     * noRiskRateBar, noRiskRateBg and the no-risk-rate text views below.
     */
    @NonNull
    public final KeyEditText noRiskRateInput;

    /**
     * KeyEditText bound to et_qt_option_calc_subject_price_text, the subject-price counterpart of
     * noRiskRateInput.
     */
    @NonNull
    public final KeyEditText subjectPriceInput;

    /**
     * ConstraintLayout Group bound to group_qt_option_calc_time_picker. Setting its visibility
     * applies the same visibility to every view the layout lists in it, so callers toggle those
     * views through the group rather than one by one.
     */
    @NonNull
    public final Group timePickerGroup;

    /**
     * Group bound to group_qt_option_calc_value. Like timePickerGroup, its visibility governs all
     * views it references, not just itself.
     */
    @NonNull
    public final Group valueGroup;

    /**
     * SkinHorizontalScrollView bound to h_scroll_qt_option_calc_top_1. topScrollTwo is the
     * matching view for h_scroll_qt_option_calc_top_2.
     */
    @NonNull
    public final SkinHorizontalScrollView topScrollOne;

    @NonNull
    public final SkinHorizontalScrollView topScrollTwo;

    /**
     * ImageView bound to iv_qt_option_calc_theory_price_expand.
     */
    @NonNull
    public final ImageView theoryPriceExpand;

    /**
     * ImageViews bound to iv_qt_option_calc_time_right_plus and, on the next field,
     * iv_qt_option_calc_time_right_reduce.
     */
    @NonNull
    public final ImageView timeRightPlus;

    @NonNull
    public final ImageView timeRightReduce;

    /**
     * LinearLayouts bound to ll_qt_option_calc_model_1 and ll_qt_option_calc_model_2.
     */
    @NonNull
    public final LinearLayout modelLayoutOne;

    @NonNull
    public final LinearLayout modelLayoutTwo;

    @NonNull
    public final PickerWheelView monthPicker;

    /**
     * A PopBar, not a platform progress bar, bound to pb_qt_option_calc_date_bar. Platform
     * ProgressBar methods are therefore only available if PopBar provides them.
     */
    @NonNull
    public final PopBar dateProgressBar;

    /**
     * Plain TextViews bound to picker_cancel and, on the next field, picker_confirm.
     */
    @NonNull
    public final TextView pickerCancelText;

    @NonNull
    public final TextView pickerConfirmText;

    /**
     * SplitBar bound to sb_qt_option_calc_no_risk_rate_bar. subjectPriceBar is the same type,
     * bound to sb_qt_option_calc_subject_price_bar.
     */
    @NonNull
    public final SplitBar noRiskRateBar;

    @NonNull
    public final SplitBar subjectPriceBar;

    /**
     * ConstraintLayout found by id time_picker. It is a nested layout inside the root, unlike
     * contentLayout, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout timePickerLayout;

    /**
     * CustomTextView fields for ask, benchmark price, bid, last and mid are bound to the
     * tv_qt_option_calc_ ids with those suffixes.
     */
    @NonNull
    public final CustomTextView askText;

    @NonNull
    public final CustomTextView benchmarkPriceText;

    @NonNull
    public final CustomTextView bidText;

    /**
     * A binding object, not a View. It wraps the included subtree with id
     * tv_qt_option_calc_his_volatility_bg, and that subtree's views are reached through its own
     * fields; its getRoot presumably returns the include root.
     */
    @NonNull
    public final OptionCalcVolatilityBinding hisVolatilityBg;

    /**
     * TextViews bound to tv_qt_option_calc_inner_v and tv_qt_option_calc_inner_v_value.
     */
    @NonNull
    public final TextView innerVText;

    @NonNull
    public final TextView innerVValueText;

    @NonNull
    public final CustomTextView lastPriceText;

    @NonNull
    public final CustomTextView midPriceText;

    /**
     * Typed as plain View although its id tv_qt_option_calc_no_risk_rate_bg has the tv_ prefix.
     * bind assigns it to a View, so no TextView cast is forced on that id.
     */
    @NonNull
    public final View noRiskRateBg;

    @NonNull
    public final TextView noRiskRateLatestText;

    @NonNull
    public final TextView noRiskRateText;

    @NonNull
    public final TextView noRiskRateTitleText;

    /**
     * CustomTextView bound to tv_qt_option_calc_price_model. The three item fields below are bound
     * to the same id with suffixes _item_1, _item_2 and _item_3.
     */
    @NonNull
    public final CustomTextView priceModelText;

    @NonNull
    public final CustomTextView priceModelItemOne;

    @NonNull
    public final CustomTextView priceModelItemTwo;

    @NonNull
    public final CustomTextView priceModelItemThree;

    /**
     * TextView bound to tv_qt_option_calc_risk_index. The five fields after it hold the values for
     * the delta, gamma, rho, theta and vega ids.
     */
    @NonNull
    public final TextView riskIndexText;

    @NonNull
    public final TextView riskDeltaText;

    @NonNull
    public final TextView riskGammaText;

    @NonNull
    public final TextView riskRhoText;

    @NonNull
    public final TextView riskThetaText;

    @NonNull
    public final TextView riskVegaText;

    /**
     * Plain View bound to tv_qt_option_calc_subject_price_bg, typed as View for the same reason as
     * noRiskRateBg.
     */
    @NonNull
    public final View subjectPriceBg;

    @NonNull
    public final TextView subjectPriceLatestText;

    @NonNull
    public final TextView subjectPriceTitleText;

    /**
     * Four theory-price TextViews follow, bound to tv_qt_option_calc_theory_price plus the
     * suffixes none, _compare, _compare_value and _value.
     */
    @NonNull
    public final TextView theoryPriceText;

    @NonNull
    public final TextView theoryPriceCompareText;

    @NonNull
    public final TextView theoryPriceCompareValueText;

    @NonNull
    public final TextView theoryPriceValueText;

    /**
     * Plain View bound to tv_qt_option_calc_time_bg. The time TextViews after it use the
     * _center_text, _title, _v and _v_value ids.
     */
    @NonNull
    public final View timeBg;

    @NonNull
    public final TextView timeCenterText;

    @NonNull
    public final TextView timeTitleText;

    @NonNull
    public final TextView timeVText;

    @NonNull
    public final TextView timeVValueText;

    /**
     * Title TextViews bound to tvRiskDeltaTitle through tvRiskVegaTitle. They are separate from
     * the risk value views above, so labels and values can be set independently.
     */
    @NonNull
    public final TextView riskDeltaTitleText;

    @NonNull
    public final TextView riskGammaTitleText;

    @NonNull
    public final TextView riskRhoTitleText;

    @NonNull
    public final TextView riskThetaTitleText;

    @NonNull
    public final TextView riskVegaTitleText;

    /**
     * Plain View fields from here on are bound to the v_qt_option_calc_ ids: index_pos,
     * keyboard_bg, the three right-content backgrounds, theory_price_bg, top_1_line, top_shadow
     * and value_line.
     */
    @NonNull
    public final View indexPosView;

    @NonNull
    public final View keyboardBg;

    @NonNull
    public final View noRiskRateRightBg;

    @NonNull
    public final View subjectPriceRightBg;

    @NonNull
    public final View theoryPriceBg;

    @NonNull
    public final View timeRightBg;

    @NonNull
    public final View topOneLine;

    @NonNull
    public final View topShadow;

    @NonNull
    public final View valueLine;

    /**
     * Bound to id year, the last lookup in bind. If every other view exists and this one is
     * missing, the exception names year.
     */
    @NonNull
    public final PickerWheelView yearPicker;

    /**
     * Private, so bind is the only way to build a binding. The argument order must match the call
     * at the end of bind exactly. Many parameters share a type such as TextView or View, so
     * swapping two of them still compiles but binds the wrong view to a field.
     */
    private QtDialogOptionCalcBinding(@NonNull ConstraintLayout rootLayout, @NonNull Barrier calcPriceBarrier,
                                      @NonNull Barrier calcTopBarrier, @NonNull ConstraintLayout contentLayout,
                                      @NonNull LinearLayout comboIvInputs, @NonNull PickerWheelView dayPicker,
                                      @NonNull KeyEditText noRiskRateInput, @NonNull KeyEditText subjectPriceInput,
                                      @NonNull Group timePickerGroup, @NonNull Group valueGroup,
                                      @NonNull SkinHorizontalScrollView topScrollOne,
                                      @NonNull SkinHorizontalScrollView topScrollTwo,
                                      @NonNull ImageView theoryPriceExpand, @NonNull ImageView timeRightPlus,
                                      @NonNull ImageView timeRightReduce, @NonNull LinearLayout modelLayoutOne,
                                      @NonNull LinearLayout modelLayoutTwo, @NonNull PickerWheelView monthPicker,
                                      @NonNull PopBar dateProgressBar, @NonNull TextView pickerCancelText,
                                      @NonNull TextView pickerConfirmText, @NonNull SplitBar noRiskRateBar,
                                      @NonNull SplitBar subjectPriceBar, @NonNull ConstraintLayout timePickerLayout,
                                      @NonNull CustomTextView askText, @NonNull CustomTextView benchmarkPriceText,
                                      @NonNull CustomTextView bidText, @NonNull OptionCalcVolatilityBinding hisVolatilityBg,
                                      @NonNull TextView innerVText, @NonNull TextView innerVValueText,
                                      @NonNull CustomTextView lastPriceText, @NonNull CustomTextView midPriceText,
                                      @NonNull View noRiskRateBg, @NonNull TextView noRiskRateLatestText,
                                      @NonNull TextView noRiskRateText, @NonNull TextView noRiskRateTitleText,
                                      @NonNull CustomTextView priceModelText, @NonNull CustomTextView priceModelItemOne,
                                      @NonNull CustomTextView priceModelItemTwo,
                                      @NonNull CustomTextView priceModelItemThree, @NonNull TextView riskIndexText,
                                      @NonNull TextView riskDeltaText, @NonNull TextView riskGammaText,
                                      @NonNull TextView riskRhoText, @NonNull TextView riskThetaText,
                                      @NonNull TextView riskVegaText, @NonNull View subjectPriceBg,
                                      @NonNull TextView subjectPriceLatestText, @NonNull TextView subjectPriceTitleText,
                                      @NonNull TextView theoryPriceText, @NonNull TextView theoryPriceCompareText,
                                      @NonNull TextView theoryPriceCompareValueText, @NonNull TextView theoryPriceValueText,
                                      @NonNull View timeBg, @NonNull TextView timeCenterText,
                                      @NonNull TextView timeTitleText, @NonNull TextView timeVText,
                                      @NonNull TextView timeVValueText, @NonNull TextView riskDeltaTitleText,
                                      @NonNull TextView riskGammaTitleText, @NonNull TextView riskRhoTitleText,
                                      @NonNull TextView riskThetaTitleText, @NonNull TextView riskVegaTitleText,
                                      @NonNull View indexPosView, @NonNull View keyboardBg,
                                      @NonNull View noRiskRateRightBg, @NonNull View subjectPriceRightBg,
                                      @NonNull View theoryPriceBg, @NonNull View timeRightBg,
                                      @NonNull View topOneLine, @NonNull View topShadow,
                                      @NonNull View valueLine, @NonNull PickerWheelView yearPicker) {
        // Only assignments happen here; no listener, text or visibility is set on any view, so all
        // view setup is left to callers of the binding.
        this.rootLayout = rootLayout;
        this.calcPriceBarrier = calcPriceBarrier;
        this.calcTopBarrier = calcTopBarrier;
        this.contentLayout = contentLayout;
        this.comboIvInputs = comboIvInputs;
        this.dayPicker = dayPicker;
        this.noRiskRateInput = noRiskRateInput;
        this.subjectPriceInput = subjectPriceInput;
        this.timePickerGroup = timePickerGroup;
        this.valueGroup = valueGroup;
        this.topScrollOne = topScrollOne;
        this.topScrollTwo = topScrollTwo;
        this.theoryPriceExpand = theoryPriceExpand;
        this.timeRightPlus = timeRightPlus;
        this.timeRightReduce = timeRightReduce;
        this.modelLayoutOne = modelLayoutOne;
        this.modelLayoutTwo = modelLayoutTwo;
        this.monthPicker = monthPicker;
        this.dateProgressBar = dateProgressBar;
        this.pickerCancelText = pickerCancelText;
        this.pickerConfirmText = pickerConfirmText;
        this.noRiskRateBar = noRiskRateBar;
        this.subjectPriceBar = subjectPriceBar;
        this.timePickerLayout = timePickerLayout;
        this.askText = askText;
        this.benchmarkPriceText = benchmarkPriceText;
        this.bidText = bidText;
        // Stores the nested binding that bind already built, not the include's root view.
        this.hisVolatilityBg = hisVolatilityBg;
        this.innerVText = innerVText;
        this.innerVValueText = innerVValueText;
        this.lastPriceText = lastPriceText;
        this.midPriceText = midPriceText;
        this.noRiskRateBg = noRiskRateBg;
        this.noRiskRateLatestText = noRiskRateLatestText;
        this.noRiskRateText = noRiskRateText;
        this.noRiskRateTitleText = noRiskRateTitleText;
        this.priceModelText = priceModelText;
        this.priceModelItemOne = priceModelItemOne;
        this.priceModelItemTwo = priceModelItemTwo;
        this.priceModelItemThree = priceModelItemThree;
        this.riskIndexText = riskIndexText;
        this.riskDeltaText = riskDeltaText;
        this.riskGammaText = riskGammaText;
        this.riskRhoText = riskRhoText;
        this.riskThetaText = riskThetaText;
        this.riskVegaText = riskVegaText;
        this.subjectPriceBg = subjectPriceBg;
        this.subjectPriceLatestText = subjectPriceLatestText;
        this.subjectPriceTitleText = subjectPriceTitleText;
        this.theoryPriceText = theoryPriceText;
        this.theoryPriceCompareText = theoryPriceCompareText;
        this.theoryPriceCompareValueText = theoryPriceCompareValueText;
        this.theoryPriceValueText = theoryPriceValueText;
        this.timeBg = timeBg;
        this.timeCenterText = timeCenterText;
        this.timeTitleText = timeTitleText;
        this.timeVText = timeVText;
        this.timeVValueText = timeVValueText;
        this.riskDeltaTitleText = riskDeltaTitleText;
        this.riskGammaTitleText = riskGammaTitleText;
        this.riskRhoTitleText = riskRhoTitleText;
        this.riskThetaTitleText = riskThetaTitleText;
        this.riskVegaTitleText = riskVegaTitleText;
        this.indexPosView = indexPosView;
        this.keyboardBg = keyboardBg;
        this.noRiskRateRightBg = noRiskRateRightBg;
        this.subjectPriceRightBg = subjectPriceRightBg;
        this.theoryPriceBg = theoryPriceBg;
        this.timeRightBg = timeRightBg;
        this.topOneLine = topOneLine;
        this.topShadow = topShadow;
        this.valueLine = valueLine;
        this.yearPicker = yearPicker;
    }

    /**
     * Satisfies ViewBinding and returns the stored root. For a binding made by inflate, this is
     * the view that was attached to the parent when attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as contentLayout.
        return rootLayout;
    }

    /**
     * Convenience overload with no parent and no attachment. The returned root is detached, so the
     * caller must add getRoot() to a container.
     */
    @NonNull
    public static QtDialogOptionCalcBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false. The attach branch of the three-argument method
        // is skipped, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds the root to parent, then binds. If any required view is
     * absent from the inflated tree, bind throws and the caller gets no binding.
     */
    @NonNull
    public static QtDialogOptionCalcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root;
        // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
        // layout, parent and attachToRoot value instead of calling LayoutInflater directly.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qt_dialog_option_calc, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_dialog_option_calc, parent, false);
        }
        // Attachment is done here by addView, after inflating with attachToRoot false, because
        // that keeps the inflated view as the root that bind receives. A true attachToParent
        // therefore requires a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so a failure in bind leaves an already attached root
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static QtDialogOptionCalcBinding bind(@NonNull View rootView) {
        // Every child view is required; the first missing id is reported in the exception below.
        int id;
        // Any break leaves this block, skips the return and falls through to the throw below, with
        // id still holding the value of the failed lookup. For example, if
        // barrier_qt_option_calc_price is absent, id is set to that id, the lookup returns null,
        // the block breaks, and the message ends with that resource name.
        missingId: {
            id = R.ViewIds.barrier_qt_option_calc_price;
            // findChildViewById searches the children of rootView and their subtrees, not rootView
            // itself, and returns null when no match exists. The generic result is cast to the
            // local's type, so a view of another class under this id throws ClassCastException
            // instead of the missing-view exception.
            Barrier calcPriceBarrier = ViewBindings.findChildViewById(rootView, id);
            if (calcPriceBarrier == null) {
                break missingId;
            }

            id = R.ViewIds.barrier_qt_option_calc_top;
            Barrier calcTopBarrier = ViewBindings.findChildViewById(rootView, id);
            if (calcTopBarrier == null) {
                break missingId;
            }

            // The root is used directly instead of being looked up, so this step cannot break the
            // block. A root that is not a ConstraintLayout throws ClassCastException here, before
            // the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.ViewIds.comboIvInputs;
            LinearLayout comboIvInputs = ViewBindings.findChildViewById(rootView, id);
            if (comboIvInputs == null) {
                break missingId;
            }

            // The wheels bound to ids day, month and year are looked up at separate points in this
            // sequence. When several views are absent, the one reported is the first absent one in
            // this order.
            id = R.ViewIds.day;
            PickerWheelView dayPicker = ViewBindings.findChildViewById(rootView, id);
            if (dayPicker == null) {
                break missingId;
            }

            id = R.ViewIds.et_qt_option_calc_no_risk_rate_value;
            KeyEditText noRiskRateInput = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateInput == null) {
                break missingId;
            }

            id = R.ViewIds.et_qt_option_calc_subject_price_text;
            KeyEditText subjectPriceInput = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceInput == null) {
                break missingId;
            }

            id = R.ViewIds.group_qt_option_calc_time_picker;
            Group timePickerGroup = ViewBindings.findChildViewById(rootView, id);
            if (timePickerGroup == null) {
                break missingId;
            }

            id = R.ViewIds.group_qt_option_calc_value;
            Group valueGroup = ViewBindings.findChildViewById(rootView, id);
            if (valueGroup == null) {
                break missingId;
            }

            id = R.ViewIds.h_scroll_qt_option_calc_top_1;
            SkinHorizontalScrollView topScrollOne = ViewBindings.findChildViewById(rootView, id);
            if (topScrollOne == null) {
                break missingId;
            }

            id = R.ViewIds.h_scroll_qt_option_calc_top_2;
            SkinHorizontalScrollView topScrollTwo = ViewBindings.findChildViewById(rootView, id);
            if (topScrollTwo == null) {
                break missingId;
            }

            id = R.ViewIds.iv_qt_option_calc_theory_price_expand;
            ImageView theoryPriceExpand = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceExpand == null) {
                break missingId;
            }

            id = R.ViewIds.iv_qt_option_calc_time_right_plus;
            ImageView timeRightPlus = ViewBindings.findChildViewById(rootView, id);
            if (timeRightPlus == null) {
                break missingId;
            }

            id = R.ViewIds.iv_qt_option_calc_time_right_reduce;
            ImageView timeRightReduce = ViewBindings.findChildViewById(rootView, id);
            if (timeRightReduce == null) {
                break missingId;
            }

            id = R.ViewIds.ll_qt_option_calc_model_1;
            LinearLayout modelLayoutOne = ViewBindings.findChildViewById(rootView, id);
            if (modelLayoutOne == null) {
                break missingId;
            }

            id = R.ViewIds.ll_qt_option_calc_model_2;
            LinearLayout modelLayoutTwo = ViewBindings.findChildViewById(rootView, id);
            if (modelLayoutTwo == null) {
                break missingId;
            }

            id = R.ViewIds.month;
            PickerWheelView monthPicker = ViewBindings.findChildViewById(rootView, id);
            if (monthPicker == null) {
                break missingId;
            }

            id = R.ViewIds.pb_qt_option_calc_date_bar;
            PopBar dateProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (dateProgressBar == null) {
                break missingId;
            }

            id = R.ViewIds.picker_cancel;
            TextView pickerCancelText = ViewBindings.findChildViewById(rootView, id);
            if (pickerCancelText == null) {
                break missingId;
            }

            id = R.ViewIds.picker_confirm;
            TextView pickerConfirmText = ViewBindings.findChildViewById(rootView, id);
            if (pickerConfirmText == null) {
                break missingId;
            }

            id = R.ViewIds.sb_qt_option_calc_no_risk_rate_bar;
            SplitBar noRiskRateBar = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateBar == null) {
                break missingId;
            }

            id = R.ViewIds.sb_qt_option_calc_subject_price_bar;
            SplitBar subjectPriceBar = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceBar == null) {
                break missingId;
            }

            // time_picker is resolved like any other child. Because the search skips rootView, a
            // root whose own id were time_picker would still not match here.
            id = R.ViewIds.time_picker;
            ConstraintLayout timePickerLayout = ViewBindings.findChildViewById(rootView, id);
            if (timePickerLayout == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_ask;
            CustomTextView askText = ViewBindings.findChildViewById(rootView, id);
            if (askText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_benchmark_price;
            CustomTextView benchmarkPriceText = ViewBindings.findChildViewById(rootView, id);
            if (benchmarkPriceText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_bid;
            CustomTextView bidText = ViewBindings.findChildViewById(rootView, id);
            if (bidText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_his_volatility_bg;
            // The include root is first looked up as a plain View, and only its absence breaks the
            // block.
            View hisVolatilityBgView = ViewBindings.findChildViewById(rootView, id);
            if (hisVolatilityBgView == null) {
                break missingId;
            }
            // The found view is handed to the nested binding's bind, and the result is stored
            // instead of the view. Any failure inside that call is that binding's own.
            OptionCalcVolatilityBinding hisVolatilityBg = OptionCalcVolatilityBinding.bind(hisVolatilityBgView);

            id = R.ViewIds.tv_qt_option_calc_inner_v;
            TextView innerVText = ViewBindings.findChildViewById(rootView, id);
            if (innerVText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_inner_v_value;
            TextView innerVValueText = ViewBindings.findChildViewById(rootView, id);
            if (innerVValueText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_last;
            CustomTextView lastPriceText = ViewBindings.findChildViewById(rootView, id);
            if (lastPriceText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_mid;
            CustomTextView midPriceText = ViewBindings.findChildViewById(rootView, id);
            if (midPriceText == null) {
                break missingId;
            }

            // Looked up into a View local, not a TextView, so whatever widget class the layout
            // uses for this id is accepted.
            id = R.ViewIds.tv_qt_option_calc_no_risk_rate_bg;
            View noRiskRateBg = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateBg == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_no_risk_rate_latest;
            TextView noRiskRateLatestText = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateLatestText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_no_risk_rate_text;
            TextView noRiskRateText = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_no_risk_rate_title;
            TextView noRiskRateTitleText = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_price_model;
            CustomTextView priceModelText = ViewBindings.findChildViewById(rootView, id);
            if (priceModelText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_price_model_item_1;
            CustomTextView priceModelItemOne = ViewBindings.findChildViewById(rootView, id);
            if (priceModelItemOne == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_price_model_item_2;
            CustomTextView priceModelItemTwo = ViewBindings.findChildViewById(rootView, id);
            if (priceModelItemTwo == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_price_model_item_3;
            CustomTextView priceModelItemThree = ViewBindings.findChildViewById(rootView, id);
            if (priceModelItemThree == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index;
            TextView riskIndexText = ViewBindings.findChildViewById(rootView, id);
            if (riskIndexText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index_delta;
            TextView riskDeltaText = ViewBindings.findChildViewById(rootView, id);
            if (riskDeltaText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index_gamma;
            TextView riskGammaText = ViewBindings.findChildViewById(rootView, id);
            if (riskGammaText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index_rho;
            TextView riskRhoText = ViewBindings.findChildViewById(rootView, id);
            if (riskRhoText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index_theta;
            TextView riskThetaText = ViewBindings.findChildViewById(rootView, id);
            if (riskThetaText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_risk_index_vega;
            TextView riskVegaText = ViewBindings.findChildViewById(rootView, id);
            if (riskVegaText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_subject_price_bg;
            View subjectPriceBg = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceBg == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_subject_price_latest;
            TextView subjectPriceLatestText = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceLatestText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_subject_price_title;
            TextView subjectPriceTitleText = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_theory_price;
            TextView theoryPriceText = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_theory_price_compare;
            TextView theoryPriceCompareText = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceCompareText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_theory_price_compare_value;
            TextView theoryPriceCompareValueText = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceCompareValueText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_theory_price_value;
            TextView theoryPriceValueText = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceValueText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_time_bg;
            View timeBg = ViewBindings.findChildViewById(rootView, id);
            if (timeBg == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_time_center_text;
            TextView timeCenterText = ViewBindings.findChildViewById(rootView, id);
            if (timeCenterText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_time_title;
            TextView timeTitleText = ViewBindings.findChildViewById(rootView, id);
            if (timeTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_time_v;
            TextView timeVText = ViewBindings.findChildViewById(rootView, id);
            if (timeVText == null) {
                break missingId;
            }

            id = R.ViewIds.tv_qt_option_calc_time_v_value;
            TextView timeVValueText = ViewBindings.findChildViewById(rootView, id);
            if (timeVValueText == null) {
                break missingId;
            }

            // The tvRisk title ids are checked after all tv_qt_option_calc_ ids, so a layout
            // missing both a title and a value view reports the value view.
            id = R.ViewIds.tvRiskDeltaTitle;
            TextView riskDeltaTitleText = ViewBindings.findChildViewById(rootView, id);
            if (riskDeltaTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tvRiskGammaTitle;
            TextView riskGammaTitleText = ViewBindings.findChildViewById(rootView, id);
            if (riskGammaTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tvRiskRhoTitle;
            TextView riskRhoTitleText = ViewBindings.findChildViewById(rootView, id);
            if (riskRhoTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tvRiskThetaTitle;
            TextView riskThetaTitleText = ViewBindings.findChildViewById(rootView, id);
            if (riskThetaTitleText == null) {
                break missingId;
            }

            id = R.ViewIds.tvRiskVegaTitle;
            TextView riskVegaTitleText = ViewBindings.findChildViewById(rootView, id);
            if (riskVegaTitleText == null) {
                break missingId;
            }

            // The v_qt_option_calc_ views are all typed as plain View, so these lookups can only
            // fail when the id is absent, never on the view's class.
            id = R.ViewIds.v_qt_option_calc_index_pos;
            View indexPosView = ViewBindings.findChildViewById(rootView, id);
            if (indexPosView == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_keyboard_bg;
            View keyboardBg = ViewBindings.findChildViewById(rootView, id);
            if (keyboardBg == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_no_risk_rate_right_content_bg;
            View noRiskRateRightBg = ViewBindings.findChildViewById(rootView, id);
            if (noRiskRateRightBg == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_subject_price_right_content_bg;
            View subjectPriceRightBg = ViewBindings.findChildViewById(rootView, id);
            if (subjectPriceRightBg == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_theory_price_bg;
            View theoryPriceBg = ViewBindings.findChildViewById(rootView, id);
            if (theoryPriceBg == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_time_right_content_bg;
            View timeRightBg = ViewBindings.findChildViewById(rootView, id);
            if (timeRightBg == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_top_1_line;
            View topOneLine = ViewBindings.findChildViewById(rootView, id);
            if (topOneLine == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_top_shadow;
            View topShadow = ViewBindings.findChildViewById(rootView, id);
            if (topShadow == null) {
                break missingId;
            }

            id = R.ViewIds.v_qt_option_calc_value_line;
            View valueLine = ViewBindings.findChildViewById(rootView, id);
            if (valueLine == null) {
                break missingId;
            }

            // Final lookup; reaching the return below means every required id resolved.
            id = R.ViewIds.year;
            PickerWheelView yearPicker = ViewBindings.findChildViewById(rootView, id);
            if (yearPicker == null) {
                break missingId;
            }

            // The root is cast again for rootLayout and passed alongside contentLayout, so both
            // constructor arguments are the same object.
            return new QtDialogOptionCalcBinding((ConstraintLayout) rootView, calcPriceBarrier, calcTopBarrier,
                    contentLayout, comboIvInputs, dayPicker, noRiskRateInput, subjectPriceInput, timePickerGroup,
                    valueGroup, topScrollOne, topScrollTwo, theoryPriceExpand, timeRightPlus, timeRightReduce,
                    modelLayoutOne, modelLayoutTwo, monthPicker, dateProgressBar, pickerCancelText, pickerConfirmText,
                    noRiskRateBar, subjectPriceBar, timePickerLayout, askText, benchmarkPriceText, bidText,
                    hisVolatilityBg, innerVText, innerVValueText, lastPriceText, midPriceText, noRiskRateBg,
                    noRiskRateLatestText, noRiskRateText, noRiskRateTitleText, priceModelText, priceModelItemOne,
                    priceModelItemTwo, priceModelItemThree, riskIndexText, riskDeltaText, riskGammaText, riskRhoText,
                    riskThetaText, riskVegaText, subjectPriceBg, subjectPriceLatestText, subjectPriceTitleText,
                    theoryPriceText, theoryPriceCompareText, theoryPriceCompareValueText, theoryPriceValueText,
                    timeBg, timeCenterText, timeTitleText, timeVText, timeVValueText, riskDeltaTitleText,
                    riskGammaTitleText, riskRhoTitleText, riskThetaTitleText, riskVegaTitleText, indexPosView,
                    keyboardBg, noRiskRateRightBg, subjectPriceRightBg, theoryPriceBg, timeRightBg, topOneLine,
                    topShadow, valueLine, yearPicker);
        }
        // Reached only through a break. getResourceName turns id into its package:type/entry name,
        // so the message shows a readable layout id instead of a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
