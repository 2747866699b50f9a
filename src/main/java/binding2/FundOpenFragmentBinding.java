package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * Binding for the fund open fragment layout. The root is a NestedScrollView, and btnOpen, ivLogo
 * and tvOpenDesc are the views it binds.
 */
@Instrumented
public final class FundOpenFragmentBinding implements ViewBinding {

	@NonNull
	private final NestedScrollView rootView;

	@NonNull
	public final TextView btnOpen;

	@NonNull
	public final ImageView ivLogo;

	@NonNull
	public final TextView tvOpenDesc;

	private FundOpenFragmentBinding(@NonNull NestedScrollView nestedScrollView, @NonNull TextView btnOpen, @NonNull ImageView ivLogo, @NonNull TextView tvOpenDesc) {
		this.rootView = nestedScrollView;
		this.btnOpen = btnOpen;
		this.ivLogo = ivLogo;
		this.tvOpenDesc = tvOpenDesc;
	}

	@NonNull
	@Override
	public NestedScrollView getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false, so the parent only supplies layout params and attaching is
	 * done explicitly below. When toAddToParent is true, viewGroup must be non-null or addView
	 * throws.
	 */
	@NonNull
	public static FundOpenFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean toAddToParent) {
		View view;
		if (!Objects.nonNull(layoutInflater)) {
			view = layoutInflater.inflate(R.layout.trade_fragment_fund_open, viewGroup, false);
		} else {
         view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.trade_fragment_fund_open, viewGroup, false);
      }
		if (toAddToParent)
			viewGroup.addView(view);
		return FundOpenFragmentBinding.bind(view);
	}

	/**
	 * Required views are looked up in field order. The first one missing stops binding with a
	 * NullPointerException, and later views are not checked.
	 */
	@NonNull
	public static FundOpenFragmentBinding bind(@NonNull View instrumentRootView) {
		int id;
		View rootView = (View) instrumentRootView;


		// btnOpen
		id = R.ViewIds.btnOpen;
		TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
		if (btnOpen == null) {
			// id still holds the constant just looked up, so the message names the view that was
			// missing.
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// ivLogo
		id = R.ViewIds.ivLogo;
		ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
		if (ivLogo == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// tvOpenDesc
		id = R.ViewIds.tvOpenDesc;
		TextView tvOpenDesc = ViewBindings.findChildViewById(rootView, id);
		if (tvOpenDesc == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The cast runs only after every lookup succeeds and throws ClassCastException unless the
		// root is a NestedScrollView.
		return new FundOpenFragmentBinding((NestedScrollView) rootView, btnOpen, ivLogo, tvOpenDesc);
	}
}
