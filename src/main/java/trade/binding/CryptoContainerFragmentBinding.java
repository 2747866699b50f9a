/*
 * Wraps the crypto-container fragment layout and exposes its frame container and title bar as
 * final fields. inflate creates the view tree and passes the root to bind. bind finds the two
 * children by ID, the FrameLayout first, then either builds an instance or throws with the name of
 * the first one that is missing.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class CryptoContainerFragmentBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's root must have that type
   * or ClassCastException is thrown.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAccount;

  @NonNull
  public final HsTitleBar titleBar;

  private CryptoContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAccount, @NonNull HsTitleBar titleBar) {
    this.rootView = rootView;
    this.containerAccount = containerAccount;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the root to parent afterwards when attachToParent is true,
   * so bind always receives the layout root. In that case parent must be non-null.
   */
  @NonNull
  public static CryptoContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate.
    if(!Objects.nonNull(inflater)){
    root = inflater.inflate(R.layout.ts_fragment_crypto_container, parent, false);
  }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_crypto_container, parent, false);
  }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoContainerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // The lookup order decides which ID is reported: if both views are absent, the message names
    // container_account.
    missingId: {
      id = R.ViewIds.container_account;
      FrameLayout containerAccount = ViewBindings.findChildViewById(rootView, id);
      if (containerAccount == null) {
        break missingId;
      }

      id = R.ViewIds.hsTitleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new CryptoContainerFragmentBinding((ConstraintLayout) rootView, containerAccount,
          titleBar);
    }
    // The numeric ID is turned into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
