/*
 * Holds typed references to the views of the assets_divider layout. Either inflate overload
 * creates the layout and passes its root to bind. bind finds each required child by id in a fixed
 * order and builds the binding only when all eleven are present; otherwise it throws, naming the
 * first absent id. The fields are final and set once, so a binding always reflects the view tree
 * it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.trade.R;

/**
 * Binding of assets_divider: a summary block with a title value, three label/value pairs that
 * groupAssets shows or hides, an arrow, and a view over the whole block that takes clicks.
 */
public final class AssetsDividerBinding implements ViewBinding {
  /**
   * The layout's root; only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint-layout Group: setting its visibility changes that of every view it references at
   * once.
   */
  @NonNull
  public final Group groupAssets;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView textLabel1;

  @NonNull
  public final TextView textLabel2;

  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValue1;

  @NonNull
  public final TextView textValue2;

  @NonNull
  public final TextView textValue3;

  @NonNull
  public final TextView textValueTitle;

  @NonNull
  public final View viewClickable;

  /**
   * Only bind calls this, after every lookup succeeded, so no argument is null.
   */
  private AssetsDividerBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupAssets, @NonNull ImageView imageArrow, @NonNull TextView textLabel1, @NonNull TextView textLabel2, @NonNull TextView textLabel3, @NonNull TextView textTitle, @NonNull TextView textValue1, @NonNull TextView textValue2, @NonNull TextView textValue3, @NonNull TextView textValueTitle, @NonNull View viewClickable) {
    this.rootView = rootView;
    this.groupAssets = groupAssets;
    this.imageArrow = imageArrow;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.textTitle = textTitle;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
    this.textValue3 = textValue3;
    this.textValueTitle = textValueTitle;
    this.viewClickable = viewClickable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetsDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so parent only supplies layout params and
    // bind always gets the layout's own root; the addView below does the attaching, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.assets_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetsDividerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still holds
    // the missing view's id for the message.
    int id;
    // Each break jumps past the return to the throw below; the block itself always ends in that
    // return.
    missingId: {
      // The first absent view stops the search, so only its id is reported even when later ones
      // are missing too.
      id = R.id.groupAssets;
      Group groupAssets = ViewBindings.findChildViewById(rootView, id);
      if (groupAssets == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.textLabel1;
      TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = R.id.textLabel2;
      TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = R.id.textLabel3;
      TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textValue1;
      TextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.textValue2;
      TextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      id = R.id.textValue3;
      TextView textValue3 = ViewBindings.findChildViewById(rootView, id);
      if (textValue3 == null) {
        break missingId;
      }

      id = R.id.textValueTitle;
      TextView textValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (textValueTitle == null) {
        break missingId;
      }

      id = R.id.viewClickable;
      View viewClickable = ViewBindings.findChildViewById(rootView, id);
      if (viewClickable == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AssetsDividerBinding((ConstraintLayout) rootView, groupAssets, imageArrow, textLabel1, textLabel2, textLabel3, textTitle, textValue1, textValue2, textValue3, textValueTitle, viewClickable);
    }
    // Example: if textLabel2 is absent, id still holds R.id.textLabel2 and the message carries
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
