/*
 * Wraps the views of the trade_fragment_account_container layout in one object, with a typed field
 * for each required child. The layout's root must be an AccountHomeLayout. inflate builds the view
 * tree from the layout resource, adds it to a parent only when asked, and hands it to bind. bind
 * looks up each child by id in a fixed order and either returns a complete binding or throws,
 * naming the first id it could not find. Three of the children are wrapped in their own bindings,
 * so callers reach their inner views through those nested objects.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding2.MarqueeItemBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.common.AccountHomeLayout;
import com.draledor.controls.layout.NetworkNoticeContainerLayout;

import java.util.Objects;

@Instrumented
public final class AccountContainerFragmentBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot returns it typed as AccountHomeLayout rather than plain View.
   */
  @NonNull
  private final AccountHomeLayout rootView;

  /**
   * Holds the binding built from the dropdownHeader child, not the raw view, so its inner views
   * are reached through this object.
   */
  @NonNull
  public final AccountSelectorBinding dropdownHeader;

  @NonNull
  public final NetworkNoticeContainerLayout networkNoticeContainer;

  @NonNull
  public final AccountTabBinding tabHeader;

  @NonNull
  public final MarqueeItemBinding todoTaskView;

  @NonNull
  public final ViewPager2 viewPager;

  private AccountContainerFragmentBinding(@NonNull AccountHomeLayout rootView,
      @NonNull AccountSelectorBinding dropdownHeader,
      @NonNull NetworkNoticeContainerLayout networkNoticeContainer,
      @NonNull AccountTabBinding tabHeader, @NonNull MarqueeItemBinding todoTaskView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dropdownHeader = dropdownHeader;
    this.networkNoticeContainer = networkNoticeContainer;
    this.tabHeader = tabHeader;
    this.todoTaskView = todoTaskView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public AccountHomeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountContainerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so when a lookup yields null the break leaves id
    // set to that missing view for the message below. The order decides what is reported: with
    // dropdownHeader and viewPager both absent, only dropdownHeader is named.
    missingId: {
      id = R.ViewIds.dropdownHeader;
      View dropdownHeader = ViewBindings.findChildViewById(rootView, id);
      if (dropdownHeader == null) {
        break missingId;
      }
      AccountSelectorBinding binding_dropdownHeader = AccountSelectorBinding.bind(dropdownHeader);

      id = R.ViewIds.network_notice_container;
      NetworkNoticeContainerLayout networkNoticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkNoticeContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tabHeader;
      View tabHeader = ViewBindings.findChildViewById(rootView, id);
      if (tabHeader == null) {
        break missingId;
      }
      AccountTabBinding binding_tabHeader = AccountTabBinding.bind(tabHeader);

      id = R.ViewIds.todoTaskView;
      View todoTaskView = ViewBindings.findChildViewById(rootView, id);
      if (todoTaskView == null) {
        break missingId;
      }
      MarqueeItemBinding binding_todoTaskView = MarqueeItemBinding.bind(todoTaskView);

      id = R.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup succeeded, but the cast still requires the root given to bind to be an
      // AccountHomeLayout, or it throws ClassCastException.
      return new AccountContainerFragmentBinding((AccountHomeLayout) rootView,
          binding_dropdownHeader, networkNoticeContainer, binding_tabHeader, binding_todoTaskView,
          viewPager);
    }
    // Only reached through a break; getResourceName turns the stored integer id into its resource
    // name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int trade_fragment_account_container = R.layout.trade_fragment_account_container;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both calls pass false, so
    // the view is never attached during inflation.
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(trade_fragment_account_container, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater,trade_fragment_account_container, parent, false);
		};
    // Attachment happens here instead, so parent must be non-null whenever attachToParent is true,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required child still throws even though
    // its root was already added to parent.
    return bind(root);
  }
}
