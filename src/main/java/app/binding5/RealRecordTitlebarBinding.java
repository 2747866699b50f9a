/*
 * Holds typed references into the wb_titlebar_real_record layout: a ConstraintLayout with two
 * Placeholder slots, two images, three text views and a RelativeLayout. inflate builds the view
 * tree unattached, optionally adds it to a parent, and then calls bind. bind looks up all eight
 * children in order and either constructs the binding or throws for the id it could not find.
 * There is no single-argument inflate, so callers always pass a parent argument and an attach
 * flag.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;

import java.util.Objects;

@Instrumented
public final class RealRecordTitlebarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Placeholder is a ConstraintLayout helper that displays another view in its position. bind only
   * requires that it exists, not that it has content set.
   */
  @NonNull
  public final Placeholder recordBack;

  @NonNull
  public final Placeholder recordClose;

  @NonNull
  public final ImageView recordImg;

  @NonNull
  public final TextView recordName;

  @NonNull
  public final RelativeLayout recordNameType;

  @NonNull
  public final ImageView recordType;

  @NonNull
  public final TextView tvHasRecord;

  @NonNull
  public final TextView tvRecord;

  private RealRecordTitlebarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Placeholder recordBack, @NonNull Placeholder recordClose,
      @NonNull ImageView recordImg, @NonNull TextView recordName,
      @NonNull RelativeLayout recordNameType, @NonNull ImageView recordType,
      @NonNull TextView tvHasRecord, @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.recordBack = recordBack;
    this.recordClose = recordClose;
    this.recordImg = recordImg;
    this.recordName = recordName;
    this.recordNameType = recordNameType;
    this.recordType = recordType;
    this.tvHasRecord = tvHasRecord;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealRecordTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate. Both branches pass
    // false, so the value is the inflated root, never parent.
    final var root = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.wb_titlebar_real_record,
								    parent,
								    false) : XMLParseInstrumentation.inflate(inflater,
									     R.layout.wb_titlebar_real_record,
									     parent,
									     false);
    // A non-null parent is required when attachToParent is true. Because addView precedes bind, a
    // bind failure leaves the root already added to parent.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealRecordTitlebarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // All eight lookups share id so the exit path knows which one failed. For example, if
    // recordName and tvRecord are both absent, recordName is reported because it is checked fourth
    // and the later lookups never run.
    missingId: {
      id = R.id.recordBack;
      Placeholder recordBack = ViewBindings.findChildViewById(rootView, id);
      if (recordBack == null) {
        break missingId;
      }

      id = R.id.recordClose;
      Placeholder recordClose = ViewBindings.findChildViewById(rootView, id);
      if (recordClose == null) {
        break missingId;
      }

      id = R.id.recordImg;
      ImageView recordImg = ViewBindings.findChildViewById(rootView, id);
      if (recordImg == null) {
        break missingId;
      }

      id = R.id.recordName;
      TextView recordName = ViewBindings.findChildViewById(rootView, id);
      if (recordName == null) {
        break missingId;
      }

      // recordNameType is itself a container, yet it is still found wherever it sits below
      // rootView, since the lookup searches all descendants.
      id = R.id.recordNameType;
      RelativeLayout recordNameType = ViewBindings.findChildViewById(rootView, id);
      if (recordNameType == null) {
        break missingId;
      }

      id = R.id.recordType;
      ImageView recordType = ViewBindings.findChildViewById(rootView, id);
      if (recordType == null) {
        break missingId;
      }

      id = R.id.tvHasRecord;
      TextView tvHasRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvHasRecord == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Swapping two same-typed views, such as the two
      // Placeholders, ImageViews or TextViews, would still compile but bind the wrong fields.
      return new RealRecordTitlebarBinding((ConstraintLayout) rootView, recordBack, recordClose,
          recordImg, recordName, recordNameType, recordType, tvHasRecord, tvRecord);
    }
    // Only a break reaches this point, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
