/*
 * Gives typed access to the views of the bind_third_complex_layout layout, whose root is a
 * LinearLayout. inflate builds the view tree, optionally adds it to a parent, and passes the root
 * to bind. bind looks up each required child by id and either returns a binding holding all of
 * them or throws, naming the first id it could not find. The constructor is private and bind is
 * the only caller, so an instance exists only when every lookup succeeded.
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
public final class BindThirdComplexLayoutBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind stores the same object in container as well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so container and getRoot() are
   * the same object.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * This field and every other child field is non-null once constructed, because bind breaks out
   * before reaching the constructor when any lookup returns null.
   */
  @NonNull
  public final TextView fbBindInfo2;

  @NonNull
  public final LinearLayout fbBindLayout2;

  @NonNull
  public final TextView hwBindInfo2;

  @NonNull
  public final LinearLayout hwBindLayout2;

  @NonNull
  public final TextView qqBindInfo2;

  @NonNull
  public final LinearLayout qqBindLayout2;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView twBindInfo2;

  @NonNull
  public final LinearLayout twBindLayout2;

  @NonNull
  public final TextView wbBindInfo2;

  @NonNull
  public final LinearLayout wbBindLayout2;

  @NonNull
  public final TextView wxBindInfo2;

  @NonNull
  public final LinearLayout wxBindLayout2;

  /**
   * Only bind calls this, and bind passes its checked locals in exactly this parameter order.
   */
  private BindThirdComplexLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView fbBindInfo2,
      @NonNull LinearLayout fbBindLayout2, @NonNull TextView hwBindInfo2,
      @NonNull LinearLayout hwBindLayout2, @NonNull TextView qqBindInfo2,
      @NonNull LinearLayout qqBindLayout2, @NonNull TextView textView32,
      @NonNull TextView twBindInfo2, @NonNull LinearLayout twBindLayout2,
      @NonNull TextView wbBindInfo2, @NonNull LinearLayout wbBindLayout2,
      @NonNull TextView wxBindInfo2, @NonNull LinearLayout wxBindLayout2) {
    this.rootView = rootView;
    this.container = container;
    this.fbBindInfo2 = fbBindInfo2;
    this.fbBindLayout2 = fbBindLayout2;
    this.hwBindInfo2 = hwBindInfo2;
    this.hwBindLayout2 = hwBindLayout2;
    this.qqBindInfo2 = qqBindInfo2;
    this.qqBindLayout2 = qqBindLayout2;
    this.textView32 = textView32;
    this.twBindInfo2 = twBindInfo2;
    this.twBindLayout2 = twBindLayout2;
    this.wbBindInfo2 = wbBindInfo2;
    this.wbBindLayout2 = wbBindLayout2;
    this.wxBindInfo2 = wxBindInfo2;
    this.wxBindLayout2 = wxBindLayout2;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindThirdComplexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindThirdComplexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate, with the same layout,
    // parent and false attach flag a plain inflate would take.
    if (Objects.nonNull(inflater)) {
      // Passing parent with attach false lets the parent build the root's LayoutParams without
      // adding the view; adding happens separately below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.bind_third_complex_layout, parent, false);
    }else {
      root = inflater.inflate(R.layout.bind_third_complex_layout, parent, false);
    }
    // attachToParent true needs a non-null parent. The view is added before bind runs, so if bind
    // throws, the view is already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindThirdComplexLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried. A full
    // success returns from inside, so the code after the block runs only on a miss.
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run in field order and stop at the first null. For example, if fb_bind_info2 is
      // found but fbbindlayout2 is not, id stays R.ViewIds.fbbindlayout2 and no later id is
      // checked.
      id = R.ViewIds.fb_bind_info2;
      TextView fbBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (fbBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.fbbindlayout2;
      LinearLayout fbBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (fbBindLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.hw_bind_info2;
      TextView hwBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (hwBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.hwbindlayout2;
      LinearLayout hwBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (hwBindLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.qq_bind_info2;
      TextView qqBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (qqBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.qqbindlayout2;
      LinearLayout qqBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (qqBindLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.ViewIds.tw_bind_info2;
      TextView twBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (twBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.twbindlayout2;
      LinearLayout twBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (twBindLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.wb_bind_info2;
      TextView wbBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (wbBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.wbbindlayout2;
      LinearLayout wbBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (wbBindLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.wx_bind_info2;
      TextView wxBindInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (wxBindInfo2 == null) {
        break missingId;
      }

      id = R.ViewIds.wxbindlayout2;
      LinearLayout wxBindLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (wxBindLayout2 == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once, already cast, as container.
      return new BindThirdComplexLayoutBinding((LinearLayout) rootView, container, fbBindInfo2,
          fbBindLayout2, hwBindInfo2, hwBindLayout2, qqBindInfo2, qqBindLayout2, textView32,
          twBindInfo2, twBindLayout2, wbBindInfo2, wbBindLayout2, wxBindInfo2, wxBindLayout2);
    }
    // getResourceName turns the int id into its "package:type/entry" name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
