/*
 * Binds a share-card layout whose root is a NestedScrollView with a card, a head view, a foot
 * view, a content container and two text views below it. bind resolves each child by ID in order
 * and builds the binding only when all are present; otherwise it throws with the first missing ID.
 * The constructor is private, so bind is the only entry point.
 */
package app.binding9;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ark.R;
import com.dordevo.share_business.widget.ShareCommonFootView;
import com.dordevo.share_business.widget.ShareCommonHeadView3;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ShareCardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShareCommonFootView footView;

  @NonNull
  public final ShareCommonHeadView3 headView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextView tvTime;

  @NonNull
  public final CustomTextView tvTitle;

  private ShareCardBinding(@NonNull NestedScrollView rootView, @NonNull CardView cardView,
      @NonNull ShareCommonFootView footView, @NonNull ShareCommonHeadView3 headView,
      @NonNull LinearLayout llContent, @NonNull NestedScrollView scrollView,
      @NonNull CustomTextView tvTime, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footView = footView;
    this.headView = headView;
    this.llContent = llContent;
    this.scrollView = scrollView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so that the code after the labelled block can report
      // which ID failed.
      id = R.ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.ViewIds.footView;
      ShareCommonFootView footView = ViewBindings.findChildViewById(rootView, id);
      if (footView == null) {
        break missingId;
      }

      id = R.ViewIds.headView;
      ShareCommonHeadView3 headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.ViewIds.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The scroll view is the root itself rather than a child, so it needs no lookup, and
      // scrollView and getRoot() return the same object. A root of another type throws
      // ClassCastException here, before the text views are searched.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ShareCardBinding((NestedScrollView) rootView, cardView, footView, headView,
          llContent, scrollView, tvTime, tvTitle);
    }
    // This line is reached only through a break, so id holds the first child that was null. For
    // example, it holds tvTime if every view above it resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
