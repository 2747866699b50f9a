/*
 * Binds a bond interest tip layout whose root is a ConstraintLayout holding one required message
 * TextView. inflate builds the tree without attaching it, optionally adds it to parent, and hands
 * the root to bind, which throws if the message view is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class BondInterestTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msgText;

  private BondInterestTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView msgText) {
    this.rootView = rootView;
    this.msgText = msgText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BondInterestTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attach set to false, so parent can supply layout params while the
    // only attach step is the explicit addView below.
    View root = !Objects.nonNull(inflater)?inflater.inflate(R.layout.ts_fragment_bond_interest_tip, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_bond_interest_tip, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondInterestTipBinding bind(@NonNull View rootView) {
    int id = R.id.msg;
    TextView msgText = ViewBindings.findChildViewById(rootView, id);
    if (msgText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return new BondInterestTipBinding((ConstraintLayout) rootView, msgText);
  }
}
