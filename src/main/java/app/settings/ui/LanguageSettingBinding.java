/*
 * Binds the language-setting layout. inflate builds the view tree and hands it to bind, which
 * fetches a header and four option rows (auto, simplified Chinese, traditional Chinese, us), each
 * a LinearLayout paired with a CheckBox, and returns them as final fields over the root. A missing
 * view aborts binding with a NullPointerException naming it, so every field of a returned instance
 * is non-null. The rows and checkboxes are exposed separately, and this class adds no listeners to
 * tie one to the other.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class LanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLanguageAuto;

  @NonNull
  public final CheckBox cbLanguageSimpleChinese;

  @NonNull
  public final CheckBox cbLanguageTraditionalChinese;

  @NonNull
  public final CheckBox cbLanguageUs;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final LinearLayout llLanguageAuto;

  @NonNull
  public final LinearLayout llLanguageSimpleChinese;

  @NonNull
  public final LinearLayout llLanguageTraditionalChinese;

  @NonNull
  public final LinearLayout llLanguageUs;

  /**
   * Private, so bind is the only source of instances. Every argument has already passed its null
   * check there.
   */
  private LanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbLanguageAuto, @NonNull CheckBox cbLanguageSimpleChinese,
      @NonNull CheckBox cbLanguageTraditionalChinese, @NonNull CheckBox cbLanguageUs,
      @NonNull HeaderWidget header, @NonNull LinearLayout llLanguageAuto,
      @NonNull LinearLayout llLanguageSimpleChinese,
      @NonNull LinearLayout llLanguageTraditionalChinese, @NonNull LinearLayout llLanguageUs) {
    this.rootView = rootView;
    this.cbLanguageAuto = cbLanguageAuto;
    this.cbLanguageSimpleChinese = cbLanguageSimpleChinese;
    this.cbLanguageTraditionalChinese = cbLanguageTraditionalChinese;
    this.cbLanguageUs = cbLanguageUs;
    this.header = header;
    this.llLanguageAuto = llLanguageAuto;
    this.llLanguageSimpleChinese = llLanguageSimpleChinese;
    this.llLanguageTraditionalChinese = llLanguageTraditionalChinese;
    this.llLanguageUs = llLanguageUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and the caller decides
    // where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
        root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    }else{
        // A non-null inflater is routed through the instrumentation helper. The attach flag given
        // to the inflater is false in both branches, so attaching is done only by the explicit
        // addView below.
        root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_language_setting, parent, false);
    }

    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static LanguageSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order and each sets id first, so the first missing view decides the
    // error. For example, if cb_language_us and header are both absent, the exception names
    // cb_language_us because the break happens there.
    missingId: {
      id = R.id.cb_language_auto;
      CheckBox cbLanguageAuto = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLanguageAuto == null) {
        break missingId;
      }

      id = R.id.cb_language_simple_chinese;
      CheckBox cbLanguageSimpleChinese = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLanguageSimpleChinese == null) {
        break missingId;
      }

      id = R.id.cb_language_traditional_chinese;
      CheckBox cbLanguageTraditionalChinese = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLanguageTraditionalChinese == null) {
        break missingId;
      }

      id = R.id.cb_language_us;
      CheckBox cbLanguageUs = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbLanguageUs == null) {
        break missingId;
      }

      // The view under this id must be a HeaderWidget; any other view type makes the cast throw
      // ClassCastException rather than the missing-view error.
      id = R.id.header;
      HeaderWidget header = (HeaderWidget) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_language_auto;
      LinearLayout llLanguageAuto = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLanguageAuto == null) {
        break missingId;
      }

      id = R.id.ll_language_simple_chinese;
      LinearLayout llLanguageSimpleChinese = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLanguageSimpleChinese == null) {
        break missingId;
      }

      id = R.id.ll_language_traditional_chinese;
      LinearLayout llLanguageTraditionalChinese = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLanguageTraditionalChinese == null) {
        break missingId;
      }

      id = R.id.ll_language_us;
      LinearLayout llLanguageUs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLanguageUs == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed; bind on any other root
      // throws ClassCastException here, after all nine lookups have passed.
      return new LanguageSettingBinding((LinearLayout) rootView, cbLanguageAuto,
          cbLanguageSimpleChinese, cbLanguageTraditionalChinese, cbLanguageUs, header,
          llLanguageAuto, llLanguageSimpleChinese, llLanguageTraditionalChinese, llLanguageUs);
    }
    // id still holds the last id tried, which is the one that failed. getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
