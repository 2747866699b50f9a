/*
 * Binds the account_analysis_pl_calendar_share layout to typed fields, so callers can reach its
 * views without doing their own id lookups. inflate and inflateWithParent build the view tree from
 * that layout and hand its root to bind. bind resolves each required child by id and passes them
 * all to the private constructor. bind throws at the first absent id, so a returned binding always
 * has every field filled. Callers may also skip inflation and call bind directly on a tree already
 * built from the same layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * Each public field is final and set once by the constructor, and only bind calls that
 * constructor. Adding a view to the layout therefore means adding a field, a constructor
 * parameter, its assignment and a lookup in bind, all together.
 */
@Instrumented
public final class AccountAnalysisPlCalendarShareBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierPlBottom;

  @NonNull
  public final Group groupPlAmount;

  @NonNull
  public final Group groupPlRate;

  @NonNull
  public final AppCompatImageView ivShareImage;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final AppCompatTextView tvCurrentDate;

  @NonNull
  public final AppCompatTextView tvPlAmountTitle;

  @NonNull
  public final RiseFallTextView tvPlAmountValue;

  @NonNull
  public final CustomTextView tvPlCal;

  @NonNull
  public final CustomTextView tvPlDate;

  @NonNull
  public final AppCompatTextView tvPlRateTitle;

  @NonNull
  public final RiseFallTextView tvPlRateValue;

  @NonNull
  public final AppCompatTextView tvUserName;

  private AccountAnalysisPlCalendarShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierPlBottom, @NonNull Group groupPlAmount, @NonNull Group groupPlRate,
      @NonNull AppCompatImageView ivShareImage, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull AppCompatTextView tvCurrentDate, @NonNull AppCompatTextView tvPlAmountTitle,
      @NonNull RiseFallTextView tvPlAmountValue, @NonNull CustomTextView tvPlCal,
      @NonNull CustomTextView tvPlDate, @NonNull AppCompatTextView tvPlRateTitle,
      @NonNull RiseFallTextView tvPlRateValue, @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.barrierPlBottom = barrierPlBottom;
    this.groupPlAmount = groupPlAmount;
    this.groupPlRate = groupPlRate;
    this.ivShareImage = ivShareImage;
    this.ivUserAvatar = ivUserAvatar;
    this.tvCurrentDate = tvCurrentDate;
    this.tvPlAmountTitle = tvPlAmountTitle;
    this.tvPlAmountValue = tvPlAmountValue;
    this.tvPlCal = tvPlCal;
    this.tvPlDate = tvPlDate;
    this.tvPlRateTitle = tvPlRateTitle;
    this.tvPlRateValue = tvPlRateValue;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a container and is left unattached,
   * so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static AccountAnalysisPlCalendarShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static AccountAnalysisPlCalendarShareBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null inflater goes through the Welvilio instrumentation
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_calendar_share, parent, false) : inflater.inflate(R.layout.account_analysis_pl_calendar_share, parent, false);
    // The inflate call above always passes false for attaching, so parent only lends layout
    // params. Attaching here instead keeps bind working on the inflated layout root, because
    // LayoutInflater.inflate returns the parent itself when asked to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAnalysisPlCalendarShareBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the
    // lookup that failed. The code after the block turns that id into a resource name.
    int id;
    // Each lookup either fills a local or breaks out of the block. Only when all thirteen lookups
    // succeed is the return at the end of the block reached.
    missingId: {
      // Lookups run in field order and stop at the first absent view, so only one missing id is
      // reported per call, even when several are absent.
      id = R.id.barrierPLBottom;
      Barrier barrierPlBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierPlBottom == null) {
        break missingId;
      }

      id = R.id.groupPLAmount;
      Group groupPlAmount = ViewBindings.findChildViewById(rootView, id);
      if (groupPlAmount == null) {
        break missingId;
      }

      id = R.id.groupPLRate;
      Group groupPlRate = ViewBindings.findChildViewById(rootView, id);
      if (groupPlRate == null) {
        break missingId;
      }

      id = R.id.ivShareImage;
      AppCompatImageView ivShareImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImage == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvCurrentDate;
      AppCompatTextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tvPLAmountTitle;
      AppCompatTextView tvPlAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvPLAmountValue;
      // The resource ids use the PL spelling while the fields use Pl. Any error message shows the
      // id's spelling, not the field name.
      RiseFallTextView tvPlAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlAmountValue == null) {
        break missingId;
      }

      id = R.id.tvPLCal;
      CustomTextView tvPlCal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlCal == null) {
        break missingId;
      }

      id = R.id.tvPLDate;
      CustomTextView tvPlDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlDate == null) {
        break missingId;
      }

      id = R.id.tvPLRateTitle;
      AppCompatTextView tvPlRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlRateTitle == null) {
        break missingId;
      }

      id = R.id.tvPLRateValue;
      RiseFallTextView tvPlRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlRateValue == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. A root of another type fails
      // here with ClassCastException instead of the missing-view error.
      return new AccountAnalysisPlCalendarShareBinding((ConstraintLayout) rootView, barrierPlBottom,
          groupPlAmount, groupPlRate, ivShareImage, ivUserAvatar, tvCurrentDate, tvPlAmountTitle,
          tvPlAmountValue, tvPlCal, tvPlDate, tvPlRateTitle, tvPlRateValue, tvUserName);
    }
    // Reached only through a break. Example: if every view up to tvPlAmountValue is found but
    // tvPLCal is not, id still holds R.id.tvPLCal, and getResourceName turns it into the full
    // package:type/entry name that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
