/*
 * Binds the views of the trans_fragment_position_setting layout, whose root is a ScrollView, into
 * one object so callers reach thirty-two descendant views through typed final fields instead of
 * repeated lookups. Callers either use an inflate overload, which always ends by handing the new
 * root to bind, or pass an already inflated root to bind themselves. bind searches each id in a
 * fixed order and calls the private constructor only when every search succeeded, so a built
 * instance never holds a null field. The first id that is not found stops the search and becomes a
 * NullPointerException naming that resource.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class PositionSettingBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot. It is the very view bind received, cast to
     * ScrollView only after all thirty-two lookups succeed. A root of another type that does
     * contain every id therefore fails with ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The six CheckBox fields are filled by the first six lookups in bind. Only cbRelationPosition
     * and cbShowZeroPosition share their names with their ids. The other four come from
     * ck_keep_price, ck_position_pencent_all, ck_position_pencent_single and ck_take_price, so
     * search the layout by id when tracing one of them.
     */
    @NonNull
    public final CheckBox cbRelationPosition;

    @NonNull
    public final CheckBox cbShowZeroPosition;

    @NonNull
    public final CheckBox cbKeepPrice;

    @NonNull
    public final CheckBox cbPositionPercentAll;

    @NonNull
    public final CheckBox cbPositionPercentSingle;

    @NonNull
    public final CheckBox cbTakePrice;

    /**
     * A ConstraintLayout Group, looked up under R.id.groupPositionShow like any other view. This
     * class only stores it; nothing here reads or changes the visibility of the views it
     * references.
     */
    @NonNull
    public final Group groupPositionShow;

    /**
     * Bound from R.id.iv_position_pencent_all. The same id spelling is used by the matching
     * CheckBox and TextView ids, and any rename in the layout must be repeated in bind.
     */
    @NonNull
    public final ImageView ivPositionPercentAll;

    /**
     * Comes from R.id.ivRelationPositionExplain, one of the camel-case ids mixed in with the
     * snake-case ones in this layout.
     */
    @NonNull
    public final ImageView ivRelationPositionExplain;

    /**
     * Bound from R.id.iv_setting_price, whereas the TextView tvSettingPrice is bound from
     * R.id.tv_stting_price. The two ids are spelled differently, so a search for one will not find
     * the other.
     */
    @NonNull
    public final ImageView ivSettingPrice;

    /**
     * The fifteen TextView fields are filled in bind between the three ImageView lookups and the
     * seven plain View lookups. Because they share one type, the constructor cannot catch two of
     * them being passed in swapped order.
     */
    @NonNull
    public final TextView tvDerivativesToRemindLabel;

    @NonNull
    public final TextView tvKeepPriceDesc;

    @NonNull
    public final TextView tvKeepPriceLabel;

    @NonNull
    public final TextView tvPositionPercentAll;

    @NonNull
    public final TextView tvPositionPercentSingle;

    /**
     * Bound from R.id.tv_position_percent, spelled with percent, while its neighbours
     * tvPositionPercentAll and tvPositionPercentSingle come from the pencent ids.
     */
    @NonNull
    public final TextView tvPositionPercent;

    @NonNull
    public final TextView tvRelationPosition;

    /**
     * tvSetCryptoPositionField, tvSetFuturesPositionField, tvSetPositionField and
     * tvSetPositionFieldStock are bound from four separate ids looked up one after another, so
     * each of them must exist in the layout.
     */
    @NonNull
    public final TextView tvSetCryptoPositionField;

    @NonNull
    public final TextView tvSetFuturesPositionField;

    @NonNull
    public final TextView tvSetPositionField;

    @NonNull
    public final TextView tvSetPositionFieldStock;

    @NonNull
    public final TextView tvShowZeroPosition;

    /**
     * Bound from R.id.tv_stting_price, spelled as it stands in the layout.
     */
    @NonNull
    public final TextView tvSettingPrice;

    @NonNull
    public final TextView tvTakePriceDesc;

    @NonNull
    public final TextView tvTakePriceLabel;

    /**
     * divider, divider2 and divider4 are typed as plain View and come from v_divider, v_divider2
     * and v_divider4, so any widget carrying those ids satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider4;

    /**
     * keepPriceBg, positionPercentAllBg and takePriceBg are plain Views from v_keep_price_bg,
     * v_position_percent_all and v_take_price_bg. The middle id lacks the bg suffix that its field
     * name carries.
     */
    @NonNull
    public final View keepPriceBg;

    @NonNull
    public final View positionPercentAllBg;

    @NonNull
    public final View takePriceBg;

    /**
     * Bound from R.id.viewPositionShowBg, the last id bind searches. Its absence is reported only
     * when all thirty-one earlier lookups succeeded.
     */
    @NonNull
    public final View positionShowBg;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already been
     * checked non-null when it arrives. Parameters are positional and many share a type, fifteen
     * TextViews and seven Views among them. Their order must therefore stay identical to the
     * argument list in bind; swapping two same-typed arguments compiles and quietly binds the
     * wrong view.
     */
    private PositionSettingBinding(@NonNull ScrollView rootView, @NonNull CheckBox cbRelationPosition,
            @NonNull CheckBox cbShowZeroPosition, @NonNull CheckBox cbKeepPrice,
            @NonNull CheckBox cbPositionPercentAll, @NonNull CheckBox cbPositionPercentSingle,
            @NonNull CheckBox cbTakePrice, @NonNull Group groupPositionShow,
            @NonNull ImageView ivPositionPercentAll, @NonNull ImageView ivRelationPositionExplain,
            @NonNull ImageView ivSettingPrice, @NonNull TextView tvDerivativesToRemindLabel,
            @NonNull TextView tvKeepPriceDesc, @NonNull TextView tvKeepPriceLabel,
            @NonNull TextView tvPositionPercentAll, @NonNull TextView tvPositionPercentSingle,
            @NonNull TextView tvPositionPercent, @NonNull TextView tvRelationPosition,
            @NonNull TextView tvSetCryptoPositionField, @NonNull TextView tvSetFuturesPositionField,
            @NonNull TextView tvSetPositionField, @NonNull TextView tvSetPositionFieldStock,
            @NonNull TextView tvShowZeroPosition, @NonNull TextView tvSettingPrice,
            @NonNull TextView tvTakePriceDesc, @NonNull TextView tvTakePriceLabel,
            @NonNull View divider, @NonNull View divider2, @NonNull View divider4,
            @NonNull View keepPriceBg, @NonNull View positionPercentAllBg,
            @NonNull View takePriceBg, @NonNull View positionShowBg) {
        // Plain one-to-one assignment. No view is touched or configured here, so building the
        // binding has no effect on the layout.
        this.rootView = rootView;
        this.cbRelationPosition = cbRelationPosition;
        this.cbShowZeroPosition = cbShowZeroPosition;
        this.cbKeepPrice = cbKeepPrice;
        this.cbPositionPercentAll = cbPositionPercentAll;
        this.cbPositionPercentSingle = cbPositionPercentSingle;
        this.cbTakePrice = cbTakePrice;
        this.groupPositionShow = groupPositionShow;
        this.ivPositionPercentAll = ivPositionPercentAll;
        this.ivRelationPositionExplain = ivRelationPositionExplain;
        this.ivSettingPrice = ivSettingPrice;
        this.tvDerivativesToRemindLabel = tvDerivativesToRemindLabel;
        this.tvKeepPriceDesc = tvKeepPriceDesc;
        this.tvKeepPriceLabel = tvKeepPriceLabel;
        this.tvPositionPercentAll = tvPositionPercentAll;
        this.tvPositionPercentSingle = tvPositionPercentSingle;
        this.tvPositionPercent = tvPositionPercent;
        this.tvRelationPosition = tvRelationPosition;
        this.tvSetCryptoPositionField = tvSetCryptoPositionField;
        this.tvSetFuturesPositionField = tvSetFuturesPositionField;
        this.tvSetPositionField = tvSetPositionField;
        this.tvSetPositionFieldStock = tvSetPositionFieldStock;
        this.tvShowZeroPosition = tvShowZeroPosition;
        this.tvSettingPrice = tvSettingPrice;
        this.tvTakePriceDesc = tvTakePriceDesc;
        this.tvTakePriceLabel = tvTakePriceLabel;
        this.divider = divider;
        this.divider2 = divider2;
        this.divider4 = divider4;
        this.keepPriceBg = keepPriceBg;
        this.positionPercentAllBg = positionPercentAllBg;
        this.takePriceBg = takePriceBg;
        this.positionShowBg = positionShowBg;
    }

    /**
     * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods on
     * the root without a cast. It returns the same object on every call.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for the three-argument overload with no parent and attachToParent false. With a
     * null parent the inflater has no ViewGroup to build layout params from, so the root's layout_
     * attributes are dropped. The returned ScrollView stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static PositionSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout with attachToRoot always false and attaches afterwards only when asked.
     * Passing a non-null parent with attachToParent false still lets the inflater create layout
     * params for the root from that parent without adding it. When attachToParent is true, parent
     * must be non-null because addView is called on it.
     */
    @NonNull
    public static PositionSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view;
        // Both branches inflate the same layout with the same arguments. A non-null inflater goes
        // through XMLParseInstrumentation.inflate instead of calling the inflater directly.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.trans_fragment_position_setting, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_position_setting, parent, false);
        }
        // Adding after inflation keeps view as the layout's own root. Inflating with attachToRoot
        // true would return parent instead, and bind would then search under parent and cast
        // parent to ScrollView.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the same root whether it was attached or not, so the lookups never depend
        // on the parent.
        return bind(view);
    }

    /**
     * Each step writes the next resource id into id before searching, and each successful search
     * nests one level deeper, so the method leaves the nested ifs with id set to the id that just
     * failed. Worked case: if cbRelationPosition and cbShowZeroPosition are found but
     * ck_keep_price is not, the third check fails and id equals R.id.ck_keep_price. The remaining
     * twenty-nine ids are then never searched.
     */
    @NonNull
    public static PositionSettingBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches the descendants of rootView and returns null
        // when none carries the id. Its result type is taken from the assignment, so a view that
        // carries the id but is not a CheckBox fails here with ClassCastException rather than
        // reaching the null check.
        int id = R.id.cbRelationPosition;
        CheckBox cbRelationPosition = ViewBindings.findChildViewById(rootView, id);
        if (cbRelationPosition != null) {
            id = R.id.cbShowZeroPosition;
            CheckBox cbShowZeroPosition = ViewBindings.findChildViewById(rootView, id);
            if (cbShowZeroPosition != null) {
                // From this step the ids switch to the ck_ prefix, while the fields keep the cb
                // prefix.
                id = R.id.ck_keep_price;
                CheckBox cbKeepPrice = ViewBindings.findChildViewById(rootView, id);
                if (cbKeepPrice != null) {
                    id = R.id.ck_position_pencent_all;
                    CheckBox cbPositionPercentAll = ViewBindings.findChildViewById(rootView, id);
                    if (cbPositionPercentAll != null) {
                        id = R.id.ck_position_pencent_single;
                        CheckBox cbPositionPercentSingle = ViewBindings.findChildViewById(rootView, id);
                        if (cbPositionPercentSingle != null) {
                            id = R.id.ck_take_price;
                            CheckBox cbTakePrice = ViewBindings.findChildViewById(rootView, id);
                            if (cbTakePrice != null) {
                                // Group extends View, so the same generic search serves it. The
                                // view under this id must be a Group, not just any widget.
                                id = R.id.groupPositionShow;
                                Group groupPositionShow = ViewBindings.findChildViewById(rootView, id);
                                if (groupPositionShow != null) {
                                    id = R.id.iv_position_pencent_all;
                                    ImageView ivPositionPercentAll = ViewBindings.findChildViewById(rootView, id);
                                    if (ivPositionPercentAll != null) {
                                        id = R.id.ivRelationPositionExplain;
                                        ImageView ivRelationPositionExplain = ViewBindings.findChildViewById(rootView, id);
                                        if (ivRelationPositionExplain != null) {
                                            id = R.id.iv_setting_price;
                                            ImageView ivSettingPrice = ViewBindings.findChildViewById(rootView, id);
                                            if (ivSettingPrice != null) {
                                                // The TextView run starts here and continues through
                                                // R.id.tv_take_price_label, fifteen lookups in all.
                                                id = R.id.tv_derivatives_to_remind_label;
                                                TextView tvDerivativesToRemindLabel = ViewBindings.findChildViewById(rootView, id);
                                                if (tvDerivativesToRemindLabel != null) {
                                                    id = R.id.tv_keep_price_desc;
                                                    TextView tvKeepPriceDesc = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvKeepPriceDesc != null) {
                                                        id = R.id.tv_keep_price_label;
                                                        TextView tvKeepPriceLabel = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvKeepPriceLabel != null) {
                                                            id = R.id.tv_position_pencent_all;
                                                            TextView tvPositionPercentAll = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvPositionPercentAll != null) {
                                                                id = R.id.tv_position_pencent_single;
                                                                TextView tvPositionPercentSingle = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvPositionPercentSingle != null) {
                                                                    id = R.id.tv_position_percent;
                                                                    TextView tvPositionPercent = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvPositionPercent != null) {
                                                                        id = R.id.tvRelationPosition;
                                                                        TextView tvRelationPosition = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvRelationPosition != null) {
                                                                            id = R.id.tv_set_crypto_position_field;
                                                                            TextView tvSetCryptoPositionField = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvSetCryptoPositionField != null) {
                                                                                id = R.id.tv_set_futures_position_field;
                                                                                TextView tvSetFuturesPositionField = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSetFuturesPositionField != null) {
                                                                                    id = R.id.tv_set_position_field;
                                                                                    TextView tvSetPositionField = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvSetPositionField != null) {
                                                                                        id = R.id.tv_set_position_field_stock;
                                                                                        TextView tvSetPositionFieldStock = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvSetPositionFieldStock != null) {
                                                                                            id = R.id.tvShowZeroPosition;
                                                                                            TextView tvShowZeroPosition = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvShowZeroPosition != null) {
                                                                                                // The id is searched as spelled, tv_stting_price.
                                                                                                // R.id constants are generated from the layout, so
                                                                                                // renaming the id there makes this line fail to
                                                                                                // compile rather than fail at runtime.
                                                                                                id = R.id.tv_stting_price;
                                                                                                TextView tvSettingPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvSettingPrice != null) {
                                                                                                    id = R.id.tv_take_price_desc;
                                                                                                    TextView tvTakePriceDesc = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvTakePriceDesc != null) {
                                                                                                        id = R.id.tv_take_price_label;
                                                                                                        TextView tvTakePriceLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvTakePriceLabel != null) {
                                                                                                            // The remaining seven lookups target plain View, so
                                                                                                            // only the id matters from here and any widget type
                                                                                                            // with these ids is accepted.
                                                                                                            id = R.id.v_divider;
                                                                                                            View divider = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (divider != null) {
                                                                                                                id = R.id.v_divider2;
                                                                                                                View divider2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (divider2 != null) {
                                                                                                                    id = R.id.v_divider4;
                                                                                                                    View divider4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (divider4 != null) {
                                                                                                                        id = R.id.v_keep_price_bg;
                                                                                                                        View keepPriceBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (keepPriceBg != null) {
                                                                                                                            id = R.id.v_position_percent_all;
                                                                                                                            View positionPercentAllBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (positionPercentAllBg != null) {
                                                                                                                                id = R.id.v_take_price_bg;
                                                                                                                                View takePriceBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (takePriceBg != null) {
                                                                                                                                    // Last lookup. Only if it succeeds are all
                                                                                                                                    // thirty-two locals known non-null and construction
                                                                                                                                    // reached.
                                                                                                                                    id = R.id.viewPositionShowBg;
                                                                                                                                    View positionShowBg = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (positionShowBg != null) {
                                                                                                                                        // Casting the root here means a layout whose root is
                                                                                                                                        // not a ScrollView is detected only after the full
                                                                                                                                        // search. The argument list mirrors the
                                                                                                                                        // constructor's parameter order view for view.
                                                                                                                                        return new PositionSettingBinding((ScrollView) rootView, cbRelationPosition,
                                                                                                                                                cbShowZeroPosition, cbKeepPrice, cbPositionPercentAll, cbPositionPercentSingle,
                                                                                                                                                cbTakePrice, groupPositionShow, ivPositionPercentAll, ivRelationPositionExplain,
                                                                                                                                                ivSettingPrice, tvDerivativesToRemindLabel, tvKeepPriceDesc, tvKeepPriceLabel,
                                                                                                                                                tvPositionPercentAll, tvPositionPercentSingle, tvPositionPercent, tvRelationPosition,
                                                                                                                                                tvSetCryptoPositionField, tvSetFuturesPositionField, tvSetPositionField, tvSetPositionFieldStock,
                                                                                                                                                tvShowZeroPosition, tvSettingPrice, tvTakePriceDesc, tvTakePriceLabel, divider,
                                                                                                                                                divider2, divider4, keepPriceBg, positionPercentAllBg, takePriceBg, positionShowBg);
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
        // id holds the first view id that was not found
        String resourceName = rootView.getResources().getResourceName(id);
        // getResourceName gives the full name in package:type/entry form, so the worked case above
        // yields a message ending in id/ck_keep_price. The NullPointerException is thrown directly
        // as the signal that the layout and this binding disagree.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
