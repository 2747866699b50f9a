/*
 * Binds the qt_fragment_market_crypto_24_all_tab layout. Its ConstraintLayout root holds a type
 * label, a FrameLayout named fragment, an image, a nested ConstraintLayout named tabLayout, and
 * three CustomTextViews: tvAll, tvPi and tvRi. inflate builds the tree and may attach it, then
 * calls bind. bind resolves the seven children by id in field order. It returns a holder only when
 * all seven are present and otherwise throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CryptoTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cryptoType;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView studyIv;

  /**
   * A separate child found by id, distinct from root even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout tabLayout;

  @NonNull
  public final CustomTextView tvAll;

  @NonNull
  public final CustomTextView tvPi;

  @NonNull
  public final CustomTextView tvRi;

  /**
   * Private, so every instance comes from bind with all seven children already checked for null.
   */
  private CryptoTabBinding(@NonNull ConstraintLayout root, @NonNull TextView cryptoType,
      @NonNull FrameLayout fragment, @NonNull ImageView studyIv,
      @NonNull ConstraintLayout tabLayout, @NonNull CustomTextView tvAll,
      @NonNull CustomTextView tvPi, @NonNull CustomTextView tvRi) {
    this.root = root;
    this.cryptoType = cryptoType;
    this.fragment = fragment;
    this.studyIv = studyIv;
    this.tabLayout = tabLayout;
    this.tvAll = tvAll;
    this.tvPi = tvPi;
    this.tvRi = tvRi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CryptoTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned for bind; a
    // non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_market_crypto_24_all_tab, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_crypto_24_all_tab, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoTabBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Lookup order is crypto_type, fragment, study_iv, tabLayout, tv_all, tv_pi, tv_ri; the first
    // null breaks out with id still set to that child.
    missingId: {
      id = R.id.crypto_type;
      TextView cryptoType = ViewBindings.findChildViewById(rootView, id);
      if (cryptoType == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.study_iv;
      ImageView studyIv = ViewBindings.findChildViewById(rootView, id);
      if (studyIv == null) {
        break missingId;
      }

      // The resource id is tabLayout in camel case, unlike the snake-case ids around it.
      id = R.id.tabLayout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_all;
      CustomTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_pi;
      CustomTextView tvPi = ViewBindings.findChildViewById(rootView, id);
      if (tvPi == null) {
        break missingId;
      }

      id = R.id.tv_ri;
      CustomTextView tvRi = ViewBindings.findChildViewById(rootView, id);
      if (tvRi == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CryptoTabBinding((ConstraintLayout) rootView, cryptoType, fragment, studyIv,
          tabLayout, tvAll, tvPi, tvRi);
    }
    // For example, a layout lacking tv_pi and tv_ri reports only tv_pi, because the lookups stop
    // at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
