/*
 * Binds the pc_fragment_broker_date_tab layout to typed fields. inflate turns the layout resource
 * into a view tree, can add it to a parent, and passes the root to bind. bind looks up four
 * required children by id and builds an immutable binding. If an id has no matching view, bind
 * throws a NullPointerException that names the first such id.
 */
package app.positionchange.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.R;

import java.util.Objects;

@Instrumented
public final class PcFragmentBrokerDateTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final RadioGroup rgDateList;

  private PcFragmentBrokerDateTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull Guideline glLeft, @NonNull Guideline glRight,
      @NonNull RadioGroup rgDateList) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.rgDateList = rgDateList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcFragmentBrokerDateTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. The layout is inflated
    // with attachToRoot false, so attaching happens only through the addView call below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.pc_fragment_broker_date_tab, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_broker_date_tab, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentBrokerDateTabBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id at the first missing
    // view. For example, if fl_fragment and gl_left exist but gl_right does not, id holds
    // R.id.gl_right at the throw.
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.gl_left;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.rg_date_list;
      RadioGroup rgDateList = ViewBindings.findChildViewById(rootView, id);
      if (rgDateList == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException instead of the missing-view error.
      return new PcFragmentBrokerDateTabBinding((ConstraintLayout) rootView, flFragment, glLeft,
          glRight, rgDateList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
