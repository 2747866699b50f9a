package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Binding for the frozen fund detail dialog. The LinearLayout root holds llDetailList,
 * tvCurrencyLabel and tvTotalAmount.
 */
@Instrumented
public final class FrozenFundDetailDialogBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout llDetailList;

	@NonNull
	public final TextView tvCurrencyLabel;

	@NonNull
	public final CustomTextView tvTotalAmount;

	private FrozenFundDetailDialogBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout llDetailList, @NonNull TextView tvCurrencyLabel, @NonNull CustomTextView tvTotalAmount) {
		this.rootView = linearLayout;
		this.llDetailList = llDetailList;
		this.tvCurrencyLabel = tvCurrencyLabel;
		this.tvTotalAmount = tvTotalAmount;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false, so the parent only supplies layout params and attaching is
	 * done explicitly below. When toAddToParent is true, viewGroup must be non-null or addView
	 * throws.
	 */
	@NonNull
	public static FrozenFundDetailDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean toAddToParent) {
		View view;
		if (!Objects.nonNull(layoutInflater)) {
			view = layoutInflater.inflate(R.layout.trade_dialog_frozen_fund_detail, viewGroup, false);
		} else {
         view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.trade_dialog_frozen_fund_detail, viewGroup, false);
      }
		if (toAddToParent)
			viewGroup.addView(view);
		return FrozenFundDetailDialogBinding.bind(view);
	}

	/**
	 * Views are looked up in field order. The first one missing throws a NullPointerException
	 * whose message names that id.
	 */
	@NonNull
	public static FrozenFundDetailDialogBinding bind(@NonNull View instrumentRootView) {
		int id;
		View rootView = (View) instrumentRootView;


		// llDetailList
		id = R.ViewIds.llDetailList;
		LinearLayout llDetailList = ViewBindings.findChildViewById(rootView, id);
		if (llDetailList == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvCurrencyLabel
		id = R.ViewIds.tvCurrencyLabel;
		TextView tvCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
		if (tvCurrencyLabel == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvTotalAmount
		id = R.ViewIds.tvTotalAmount;
		CustomTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
		if (tvTotalAmount == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The cast throws ClassCastException unless the root is a LinearLayout. tvCurrencyLabel is
		// a plain TextView while tvTotalAmount is a CustomTextView, so their lookups are not
		// interchangeable.
		return new FrozenFundDetailDialogBinding((LinearLayout) rootView, llDetailList, tvCurrencyLabel, tvTotalAmount);
	}
}
