/*
 * Gives typed access to the views of the trade_fragment_bond_positions layout. inflate builds the
 * view tree and hands its root to bind, which looks up thirteen child views by id and wraps them,
 * with the root, in one object whose fields are final. bind can also be called on its own for a
 * view tree that already exists. Lookups run in a fixed order and stop at the first id that is not
 * found, which is reported by resource name in a NullPointerException, so an instance is only ever
 * built with every field set. The root must be a ConstraintLayout, because bind casts it to that
 * type.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.security.asset.positions.MarketValueHeaderView;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class BondPositionsBinding implements ViewBinding {

    /**
     * Root of the bound tree, kept private and typed as ConstraintLayout so getRoot can return it
     * without a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Each public view field is set once in the constructor from a non-null lookup result in bind,
     * so callers can read these fields directly without null checks.
     */
    @NonNull
    public final SharedHorizontalScrollLayout headerScrollLayout;
    @NonNull
    public final AppCompatImageView switchButton;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final LoadingStatusView loadingStatusView;
    @NonNull
    public final MarketValueHeaderView marketValueHeader;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView currencyLabel;
    @NonNull
    public final TextView interestLabel;
    @NonNull
    public final TextView marketValueText;
    @NonNull
    public final TextView profitLossText;
    @NonNull
    public final TextView priceText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before calling this.
     */
    private BondPositionsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SharedHorizontalScrollLayout headerScrollLayout,
            @NonNull AppCompatImageView switchButton,
            @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout nameLayout,
            @NonNull LoadingStatusView loadingStatusView,
            @NonNull MarketValueHeaderView marketValueHeader,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView currencyLabel,
            @NonNull TextView interestLabel,
            @NonNull TextView marketValueText,
            @NonNull TextView profitLossText,
            @NonNull TextView priceText) {
        this.rootView = rootView;
        this.headerScrollLayout = headerScrollLayout;
        this.switchButton = switchButton;
        this.headerLayout = headerLayout;
        this.nameLayout = nameLayout;
        this.loadingStatusView = loadingStatusView;
        this.marketValueHeader = marketValueHeader;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.currencyLabel = currencyLabel;
        this.interestLabel = interestLabel;
        this.marketValueText = marketValueText;
        this.profitLossText = profitLossText;
        this.priceText = priceText;
    }

    /**
     * Satisfies ViewBinding, and the covariant return type lets callers use ConstraintLayout
     * methods on the root directly.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it; parent may be null only when attachToParent is false,
     * since the attaching step calls parent.addView.
     */
    @NonNull
    public static BondPositionsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.trade_fragment_bond_positions, parent, false);
        } else {
            // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
            // layout id and parent.
            view = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_bond_positions, parent, false);
        }
        // Inflation always passes false, so the inflater returns the new layout root rather than
        // the parent, and the parent only supplies layout parameters; attaching is done here
        // instead, so bind receives the layout root in both cases.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds an already inflated tree; findChildViewById searches below rootView, so every id must
     * belong to a descendant and not to rootView itself.
     */
    @NonNull
    public static BondPositionsBinding bind(@NonNull View rootView) {
        // @formatter:off
        @SuppressWarnings("ResourceType")
        int viewId = R.id.hsvHeader;
        // A break out of this labelled block skips the return and falls through to the throw.
        // viewId is reassigned before each lookup, so at that point it holds the id that failed:
        // for example, if hsvHeader, imgBtnSwitch and layoutHeader are found but llName is not,
        // the message names R.id.llName and no later lookup is tried.
        missingId: {
            SharedHorizontalScrollLayout headerScrollLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (headerScrollLayout == null) {
                break missingId;
            }

            viewId = R.id.imgBtnSwitch;
            AppCompatImageView switchButton = ViewBindings.findChildViewById(rootView, viewId);
            if (switchButton == null) {
                break missingId;
            }

            viewId = R.id.layoutHeader;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (headerLayout == null) {
                break missingId;
            }

            viewId = R.id.llName;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (nameLayout == null) {
                break missingId;
            }

            viewId = R.id.loading_status_view;
            LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, viewId);
            if (loadingStatusView == null) {
                break missingId;
            }

            viewId = R.id.marketValueHeader;
            MarketValueHeaderView marketValueHeader = ViewBindings.findChildViewById(rootView, viewId);
            if (marketValueHeader == null) {
                break missingId;
            }

            viewId = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, viewId);
            if (nestedScrollView == null) {
                break missingId;
            }

            viewId = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            viewId = R.id.tvCurrency;
            TextView currencyLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (currencyLabel == null) {
                break missingId;
            }

            viewId = R.id.tvInterest;
            TextView interestLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (interestLabel == null) {
                break missingId;
            }

            viewId = R.id.tvMV;
            TextView marketValueText = ViewBindings.findChildViewById(rootView, viewId);
            if (marketValueText == null) {
                break missingId;
            }

            viewId = R.id.tvPL;
            TextView profitLossText = ViewBindings.findChildViewById(rootView, viewId);
            if (profitLossText == null) {
                break missingId;
            }

            viewId = R.id.tvPrice;
            TextView priceText = ViewBindings.findChildViewById(rootView, viewId);
            if (priceText == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null; the cast of rootView
            // throws ClassCastException if the layout root is not a ConstraintLayout.
            return new BondPositionsBinding((ConstraintLayout) rootView, headerScrollLayout, switchButton,
                    headerLayout, nameLayout, loadingStatusView, marketValueHeader, nestedScrollView,
                    recyclerView, currencyLabel, interestLabel, marketValueText, profitLossText,
                    priceText);
        }

        // getResourceName turns the failing id into its full resource name for the message, and
        // the exception propagates to the caller of bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // @formatter:on
    }
}
