/*
 * Wraps an inflated dialog layout and hands callers typed references to its 29 required child
 * views, all found once and kept in final fields. Callers start at inflate, which builds the view
 * tree from the layout resource, optionally attaches it to a parent, and passes the root to bind.
 * bind looks each child up by id in a fixed order. The first absent child stops the lookup and is
 * reported by resource name. Otherwise the private constructor stores every reference, so a
 * returned binding never holds a null field.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Instances come only from bind, so every public field is already set and non-null once a caller
 * holds one. The references point at the live views in the inflated tree, so changes made through
 * them show on screen directly.
 */
@Instrumented
public final class DialogGridexBaceTestOverwriteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is ConstraintLayout because bind casts the
   * root to that class before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afterText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView beforeText;

  /**
   * Five rows (fallBuy, lowerLimit, multiEntrust, riseSell, upperLimit) share one shape: an A text
   * view, a B text view, a Group and a title text. Code that fills one row can use the same steps
   * for the others by swapping the field prefix.
   */
  @NonNull
  public final CustomTextView fallBuyATextView;

  @NonNull
  public final CustomTextView fallBuyBTextView;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references all at once. Which
   * views it covers comes from the layout resource, not from this class, so hiding this field
   * hides that whole set.
   */
  @NonNull
  public final Group fallBuyGroup;

  @NonNull
  public final TextView fallBuyTitleText;

  /**
   * Guidelines draw nothing and only act as anchors for positioning. They are still bound and
   * required, so taking one out of the layout makes bind throw, even though no text depends on it.
   */
  @NonNull
  public final Guideline firstLine;

  @NonNull
  public final Guideline horizontalLine;

  @NonNull
  public final Guideline leftLine;

  @NonNull
  public final CustomTextView lowerLimitATextView;

  @NonNull
  public final CustomTextView lowerLimitBTextView;

  @NonNull
  public final Group lowerLimitGroup;

  @NonNull
  public final TextView lowerLimitTitleText;

  @NonNull
  public final CustomTextView multiEntrustATextView;

  @NonNull
  public final CustomTextView multiEntrustBTextView;

  @NonNull
  public final Group multiEntrustGroup;

  @NonNull
  public final TextView multiEntrustTitleText;

  @NonNull
  public final Guideline rightLine;

  @NonNull
  public final CustomTextView riseSellATextView;

  @NonNull
  public final CustomTextView riseSellBTextView;

  @NonNull
  public final Group riseSellGroup;

  @NonNull
  public final TextView riseSellTitleText;

  @NonNull
  public final Guideline secondLine;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CustomTextView upperLimitATextView;

  @NonNull
  public final CustomTextView upperLimitBTextView;

  @NonNull
  public final Group upperLimitGroup;

  @NonNull
  public final TextView upperLimitTitleText;

  /**
   * Private, so bind is the only caller. It passes a non-null view for every parameter, and the
   * constructor only copies the references into fields with no further checks.
   */
  private DialogGridexBaceTestOverwriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView afterText, @NonNull ImageView arrowImage, @NonNull TextView beforeText,
      @NonNull CustomTextView fallBuyATextView, @NonNull CustomTextView fallBuyBTextView,
      @NonNull Group fallBuyGroup, @NonNull TextView fallBuyTitleText,
      @NonNull Guideline firstLine, @NonNull Guideline horizontalLine, @NonNull Guideline leftLine,
      @NonNull CustomTextView lowerLimitATextView, @NonNull CustomTextView lowerLimitBTextView,
      @NonNull Group lowerLimitGroup, @NonNull TextView lowerLimitTitleText,
      @NonNull CustomTextView multiEntrustATextView, @NonNull CustomTextView multiEntrustBTextView,
      @NonNull Group multiEntrustGroup, @NonNull TextView multiEntrustTitleText,
      @NonNull Guideline rightLine, @NonNull CustomTextView riseSellATextView,
      @NonNull CustomTextView riseSellBTextView, @NonNull Group riseSellGroup,
      @NonNull TextView riseSellTitleText, @NonNull Guideline secondLine,
      @NonNull TextView titleText, @NonNull CustomTextView upperLimitATextView,
      @NonNull CustomTextView upperLimitBTextView, @NonNull Group upperLimitGroup,
      @NonNull TextView upperLimitTitleText) {
    this.rootView = rootView;
    this.afterText = afterText;
    this.arrowImage = arrowImage;
    this.beforeText = beforeText;
    this.fallBuyATextView = fallBuyATextView;
    this.fallBuyBTextView = fallBuyBTextView;
    this.fallBuyGroup = fallBuyGroup;
    this.fallBuyTitleText = fallBuyTitleText;
    this.firstLine = firstLine;
    this.horizontalLine = horizontalLine;
    this.leftLine = leftLine;
    this.lowerLimitATextView = lowerLimitATextView;
    this.lowerLimitBTextView = lowerLimitBTextView;
    this.lowerLimitGroup = lowerLimitGroup;
    this.lowerLimitTitleText = lowerLimitTitleText;
    this.multiEntrustATextView = multiEntrustATextView;
    this.multiEntrustBTextView = multiEntrustBTextView;
    this.multiEntrustGroup = multiEntrustGroup;
    this.multiEntrustTitleText = multiEntrustTitleText;
    this.rightLine = rightLine;
    this.riseSellATextView = riseSellATextView;
    this.riseSellBTextView = riseSellBTextView;
    this.riseSellGroup = riseSellGroup;
    this.riseSellTitleText = riseSellTitleText;
    this.secondLine = secondLine;
    this.titleText = titleText;
    this.upperLimitATextView = upperLimitATextView;
    this.upperLimitBTextView = upperLimitBTextView;
    this.upperLimitGroup = upperLimitGroup;
    this.upperLimitTitleText = upperLimitTitleText;
  }

  /**
   * Returns the same ConstraintLayout that bind was given, typed narrowly so callers can use its
   * layout API without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The tree is never attached, and the root gets no layout
   * parameters generated from a parent, so whoever adds it later must supply them.
   */
  @NonNull
  public static DialogGridexBaceTestOverwriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach set to false. Attaching is then done by hand below,
   * so the parent is still used to build the root's layout parameters without being coupled to the
   * inflation call.
   */
  @NonNull
  public static DialogGridexBaceTestOverwriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int id = R.layout.dialog_gridex_bace_test_overwrite;
    View root;
    // When the inflater is non-null, inflation goes through XMLParseInstrumentation.inflate with
    // the same layout id, parent and attach flag of false.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(id, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, id, parent, false);
    }

    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }

    // bind runs after addView. If a required child is missing, the exception comes after the root
    // has already joined the parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants, not
   * the root itself. On success it returns a new binding. If any id is not found, it throws a
   * NullPointerException naming that id, and no binding is returned.
   */
  @NonNull
  public static DialogGridexBaceTestOverwriteBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error path. At
    // that point id still holds whichever lookup failed.
    missingId: {
      // The order of lookups decides which id is reported. For example, if afterTV is found but
      // arrowIV is not, id equals R.id.arrowIV at the break, and the message names arrowIV. Later
      // views are not checked.
      id = R.id.afterTV;
      TextView afterText = ViewBindings.findChildViewById(rootView, id);
      if (afterText == null) {
        break missingId;
      }

      id = R.id.arrowIV;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.beforeTV;
      TextView beforeText = ViewBindings.findChildViewById(rootView, id);
      if (beforeText == null) {
        break missingId;
      }

      id = R.id.fallBuyATV;
      CustomTextView fallBuyATextView = ViewBindings.findChildViewById(rootView, id);
      if (fallBuyATextView == null) {
        break missingId;
      }

      id = R.id.fallBuyBTV;
      CustomTextView fallBuyBTextView = ViewBindings.findChildViewById(rootView, id);
      if (fallBuyBTextView == null) {
        break missingId;
      }

      // Group and Guideline entries are checked just like visible widgets, so a layout that drops
      // one fails here rather than later at the point of use.
      id = R.id.fallBuyGroup;
      Group fallBuyGroup = ViewBindings.findChildViewById(rootView, id);
      if (fallBuyGroup == null) {
        break missingId;
      }

      id = R.id.fallBuyTitleTV;
      TextView fallBuyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fallBuyTitleText == null) {
        break missingId;
      }

      id = R.id.firstLine;
      Guideline firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      Guideline horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.leftLine;
      Guideline leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.lowerLimitATV;
      CustomTextView lowerLimitATextView = ViewBindings.findChildViewById(rootView, id);
      if (lowerLimitATextView == null) {
        break missingId;
      }

      id = R.id.lowerLimitBTV;
      CustomTextView lowerLimitBTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowerLimitBTextView == null) {
        break missingId;
      }

      id = R.id.lowerLimitGroup;
      Group lowerLimitGroup = ViewBindings.findChildViewById(rootView, id);
      if (lowerLimitGroup == null) {
        break missingId;
      }

      id = R.id.lowerLimitTitleTV;
      TextView lowerLimitTitleText = ViewBindings.findChildViewById(rootView, id);
      if (lowerLimitTitleText == null) {
        break missingId;
      }

      id = R.id.multiEntrustATV;
      CustomTextView multiEntrustATextView = ViewBindings.findChildViewById(rootView, id);
      if (multiEntrustATextView == null) {
        break missingId;
      }

      id = R.id.multiEntrustBTV;
      CustomTextView multiEntrustBTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiEntrustBTextView == null) {
        break missingId;
      }

      id = R.id.multiEntrustGroup;
      Group multiEntrustGroup = ViewBindings.findChildViewById(rootView, id);
      if (multiEntrustGroup == null) {
        break missingId;
      }

      id = R.id.multiEntrustTitleTV;
      TextView multiEntrustTitleText = ViewBindings.findChildViewById(rootView, id);
      if (multiEntrustTitleText == null) {
        break missingId;
      }

      id = R.id.rightLine;
      Guideline rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.riseSellATV;
      CustomTextView riseSellATextView = ViewBindings.findChildViewById(rootView, id);
      if (riseSellATextView == null) {
        break missingId;
      }

      id = R.id.riseSellBTV;
      CustomTextView riseSellBTextView = ViewBindings.findChildViewById(rootView, id);
      if (riseSellBTextView == null) {
        break missingId;
      }

      id = R.id.riseSellGroup;
      Group riseSellGroup = ViewBindings.findChildViewById(rootView, id);
      if (riseSellGroup == null) {
        break missingId;
      }

      id = R.id.riseSellTitleTV;
      TextView riseSellTitleText = ViewBindings.findChildViewById(rootView, id);
      if (riseSellTitleText == null) {
        break missingId;
      }

      id = R.id.secondLine;
      Guideline secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upperLimitATV;
      CustomTextView upperLimitATextView = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitATextView == null) {
        break missingId;
      }

      id = R.id.upperLimitBTV;
      CustomTextView upperLimitBTextView = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitBTextView == null) {
        break missingId;
      }

      id = R.id.upperLimitGroup;
      Group upperLimitGroup = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitGroup == null) {
        break missingId;
      }

      id = R.id.upperLimitTitleTV;
      TextView upperLimitTitleText = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitTitleText == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, even though every child was found.
      return new DialogGridexBaceTestOverwriteBinding((ConstraintLayout) rootView, afterText,
          arrowImage, beforeText, fallBuyATextView, fallBuyBTextView, fallBuyGroup,
          fallBuyTitleText, firstLine, horizontalLine, leftLine, lowerLimitATextView,
          lowerLimitBTextView, lowerLimitGroup, lowerLimitTitleText, multiEntrustATextView,
          multiEntrustBTextView, multiEntrustGroup, multiEntrustTitleText, rightLine,
          riseSellATextView, riseSellBTextView, riseSellGroup, riseSellTitleText, secondLine,
          titleText, upperLimitATextView, upperLimitBTextView, upperLimitGroup, upperLimitTitleText);
    }
    // getResourceName gives the full package:type/entry form of the id, which makes the failing
    // view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the guarantee that callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
