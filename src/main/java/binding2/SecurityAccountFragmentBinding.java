/*
 * Binds the trade_fragment_security_account layout: a LinearLayout root with two
 * FragmentContainerViews and a ViewPager2, all required. inflate builds the resource without
 * attaching it, adds the root to parent only when attachToParent is set, then calls bind. bind
 * finds the three children in the order promoteTodoContainer, secondTabContainer, viewPager. It
 * throws a NullPointerException naming the first one that is absent.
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
public final class SecurityAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a reference to the container view; this binding places no fragment in it.
   */
  @NonNull
  public final FragmentContainerView promoteTodoContainer;

  @NonNull
  public final FragmentContainerView secondTabContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private SecurityAccountFragmentBinding(@NonNull LinearLayout rootView,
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
  public static SecurityAccountFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if only secondTabContainer is missing, the first lookup succeeds, id is set to
    // secondTabContainer, the break fires, and viewPager is never looked up.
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
      return new SecurityAccountFragmentBinding((LinearLayout) rootView, promoteTodoContainer,
          secondTabContainer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SecurityAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int trade_fragment_security_account = R.layout.trade_fragment_security_account;
    // A non-null inflater takes the XMLParseInstrumentation.inflate path; the attach flag is false
    // in both calls.
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(trade_fragment_security_account, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater,trade_fragment_security_account, parent, false);
		};
    // Adds the root only after inflation, so parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same view whether or not it was added to parent, so a missing child still
    // throws after attachment.
    return bind(root);
  }
}
