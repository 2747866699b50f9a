/*
 * Inflates or binds a layout whose root is a ConstraintLayout and exposes six of its descendants
 * as typed, non-null fields: two TextViews, a LinearLayout and three RiseFallTextViews. inflate
 * always inflates without attaching, adds the result to parent itself when asked, then hands the
 * root to bind. bind resolves each child by id and fails on the first one absent.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class CryptoLinkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RiseFallTextView last;

  @NonNull
  public final TextView name;

  @NonNull
  public final RiseFallTextView zd;

  @NonNull
  public final RiseFallTextView zdf;

  private CryptoLinkItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView code,
      @NonNull LinearLayout container, @NonNull RiseFallTextView last, @NonNull TextView name,
      @NonNull RiseFallTextView zd, @NonNull RiseFallTextView zdf) {
    this.rootView = rootView;
    this.code = code;
    this.container = container;
    this.last = last;
    this.name = name;
    this.zd = zd;
    this.zdf = zdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflation returns the layout's own root, not the parent, and
    // that root can go to bind; attaching is done explicitly below.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_detail_center_crypto_link, parent, false):inflater.inflate(R.layout.qt_item_detail_center_crypto_link, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoLinkItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break out of this block skips the constructor and leaves id set to the lookup that failed,
    // for example R.ViewIds.last when code and container were found but last was not.
    missingId: {
      id = R.ViewIds.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.last;
      RiseFallTextView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.zd;
      RiseFallTextView zd = ViewBindings.findChildViewById(rootView, id);
      if (zd == null) {
        break missingId;
      }

      id = R.ViewIds.zdf;
      RiseFallTextView zdf = ViewBindings.findChildViewById(rootView, id);
      if (zdf == null) {
        break missingId;
      }

      // The root is cast only once all six children exist; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new CryptoLinkItemBinding((ConstraintLayout) rootView, code, container, last, name, zd,
          zdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
