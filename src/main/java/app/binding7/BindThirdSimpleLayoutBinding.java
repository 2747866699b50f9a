/*
 * Gives typed access to the views of the bind_third_simple_layout layout, whose root is a
 * LinearLayout. inflate creates the tree from that layout, optionally adds it to a parent, then
 * calls bind on the root. bind resolves each required child by id in a fixed order and stops at
 * the first one that is absent, throwing with that id's resource name. Because the constructor is
 * private and only bind calls it, a binding never holds a null view.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.userinfo.R;

import java.util.Objects;

@Instrumented
public final class BindThirdSimpleLayoutBinding implements ViewBinding {
  /**
   * The inflated root, also stored in the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null for the life of the binding, as is every other child field, since bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final TextView fbBindInfo;

  @NonNull
  public final LinearLayout fbBindLayout;

  @NonNull
  public final TextView hwBindInfo;

  @NonNull
  public final LinearLayout hwBindLayout;

  @NonNull
  public final TextView qqBindInfo;

  @NonNull
  public final LinearLayout qqBindLayout;

  /**
   * Not found by id: bind assigns the root view itself, so root and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView twBindInfo;

  @NonNull
  public final LinearLayout twBindLayout;

  @NonNull
  public final TextView wbBindInfo;

  @NonNull
  public final LinearLayout wbBindLayout;

  @NonNull
  public final TextView wxBindInfo;

  @NonNull
  public final LinearLayout wxBindLayout;

  /**
   * Argument order must match this parameter list. Several parameters share the TextView or
   * LinearLayout type, so swapped arguments would still compile but bind the wrong views.
   */
  private BindThirdSimpleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fbBindInfo, @NonNull LinearLayout fbBindLayout,
      @NonNull TextView hwBindInfo, @NonNull LinearLayout hwBindLayout,
      @NonNull TextView qqBindInfo, @NonNull LinearLayout qqBindLayout,
      @NonNull LinearLayout root, @NonNull TextView textView32, @NonNull TextView twBindInfo,
      @NonNull LinearLayout twBindLayout, @NonNull TextView wbBindInfo,
      @NonNull LinearLayout wbBindLayout, @NonNull TextView wxBindInfo,
      @NonNull LinearLayout wxBindLayout) {
    this.rootView = rootView;
    this.fbBindInfo = fbBindInfo;
    this.fbBindLayout = fbBindLayout;
    this.hwBindInfo = hwBindInfo;
    this.hwBindLayout = hwBindLayout;
    this.qqBindInfo = qqBindInfo;
    this.qqBindLayout = qqBindLayout;
    this.root = root;
    this.textView32 = textView32;
    this.twBindInfo = twBindInfo;
    this.twBindLayout = twBindLayout;
    this.wbBindInfo = wbBindInfo;
    this.wbBindLayout = wbBindLayout;
    this.wxBindInfo = wxBindInfo;
    this.wxBindLayout = wxBindLayout;
  }

  /**
   * Covariant override returning LinearLayout, so callers skip a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindThirdSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindThirdSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate with the same arguments a
    // direct inflate would receive.
    if (Objects.nonNull(inflater)) {
      // Attach is always false here so the parent only supplies LayoutParams; the optional add is
      // done below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.bind_third_simple_layout, parent, false);
    }else {
      root = inflater.inflate(R.layout.bind_third_simple_layout, parent, false);
    }
    // Requires a non-null parent when true. The add happens before bind, so a missing view still
    // leaves the inflated tree attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindThirdSimpleLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Breaking out leaves id at the lookup that failed; success returns from inside, so the lines
    // after the block handle only the failure case.
    missingId: {
      // Lookups follow field order. If fb_bind_info is missing, the message names it and the root
      // cast below never runs.
      id = R.ViewIds.fb_bind_info;
      TextView fbBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (fbBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.fbbindlayout;
      LinearLayout fbBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbBindLayout == null) {
        break missingId;
      }

      id = R.ViewIds.hw_bind_info;
      TextView hwBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (hwBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.hwbindlayout;
      LinearLayout hwBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (hwBindLayout == null) {
        break missingId;
      }

      id = R.ViewIds.qq_bind_info;
      TextView qqBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (qqBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.qqbindlayout;
      LinearLayout qqBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (qqBindLayout == null) {
        break missingId;
      }

      // This cast runs only after the first six lookups succeed. A root of the wrong type
      // therefore reports an earlier missing id if there is one, and otherwise throws
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      // The same R.ViewIds.textView32 constant also serves the complex binding; each binding
      // searches only under the root it was given.
      id = R.ViewIds.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.ViewIds.tw_bind_info;
      TextView twBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (twBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.twbindlayout;
      LinearLayout twBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (twBindLayout == null) {
        break missingId;
      }

      id = R.ViewIds.wb_bind_info;
      TextView wbBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (wbBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.wbbindlayout;
      LinearLayout wbBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (wbBindLayout == null) {
        break missingId;
      }

      id = R.ViewIds.wx_bind_info;
      TextView wxBindInfo = ViewBindings.findChildViewById(rootView, id);
      if (wxBindInfo == null) {
        break missingId;
      }

      id = R.ViewIds.wxbindlayout;
      LinearLayout wxBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxBindLayout == null) {
        break missingId;
      }

      // The root is passed as rootView and again as root.
      return new BindThirdSimpleLayoutBinding((LinearLayout) rootView, fbBindInfo, fbBindLayout,
          hwBindInfo, hwBindLayout, qqBindInfo, qqBindLayout, root, textView32, twBindInfo,
          twBindLayout, wbBindInfo, wbBindLayout, wxBindInfo, wxBindLayout);
    }
    // getResourceName maps the int id to its "package:type/entry" name; it throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
