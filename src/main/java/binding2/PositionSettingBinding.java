/*
 * Binds a small layout with a ConstraintLayout root, exposing an image view, a LinearLayout
 * container and a title text view. bind looks up the three children by id, stops at the first one
 * it cannot find and throws. Only when all three exist does it create an instance, through the
 * private constructor.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.account.R;

@Instrumented
public final class PositionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPositionSetting;

  @NonNull
  public final LinearLayout layoutTrade;

  @NonNull
  public final TextView tvPositionTitle;

  private PositionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPositionSetting, @NonNull LinearLayout layoutTrade,
      @NonNull TextView tvPositionTitle) {
    this.rootView = rootView;
    this.ivPositionSetting = ivPositionSetting;
    this.layoutTrade = layoutTrade;
    this.tvPositionTitle = tvPositionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionSettingBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the break skips the return and leaves id naming that view. For example,
    // if ivPositionSetting and layoutTrade are found but tvPositionTitle is not, the thrown
    // message names tvPositionTitle.
    missingId: {
      id = R.ViewIds.ivPositionSetting;
      ImageView ivPositionSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivPositionSetting == null) {
        break missingId;
      }

      id = R.ViewIds.layoutTrade;
      LinearLayout layoutTrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tvPositionTitle;
      TextView tvPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new PositionSettingBinding((ConstraintLayout) rootView, ivPositionSetting, layoutTrade,
          tvPositionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
