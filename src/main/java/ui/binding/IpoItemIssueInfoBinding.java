/*
 * View binding for an issue-info row: a ConstraintLayout root with a key text, a value text, a
 * copy icon and an arrow icon. inflate() builds the row from ipo_item_issue_info and hands the
 * result to bind(). bind() resolves the children and throws a NullPointerException naming the
 * first one that is missing. issueItemLayout is not looked up; it is the root itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.text.ResizeTextView;

import java.util.Objects;

@Instrumented
public final class IpoItemIssueInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView issueItemArrow;

  @NonNull
  public final ImageView issueItemCopy;

  @NonNull
  public final ResizeTextView issueItemKey;

  @NonNull
  public final ConstraintLayout issueItemLayout;

  @NonNull
  public final TextView issueItemValue;

  private IpoItemIssueInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView issueItemArrow, @NonNull ImageView issueItemCopy,
      @NonNull ResizeTextView issueItemKey, @NonNull ConstraintLayout issueItemLayout,
      @NonNull TextView issueItemValue) {
    this.rootView = rootView;
    this.issueItemArrow = issueItemArrow;
    this.issueItemCopy = issueItemCopy;
    this.issueItemKey = issueItemKey;
    this.issueItemLayout = issueItemLayout;
    this.issueItemValue = issueItemValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoItemIssueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent and does not attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoItemIssueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int resId = R.layout.ipo_item_issue_info;
    View view;
    if(!Objects.nonNull(inflater)){
      view = inflater.inflate(resId, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches pass false
      // for attaching, and attaching is done below with addView.
      view  = XMLParseInstrumentation.inflate(inflater, resId, parent, false);
    }
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, or this call fails.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IpoItemIssueInfoBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in the order arrow, copy, key, value. The first missing view ends
    // the block with its ID in id, and that ID is the one reported by the throw below.
    missingId: {
      id = R.ViewIds.issueItemArrow;
      ImageView issueItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (issueItemArrow == null) {
        break missingId;
      }

      id = R.ViewIds.issueItemCopy;
      ImageView issueItemCopy = ViewBindings.findChildViewById(rootView, id);
      if (issueItemCopy == null) {
        break missingId;
      }

      id = R.ViewIds.issueItemKey;
      ResizeTextView issueItemKey = ViewBindings.findChildViewById(rootView, id);
      if (issueItemKey == null) {
        break missingId;
      }

      // This is taken from rootView without a lookup, so it cannot fail, it leaves id unchanged,
      // and it refers to the same object as rootView.
      ConstraintLayout issueItemLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.issueItemValue;
      TextView issueItemValue = ViewBindings.findChildViewById(rootView, id);
      if (issueItemValue == null) {
        break missingId;
      }

      return new IpoItemIssueInfoBinding((ConstraintLayout) rootView, issueItemArrow, issueItemCopy,
          issueItemKey, issueItemLayout, issueItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
