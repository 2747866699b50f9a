/*
 * Binds the qd_fragment_crypto_company layout, whose root is a PtrClassicFrameLayout holding a
 * LinearLayout container and a NestedScrollView. inflate builds the tree unattached and passes its
 * root to bind. bind finds the two children by id and throws NullPointerException naming the first
 * one missing.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.R.ViewIds;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class CryptoCompanyBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Always the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final NestedScrollView scroll;

  private CryptoCompanyBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull LinearLayout container, @NonNull PtrClassicFrameLayout ptrFrame,
      @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.container = container;
    this.ptrFrame = ptrFrame;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached and then added to parent only when attachToParent is true,
   * which then requires a non-null parent.
   */
  @NonNull
  public static CryptoCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_crypto_company, parent, false) : inflater.inflate(R.layout.qd_fragment_crypto_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoCompanyBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed, so a missing container is reported before a
    // missing scroll.
    missingId: {
      id = ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, not the root itself, so the
      // refresh frame is taken by casting the root; any other root type fails with
      // ClassCastException.
      PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) rootView;

      id = ViewIds.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new CryptoCompanyBinding((PtrClassicFrameLayout) rootView, container, ptrFrame, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
