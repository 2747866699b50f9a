/*
 * Binds the views of the back-test result layout to typed final fields, so callers can reach each
 * child without calling findViewById. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind looks up every required child
 * by ID in a fixed sequence and hands all of them to the private constructor in one call. If any
 * lookup returns null, bind stops and throws with that resource's name, so no partly filled
 * binding is ever built. The root must be a SkinCompatNestedScrollView, and getRoot returns that
 * same instance.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.girdextension.ui.kchart.BackTestGesture;
import com.dordevo.trade.condorder.girdextension.ui.kchart.TouchMultiStockView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * Instances come only from bind, after every child view has been found. All public fields are
 * final and are never reassigned, so a binding stays tied to the one view tree it was built from.
 */
@Instrumented
public final class FragmentGridBackTestResultBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot. Its type is the scroll view because bind casts the root
     * it receives to that class before constructing the binding.
     */
    @NonNull
    private final SkinCompatNestedScrollView rootView;

    /**
     * Each public field holds the view that bind found under the resource ID whose name matches
     * it, such as cl_detail_title for this one.
     */
    @NonNull
    public final ConstraintLayout clDetailTitle;

    /**
     * Declared with the IndexContainer type, so the element under the container ID in the layout
     * must be that class. Otherwise the assignment in bind fails with a ClassCastException rather
     * than returning null.
     */
    @NonNull
    public final IndexContainer container;

    @NonNull
    public final ConstraintLayout flCondition;

    @NonNull
    public final ConstraintLayout flDetail;

    @NonNull
    public final FrameLayout flResult;

    /**
     * The layout element under the gesture ID must be a BackTestGesture. A mismatch surfaces as a
     * cast failure at the assignment in bind, not through the missing-view check.
     */
    @NonNull
    public final BackTestGesture gesture;

    /**
     * Guidelines are held like any other view and are required by bind. Removing guideline7 or
     * guideline8 from the layout therefore makes bind throw even if no code reads these fields.
     */
    @NonNull
    public final Guideline guideline7;

    @NonNull
    public final Guideline guideline8;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivUseMoneyHelp;

    @NonNull
    public final LinearLayout llBottomBtn;

    @NonNull
    public final LoadingStatusView loading;

    /**
     * Must be a TouchMultiStockView under the mainView ID. The lookup is generic, so the type
     * check happens at the assignment in bind.
     */
    @NonNull
    public final TouchMultiStockView mainView;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView28;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView textView31;

    @NonNull
    public final TextView textView35;

    @NonNull
    public final TextView textView36;

    @NonNull
    public final TextView textView38;

    @NonNull
    public final TextView textView40;

    @NonNull
    public final TextView textView42;

    @NonNull
    public final TextView textView44;

    @NonNull
    public final TextView textView48;

    @NonNull
    public final TextView tvBuyTimes;

    @NonNull
    public final TextView tvCreateCond;

    @NonNull
    public final TextView tvEdit;

    /**
     * Typed as ImageView despite its name. Whatever sits under tv_go_detail in the layout must
     * therefore be an ImageView, or the assignment in bind throws.
     */
    @NonNull
    public final ImageView tvGoDetail;

    /**
     * One of three fields typed as RiseFallTextView, along with tvTargetProfit and tvWinTarget.
     * The layout elements under those IDs must be that class rather than a plain TextView.
     */
    @NonNull
    public final RiseFallTextView tvProfit;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvSellTimes;

    @NonNull
    public final RiseFallTextView tvTargetProfit;

    @NonNull
    public final TextView tvTestDateSection;

    @NonNull
    public final TextView tvTestFrequency;

    @NonNull
    public final TextView tvTestPriceSection;

    @NonNull
    public final TextView tvTestStandardPrice;

    @NonNull
    public final TextView tvTestTriggerRule;

    @NonNull
    public final TextView tvUseMoney;

    @NonNull
    public final TextView tvUseStockNum;

    @NonNull
    public final RiseFallTextView tvWinTarget;

    /**
     * Typed as plain View, so any widget under view3 or view4 satisfies bind. Callers that need a
     * narrower type must cast it themselves.
     */
    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    private FragmentGridBackTestResultBinding(@NonNull SkinCompatNestedScrollView rootView,
                                              @NonNull ConstraintLayout clDetailTitle, @NonNull IndexContainer container,
                                              @NonNull ConstraintLayout flCondition, @NonNull ConstraintLayout flDetail,
                                              @NonNull FrameLayout flResult, @NonNull BackTestGesture gesture,
                                              @NonNull Guideline guideline7, @NonNull Guideline guideline8,
                                              @NonNull ImageView ivShare, @NonNull ImageView ivUseMoneyHelp,
                                              @NonNull LinearLayout llBottomBtn, @NonNull LoadingStatusView loading,
                                              @NonNull TouchMultiStockView mainView, @NonNull TextView textView21,
                                              @NonNull TextView textView22, @NonNull TextView textView23,
                                              @NonNull TextView textView24, @NonNull TextView textView28,
                                              @NonNull TextView textView30, @NonNull TextView textView31,
                                              @NonNull TextView textView35, @NonNull TextView textView36,
                                              @NonNull TextView textView38, @NonNull TextView textView40,
                                              @NonNull TextView textView42, @NonNull TextView textView44,
                                              @NonNull TextView textView48, @NonNull TextView tvBuyTimes,
                                              @NonNull TextView tvCreateCond, @NonNull TextView tvEdit,
                                              @NonNull ImageView tvGoDetail, @NonNull RiseFallTextView tvProfit,
                                              @NonNull TextView tvRefresh, @NonNull TextView tvSellTimes,
                                              @NonNull RiseFallTextView tvTargetProfit,
                                              @NonNull TextView tvTestDateSection, @NonNull TextView tvTestFrequency,
                                              @NonNull TextView tvTestPriceSection,
                                              @NonNull TextView tvTestStandardPrice,
                                              @NonNull TextView tvTestTriggerRule, @NonNull TextView tvUseMoney,
                                              @NonNull TextView tvUseStockNum, @NonNull RiseFallTextView tvWinTarget,
                                              @NonNull View view3, @NonNull View view4) {
        // The parameters are copied one to one. Their order must match the argument list in bind's
        // return statement, because many neighbours share the TextView type and a swapped pair
        // would still compile.
        this.rootView = rootView;
        this.clDetailTitle = clDetailTitle;
        this.container = container;
        this.flCondition = flCondition;
        this.flDetail = flDetail;
        this.flResult = flResult;
        this.gesture = gesture;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.ivShare = ivShare;
        this.ivUseMoneyHelp = ivUseMoneyHelp;
        this.llBottomBtn = llBottomBtn;
        this.loading = loading;
        this.mainView = mainView;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView28 = textView28;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.textView35 = textView35;
        this.textView36 = textView36;
        this.textView38 = textView38;
        this.textView40 = textView40;
        this.textView42 = textView42;
        this.textView44 = textView44;
        this.textView48 = textView48;
        this.tvBuyTimes = tvBuyTimes;
        this.tvCreateCond = tvCreateCond;
        this.tvEdit = tvEdit;
        this.tvGoDetail = tvGoDetail;
        this.tvProfit = tvProfit;
        this.tvRefresh = tvRefresh;
        this.tvSellTimes = tvSellTimes;
        this.tvTargetProfit = tvTargetProfit;
        this.tvTestDateSection = tvTestDateSection;
        this.tvTestFrequency = tvTestFrequency;
        this.tvTestPriceSection = tvTestPriceSection;
        this.tvTestStandardPrice = tvTestStandardPrice;
        this.tvTestTriggerRule = tvTestTriggerRule;
        this.tvUseMoney = tvUseMoney;
        this.tvUseStockNum = tvUseStockNum;
        this.tvWinTarget = tvWinTarget;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        // Returns the outermost view of the inflated layout, the same instance on every call. This
        // is the view to hand to a fragment or a parent.
        return rootView;
    }

    /**
     * Always inflates with attach set to false, then adds the root by hand when asked. This way
     * bind receives the layout's own root and not the parent. parent still supplies layout params
     * during inflation, and it must be non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentGridBackTestResultBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // A non-null inflater is routed through the instrumentation helper, with the same layout,
        // parent and false flag that a plain inflate would use.
        if(Objects.nonNull(inflater)) {
            root  = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_result, parent, false);
        } else {
            root = inflater.inflate(R.layout.fragment_grid_back_test_result, parent, false);
        }
        // The view is attached only after inflation has finished, so the parent gains exactly one
        // child: the scroll view root.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws for a missing child, the root has already been added to parent at this
        // point whenever attachToParent was true.
        return bind(root);
    }

    /**
     * Searches the descendants of rootView for each required ID. rootView itself must be the
     * layout's SkinCompatNestedScrollView, because the final step casts it. A different root type
     * throws ClassCastException only after all lookups have succeeded.
     */
    @NonNull
    public static FragmentGridBackTestResultBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Each step stores its ID in id before searching, so when a break leaves this block, id
        // still holds the ID that failed. For example, if tv_edit is absent, every lookup through
        // tv_create_cond succeeds, id becomes tv_edit, the search returns null, and the message
        // names tv_edit.
        missingId: {
            // The sequence here decides which ID is reported when several are missing: only the
            // earliest one in this order is named.
            id = R.id.cl_detail_title;
            ConstraintLayout clDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (clDetailTitle == null) {
                break missingId;
            }

            id = R.id.container;
            IndexContainer container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fl_condition;
            ConstraintLayout flCondition = ViewBindings.findChildViewById(rootView, id);
            if (flCondition == null) {
                break missingId;
            }

            id = R.id.fl_detail;
            ConstraintLayout flDetail = ViewBindings.findChildViewById(rootView, id);
            if (flDetail == null) {
                break missingId;
            }

            id = R.id.fl_result;
            FrameLayout flResult = ViewBindings.findChildViewById(rootView, id);
            if (flResult == null) {
                break missingId;
            }

            // findChildViewById is generic, so a view of the wrong class under this ID is not
            // treated as missing. The cast into the BackTestGesture local fails instead.
            id = R.id.gesture;
            BackTestGesture gesture = ViewBindings.findChildViewById(rootView, id);
            if (gesture == null) {
                break missingId;
            }

            // Guidelines are found by ID like ordinary children. A layout variant that drops one
            // stops binding here.
            id = R.id.guideline7;
            Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
            if (guideline7 == null) {
                break missingId;
            }

            id = R.id.guideline8;
            Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
            if (guideline8 == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.iv_use_money_help;
            ImageView ivUseMoneyHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivUseMoneyHelp == null) {
                break missingId;
            }

            id = R.id.ll_bottom_btn;
            LinearLayout llBottomBtn = ViewBindings.findChildViewById(rootView, id);
            if (llBottomBtn == null) {
                break missingId;
            }

            id = R.id.loading;
            LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Resolved under the ID spelled mainView, in camel case unlike most snake-case IDs
            // here. Renaming it in the layout requires the same change at this line.
            id = R.id.mainView;
            TouchMultiStockView mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            // The numbered text views start here. Their IDs skip numbers, for example from 24 to
            // 28, so each must exist in the layout exactly as listed.
            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView28;
            TextView textView28 = ViewBindings.findChildViewById(rootView, id);
            if (textView28 == null) {
                break missingId;
            }

            id = R.id.textView30;
            TextView textView30 = ViewBindings.findChildViewById(rootView, id);
            if (textView30 == null) {
                break missingId;
            }

            id = R.id.textView31;
            TextView textView31 = ViewBindings.findChildViewById(rootView, id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView35;
            TextView textView35 = ViewBindings.findChildViewById(rootView, id);
            if (textView35 == null) {
                break missingId;
            }

            id = R.id.textView36;
            TextView textView36 = ViewBindings.findChildViewById(rootView, id);
            if (textView36 == null) {
                break missingId;
            }

            id = R.id.textView38;
            TextView textView38 = ViewBindings.findChildViewById(rootView, id);
            if (textView38 == null) {
                break missingId;
            }

            id = R.id.textView40;
            TextView textView40 = ViewBindings.findChildViewById(rootView, id);
            if (textView40 == null) {
                break missingId;
            }

            id = R.id.textView42;
            TextView textView42 = ViewBindings.findChildViewById(rootView, id);
            if (textView42 == null) {
                break missingId;
            }

            id = R.id.textView44;
            TextView textView44 = ViewBindings.findChildViewById(rootView, id);
            if (textView44 == null) {
                break missingId;
            }

            id = R.id.textView48;
            TextView textView48 = ViewBindings.findChildViewById(rootView, id);
            if (textView48 == null) {
                break missingId;
            }

            id = R.id.tv_buy_times;
            TextView tvBuyTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyTimes == null) {
                break missingId;
            }

            id = R.id.tv_create_cond;
            TextView tvCreateCond = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateCond == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            // The local is an ImageView even though the ID is tv_go_detail, matching the field's
            // type.
            id = R.id.tv_go_detail;
            ImageView tvGoDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvGoDetail == null) {
                break missingId;
            }

            // RiseFallTextView lookups follow the same null check as the other views. Only a wrong
            // class is caught differently, as a ClassCastException at this assignment.
            id = R.id.tv_profit;
            RiseFallTextView tvProfit = ViewBindings.findChildViewById(rootView, id);
            if (tvProfit == null) {
                break missingId;
            }

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tv_sell_times;
            TextView tvSellTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvSellTimes == null) {
                break missingId;
            }

            id = R.id.tv_target_profit;
            RiseFallTextView tvTargetProfit = ViewBindings.findChildViewById(rootView, id);
            if (tvTargetProfit == null) {
                break missingId;
            }

            id = R.id.tv_test_date_section;
            TextView tvTestDateSection = ViewBindings.findChildViewById(rootView, id);
            if (tvTestDateSection == null) {
                break missingId;
            }

            id = R.id.tv_test_frequency;
            TextView tvTestFrequency = ViewBindings.findChildViewById(rootView, id);
            if (tvTestFrequency == null) {
                break missingId;
            }

            id = R.id.tv_test_price_section;
            TextView tvTestPriceSection = ViewBindings.findChildViewById(rootView, id);
            if (tvTestPriceSection == null) {
                break missingId;
            }

            id = R.id.tv_test_standard_price;
            TextView tvTestStandardPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTestStandardPrice == null) {
                break missingId;
            }

            id = R.id.tv_test_trigger_rule;
            TextView tvTestTriggerRule = ViewBindings.findChildViewById(rootView, id);
            if (tvTestTriggerRule == null) {
                break missingId;
            }

            id = R.id.tv_use_money;
            TextView tvUseMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvUseMoney == null) {
                break missingId;
            }

            id = R.id.tv_use_stock_num;
            TextView tvUseStockNum = ViewBindings.findChildViewById(rootView, id);
            if (tvUseStockNum == null) {
                break missingId;
            }

            id = R.id.tv_win_target;
            RiseFallTextView tvWinTarget = ViewBindings.findChildViewById(rootView, id);
            if (tvWinTarget == null) {
                break missingId;
            }

            // view3 and view4 accept any View subclass, so only their absence, not their type, can
            // stop binding.
            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. The cast assumes the
            // layout's root is the scroll view, and the argument order here must mirror the
            // constructor's parameter list.
            return new FragmentGridBackTestResultBinding((SkinCompatNestedScrollView) rootView,
                    clDetailTitle, container, flCondition, flDetail, flResult, gesture, guideline7,
                    guideline8, ivShare, ivUseMoneyHelp, llBottomBtn, loading, mainView, textView21,
                    textView22, textView23, textView24, textView28, textView30, textView31,
                    textView35, textView36, textView38, textView40, textView42, textView44,
                    textView48, tvBuyTimes, tvCreateCond, tvEdit, tvGoDetail, tvProfit, tvRefresh,
                    tvSellTimes, tvTargetProfit, tvTestDateSection, tvTestFrequency,
                    tvTestPriceSection, tvTestStandardPrice, tvTestTriggerRule, tvUseMoney,
                    tvUseStockNum, tvWinTarget, view3, view4);
        }
        // Converts the failing integer ID into its full resource name, in package:type/entry form,
        // so the message names the view instead of a raw number. getResourceName throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as a NullPointerException carrying the resource name. Callers of inflate or bind
        // see this, and no binding is created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
