/*
 * Binds the securities layout to final fields. Its root is a NestedScrollView holding five card
 * views, seven recycler views and five title text views. inflate creates the tree and passes its
 * root to bind. bind looks up the seventeen children by ID in a fixed order, then either builds an
 * instance or throws with the resource name of the first child it could not find. The binding only
 * holds references; it configures none of the views.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

/**
 * All seventeen public fields are final and non-null, because the only constructor call happens
 * after every lookup in bind has succeeded.
 */
@Instrumented
public final class TransSecuritiesBinding implements ViewBinding {
  /**
   * bind casts its argument to NestedScrollView, so the layout's root must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardViewCapital;

  @NonNull
  public final CardView cardViewCorporateAction;

  @NonNull
  public final CardView cardViewCrypto;

  @NonNull
  public final CardView cardViewStock;

  /**
   * The binding sets no layout manager or adapter on any of the seven recycler views, so each
   * shows no items until the caller supplies both.
   */
  @NonNull
  public final RecyclerView recyclerViewAccount;

  @NonNull
  public final RecyclerView recyclerViewCapital;

  @NonNull
  public final RecyclerView recyclerViewCorporateAction;

  @NonNull
  public final RecyclerView recyclerViewCrypto;

  @NonNull
  public final RecyclerView recyclerViewSettings;

  @NonNull
  public final RecyclerView recyclerViewStock;

  @NonNull
  public final RecyclerView recyclerViewTrade;

  /**
   * This card is looked up after all seven recycler views, unlike the other four cards, so its
   * absence is reported only when every recycler view is present.
   */
  @NonNull
  public final CardView tradeCardView;

  /**
   * Filled from the tradeTitleTV ID, while the other titles come from tv...Title IDs, so field
   * names and ID names do not match one to one.
   */
  @NonNull
  public final TextView tradeTitleTextView;

  @NonNull
  public final TextView capitalTitleTextView;

  @NonNull
  public final TextView corporateActionTitleTextView;

  @NonNull
  public final TextView cryptoTitleTextView;

  @NonNull
  public final TextView stockTitleTextView;

  /**
   * Several parameters share a type, five CardViews, seven RecyclerViews and five TextViews, so
   * arguments are matched only by position.
   */
  private TransSecuritiesBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardViewCapital, @NonNull CardView cardViewCorporateAction,
      @NonNull CardView cardViewCrypto, @NonNull CardView cardViewStock,
      @NonNull RecyclerView recyclerViewAccount, @NonNull RecyclerView recyclerViewCapital,
      @NonNull RecyclerView recyclerViewCorporateAction, @NonNull RecyclerView recyclerViewCrypto,
      @NonNull RecyclerView recyclerViewSettings, @NonNull RecyclerView recyclerViewStock,
      @NonNull RecyclerView recyclerViewTrade, @NonNull CardView tradeCardView,
      @NonNull TextView tradeTitleTextView, @NonNull TextView capitalTitleTextView,
      @NonNull TextView corporateActionTitleTextView, @NonNull TextView cryptoTitleTextView,
      @NonNull TextView stockTitleTextView) {
    this.rootView = rootView;
    this.cardViewCapital = cardViewCapital;
    this.cardViewCorporateAction = cardViewCorporateAction;
    this.cardViewCrypto = cardViewCrypto;
    this.cardViewStock = cardViewStock;
    this.recyclerViewAccount = recyclerViewAccount;
    this.recyclerViewCapital = recyclerViewCapital;
    this.recyclerViewCorporateAction = recyclerViewCorporateAction;
    this.recyclerViewCrypto = recyclerViewCrypto;
    this.recyclerViewSettings = recyclerViewSettings;
    this.recyclerViewStock = recyclerViewStock;
    this.recyclerViewTrade = recyclerViewTrade;
    this.tradeCardView = tradeCardView;
    this.tradeTitleTextView = tradeTitleTextView;
    this.capitalTitleTextView = capitalTitleTextView;
    this.corporateActionTitleTextView = corporateActionTitleTextView;
    this.cryptoTitleTextView = cryptoTitleTextView;
    this.stockTitleTextView = stockTitleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToParent false and, when asked, adds the root to parent itself, so
   * bind receives the NestedScrollView root rather than the parent. Parent is still used for
   * layout params during inflation.
   */
  @NonNull
  public static TransSecuritiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater takes the else branch, so inflation goes through
    // XMLParseInstrumentation.inflate with the same arguments.
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.trans_securities, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_securities, parent, false);
    }
    // When attachToParent is true, parent must be non-null for addView to be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransSecuritiesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // The order of these steps sets which ID is reported. For example, if cardViewStock and
    // recyclerViewTrade are both missing, the three earlier cards are found, id is
    // R.ViewIds.cardViewStock at the break, and recyclerViewTrade is never searched.
    missingId: {
      id = R.ViewIds.cardViewCapital;
      // findChildViewById searches the views under rootView, not rootView itself, and yields null
      // when nothing matches.
      CardView cardViewCapital = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCapital == null) {
        break missingId;
      }

      id = R.ViewIds.cardViewCorporateAction;
      CardView cardViewCorporateAction = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCorporateAction == null) {
        break missingId;
      }

      id = R.ViewIds.cardViewCrypto;
      CardView cardViewCrypto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCrypto == null) {
        break missingId;
      }

      id = R.ViewIds.cardViewStock;
      CardView cardViewStock = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStock == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewAccount;
      // The seven recycler views are resolved back to back, account first and trade last.
      RecyclerView recyclerViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAccount == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewCapital;
      RecyclerView recyclerViewCapital = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCapital == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewCorporateAction;
      RecyclerView recyclerViewCorporateAction = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCorporateAction == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewCrypto;
      RecyclerView recyclerViewCrypto = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCrypto == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewSettings;
      RecyclerView recyclerViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSettings == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewStock;
      RecyclerView recyclerViewStock = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStock == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewTrade;
      RecyclerView recyclerViewTrade = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tradeCardView;
      CardView tradeCardView = ViewBindings.findChildViewById(rootView, id);
      if (tradeCardView == null) {
        break missingId;
      }

      id = R.ViewIds.tradeTitleTV;
      TextView tradeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tradeTitleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCapitalTitle;
      TextView capitalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (capitalTitleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCorporateActionTitle;
      TextView corporateActionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (corporateActionTitleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCryptoTitle;
      TextView cryptoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cryptoTitleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockTitle;
      TextView stockTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stockTitleTextView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups are non-null. Because arguments of the same type
      // are positional, swapping two of them here would still compile but bind the wrong views to
      // fields.
      return new TransSecuritiesBinding((NestedScrollView) rootView, cardViewCapital,
          cardViewCorporateAction, cardViewCrypto, cardViewStock, recyclerViewAccount,
          recyclerViewCapital, recyclerViewCorporateAction, recyclerViewCrypto,
          recyclerViewSettings, recyclerViewStock, recyclerViewTrade, tradeCardView,
          tradeTitleTextView, capitalTitleTextView, corporateActionTitleTextView,
          cryptoTitleTextView, stockTitleTextView);
    }
    // getResourceName converts the stored ID to its package:type/entry name. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whose message names the absent view, so a layout change that
    // drops any of these IDs fails here rather than at a later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
