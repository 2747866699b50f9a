/*
 * Inflates ipo_total_fee_detail with no parent and looks up four fee groups, their four value
 * texts and the total text once, exposing them as final fields. Each Group lets a caller hide or
 * show a fee's whole row with one visibility change, because a ConstraintLayout Group applies its
 * visibility to every view it references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.dordevo.analysis.R;

/**
 * Binding for ipo_total_fee_detail, the IPO record's fee breakdown: one row (label and value, under a
 * group) per fee, and the total.
 */
public final class IpoTotalFeeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupSubscribeFee;

  @NonNull
  public final Group groupInterestFee;

  @NonNull
  public final Group groupGetCommission;

  @NonNull
  public final Group groupOtherFee;

  @NonNull
  public final TextView tvSubscribeFee;

  @NonNull
  public final TextView tvInterestFee;

  @NonNull
  public final TextView tvGetCommission;

  @NonNull
  public final TextView tvOtherFee;

  @NonNull
  public final TextView tvTotalFee;

  private IpoTotalFeeDetailBinding(@NonNull View rootView) {
    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    this.rootView = (ConstraintLayout) rootView;
    this.groupSubscribeFee = rootView.findViewById(R.id.groupSubscribeFee);
    this.groupInterestFee = rootView.findViewById(R.id.groupInterestFee);
    this.groupGetCommission = rootView.findViewById(R.id.groupGetCommission);
    this.groupOtherFee = rootView.findViewById(R.id.groupOtherFee);
    this.tvSubscribeFee = rootView.findViewById(R.id.tvSubscribeFee);
    this.tvInterestFee = rootView.findViewById(R.id.tvInterestFee);
    this.tvGetCommission = rootView.findViewById(R.id.tvGetCommission);
    this.tvOtherFee = rootView.findViewById(R.id.tvOtherFee);
    this.tvTotalFee = rootView.findViewById(R.id.tvTotalFee);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoTotalFeeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_width and layout_height attributes produce no layout
    // params, so the container it is later added to falls back to its own default params.
    return new IpoTotalFeeDetailBinding(inflater.inflate(R.layout.ipo_total_fee_detail, null, false));
  }
}
