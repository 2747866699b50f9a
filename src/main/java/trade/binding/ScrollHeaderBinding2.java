/*
 * Binds eight children of an already-inflated LinearLayout root, a TogetherScrollView and seven
 * TextViews, into public final fields. There is no inflate method, so the caller inflates the
 * layout elsewhere and passes its root to bind. bind looks each id up in turn and either builds
 * the instance or throws naming the first id it could not find.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;

@Instrumented
public final class ScrollHeaderBinding2 implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout before storing it here, so the root must be a
   * LinearLayout or subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id tsv_header; the one child here that is not a TextView.
   */
  @NonNull
  public final TogetherScrollView scrollView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView directionText;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView positionNumberText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView surplusMoneyText;

  /**
   * Called from bind alone, once all eight lookups have returned views.
   */
  private ScrollHeaderBinding2(@NonNull LinearLayout rootView,
      @NonNull TogetherScrollView scrollView, @NonNull TextView dateText,
      @NonNull TextView directionText, @NonNull TextView moneyText, @NonNull TextView numberText,
      @NonNull TextView positionNumberText, @NonNull TextView priceText,
      @NonNull TextView surplusMoneyText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.dateText = dateText;
    this.directionText = directionText;
    this.moneyText = moneyText;
    this.numberText = numberText;
    this.positionNumberText = positionNumberText;
    this.priceText = priceText;
    this.surplusMoneyText = surplusMoneyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated header with all eight ids among its descendants.
   */
  @NonNull
  public static ScrollHeaderBinding2 bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Example: if tv_money is absent, id holds R.ViewIds.tv_money at the break, the four later ids
    // are skipped, and the message names tv_money.
    missingId: {
      id = R.ViewIds.tsv_header;
      TogetherScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_direction;
      TextView directionText = ViewBindings.findChildViewById(rootView, id);
      if (directionText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_money;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_position_number;
      TextView positionNumberText = ViewBindings.findChildViewById(rootView, id);
      if (positionNumberText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_surplus_money;
      TextView surplusMoneyText = ViewBindings.findChildViewById(rootView, id);
      if (surplusMoneyText == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a missing id is reported before a
      // wrong root type would be.
      return new ScrollHeaderBinding2((LinearLayout) rootView, scrollView, dateText, directionText,
          moneyText, numberText, positionNumberText, priceText, surplusMoneyText);
    }
    // Resolves the failing integer id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
