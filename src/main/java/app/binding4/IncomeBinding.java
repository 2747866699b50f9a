/*
 * Binds the income layout, whose only tracked view is its LinearLayout root. inflate builds the
 * layout, optionally attaches it, then wraps it through bind.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;

import java.util.Objects;

@Instrumented
public final class IncomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncomeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomeBinding bind(@NonNull View rootView) {
    // With no child views to look up, this null check is the only validation besides the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncomeBinding((LinearLayout) rootView);
  }
 
  @NonNull
  public static IncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.sc_fragment_income, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_income, parent, false);
    // Inflation always passes false for attaching, so the view is added here by hand. parent must
    // be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
