/*
 * Binds the input view layout, whose children are inflated straight into a caller-supplied parent
 * that then serves as the binding root. bind looks up all eighteen required children by resource
 * id and fails on the first missing one. Several fields have names that differ from both their ids
 * and the constructor parameters, so all three must be kept in step when the layout changes.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.edittext.DTEditText;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class InputViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * This is found under id ivAdd; deleteButton likewise comes from ivDel.
   */
  @NonNull
  public final DTImageView addButton;

  @NonNull
  public final Barrier brEnd;

  @NonNull
  public final Barrier brStart;

  @NonNull
  public final DTImageView deleteButton;

  @NonNull
  public final View divPrefix;

  @NonNull
  public final HSDTTextView tvCount;

  @NonNull
  public final HSDTTextView tvCountBottom;

  /**
   * This is set from the constructor parameter infoEditText, found by id etInfo. tvCount and
   * tvCountBottom come from infoCount and infoCountBottom.
   */
  @NonNull
  public final DTEditText etInfo;

  /**
   * This is set from the constructor parameter lineBottom.
   */
  @NonNull
  public final View viewBLine;

  /**
   * ivMinus and ivMinusStart are set from minusButton and minusButton2 respectively.
   */
  @NonNull
  public final DTImageView ivMinus;

  @NonNull
  public final DTImageView ivMinusStart;

  /**
   * divNumber and divNumberStart are set from numberLine2 and numberLineStart.
   */
  @NonNull
  public final View divNumber;

  @NonNull
  public final View divNumberStart;

  /**
   * This is looked up by id ivPDel and passed in as pDelButton; passwordEyeButton likewise comes
   * from ivPEye through pEyeButton.
   */
  @NonNull
  public final DTImageView passwordDeleteButton;

  @NonNull
  public final DTImageView passwordEyeButton;

  /**
   * prefixLayout and suffixLayout come from the ids prefix and suffix, while prefixText comes from
   * the id tv_prefix.
   */
  @NonNull
  public final LinearLayout prefixLayout;

  @NonNull
  public final HSDTTextView prefixText;

  @NonNull
  public final LinearLayout suffixLayout;

  /**
   * Parameters are renamed on assignment, so to find where a field's value comes from, follow its
   * parameter below rather than matching names.
   */
  private InputViewBinding(@NonNull View rootView, @NonNull DTImageView addButton,
      @NonNull Barrier brEnd, @NonNull Barrier brStart, @NonNull DTImageView deleteButton,
      @NonNull View divPrefix,
      @NonNull HSDTTextView infoCount, @NonNull HSDTTextView infoCountBottom,
      @NonNull DTEditText infoEditText, @NonNull View lineBottom,
      @NonNull DTImageView minusButton, @NonNull DTImageView minusButton2,
      @NonNull View numberLine2, @NonNull View numberLineStart, @NonNull DTImageView pDelButton,
      @NonNull DTImageView pEyeButton, @NonNull LinearLayout prefix,
      @NonNull HSDTTextView prefixText, @NonNull LinearLayout suffix) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.brEnd = brEnd;
    this.brStart = brStart;
    this.deleteButton = deleteButton;
    this.divPrefix = divPrefix;
    this.tvCount = infoCount;
    this.tvCountBottom = infoCountBottom;
    this.etInfo = infoEditText;
    this.viewBLine = lineBottom;
    this.ivMinus = minusButton;
    this.ivMinusStart = minusButton2;
    this.divNumber = numberLine2;
    this.divNumberStart = numberLineStart;
    this.passwordDeleteButton = pDelButton;
    this.passwordEyeButton = pEyeButton;
    this.prefixLayout = prefix;
    this.prefixText = prefixText;
    this.suffixLayout = suffix;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both where the layout's children are attached and the view that bind searches,
    // so a null parent is refused before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int layout =  com.dordevo.hs_design_token.R.layout.dt_input_view;
    if(!Objects.nonNull(inflater)) {
      inflater.inflate(layout, parent);
    } else {
      com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, layout, parent);
    }
    // Because the parent is bound, getRoot returns the caller's container, which may also hold
    // views unrelated to this layout.
    return bind(parent);
  }

  @NonNull
  public static InputViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the alphabetical order of the id names, which differs from the constructor
    // order. When several views are missing, the first in this order is reported; for example,
    // br_end comes before etInfo.
    missingId: {
      id = com.dordevo.hs_design_token.R.ViewIds.br_end;
      Barrier brEnd = ViewBindings.findChildViewById(rootView, id);
      if (brEnd == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.br_start;
      Barrier brStart = ViewBindings.findChildViewById(rootView, id);
      if (brStart == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.divNumber;
      View numberLine2 = ViewBindings.findChildViewById(rootView, id);
      if (numberLine2 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.divNumberStart;
      View numberLineStart = ViewBindings.findChildViewById(rootView, id);
      if (numberLineStart == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.divPrefix;
      View divPrefix = ViewBindings.findChildViewById(rootView, id);
      if (divPrefix == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.etInfo;
      // A view with id etInfo that is not a DTEditText makes this assignment throw
      // ClassCastException, so it never reaches the missing-id message.
      DTEditText infoEditText = ViewBindings.findChildViewById(rootView, id);
      if (infoEditText == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivAdd;
      DTImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivDel;
      DTImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivMinus;
      DTImageView minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivMinusStart;
      DTImageView minusButton2 = ViewBindings.findChildViewById(rootView, id);
      if (minusButton2 == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivPDel;
      DTImageView pDelButton = ViewBindings.findChildViewById(rootView, id);
      if (pDelButton == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.ivPEye;
      DTImageView pEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (pEyeButton == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.prefix;
      LinearLayout prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.suffix;
      LinearLayout suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.tvCount;
      HSDTTextView infoCount = ViewBindings.findChildViewById(rootView, id);
      if (infoCount == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.tvCountBottom;
      HSDTTextView infoCountBottom = ViewBindings.findChildViewById(rootView, id);
      if (infoCountBottom == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.tv_prefix;
      HSDTTextView prefixText = ViewBindings.findChildViewById(rootView, id);
      if (prefixText == null) {
        break missingId;
      }

      id = com.dordevo.hs_design_token.R.ViewIds.viewBLine;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Several share the DTImageView or
      // View type, so a swap among them compiles yet binds the wrong view to a field.
      return new InputViewBinding(rootView, addButton, brEnd, brStart, deleteButton, divPrefix,
          infoCount, infoCountBottom, infoEditText, lineBottom, minusButton, minusButton2,
          numberLine2, numberLineStart, pDelButton, pEyeButton, prefix, prefixText, suffix);
    }
    // The message carries the resource name of the first missing view, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
