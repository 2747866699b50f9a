package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * Holds typed references into the default account dialog layout. The root is a FrameLayout and
 * recyclerView is the only child view it binds.
 */
@Instrumented
public final class DefaultAccountDialogBinding implements ViewBinding {

	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private DefaultAccountDialogBinding(@NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView) {
		this.rootView = frameLayout;
		this.recyclerView = recyclerView;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false, so the parent only supplies layout params and attaching is
	 * done explicitly below. When toAddToParent is true, viewGroup must be non-null or addView
	 * throws.
	 */
	@NonNull
	public static DefaultAccountDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean toAddToParent) {
		View view;
		if (!Objects.nonNull(layoutInflater)) {
			view = layoutInflater.inflate(R.layout.trade_dialog_default_account, viewGroup, false);
		} else {
         view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.trade_dialog_default_account, viewGroup, false);
      }
		if (toAddToParent)
			viewGroup.addView(view);
		return DefaultAccountDialogBinding.bind(view);
	}

	@NonNull
	public static DefaultAccountDialogBinding bind(@NonNull View instrumentRootView) {
		int id;
		View rootView = (View) instrumentRootView;


		// recyclerView
		id = R.ViewIds.recyclerView;
		RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
		// If recyclerView is absent, binding stops with a NullPointerException that names the
		// resource id.
		if (recyclerView == null) {
			String missingId = (rootView).getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		// The cast throws ClassCastException unless the layout root is a FrameLayout.
		return new DefaultAccountDialogBinding((FrameLayout) rootView, recyclerView);
	}
}
