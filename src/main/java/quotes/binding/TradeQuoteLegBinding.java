/*
 * Binds the views of the qt_item_trade_quote_leg layout, a ConstraintLayout row holding a leg's
 * code, name, direction, ratio, delay icon, ask, bid and last price, plus a shared horizontal
 * scroll area and two dividers. inflate creates the row unattached, optionally adds it to the
 * parent, and hands the root to bind. bind looks up thirteen required children in a fixed order
 * and fails on the first one missing, so a row binding always carries every field. Several fields
 * drop the id prefix: ivLegDelay becomes legDelay, tvLegName becomes legName, vLegDivider becomes
 * legDivider, and clLegCode becomes clLeg.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;

import java.util.Objects;

/**
 * A view binding class for the layout <code>qt_item_trade_quote_leg</code>.
 */
@Instrumented
public final class TradeQuoteLegBinding implements ViewBinding {

    /**
     * Always the inflated row root; bind casts the given view to ConstraintLayout, so any other
     * root type fails.
     */
    @NonNull
    private final ConstraintLayout root;

    // 定义了一个ID为clLegCode的约束布局
    @NonNull
    public final ConstraintLayout clLeg;

    // 固定腿内容，定义为一个线性布局
    @NonNull
    public final LinearLayout fixedLegContent;

    // 共享水平滚动布局（shared horizontal scroll）
    @NonNull
    public final SharedHorizontalScrollLayout hsvLegPrice;

    // 图像视图腿延迟（image view leg delay）
    @NonNull
    public final ImageView legDelay;

    // 文本视图腿（ask price）
    @NonNull
    public final TextView legAskPrice;

    // 文本框（text box）腿出价
    @NonNull
    public final TextView legBidPrice;

    // 文本框腿代码
    @NonNull
    public final TextView legCode;

    // 文本框腿方向
    @NonNull
    public final TextView legDirection;

    // 文本框腿最后一个价格
    @NonNull
    public final TextView legLastPrice;

    // 文本框（text box）leg名称
    @NonNull
    public final TextView legName;

    // 文本框（text box）腿比
    @NonNull
    public final TextView legRatio;

    // ID 为 vLegDivider 的分隔线视图
    @NonNull
    public final View legDivider;

    // ID 为 vLegScrollDivider 的分隔线视图
    @NonNull
    public final View legScrollDivider;

    /**
     * Private so that only bind can build an instance, after each of the thirteen children has
     * been found.
     */
    private TradeQuoteLegBinding(@NonNull ConstraintLayout root,
                                 @NonNull ConstraintLayout clLeg,
                                 @NonNull LinearLayout fixedLegContent,
                                 @NonNull SharedHorizontalScrollLayout hsvLegPrice,
                                 @NonNull ImageView legDelay,
                                 @NonNull TextView legAskPrice,
                                 @NonNull TextView legBidPrice,
                                 @NonNull TextView legCode,
                                 @NonNull TextView legDirection,
                                 @NonNull TextView legLastPrice,
                                 @NonNull TextView legName,
                                 @NonNull TextView legRatio,
                                 @NonNull View legDivider,
                                 @NonNull View legScrollDivider) {
        this.root = root;
        this.clLeg = clLeg;
        this.fixedLegContent = fixedLegContent;
        this.hsvLegPrice = hsvLegPrice;
        this.legDelay = legDelay;
        this.legAskPrice = legAskPrice;
        this.legBidPrice = legBidPrice;
        this.legCode = legCode;
        this.legDirection = legDirection;
        this.legLastPrice = legLastPrice;
        this.legName = legName;
        this.legRatio = legRatio;
        this.legDivider = legDivider;
        this.legScrollDivider = legScrollDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TradeQuoteLegBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the row's own root, which is what bind needs; the parent
        // may be null unless attachToParent is true.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_trade_quote_leg, parent, false) : inflater.inflate(R.layout.qt_item_trade_quote_leg, parent, false);
        // Adding the row by hand keeps the return value pointing at the row rather than at the
        // parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TradeQuoteLegBinding bind(@NonNull View rootView) {
        // Each step stores its id before searching, so after a break id names the failed lookup
        // and the message can report it.
        int id;
        missingId:
        {
            // The field clLeg is filled from the clLegCode id; the layout must use that id, not
            // clLeg.
            id = R.id.clLegCode;
            ConstraintLayout clLeg = ViewBindings.findChildViewById(rootView, id);
            if (clLeg == null) {
                break missingId;
            }

            id = R.id.fixedLegContent;
            LinearLayout fixedLegContent = ViewBindings.findChildViewById(rootView, id);
            if (fixedLegContent == null) {
                break missingId;
            }

            id = R.id.hsvLegPrice;
            SharedHorizontalScrollLayout hsvLegPrice = ViewBindings.findChildViewById(rootView, id);
            if (hsvLegPrice == null) {
                break missingId;
            }

            // The delay icon uses the ivLegDelay id even though the field is named legDelay.
            id = R.id.ivLegDelay;
            ImageView legDelay = ViewBindings.findChildViewById(rootView, id);
            if (legDelay == null) {
                break missingId;
            }

            id = R.id.tvLegAskPrice;
            TextView legAskPrice = ViewBindings.findChildViewById(rootView, id);
            if (legAskPrice == null) {
                break missingId;
            }

            id = R.id.tvLegBidPrice;
            TextView legBidPrice = ViewBindings.findChildViewById(rootView, id);
            if (legBidPrice == null) {
                break missingId;
            }

            // Lookups follow this order, so if tvLegCode and tvLegName are both missing the error
            // names tvLegCode, which is checked first.
            id = R.id.tvLegCode;
            TextView legCode = ViewBindings.findChildViewById(rootView, id);
            if (legCode == null) {
                break missingId;
            }

            id = R.id.tvLegDirection;
            TextView legDirection = ViewBindings.findChildViewById(rootView, id);
            if (legDirection == null) {
                break missingId;
            }

            id = R.id.tvLegLastPrice;
            TextView legLastPrice = ViewBindings.findChildViewById(rootView, id);
            if (legLastPrice == null) {
                break missingId;
            }

            // Every lookup searches beneath rootView, so duplicate ids inside the row would
            // resolve to whichever match the search meets first.
            id = R.id.tvLegName;
            TextView legName = ViewBindings.findChildViewById(rootView, id);
            if (legName == null) {
                break missingId;
            }

            id = R.id.tvLegRatio;
            TextView legRatio = ViewBindings.findChildViewById(rootView, id);
            if (legRatio == null) {
                break missingId;
            }

            id = R.id.vLegDivider;
            View legDivider = ViewBindings.findChildViewById(rootView, id);
            if (legDivider == null) {
                break missingId;
            }

            // This is the thirteenth and last check; passing it means all constructor arguments
            // below are non-null.
            id = R.id.vLegScrollDivider;
            View legScrollDivider = ViewBindings.findChildViewById(rootView, id);
            if (legScrollDivider == null) {
                break missingId;
            }

            // The root cast runs only after every child lookup succeeds.
            return new TradeQuoteLegBinding((ConstraintLayout) rootView, clLeg, fixedLegContent,
                    hsvLegPrice, legDelay, legAskPrice, legBidPrice, legCode, legDirection,
                    legLastPrice, legName, legRatio, legDivider, legScrollDivider);
        }
        // getResourceName yields the full package:id/name form; for example, a row without
        // vLegScrollDivider reports an id/vLegScrollDivider entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
