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

/**
 * Binding for the fund positions fragment. The ConstraintLayout root holds twelve required child
 * views, including the loading status view, the market value header and a RecyclerView inside a
 * NestedScrollView.
 */
@Instrumented
public final class FundPositionsFragmentBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * This is the same view type as hsvItem in PositionItemBinding.
	 */
	@NonNull
	public final SharedHorizontalScrollLayout hsvHeader;

	@NonNull
	public final AppCompatImageView imgBtnSwitch;

	@NonNull
	public final LinearLayout layoutHeader;

	@NonNull
	public final LinearLayout llName;

	@NonNull
	public final LoadingStatusView loadingStatusView;

	@NonNull
	public final MarketValueHeaderView marketValueHeader;

	@NonNull
	public final NestedScrollView nestedScrollView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView tvAmount;

	@NonNull
	public final TextView tvCurrency;

	@NonNull
	public final TextView tvName;

	@NonNull
	public final TextView tvPL;

	private FundPositionsFragmentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SharedHorizontalScrollLayout hsvHeader, @NonNull AppCompatImageView imgBtnSwitch,
			@NonNull LinearLayout layoutHeader, @NonNull LinearLayout llName, @NonNull LoadingStatusView loadingStatusView, @NonNull MarketValueHeaderView marketValueHeader,
			@NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView, @NonNull TextView tvAmount, @NonNull TextView tvCurrency, @NonNull TextView tvName,
			@NonNull TextView tvPL) {
		this.rootView = constraintLayout;
		this.hsvHeader = hsvHeader;
		this.imgBtnSwitch = imgBtnSwitch;
		this.layoutHeader = layoutHeader;
		this.llName = llName;
		this.loadingStatusView = loadingStatusView;
		this.marketValueHeader = marketValueHeader;
		this.nestedScrollView = nestedScrollView;
		this.recyclerView = recyclerView;
		this.tvAmount = tvAmount;
		this.tvCurrency = tvCurrency;
		this.tvName = tvName;
		this.tvPL = tvPL;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false, so the parent only supplies layout params and attaching is
	 * done explicitly below. When toAddToParent is true, viewGroup must be non-null or addView
	 * throws.
	 */
	@NonNull
	public static FundPositionsFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean toAddToParent) {
		View view;
		if (!Objects.nonNull(layoutInflater)) {
			view = layoutInflater.inflate(R.layout.trade_fragment_fund_positions, viewGroup, false);
		} else {
         view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.trade_fragment_fund_positions, viewGroup, false);
      }
		if (toAddToParent)
			viewGroup.addView(view);
		return FundPositionsFragmentBinding.bind(view);
	}

	/**
	 * All twelve views are looked up in field order. The first one missing throws a
	 * NullPointerException naming its resource id. The root type is checked only by the final
	 * cast.
	 */
	@NonNull
	public static FundPositionsFragmentBinding bind(@NonNull View instrumentRootView) {
		int id;
		View rootView = (View) instrumentRootView;


		// hsvHeader
		id = R.ViewIds.hsvHeader;
		SharedHorizontalScrollLayout hsvHeader = ViewBindings.findChildViewById(rootView, id);
		if (hsvHeader == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// imgBtnSwitch
		id = R.ViewIds.imgBtnSwitch;
		AppCompatImageView imgBtnSwitch = ViewBindings.findChildViewById(rootView, id);
		if (imgBtnSwitch == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// layoutHeader
		id = R.ViewIds.layoutHeader;
		LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
		if (layoutHeader == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// llName
		id = R.ViewIds.llName;
		LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
		if (llName == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// loadingStatusView
		id = R.ViewIds.loading_status_view;
		// The field is loadingStatusView, but the resource id is loading_status_view.
		LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
		if (loadingStatusView == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// marketValueHeader
		id = R.ViewIds.marketValueHeader;
		MarketValueHeaderView marketValueHeader = ViewBindings.findChildViewById(rootView, id);
		if (marketValueHeader == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// nestedScrollView
		id = R.ViewIds.nestedScrollView;
		NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
		if (nestedScrollView == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// recyclerView
		id = R.ViewIds.recyclerView;
		// This uses the same R.ViewIds.recyclerView constant as DefaultAccountDialogBinding. The
		// search is limited to this root's descendants, so it finds this layout's list.
		RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
		if (recyclerView == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvAmount
		id = R.ViewIds.tvAmount;
		TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
		if (tvAmount == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvCurrency
		id = R.ViewIds.tvCurrency;
		TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
		if (tvCurrency == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvName
		id = R.ViewIds.tvName;
		TextView tvName = ViewBindings.findChildViewById(rootView, id);
		if (tvName == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvPL
		id = R.ViewIds.tvPL;
		TextView tvPL = ViewBindings.findChildViewById(rootView, id);
		if (tvPL == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The argument order must match the constructor. tvAmount, tvCurrency, tvName and tvPL are
		// all TextView, so swapping them would compile and bind the wrong view.
		return new FundPositionsFragmentBinding((ConstraintLayout) rootView, hsvHeader, imgBtnSwitch, layoutHeader, llName, loadingStatusView, marketValueHeader, nestedScrollView,
				recyclerView, tvAmount, tvCurrency, tvName, tvPL);
	}
}
