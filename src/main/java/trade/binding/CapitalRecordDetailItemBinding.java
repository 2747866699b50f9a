/*
 * Gives typed access to the four child views of one capital record detail row: a question icon, a
 * stock code, a title and an option legs text. inflate builds capital_record_detail_item, attaches
 * it only when asked, and passes the root to bind. bind resolves each view by id and throws if one
 * is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CapitalRecordDetailItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView questionImage;

  @NonNull
  public final CustomTextView stockCodeText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CustomTextView optionLegsText;

  /**
   * Private and reached only from bind, once every view has been found.
   */
  private CapitalRecordDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView questionImage, @NonNull CustomTextView stockCodeText,
      @NonNull AppCompatTextView titleText, @NonNull CustomTextView optionLegsText) {
    this.rootView = rootView;
    this.questionImage = questionImage;
    this.stockCodeText = stockCodeText;
    this.titleText = titleText;
    this.optionLegsText = optionLegsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. With false,
   * parent may be null and only affects layout parameters.
   */
  @NonNull
  public static CapitalRecordDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached first, so whether it joins the parent depends solely on
    // attachToParent.
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.capital_record_detail_item, parent, false)
        : inflater.inflate(R.layout.capital_record_detail_item, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ivQuestion, stock_code_tv, title_tv and tvOptionLegs in that order. For example, if
   * only title_tv is absent, the first two lookups succeed and the error names title_tv.
   */
  @NonNull
  public static CapitalRecordDetailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.ViewIds.ivQuestion;
      AppCompatImageView questionImage = ViewBindings.findChildViewById(rootView, id);
      if (questionImage == null) {
        break missingId;
      }

      id = R.ViewIds.stock_code_tv;
      CustomTextView stockCodeText = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeText == null) {
        break missingId;
      }

      id = R.ViewIds.title_tv;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvOptionLegs;
      CustomTextView optionLegsText = ViewBindings.findChildViewById(rootView, id);
      if (optionLegsText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CapitalRecordDetailItemBinding((ConstraintLayout) rootView, questionImage,
          stockCodeText, titleText, optionLegsText);
    }
    // Builds the message from the resource name of whichever id caused the exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
