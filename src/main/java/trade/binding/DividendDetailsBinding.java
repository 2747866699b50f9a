/*
 * Binds a linear-root screen holding a list, two dividers, a constraint group, an image, a bottom
 * frame and five text views. Its inflate method loads the layout detached, optionally attaches it,
 * and passes the root to bind. bind searches for each of the eleven children in order. It either
 * builds an instance with all of them or throws naming the first id it could not find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class DividendDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView detailsRecyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final Group groupRecord;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvExplanation;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSubDesc;

  private DividendDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView detailsRecyclerView, @NonNull View divider,
      @NonNull View dividerBottom, @NonNull Group groupRecord, @NonNull ImageView imageView,
      @NonNull FrameLayout layoutBottom, @NonNull TextView tvButton, @NonNull TextView tvDesc,
      @NonNull TextView tvExplanation, @NonNull TextView tvRecord, @NonNull TextView tvSubDesc) {
    this.rootView = rootView;
    this.detailsRecyclerView = detailsRecyclerView;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.groupRecord = groupRecord;
    this.imageView = imageView;
    this.layoutBottom = layoutBottom;
    this.tvButton = tvButton;
    this.tvDesc = tvDesc;
    this.tvExplanation = tvExplanation;
    this.tvRecord = tvRecord;
    this.tvSubDesc = tvSubDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers must always state the parent and whether
   * to attach.
   */
  @NonNull
  public static DividendDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutInt = R.layout.fragment_dividend_details;
    View root = null;
    // Created detached so bind always receives the layout's own root, whatever attachToParent
    // says.
    if(!Objects.nonNull(inflater)) root = inflater.inflate(layoutInt, parent, false);
    else root = XMLParseInstrumentation.inflate(inflater, layoutInt, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividendDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first. A break leaves id at the view that failed, which the message
    // after the block uses.
    missingId: {
      id = R.id.detailsRecyclerView;
      RecyclerView detailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The Group is required just like the visible views, and its absence fails the whole bind.
      id = R.id.groupRecord;
      Group groupRecord = ViewBindings.findChildViewById(rootView, id);
      if (groupRecord == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tvButton;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvExplanation;
      TextView tvExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tvSubDesc;
      TextView tvSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDesc == null) {
        break missingId;
      }

      // Built only after all eleven lookups pass; the cast requires the root to be a LinearLayout.
      return new DividendDetailsBinding((LinearLayout) rootView, detailsRecyclerView, divider,
          dividerBottom, groupRecord, imageView, layoutBottom, tvButton, tvDesc, tvExplanation,
          tvRecord, tvSubDesc);
    }
    // If, for example, tvRecord is absent but all earlier views exist, id still holds
    // R.id.tvRecord here and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
