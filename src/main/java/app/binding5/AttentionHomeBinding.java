/*
 * Holds typed references to the views of the wb_activity_hs_attention_ui layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree and hand its root to bind. bind looks up
 * thirteen required child views by id in a fixed order and passes them to the private constructor.
 * If any child is absent, bind throws a NullPointerException naming the resource of the first one
 * not found, so a caller gets either every field filled or no binding at all.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class AttentionHomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view object given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView flowsText;

  @NonNull
  public final TextView introText;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final HeaderWidget title;

  @NonNull
  public final ImageView vipStatusIcon;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final RelativeLayout attentionLayout;

  private AttentionHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout listContainer,
      @NonNull ImageView attentionIcon, @NonNull TextView cancelButton,
      @NonNull ClearEditText searchEdit, @NonNull TextView flowsText, @NonNull TextView introText,
      @NonNull LinearLayout searchBar, @NonNull TextView nameText,
      @NonNull FrameLayout searchContainer, @NonNull HeaderWidget title,
      @NonNull ImageView vipStatusIcon, @NonNull ImageView userIcon,
      @NonNull RelativeLayout attentionLayout) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.attentionIcon = attentionIcon;
    this.cancelButton = cancelButton;
    this.searchEdit = searchEdit;
    this.flowsText = flowsText;
    this.introText = introText;
    this.searchBar = searchBar;
    this.nameText = nameText;
    this.searchContainer = searchContainer;
    this.title = title;
    this.vipStatusIcon = vipStatusIcon;
    this.userIcon = userIcon;
    this.attentionLayout = attentionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttentionHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttentionHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater takes the else branch, which routes inflation through
    // XMLParseInstrumentation.inflate; both branches pass attachToRoot false.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.wb_activity_hs_attention_ui, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.wb_activity_hs_attention_ui, parent, false);
    }
    // Attaching is done by hand instead of by the inflater so that root stays the layout's own top
    // view, which bind needs; parent must be non-null whenever attachToParent is true, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttentionHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id before searching, so a break leaves id naming the missing view.
    // For example, if R.id.flows is absent, the first four lookups succeed, the block exits at the
    // fifth, and the last eight are never searched.
    missingId: {
      id = R.id.allListContainer;
      // ViewBindings.findChildViewById searches below rootView, so each required view must be a
      // descendant of the root, not the root itself.
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.attention_iv;
      ImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_search;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.flows;
      TextView flowsText = ViewBindings.findChildViewById(rootView, id);
      if (flowsText == null) {
        break missingId;
      }

      id = R.id.intro_content;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.layout_searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tittle;
      HeaderWidget title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_icon_vip_status;
      ImageView vipStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipStatusIcon == null) {
        break missingId;
      }

      id = R.id.user_user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.wb_attention_layout;
      RelativeLayout attentionLayout = ViewBindings.findChildViewById(rootView, id);
      if (attentionLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the cast throws
      // ClassCastException if the given root is not a LinearLayout.
      return new AttentionHomeBinding((LinearLayout) rootView, listContainer, attentionIcon,
          cancelButton, searchEdit, flowsText, introText, searchBar, nameText, searchContainer,
          title, vipStatusIcon, userIcon, attentionLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
