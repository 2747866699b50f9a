/*
 * Binds a layout with a LinearLayout root that holds two FragmentContainerViews and a ViewPager2.
 * inflate builds the view tree from trade_fragment_crypto_account, optionally adds it to a parent,
 * and then passes it to bind. bind can also be called on a tree inflated elsewhere; it looks up
 * each required child by id and wraps them in a new instance. Both routes throw if any of the
 * three children is absent, so callers never receive a partial binding.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class CryptoAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView promoteTodoContainer;

  @NonNull
  public final FragmentContainerView secondTabContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private CryptoAccountBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView promoteTodoContainer,
      @NonNull FragmentContainerView secondTabContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.promoteTodoContainer = promoteTodoContainer;
    this.secondTabContainer = secondTabContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies layout
    // parameters; attaching is done explicitly in the next step.
    View root = !Objects.isNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_crypto_account, parent, false) : inflater.inflate(R.layout.trade_fragment_crypto_account, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoAccountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order shown, and the first missing view ends the block with id set to it.
    // For example, with both containers present but no viewPager, id is R.ViewIds.viewPager when
    // the break jumps to the throw.
    missingId: {
      id = R.ViewIds.promoteTodoContainer;
      FragmentContainerView promoteTodoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoteTodoContainer == null) {
        break missingId;
      }

      id = R.ViewIds.secondTabContainer;
      FragmentContainerView secondTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondTabContainer == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CryptoAccountBinding((LinearLayout) rootView, promoteTodoContainer,
          secondTabContainer, viewPager);
    }
    // getResourceName yields the full "package:type/entry" form, which makes the exception message
    // point at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
