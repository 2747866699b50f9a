/*
 * Inflates or binds the qt_fragment_set layout, whose root is a SkinCompatNestedScrollView, and
 * exposes seven TittleImageView descendants found by id. Every lookup must succeed: bind walks the
 * ids in a fixed order and throws a NullPointerException naming the first one missing; otherwise
 * it wraps the root and the seven views. inflate creates the tree without attaching, optionally
 * adds it to parent, and then calls bind on it.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.TittleImageView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class QtFragmentSetBinding implements ViewBinding {
  /**
   * getRoot returns this scroll view, which is the exact view given to bind.
   */
  @NonNull
  private final SkinCompatNestedScrollView rootView;

  @NonNull
  public final TittleImageView companySelect;

  @NonNull
  public final TittleImageView mainClick;

  @NonNull
  public final TittleImageView mainHeight;

  @NonNull
  public final TittleImageView mainIndex;

  @NonNull
  public final TittleImageView secondIndex;

  @NonNull
  public final TittleImageView usMinSelect;

  @NonNull
  public final TittleImageView usType;

  /**
   * Private; each argument has passed bind's null check before reaching it.
   */
  private QtFragmentSetBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull TittleImageView companySelect, @NonNull TittleImageView mainClick,
      @NonNull TittleImageView mainHeight, @NonNull TittleImageView mainIndex,
      @NonNull TittleImageView secondIndex, @NonNull TittleImageView usMinSelect,
      @NonNull TittleImageView usType) {
    this.rootView = rootView;
    this.companySelect = companySelect;
    this.mainClick = mainClick;
    this.mainHeight = mainHeight;
    this.mainIndex = mainIndex;
    this.secondIndex = secondIndex;
    this.usMinSelect = usMinSelect;
    this.usType = usType;
  }

  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QtFragmentSetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      // Field names shorten several ids: companySelect comes from company_action_select, and
      // mainClick and mainHeight come from the k_main_ ids.
      id = R.ViewIds.company_action_select;
      TittleImageView companySelect = ViewBindings.findChildViewById(rootView, id);
      if (companySelect == null) {
        break missingId;
      }

      id = R.ViewIds.k_main_click;
      TittleImageView mainClick = ViewBindings.findChildViewById(rootView, id);
      if (mainClick == null) {
        break missingId;
      }

      id = R.ViewIds.k_main_height;
      TittleImageView mainHeight = ViewBindings.findChildViewById(rootView, id);
      if (mainHeight == null) {
        break missingId;
      }

      id = R.ViewIds.main_index;
      TittleImageView mainIndex = ViewBindings.findChildViewById(rootView, id);
      if (mainIndex == null) {
        break missingId;
      }

      id = R.ViewIds.second_index;
      TittleImageView secondIndex = ViewBindings.findChildViewById(rootView, id);
      if (secondIndex == null) {
        break missingId;
      }

      id = R.ViewIds.us_min_select;
      TittleImageView usMinSelect = ViewBindings.findChildViewById(rootView, id);
      if (usMinSelect == null) {
        break missingId;
      }

      id = R.ViewIds.us_type;
      TittleImageView usType = ViewBindings.findChildViewById(rootView, id);
      if (usType == null) {
        break missingId;
      }

      // The root is cast to SkinCompatNestedScrollView; a root of another class throws
      // ClassCastException here instead of the missing-view exception.
      return new QtFragmentSetBinding((SkinCompatNestedScrollView) rootView, companySelect,
          mainClick, mainHeight, mainIndex, secondIndex, usMinSelect, usType);
    }
    // Only reached via break, so id is the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtFragmentSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // The XMLParseInstrumentation path is used whenever inflater is non-null, with attach forced
      // to false in both branches.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_set, parent, false);
    } else {
      root = inflater.inflate(R.layout.qt_fragment_set, parent, false);
    }
    // attachToParent true with a null parent fails at addView; when it succeeds, bind still runs
    // on root, so a missing view throws after root is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
