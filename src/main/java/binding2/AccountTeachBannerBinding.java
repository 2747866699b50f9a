/*
 * Binds the trade_fragment_account_teach_banner layout, whose root is a FrameLayout, to three
 * typed child fields: a FrameLayout, a ViewPager2 and a LinearLayout. inflate builds the view tree
 * unattached, adds it to parent when asked and passes the root to bind. bind looks up each child
 * id in turn and throws a NullPointerException naming the first one that is absent.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class AccountTeachBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerCard;

  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final LinearLayout indicatorLayout;

  private AccountTeachBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerCard, @NonNull ViewPager2 bannerPager,
      @NonNull LinearLayout indicatorLayout) {
    this.rootView = rootView;
    this.bannerCard = bannerCard;
    this.bannerPager = bannerPager;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountTeachBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
     root = inflater.inflate(R.layout.trade_fragment_account_teach_banner, parent, false);
    }else{
      root=XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_account_teach_banner, parent, false);
    }
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountTeachBannerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookup order is bannerCard, then bannerPager, then indicatorLayout. If bannerPager is
    // absent, the exception names its id even when indicatorLayout is missing too.
    missingId: {
      id = R.ViewIds.bannerCard;
      FrameLayout bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.ViewIds.bannerPager;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.ViewIds.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // The FrameLayout cast succeeds only for a FrameLayout root; any other root type fails with
      // ClassCastException after all three lookups pass.
      return new AccountTeachBannerBinding((FrameLayout) rootView, bannerCard, bannerPager,
          indicatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
