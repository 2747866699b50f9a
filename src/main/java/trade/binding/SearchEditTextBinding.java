/*
 * Binds a search bar made of an edit field, a clear button, a leading image, a cancel label and a
 * background view. inflate creates ts_layout_search_stock_edit_text_main, attaches it only when
 * asked, and hands the root to bind. bind finds the five views by id and throws, naming the first
 * one absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class SearchEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final EditText editSearch;

  /**
   * Typed as a plain View, so bind only requires that some view carries search_background.
   */
  @NonNull
  public final View searchBackground;

  private SearchEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageButton clearButton, @NonNull ImageView editImage,
      @NonNull EditText editSearch, @NonNull View searchBackground) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clearButton = clearButton;
    this.editImage = editImage;
    this.editSearch = editSearch;
    this.searchBackground = searchBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is invoked on it.
   */
  @NonNull
  public static SearchEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.ts_layout_search_stock_edit_text_main, parent, false)
        : inflater.inflate(R.layout.ts_layout_search_stock_edit_text_main, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the inflated root, not parent.
    return bind(root);
  }

  /**
   * Lookups run cancel, clear_btn, edit_image, edit_search, then search_background. If clear_btn
   * and edit_search are both missing, only clear_btn is reported, because the block exits at the
   * first null.
   */
  @NonNull
  public static SearchEditTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.ViewIds.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.ViewIds.clear_btn;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.ViewIds.edit_image;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.ViewIds.edit_search;
      // Typed as EditText, so the view carrying edit_search must be an EditText or a subclass;
      // otherwise the assignment fails with ClassCastException.
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.ViewIds.search_background;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new SearchEditTextBinding((ConstraintLayout) rootView, cancel, clearButton, editImage,
          editSearch, searchBackground);
    }
    // Turns the last assigned id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
