/*
 * Binds a layout whose linear root holds two included sections, each wrapped in its own nested
 * binding. The inflate methods load the layout and hand its root to bind. bind looks up both
 * sections and, if one is missing, fails with the name of the first missing one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class BidAskBrokerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OrderQueueBinding brokerStub;

  @NonNull
  public final BuySellLabelBinding tenStub;

  private BidAskBrokerBinding(@NonNull LinearLayout rootView, @NonNull OrderQueueBinding brokerStub,
      @NonNull BuySellLabelBinding tenStub) {
    this.rootView = rootView;
    this.brokerStub = brokerStub;
    this.tenStub = tenStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BidAskBrokerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BidAskBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutInt = R.layout.trans_bidaskbroker_fg;
    View root = null;
    // Inflates without attaching, so the root is always the layout itself. Attaching, when asked,
    // is done separately below and then needs a non-null parent.
    if(!Objects.nonNull(inflater)) root = inflater.inflate(layoutInt, parent, false);
    else root = XMLParseInstrumentation.inflate(inflater, layoutInt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BidAskBrokerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so breaking out leaves id on the first missing view,
    // and the code after the block can name it in the exception.
    missingId: {
      id = R.id.stub_broker;
      View brokerStub = ViewBindings.findChildViewById(rootView, id);
      if (brokerStub == null) {
        break missingId;
      }
      // The found view is handed to the nested binding, which wraps the included layout's own
      // views.
      OrderQueueBinding binding_brokerStub = OrderQueueBinding.bind(brokerStub);

      id = R.id.stub_ten;
      View tenStub = ViewBindings.findChildViewById(rootView, id);
      if (tenStub == null) {
        break missingId;
      }
      BuySellLabelBinding binding_tenStub = BuySellLabelBinding.bind(tenStub);

      // Reached only when both lookups succeed; the cast expects the root to be a LinearLayout.
      return new BidAskBrokerBinding((LinearLayout) rootView, binding_brokerStub, binding_tenStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
