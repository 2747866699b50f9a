/*
 * Holds typed references to the child views of the ts_fragment_fund_position_detail layout, so
 * callers can reach them without repeated findViewById calls. Callers get an instance either from
 * inflate, which inflates that layout, optionally adds it to a parent and then calls bind, or from
 * bind directly with a view already inflated from the layout. bind looks up each required id in a
 * fixed order and throws on the first one it cannot find, so a constructed binding never has an
 * unset field. Two included sub-layouts are exposed as their own binding objects rather than as
 * plain views.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * ts_fragment_fund_position_detail布局文件对应的类
 */
@Instrumented
public final class FundPositionDetailBinding implements ViewBinding {
    /**
     * The layout root, the same view object bind was given; it is private, so callers reach it
     * only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A Barrier is a ConstraintLayout helper that places itself at the outermost edge of the views
     * it references. Views constrained to it move whenever any referenced view grows, shrinks or
     * goes GONE.
     */
    @NonNull
    public final Barrier barrierBottomBtn;//底部按钮组需要的Barrier
    /**
     * Another Barrier whose position is derived from its referenced views, never set directly.
     */
    @NonNull
    public final Barrier barrierMonetary;//货基的Barrier
    /**
     * A Barrier with no content of its own; it only marks a computed edge that other views can be
     * constrained to.
     */
    @NonNull
    public final Barrier barrierProfit;
    /**
     * A nested ConstraintLayout inside the root; changing its visibility affects everything laid
     * out inside it in one call.
     */
    @NonNull
    public final ConstraintLayout clBottom;//底部按钮组
    /**
     * Exposed as a plain FrameLayout, so this binding puts nothing into it; any content has to be
     * added through this reference.
     */
    @NonNull
    public final FrameLayout flKlineContainer;//K线图容器
    /**
     * A ConstraintLayout Group: the visibility set on the group is applied to every view it
     * references on layout, overriding their own. Hiding one referenced view by itself is undone
     * while the group stays visible.
     */
    @NonNull
    public final Group groupBuySell;//买卖group
    /**
     * The same Group rule as groupBuySell applies: its visibility wins over the visibility of each
     * referenced view.
     */
    @NonNull
    public final Group groupYesterdayProfit;//昨日收益group
    @NonNull
    public final ImageView ivExpand;
    /**
     * A ConstraintLayout Layer sizes itself around the views it references and applies its
     * rotation, scale, translation and background to them as a unit. Being a View itself, it can
     * also act as one click target over their combined bounds.
     */
    @NonNull
    public final Layer layerProductName;//产品名称layer
    /**
     * Not a view but the binding for an included sub-layout, built by DayRiseMonetaryBinding.bind
     * on the child with id layoutMonetary. The include's root and children are reached through
     * this object.
     */
    @NonNull
    public final DayRiseMonetaryBinding layoutMonetary;
    /**
     * The binding for the second included sub-layout, built by PositionSummaryBinding.bind on the
     * child with id layoutNonMonetary.
     */
    @NonNull
    public final PositionSummaryBinding layoutNonMonetary;
    /**
     * The binding supplies only the RecyclerView itself; it shows no rows until the caller sets an
     * adapter on it.
     */
    @NonNull
    public final RecyclerView rvInTransitOrders;
    /**
     * A Space takes room in the layout but draws nothing, so changing its size or visibility
     * changes only the spacing around it.
     */
    @NonNull
    public final Space spaceProfit;
    @NonNull
    public final AppCompatTextView tvBuy;
    /**
     * The CustomTextView and RiseFallTextView fields are cast to those exact classes in bind. The
     * layout must declare these classes, or subclasses of them, at these ids, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final CustomTextView tvFundConfirm;
    @NonNull
    public final AppCompatTextView tvFundDetail;
    @NonNull
    public final CustomTextView tvFundReceive;
    @NonNull
    public final CustomTextView tvFundRequest;
    /**
     * 申购历史
     */
    @NonNull
    public final AppCompatTextView tvHistoryApply;
    /**
     * 收益流动
     */
    @NonNull
    public final AppCompatTextView tvIncomeFlowing;
    /**
     * A plain TextView, unlike tvMarketValue, which is a CustomTextView; only TextView methods are
     * available on it without a cast.
     */
    @NonNull
    public final TextView tvMarkValueTitle;
    @NonNull
    public final CustomTextView tvMarketValue;
    @NonNull
    public final AppCompatTextView tvOffline;
    /**
     * 线下化提示文案
     */
    @NonNull
    public final AppCompatTextView tvOfflineHint;
    @NonNull
    public final RiseFallTextView tvPositionProfit;
    @NonNull
    public final RiseFallTextView tvPositionProfitPer;
    @NonNull
    public final TextView tvPositionProfitPerTitle;
    @NonNull
    public final TextView tvPositionProfitTitle;
    @NonNull
    public final AppCompatTextView tvProcess1;
    @NonNull
    public final AppCompatTextView tvProcess2;
    @NonNull
    public final AppCompatTextView tvProcess3;
    @NonNull
    public final AppCompatTextView tvProductName;
    @NonNull
    public final AppCompatTextView tvRedeem;
    @NonNull
    public final CustomTextView tvRedemptionProcess;
    @NonNull
    public final AppCompatTextView tvRemark;
    @NonNull
    public final AppCompatTextView tvSell;
    /**
     * 持仓-简单规则
     */
    @NonNull
    public final AppCompatTextView tvSimpleRules;
    /**
     * 持仓-交易明细规则
     */
    @NonNull
    public final AppCompatTextView tvTransDetailsRule;
    @NonNull
    public final RiseFallTextView tvYesterdayProfit;
    @NonNull
    public final TextView tvYesterdayProfitTitle;
    @NonNull
    public final View vDivider;
    @NonNull
    public final View vDot1;
    @NonNull
    public final View vDot2;
    @NonNull
    public final View vDot3;
    /**
     * Holds the child whose id is literally view, not the root passed to bind. The root is
     * reachable only through getRoot.
     */
    @NonNull
    public final View view;
    @NonNull
    public final View viewBg;
    @NonNull
    public final View viewDivider;

    /**
     * Only bind calls this constructor. It stores the references without checking them, so the
     * non-null promise of each field rests on the lookups in bind. The parameter order must match
     * the argument list at the end of bind exactly: many neighbouring parameters share a type, and
     * a swap would still compile while silently crossing the fields.
     */
    private FundPositionDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierBottomBtn,
                                     @NonNull Barrier barrierMonetary, @NonNull Barrier barrierProfit, @NonNull ConstraintLayout clBottom,
                                     @NonNull FrameLayout flKlineContainer, @NonNull Group groupBuySell, @NonNull Group groupYesterdayProfit,
                                     @NonNull ImageView ivExpand, @NonNull Layer layerProductName, @NonNull DayRiseMonetaryBinding layoutMonetary,
                                     @NonNull PositionSummaryBinding layoutNonMonetary, @NonNull RecyclerView rvInTransitOrders,
                                     @NonNull Space spaceProfit, @NonNull AppCompatTextView tvBuy, @NonNull CustomTextView tvFundConfirm,
                                     @NonNull AppCompatTextView tvFundDetail, @NonNull CustomTextView tvFundReceive,
                                     @NonNull CustomTextView tvFundRequest, @NonNull AppCompatTextView tvHistoryApply,
                                     @NonNull AppCompatTextView tvIncomeFlowing, @NonNull TextView tvMarkValueTitle,
                                     @NonNull CustomTextView tvMarketValue, @NonNull AppCompatTextView tvOffline,
                                     @NonNull AppCompatTextView tvOfflineHint, @NonNull RiseFallTextView tvPositionProfit,
                                     @NonNull RiseFallTextView tvPositionProfitPer, @NonNull TextView tvPositionProfitPerTitle,
                                     @NonNull TextView tvPositionProfitTitle, @NonNull AppCompatTextView tvProcess1,
                                     @NonNull AppCompatTextView tvProcess2, @NonNull AppCompatTextView tvProcess3,
                                     @NonNull AppCompatTextView tvProductName, @NonNull AppCompatTextView tvRedeem,
                                     @NonNull CustomTextView tvRedemptionProcess, @NonNull AppCompatTextView tvRemark,
                                     @NonNull AppCompatTextView tvSell, @NonNull AppCompatTextView tvSimpleRules,
                                     @NonNull AppCompatTextView tvTransDetailsRule, @NonNull RiseFallTextView tvYesterdayProfit,
                                     @NonNull TextView tvYesterdayProfitTitle, @NonNull View vDivider, @NonNull View vDot1,
                                     @NonNull View vDot2, @NonNull View vDot3, @NonNull View view, @NonNull View viewBg,
                                     @NonNull View viewDivider) {
        this.rootView = rootView;
        this.barrierBottomBtn = barrierBottomBtn;
        this.barrierMonetary = barrierMonetary;
        this.barrierProfit = barrierProfit;
        this.clBottom = clBottom;
        this.flKlineContainer = flKlineContainer;
        this.groupBuySell = groupBuySell;
        this.groupYesterdayProfit = groupYesterdayProfit;
        this.ivExpand = ivExpand;
        this.layerProductName = layerProductName;
        // Stores a nested binding object, so the included views are reached in two steps, for
        // example layoutMonetary.getRoot().
        this.layoutMonetary = layoutMonetary;
        this.layoutNonMonetary = layoutNonMonetary;
        this.rvInTransitOrders = rvInTransitOrders;
        this.spaceProfit = spaceProfit;
        this.tvBuy = tvBuy;
        this.tvFundConfirm = tvFundConfirm;
        this.tvFundDetail = tvFundDetail;
        this.tvFundReceive = tvFundReceive;
        this.tvFundRequest = tvFundRequest;
        this.tvHistoryApply = tvHistoryApply;
        this.tvIncomeFlowing = tvIncomeFlowing;
        this.tvMarkValueTitle = tvMarkValueTitle;
        this.tvMarketValue = tvMarketValue;
        this.tvOffline = tvOffline;
        this.tvOfflineHint = tvOfflineHint;
        this.tvPositionProfit = tvPositionProfit;
        this.tvPositionProfitPer = tvPositionProfitPer;
        this.tvPositionProfitPerTitle = tvPositionProfitPerTitle;
        this.tvPositionProfitTitle = tvPositionProfitTitle;
        this.tvProcess1 = tvProcess1;
        this.tvProcess2 = tvProcess2;
        this.tvProcess3 = tvProcess3;
        this.tvProductName = tvProductName;
        this.tvRedeem = tvRedeem;
        this.tvRedemptionProcess = tvRedemptionProcess;
        this.tvRemark = tvRemark;
        this.tvSell = tvSell;
        this.tvSimpleRules = tvSimpleRules;
        this.tvTransDetailsRule = tvTransDetailsRule;
        this.tvYesterdayProfit = tvYesterdayProfit;
        this.tvYesterdayProfitTitle = tvYesterdayProfitTitle;
        this.vDivider = vDivider;
        this.vDot1 = vDot1;
        this.vDot2 = vDot2;
        this.vDot3 = vDot3;
        this.view = view;
        this.viewBg = viewBg;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view that bind received. The narrowed ConstraintLayout return type is
        // valid because bind cast that view before constructing the binding.
        return this.rootView;
    }

    /**
     * Expects view to be the root inflated from ts_fragment_fund_position_detail, and it must
     * itself be a ConstraintLayout, or the final cast throws ClassCastException. Each required
     * child is looked up in turn. The first absent child stops the search and a
     * NullPointerException naming its id is thrown, so a partly filled binding is never returned.
     * A child found with an unexpected class fails its cast with ClassCastException instead.
     */
    @NonNull
    public static FundPositionDetailBinding bind(@NonNull View view) {
        // id is reassigned before every lookup and left unchanged after a miss. When the nested
        // ifs fall through, it therefore holds exactly the id that was missing.
        int id = R.id.barrierBottomBtn;
        // findChildViewById searches the descendants of view, not view itself, and returns null
        // when no descendant has this id.
        Barrier barrierBottomBtn = (Barrier) ViewBindings.findChildViewById(view, id);
        // Each if opens a further nested block, so the return at the deepest level runs only when
        // every earlier lookup succeeded. Adding a view means adding a lookup, a null check, a
        // constructor parameter and a constructor argument in matching positions.
        if (barrierBottomBtn != null) {
            id = R.id.barrierMonetary;
            Barrier barrierMonetary = (Barrier) ViewBindings.findChildViewById(view, id);
            if (barrierMonetary != null) {
                id = R.id.barrierProfit;
                Barrier barrierProfit = (Barrier) ViewBindings.findChildViewById(view, id);
                if (barrierProfit != null) {
                    id = R.id.clBottom;
                    ConstraintLayout clBottom = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (clBottom != null) {
                        id = R.id.fl_kline_container;
                        FrameLayout flKlineContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (flKlineContainer != null) {
                            id = R.id.groupBuySell;
                            Group groupBuySell = (Group) ViewBindings.findChildViewById(view, id);
                            if (groupBuySell != null) {
                                id = R.id.groupYesterdayProfit;
                                Group groupYesterdayProfit = (Group) ViewBindings.findChildViewById(view, id);
                                if (groupYesterdayProfit != null) {
                                    id = R.id.iv_expand;
                                    ImageView ivExpand = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (ivExpand != null) {
                                        id = R.id.layerProductName;
                                        Layer layerProductName = (Layer) ViewBindings.findChildViewById(view, id);
                                        if (layerProductName != null) {
                                            id = R.id.layoutMonetary;
                                            // The include's root is fetched as a plain View and
                                            // handed to the sub-layout's own bind, which resolves
                                            // that sub-layout's children. Anything that call
                                            // throws escapes from here, before the lookups below
                                            // run.
                                            View layoutMonetaryView = ViewBindings.findChildViewById(view, id);
                                            if (layoutMonetaryView != null) {
                                                DayRiseMonetaryBinding layoutMonetary = DayRiseMonetaryBinding.bind(layoutMonetaryView);
                                                id = R.id.layoutNonMonetary;
                                                // The same pattern applies to the second include.
                                                // Both includes are bound before any of the
                                                // remaining direct lookups.
                                                View layoutNonMonetaryView = ViewBindings.findChildViewById(view, id);
                                                if (layoutNonMonetaryView != null) {
                                                    PositionSummaryBinding layoutNonMonetary = PositionSummaryBinding.bind(layoutNonMonetaryView);
                                                    id = R.id.rv_in_transit_orders;
                                                    RecyclerView rvInTransitOrders = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                    if (rvInTransitOrders != null) {
                                                        id = R.id.spaceProfit;
                                                        Space spaceProfit = (Space) ViewBindings.findChildViewById(view, id);
                                                        if (spaceProfit != null) {
                                                            id = R.id.tvBuy;
                                                            AppCompatTextView tvBuy = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvBuy != null) {
                                                                id = R.id.tvFundConfirm;
                                                                CustomTextView tvFundConfirm = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvFundConfirm != null) {
                                                                    id = R.id.tv_fund_detail;
                                                                    AppCompatTextView tvFundDetail = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (tvFundDetail != null) {
                                                                        id = R.id.tvFundReceive;
                                                                        CustomTextView tvFundReceive = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (tvFundReceive != null) {
                                                                            id = R.id.tvFundRequest;
                                                                            CustomTextView tvFundRequest = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                            if (tvFundRequest != null) {
                                                                                id = R.id.tv_history_apply;
                                                                                AppCompatTextView tvHistoryApply = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (tvHistoryApply != null) {
                                                                                    id = R.id.tv_income_flowing;
                                                                                    AppCompatTextView tvIncomeFlowing = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (tvIncomeFlowing != null) {
                                                                                        id = R.id.tv_mark_value_title;
                                                                                        TextView tvMarkValueTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (tvMarkValueTitle != null) {
                                                                                            id = R.id.tv_market_value;
                                                                                            CustomTextView tvMarketValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (tvMarketValue != null) {
                                                                                                id = R.id.tvOffline;
                                                                                                AppCompatTextView tvOffline = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (tvOffline != null) {
                                                                                                    id = R.id.tvOfflineHint;
                                                                                                    AppCompatTextView tvOfflineHint = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                    // Example: if the layout had no tvOfflineHint, id
                                                                                                    // would be R.id.tvOfflineHint at this point and this
                                                                                                    // check would fail. Every enclosing if would then
                                                                                                    // close without returning, and the exception would
                                                                                                    // name that resource.
                                                                                                    if (tvOfflineHint != null) {
                                                                                                        id = R.id.tv_position_profit;
                                                                                                        RiseFallTextView tvPositionProfit = (RiseFallTextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (tvPositionProfit != null) {
                                                                                                            id = R.id.tv_position_profit_per;
                                                                                                            RiseFallTextView tvPositionProfitPer = (RiseFallTextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (tvPositionProfitPer != null) {
                                                                                                                id = R.id.tv_position_profit_per_title;
                                                                                                                TextView tvPositionProfitPerTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (tvPositionProfitPerTitle != null) {
                                                                                                                    id = R.id.tv_position_profit_title;
                                                                                                                    TextView tvPositionProfitTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (tvPositionProfitTitle != null) {
                                                                                                                        id = R.id.tvProcess1;
                                                                                                                        AppCompatTextView tvProcess1 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (tvProcess1 != null) {
                                                                                                                            id = R.id.tvProcess2;
                                                                                                                            AppCompatTextView tvProcess2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (tvProcess2 != null) {
                                                                                                                                id = R.id.tvProcess3;
                                                                                                                                AppCompatTextView tvProcess3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (tvProcess3 != null) {
                                                                                                                                    id = R.id.tv_product_name;
                                                                                                                                    AppCompatTextView tvProductName = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (tvProductName != null) {
                                                                                                                                        id = R.id.tvRedeem;
                                                                                                                                        AppCompatTextView tvRedeem = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (tvRedeem != null) {
                                                                                                                                            id = R.id.tvRedemptionProcess;
                                                                                                                                            CustomTextView tvRedemptionProcess = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (tvRedemptionProcess != null) {
                                                                                                                                                id = R.id.tvRemark;
                                                                                                                                                AppCompatTextView tvRemark = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (tvRemark != null) {
                                                                                                                                                    id = R.id.tvSell;
                                                                                                                                                    AppCompatTextView tvSell = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (tvSell != null) {
                                                                                                                                                        id = R.id.tv_simple_rules;
                                                                                                                                                        AppCompatTextView tvSimpleRules = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (tvSimpleRules != null) {
                                                                                                                                                            id = R.id.tvTransDetailsRule;
                                                                                                                                                            AppCompatTextView tvTransDetailsRule = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (tvTransDetailsRule != null) {
                                                                                                                                                                id = R.id.tv_yesterday_profit;
                                                                                                                                                                RiseFallTextView tvYesterdayProfit = (RiseFallTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (tvYesterdayProfit != null) {
                                                                                                                                                                    id = R.id.tv_yesterday_profit_title;
                                                                                                                                                                    TextView tvYesterdayProfitTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (tvYesterdayProfitTitle != null) {
                                                                                                                                                                        id = R.id.vDivider;
                                                                                                                                                                        View vDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (vDivider != null) {
                                                                                                                                                                            id = R.id.vDot1;
                                                                                                                                                                            View vDot1 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (vDot1 != null) {
                                                                                                                                                                                id = R.id.vDot2;
                                                                                                                                                                                View vDot2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (vDot2 != null) {
                                                                                                                                                                                    id = R.id.vDot3;
                                                                                                                                                                                    View vDot3 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (vDot3 != null) {
                                                                                                                                                                                        id = R.id.view;
                                                                                                                                                                                        // The local is named view1 because the parameter
                                                                                                                                                                                        // already uses the name view; it ends up in the
                                                                                                                                                                                        // field named view.
                                                                                                                                                                                        View view1 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (view1 != null) {
                                                                                                                                                                                            id = R.id.viewBg;
                                                                                                                                                                                            View viewBg = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (viewBg != null) {
                                                                                                                                                                                                id = R.id.viewDivider;
                                                                                                                                                                                                View viewDivider = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (viewDivider != null) {
                                                                                                                                                                                                    // Reached only when every lookup succeeded. The root
                                                                                                                                                                                                    // cast requires the passed view itself to be a
                                                                                                                                                                                                    // ConstraintLayout, and the arguments must stay in
                                                                                                                                                                                                    // constructor order because several adjacent ones
                                                                                                                                                                                                    // share a type.
                                                                                                                                                                                                    return new FundPositionDetailBinding((ConstraintLayout) view, barrierBottomBtn,
                                                                                                                                                                                                            barrierMonetary, barrierProfit, clBottom, flKlineContainer, groupBuySell,
                                                                                                                                                                                                            groupYesterdayProfit, ivExpand, layerProductName, layoutMonetary,
                                                                                                                                                                                                            layoutNonMonetary, rvInTransitOrders, spaceProfit, tvBuy, tvFundConfirm,
                                                                                                                                                                                                            tvFundDetail, tvFundReceive, tvFundRequest, tvHistoryApply, tvIncomeFlowing,
                                                                                                                                                                                                            tvMarkValueTitle, tvMarketValue, tvOffline, tvOfflineHint, tvPositionProfit,
                                                                                                                                                                                                            tvPositionProfitPer, tvPositionProfitPerTitle, tvPositionProfitTitle,
                                                                                                                                                                                                            tvProcess1, tvProcess2, tvProcess3, tvProductName, tvRedeem, tvRedemptionProcess,
                                                                                                                                                                                                            tvRemark, tvSell, tvSimpleRules, tvTransDetailsRule, tvYesterdayProfit,
                                                                                                                                                                                                            tvYesterdayProfitTitle, vDivider, vDot1, vDot2, vDot3, view1, viewBg,
                                                                                                                                                                                                            viewDivider);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns the numeric id into
        // its full package:type/entry name, for example ending in id/tvOfflineHint, so the message
        // shows a readable id rather than a number.
        String missingId = view.getResources().getResourceName(id);
        // A NullPointerException signals a layout that lacks a required view; the message carries
        // which id was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Always inflates with attachToRoot false and adds the view itself only when attachToParent is
     * true. This keeps the value passed to bind the layout's own root rather than parent. parent
     * still supplies the layout params generated during inflation even when the view is not
     * attached.
     */
    @NonNull
    public static FundPositionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view;
        // Objects.nonNull chooses between the instrumented inflate wrapper and
        // LayoutInflater.inflate; with the non-null inflater the parameter requires, the wrapper
        // branch is taken.
        if (Objects.nonNull(inflater)) {
            // The layout id here must be the layout whose children bind expects; pointing it at
            // another layout makes bind throw for the first id it lacks.
            view = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_position_detail, parent, false);
        } else {
            view = inflater.inflate(R.layout.ts_fragment_fund_position_detail, parent, false);
        }
        // Adding after inflation appends the view as the parent's last child. addView reuses the
        // layout params the view already received from parent during inflation.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the inflated root whether or not it was attached. A layout missing an id
        // therefore fails here, after the view may already have been added to parent.
        return bind(view);
    }
}
