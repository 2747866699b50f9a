/*
 * Binds the monthly hot layout: a LinearLayout root holding one required LinearLayout child,
 * container_ll. inflate builds the layout with attaching disabled and adds it to the parent only
 * when asked. It then runs bind, which fails fast if the container is missing.
 */
package app.binding4;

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
import com.dordevo.real_trades.R;

import java.util.Objects;

@Instrumented
public final class MonthlyHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLl;

  private MonthlyHotBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLl) {
    this.rootView = rootView;
    this.containerLl = containerLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthlyHotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this labeled block and skips the return, so control reaches the
    // exception with id still set to the missing view's id.
    missingId: {
      id = R.ViewIds.container_ll;
      LinearLayout containerLl = ViewBindings.findChildViewById(rootView, id);
      if (containerLl == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new MonthlyHotBinding((LinearLayout) rootView, containerLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 
  @NonNull
  public static MonthlyHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.sc_fragment_monthly_hot, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_monthly_hot, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
