/*
 * Binds the views of the ts_dialog_income_statistics_explain layout to typed fields. inflate
 * builds the view tree and passes its root to bind. bind looks up each required child by ID and
 * either returns a binding holding them or throws, naming the first ID it could not find. The root
 * must be a LinearLayout, because it is cast to that type and stored twice, as rootView and as
 * layout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.image.ScaleImageView;

import java.util.Objects;

@Instrumented
public final class IncomeStatisticsExplainDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvKnow;

  private IncomeStatisticsExplainDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleImageView imageView, @NonNull LinearLayout layout, @NonNull TextView tvKnow) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomeStatisticsExplainDialogBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block lets each failed lookup jump past the return. id keeps the last ID tried,
    // so the message names exactly the first missing view.
    missingId: {
      id = R.ViewIds.imageView;
      ScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // There is no lookup here because the layout field is the root itself. A root that is not a
      // LinearLayout therefore fails with ClassCastException rather than the missing-ID error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.ViewIds.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      return new IncomeStatisticsExplainDialogBinding((LinearLayout) rootView, imageView, layout,
          tvKnow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IncomeStatisticsExplainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from any container and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomeStatisticsExplainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.ts_dialog_income_statistics_explain;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Inflation always passes false for attach and the root is added here instead, so bind
    // receives the inflated root rather than the parent. parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
