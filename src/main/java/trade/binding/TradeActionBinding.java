/*
 * Binds an inflated trade action layout to typed fields for buy and sell buttons, their price
 * texts and containers, an open-account button, and a preview image with text. Only bind is
 * provided, so the caller inflates the layout elsewhere and passes its root. bind resolves ten
 * children in a fixed order. It returns the binding only when all ten are present, and otherwise
 * throws naming the first id it could not find.
 */
package trade.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class TradeActionBinding implements ViewBinding {
  /**
   * Root handed to bind, which casts it to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyInButton;

  @NonNull
  public final Button openAccountButton;

  @NonNull
  public final TextView sellOutButton;

  @NonNull
  public final ConstraintLayout buyLayout;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final ConstraintLayout sellLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView buyPriceView;

  @NonNull
  public final TextView previewView;

  @NonNull
  public final TextView sellPriceView;

  /**
   * Private constructor; the argument order matches the lookup order in bind.
   */
  private TradeActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBuyIn,
      @NonNull Button btnOpenAccount, @NonNull TextView btnSellOut,
      @NonNull ConstraintLayout clBuy, @NonNull ConstraintLayout clPreview,
      @NonNull ConstraintLayout clSell, @NonNull ImageView ivPreview, @NonNull TextView tvBuyPrice,
      @NonNull TextView tvPreview, @NonNull TextView tvSellPrice) {
    this.rootView = rootView;
    this.buyInButton = btnBuyIn;
    this.openAccountButton = btnOpenAccount;
    this.sellOutButton = btnSellOut;
    this.buyLayout = clBuy;
    this.previewLayout = clPreview;
    this.sellLayout = clSell;
    this.previewImage = ivPreview;
    this.buyPriceView = tvBuyPrice;
    this.previewView = tvPreview;
    this.sellPriceView = tvSellPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No view is created here; rootView must already contain every required child.
   */
  @NonNull
  public static TradeActionBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // Each lookup sets id first, so breaking out leaves id at the failing view; if btn_buyIn and
    // btn_open_account are found but btn_sellOut is not, the exception names btn_sellOut and no
    // later lookup runs.
    missingId: {
      id = R.ViewIds.btn_buyIn;
      TextView btnBuyIn = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyIn == null) {
        break missingId;
      }

      id = R.ViewIds.btn_open_account;
      // Typed as Button rather than TextView, so the view with this id must be a Button or the
      // generic cast throws ClassCastException.
      Button btnOpenAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAccount == null) {
        break missingId;
      }

      id = R.ViewIds.btn_sellOut;
      TextView btnSellOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSellOut == null) {
        break missingId;
      }

      id = R.ViewIds.clBuy;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.ViewIds.clPreview;
      ConstraintLayout clPreview = ViewBindings.findChildViewById(rootView, id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.ViewIds.clSell;
      ConstraintLayout clSell = ViewBindings.findChildViewById(rootView, id);
      if (clSell == null) {
        break missingId;
      }

      id = R.ViewIds.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.ViewIds.tvBuyPrice;
      TextView tvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.ViewIds.tvSellPrice;
      TextView tvSellPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSellPrice == null) {
        break missingId;
      }

      // All ten references are non-null here, matching the @NonNull fields.
      return new TradeActionBinding((ConstraintLayout) rootView, btnBuyIn, btnOpenAccount,
          btnSellOut, clBuy, clPreview, clSell, ivPreview, tvBuyPrice, tvPreview, tvSellPrice);
    }
    // Only a break reaches this point; the resource name makes the failing id readable in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
