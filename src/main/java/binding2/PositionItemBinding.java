package binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

/**
 * Holds nineteen child views of a position row plus its LinearLayout root. This class has no
 * inflate method, only bind, so the caller must inflate the row layout itself and pass its root
 * view.
 */
@Instrumented
public final class PositionItemBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final CustomTextView accruedInterestTV;

	@NonNull
	public final LinearLayout btnBuyIn;

	@NonNull
	public final LinearLayout btnContainer;

	@NonNull
	public final LinearLayout btnQuotation;

	@NonNull
	public final LinearLayout btnSellOut;

	@NonNull
	public final CustomTextView costTV;

	@NonNull
	public final CustomTextView currentParTV;

	/**
	 * This is the same view type as hsvHeader in FundPositionsFragmentBinding.
	 */
	@NonNull
	public final SharedHorizontalScrollLayout hsvItem;

	@NonNull
	public final LinearLayout llContent;

	@NonNull
	public final LinearLayout llMV;

	@NonNull
	public final LinearLayout llPrice;

	@NonNull
	public final CustomTextView marketValueTV;

	@NonNull
	public final CustomTextView midPriceTV;

	/**
	 * profitTV is the only RiseFallTextView and tvName the only plain TextView. The other text
	 * fields are CustomTextView, and bind's lookup must request the matching type.
	 */
	@NonNull
	public final RiseFallTextView profitTV;

	@NonNull
	public final RelativeLayout rlName;

	@NonNull
	public final CustomTextView tvCouponRate;

	@NonNull
	public final CustomTextView tvCurrency;

	@NonNull
	public final TextView tvName;

	@NonNull
	public final CustomTextView tvTime;

	/**
	 * The constructor is private, so instances come only from bind, which has already checked
	 * every argument for null.
	 */
	private PositionItemBinding(@NonNull LinearLayout linearLayout, @NonNull CustomTextView accruedInterestTV, @NonNull LinearLayout btnBuyIn, @NonNull LinearLayout btnContainer,
			@NonNull LinearLayout btnQuotation, @NonNull LinearLayout btnSellOut, @NonNull CustomTextView costTV, @NonNull CustomTextView currentParTV,
			@NonNull SharedHorizontalScrollLayout hsvItem, @NonNull LinearLayout llContent, @NonNull LinearLayout llMV, @NonNull LinearLayout llPrice,
			@NonNull CustomTextView marketValueTV, @NonNull CustomTextView midPriceTV, @NonNull RiseFallTextView profitTV, @NonNull RelativeLayout rlName,
			@NonNull CustomTextView tvCouponRate, @NonNull CustomTextView tvCurrency, @NonNull TextView tvName, @NonNull CustomTextView tvTime) {
		this.rootView = linearLayout;
		this.accruedInterestTV = accruedInterestTV;
		this.btnBuyIn = btnBuyIn;
		this.btnContainer = btnContainer;
		this.btnQuotation = btnQuotation;
		this.btnSellOut = btnSellOut;
		this.costTV = costTV;
		this.currentParTV = currentParTV;
		this.hsvItem = hsvItem;
		this.llContent = llContent;
		this.llMV = llMV;
		this.llPrice = llPrice;
		this.marketValueTV = marketValueTV;
		this.midPriceTV = midPriceTV;
		this.profitTV = profitTV;
		this.rlName = rlName;
		this.tvCouponRate = tvCouponRate;
		this.tvCurrency = tvCurrency;
		this.tvName = tvName;
		this.tvTime = tvTime;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * All nineteen views are looked up in field order. The first one missing throws a
	 * NullPointerException naming its resource id. The root must be a LinearLayout, and that is
	 * checked only by the final cast after all lookups pass.
	 */
	@NonNull
	public static PositionItemBinding bind(@NonNull View instrumentRootView) {
		int id;
		View rootView = (View) instrumentRootView;


		// accruedInterestTV
		id = R.ViewIds.accruedInterestTV;
		CustomTextView accruedInterestTV = ViewBindings.findChildViewById(rootView, id);
		if (accruedInterestTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// btnBuyIn
		id = R.ViewIds.btn_buyIn;
		// Field names are camelCase, but several resource ids use underscores (btn_buyIn,
		// btn_container, hsv_item, tv_coupon_rate, tv_name). Renaming an id in the layout means
		// changing the matching R.ViewIds constant here.
		LinearLayout btnBuyIn = ViewBindings.findChildViewById(rootView, id);
		if (btnBuyIn == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// btnContainer
		id = R.ViewIds.btn_container;
		LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
		if (btnContainer == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// btnQuotation
		id = R.ViewIds.btn_quotation;
		LinearLayout btnQuotation = ViewBindings.findChildViewById(rootView, id);
		if (btnQuotation == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// btnSellOut
		id = R.ViewIds.btn_sellOut;
		LinearLayout btnSellOut = ViewBindings.findChildViewById(rootView, id);
		if (btnSellOut == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// costTV
		id = R.ViewIds.costTV;
		CustomTextView costTV = ViewBindings.findChildViewById(rootView, id);
		if (costTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// currentParTV
		id = R.ViewIds.currentParTV;
		CustomTextView currentParTV = ViewBindings.findChildViewById(rootView, id);
		if (currentParTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// hsvItem
		id = R.ViewIds.hsv_item;
		// findChildViewById searches below rootView, not rootView itself, so this id must sit on a
		// descendant.
		SharedHorizontalScrollLayout hsvItem = ViewBindings.findChildViewById(rootView, id);
		if (hsvItem == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// llContent
		id = R.ViewIds.llContent;
		LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
		if (llContent == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// llMV
		id = R.ViewIds.llMV;
		LinearLayout llMV = ViewBindings.findChildViewById(rootView, id);
		if (llMV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// llPrice
		id = R.ViewIds.llPrice;
		LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
		if (llPrice == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// marketValueTV
		id = R.ViewIds.marketValueTV;
		CustomTextView marketValueTV = ViewBindings.findChildViewById(rootView, id);
		if (marketValueTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// midPriceTV
		id = R.ViewIds.midPriceTV;
		CustomTextView midPriceTV = ViewBindings.findChildViewById(rootView, id);
		if (midPriceTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// profitTV
		id = R.ViewIds.profitTV;
		RiseFallTextView profitTV = ViewBindings.findChildViewById(rootView, id);
		if (profitTV == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// rlName
		id = R.ViewIds.rlName;
		RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
		if (rlName == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvCouponRate
		id = R.ViewIds.tv_coupon_rate;
		CustomTextView tvCouponRate = ViewBindings.findChildViewById(rootView, id);
		if (tvCouponRate == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvCurrency
		id = R.ViewIds.tv_currency;
		CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
		if (tvCurrency == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvName
		id = R.ViewIds.tv_name;
		TextView tvName = ViewBindings.findChildViewById(rootView, id);
		if (tvName == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvTime
		id = R.ViewIds.tvTime;
		CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
		if (tvTime == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The argument order must match the constructor's parameter order. Many neighbours share a
		// type (CustomTextView, LinearLayout), so a swap would still compile and bind the wrong
		// view.
		return new PositionItemBinding((LinearLayout) rootView, accruedInterestTV, btnBuyIn, btnContainer, btnQuotation, btnSellOut, costTV, currentParTV, hsvItem, llContent, llMV,
				llPrice, marketValueTV, midPriceTV, profitTV, rlName, tvCouponRate, tvCurrency, tvName, tvTime);
	}
}
