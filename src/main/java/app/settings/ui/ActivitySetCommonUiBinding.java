/*
 * Holds typed references to the views of the activity_set_common_ui layout so callers reach them
 * without repeated lookups. The inflate overloads build the view tree from that layout and hand
 * its root to bind. bind looks up each required child by id, stops at the first one not found and
 * throws, and otherwise passes all of them to the private constructor. Every view field is final
 * and assigned once, and getRoot returns the LinearLayout at the top of the tree. A root given
 * straight to bind must come from a tree that contains all these ids.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.dordevo.settings.R.ResourceIds;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

/**
 * The constructor is private, so instances come only from bind, and any instance has passed the
 * null check for every child view field.
 */
@Instrumented
public final class ActivitySetCommonUiBinding implements ViewBinding {
  /**
   * Kept private, unlike the child fields; callers reach it through getRoot, whose return type is
   * the narrower LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkKeyboardSound;

  @NonNull
  public final CheckBox checkKeyboardVibrate;

  @NonNull
  public final CheckBox checkScreenshot;

  @NonNull
  public final CheckBox checkSetScreenOn;

  @NonNull
  public final LinearLayout clearCacheLayout;

  @NonNull
  public final FrameLayout flKeyboardSound;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final TextView languageTv;

  @NonNull
  public final LinearLayout llKeyboardVibrate;

  @NonNull
  public final LinearLayout resetGuideTags;

  @NonNull
  public final LinearLayout resetIPOTime;

  @NonNull
  public final LinearLayout resetTraspwdLayout;

  @NonNull
  public final LinearLayout selectAccessPointLayout;

  @NonNull
  public final LinearLayout setFontLayout;

  @NonNull
  public final LinearLayout setLanguageLayout;

  @NonNull
  public final LinearLayout setScreenonLayout;

  @NonNull
  public final LinearLayout setScreenshotLayout;

  @NonNull
  public final LinearLayout setThemeLayout;

  @NonNull
  public final TextView themeTv;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; it is still
   * required, and bind fails if it is absent.
   */
  @NonNull
  public final View vDividerKeyboardVibrate;

  /**
   * Only stores references; bind performs every lookup and null check before calling this, so none
   * of the arguments is null here.
   */
  private ActivitySetCommonUiBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkKeyboardSound, @NonNull CheckBox checkKeyboardVibrate,
      @NonNull CheckBox checkScreenshot, @NonNull CheckBox checkSetScreenOn,
      @NonNull LinearLayout clearCacheLayout, @NonNull FrameLayout flKeyboardSound,
      @NonNull HsTitleBar hsTitleBar, @NonNull TextView languageTv,
      @NonNull LinearLayout llKeyboardVibrate, @NonNull LinearLayout resetGuideTags,
      @NonNull LinearLayout resetIPOTime, @NonNull LinearLayout resetTraspwdLayout,
      @NonNull LinearLayout selectAccessPointLayout, @NonNull LinearLayout setFontLayout,
      @NonNull LinearLayout setLanguageLayout, @NonNull LinearLayout setScreenonLayout,
      @NonNull LinearLayout setScreenshotLayout, @NonNull LinearLayout setThemeLayout,
      @NonNull TextView themeTv, @NonNull View vDividerKeyboardVibrate) {
    this.rootView = rootView;
    this.checkKeyboardSound = checkKeyboardSound;
    this.checkKeyboardVibrate = checkKeyboardVibrate;
    this.checkScreenshot = checkScreenshot;
    this.checkSetScreenOn = checkSetScreenOn;
    this.clearCacheLayout = clearCacheLayout;
    this.flKeyboardSound = flKeyboardSound;
    this.hsTitleBar = hsTitleBar;
    this.languageTv = languageTv;
    this.llKeyboardVibrate = llKeyboardVibrate;
    this.resetGuideTags = resetGuideTags;
    this.resetIPOTime = resetIPOTime;
    this.resetTraspwdLayout = resetTraspwdLayout;
    this.selectAccessPointLayout = selectAccessPointLayout;
    this.setFontLayout = setFontLayout;
    this.setLanguageLayout = setLanguageLayout;
    this.setScreenonLayout = setScreenonLayout;
    this.setScreenshotLayout = setScreenshotLayout;
    this.setThemeLayout = setThemeLayout;
    this.themeTv = themeTv;
    this.vDividerKeyboardVibrate = vDividerKeyboardVibrate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetCommonUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the returned root is not attached to any
    // container and the caller must add it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetCommonUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate. The attach
    // flag is always false, so the call returns the layout's own root rather than parent, which is
    // the view bind expects to search.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.activity_set_common_ui, parent, false)
        : XMLParseInstrumentation.inflate(inflater, R.layout.activity_set_common_ui, parent, false);
    // Adding the root here after inflation attaches it just as inflating with attach true would,
    // while keeping root as the layout's top view; parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetCommonUiBinding bind(@NonNull View rootView) {
    // The first missing required child view ends in an exception naming its id.
    int id;
    // Each step stores its id before the lookup, so when a lookup returns null and breaks out of
    // this block, id still holds the missing view's id. For example, if cb_keyboardSound is found
    // but cb_keyboardVibrate is not, the block ends with id set to ResourceIds.cb_keyboardVibrate
    // and no later id is tried.
    missingId: {
      id = ResourceIds.cb_keyboardSound;
      // findChildViewById searches the descendants of rootView but not rootView itself; its
      // generic return type lets the result be assigned to CheckBox without a cast, and a view of
      // another type under this id would fail with ClassCastException here.
      CheckBox checkKeyboardSound = ViewBindings.findChildViewById(rootView, id);
      if (checkKeyboardSound == null) {
        break missingId;
      }

      id = ResourceIds.cb_keyboardVibrate;
      CheckBox checkKeyboardVibrate = ViewBindings.findChildViewById(rootView, id);
      if (checkKeyboardVibrate == null) {
        break missingId;
      }

      id = ResourceIds.check_screenshot_btn;
      CheckBox checkScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (checkScreenshot == null) {
        break missingId;
      }

      id = ResourceIds.check_setscreenon_btn;
      CheckBox checkSetScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (checkSetScreenOn == null) {
        break missingId;
      }

      id = ResourceIds.clear_cache_layout;
      LinearLayout clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLayout == null) {
        break missingId;
      }

      id = ResourceIds.fl_keyboardSound;
      FrameLayout flKeyboardSound = ViewBindings.findChildViewById(rootView, id);
      if (flKeyboardSound == null) {
        break missingId;
      }

      id = ResourceIds.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = ResourceIds.language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = ResourceIds.ll_keyboardVibrate;
      LinearLayout llKeyboardVibrate = ViewBindings.findChildViewById(rootView, id);
      if (llKeyboardVibrate == null) {
        break missingId;
      }

      id = ResourceIds.reset_guide_tags;
      LinearLayout resetGuideTags = ViewBindings.findChildViewById(rootView, id);
      if (resetGuideTags == null) {
        break missingId;
      }

      id = ResourceIds.resetIPOTime;
      LinearLayout resetIPOTime = ViewBindings.findChildViewById(rootView, id);
      if (resetIPOTime == null) {
        break missingId;
      }

      id = ResourceIds.reset_traspwd_layout;
      LinearLayout resetTraspwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetTraspwdLayout == null) {
        break missingId;
      }

      id = ResourceIds.select_access_point_layout;
      LinearLayout selectAccessPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAccessPointLayout == null) {
        break missingId;
      }

      id = ResourceIds.set_font_layout;
      LinearLayout setFontLayout = ViewBindings.findChildViewById(rootView, id);
      if (setFontLayout == null) {
        break missingId;
      }

      id = ResourceIds.set_language_layout;
      LinearLayout setLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (setLanguageLayout == null) {
        break missingId;
      }

      id = ResourceIds.set_screenon_layout;
      LinearLayout setScreenonLayout = ViewBindings.findChildViewById(rootView, id);
      if (setScreenonLayout == null) {
        break missingId;
      }

      id = ResourceIds.set_screenshot_layout;
      LinearLayout setScreenshotLayout = ViewBindings.findChildViewById(rootView, id);
      if (setScreenshotLayout == null) {
        break missingId;
      }

      id = ResourceIds.set_theme_layout;
      LinearLayout setThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setThemeLayout == null) {
        break missingId;
      }

      id = ResourceIds.theme_tv;
      TextView themeTv = ViewBindings.findChildViewById(rootView, id);
      if (themeTv == null) {
        break missingId;
      }

      id = ResourceIds.v_divider_keyboardVibrate;
      View vDividerKeyboardVibrate = ViewBindings.findChildViewById(rootView, id);
      if (vDividerKeyboardVibrate == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast requires the layout's root to be a
      // LinearLayout; any other root type throws ClassCastException before the binding is built.
      return new ActivitySetCommonUiBinding((LinearLayout) rootView, checkKeyboardSound,
          checkKeyboardVibrate, checkScreenshot, checkSetScreenOn, clearCacheLayout,
          flKeyboardSound, hsTitleBar, languageTv, llKeyboardVibrate, resetGuideTags, resetIPOTime,
          resetTraspwdLayout, selectAccessPointLayout, setFontLayout, setLanguageLayout,
          setScreenonLayout, setScreenshotLayout, setThemeLayout, themeTv, vDividerKeyboardVibrate);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form so the
    // message says which view is absent; an id with no name would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
