/*
 * Binds the qt_fragment_market_crypto_main layout. Its root is a SkinPtrClassicFrameLayout holding
 * a NestedScrollView, two LinearLayouts and six FrameLayouts: crypto24hRanking, cryptoCourse,
 * cryptoEtf, cryptoNews, cryptoQuotes and cryptoStocks. inflate creates the tree and passes its
 * root to bind. bind resolves each child by id in a fixed order and stops at the first one
 * missing. The root view is stored twice, as the value of getRoot and as refreshLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;
import com.dordevo.widget.SkinPtrClassicFrameLayout;

import java.util.Objects;

/**
 * Every field is assigned once in the private constructor; when built by bind, root and
 * refreshLayout are the same object.
 */
@Instrumented
public final class CryptoMainBinding implements ViewBinding {
  @NonNull
  private final SkinPtrClassicFrameLayout root;

  @NonNull
  public final LinearLayout advertise;

  @NonNull
  public final FrameLayout crypto24hRanking;

  @NonNull
  public final FrameLayout cryptoCourse;

  @NonNull
  public final FrameLayout cryptoEtf;

  @NonNull
  public final FrameLayout cryptoNews;

  @NonNull
  public final FrameLayout cryptoQuotes;

  @NonNull
  public final FrameLayout cryptoStocks;

  @NonNull
  public final SkinPtrClassicFrameLayout refreshLayout;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final LinearLayout top;

  /**
   * Takes root and refreshLayout as separate parameters even though bind passes the same view for
   * both.
   */
  private CryptoMainBinding(@NonNull SkinPtrClassicFrameLayout root,
      @NonNull LinearLayout advertise, @NonNull FrameLayout crypto24hRanking,
      @NonNull FrameLayout cryptoCourse, @NonNull FrameLayout cryptoEtf,
      @NonNull FrameLayout cryptoNews, @NonNull FrameLayout cryptoQuotes,
      @NonNull FrameLayout cryptoStocks, @NonNull SkinPtrClassicFrameLayout refreshLayout,
      @NonNull NestedScrollView scroll, @NonNull LinearLayout top) {
    this.root = root;
    this.advertise = advertise;
    this.crypto24hRanking = crypto24hRanking;
    this.cryptoCourse = cryptoCourse;
    this.cryptoEtf = cryptoEtf;
    this.cryptoNews = cryptoNews;
    this.cryptoQuotes = cryptoQuotes;
    this.cryptoStocks = cryptoStocks;
    this.refreshLayout = refreshLayout;
    this.scroll = scroll;
    this.top = top;
  }

  @Override
  @NonNull
  public SkinPtrClassicFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CryptoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself comes back for bind; a non-null inflater
    // goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_market_crypto_main, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_crypto_main, parent, false);
    // Manual attach after inflation; requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoMainBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Lookup order is advertise, crypto_24h_ranking, crypto_course, crypto_etf, crypto_news,
    // crypto_quotes, crypto_stocks, then scroll and top; the first null exits with id set to that
    // child.
    missingId: {
      id = R.id.advertise;
      LinearLayout advertise = ViewBindings.findChildViewById(rootView, id);
      if (advertise == null) {
        break missingId;
      }

      id = R.id.crypto_24h_ranking;
      FrameLayout crypto24hRanking = ViewBindings.findChildViewById(rootView, id);
      if (crypto24hRanking == null) {
        break missingId;
      }

      id = R.id.crypto_course;
      FrameLayout cryptoCourse = ViewBindings.findChildViewById(rootView, id);
      if (cryptoCourse == null) {
        break missingId;
      }

      id = R.id.crypto_etf;
      FrameLayout cryptoEtf = ViewBindings.findChildViewById(rootView, id);
      if (cryptoEtf == null) {
        break missingId;
      }

      id = R.id.crypto_news;
      FrameLayout cryptoNews = ViewBindings.findChildViewById(rootView, id);
      if (cryptoNews == null) {
        break missingId;
      }

      id = R.id.crypto_quotes;
      FrameLayout cryptoQuotes = ViewBindings.findChildViewById(rootView, id);
      if (cryptoQuotes == null) {
        break missingId;
      }

      id = R.id.crypto_stocks;
      FrameLayout cryptoStocks = ViewBindings.findChildViewById(rootView, id);
      if (cryptoStocks == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      SkinPtrClassicFrameLayout refreshLayout = (SkinPtrClassicFrameLayout) rootView;

      // The root cast above runs before this lookup, so a root of another type throws
      // ClassCastException even when scroll or top is also missing.
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The same refreshLayout reference fills both the root and the refreshLayout parameters.
      return new CryptoMainBinding(refreshLayout, advertise,
          crypto24hRanking, cryptoCourse, cryptoEtf, cryptoNews, cryptoQuotes, cryptoStocks,
          refreshLayout, scroll, top);
    }
    // id names the first missing child; for example, an absent crypto_etf is reported even if
    // crypto_news is also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
