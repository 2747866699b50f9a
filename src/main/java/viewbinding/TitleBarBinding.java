/*
 * Binds the title bar, whose views are inflated straight into a caller-supplied parent and then
 * bound from that parent. The bound views are three images (start and end of the head title, and a
 * tail icon) and three texts (head, second and tail titles). The parent becomes the binding's
 * root, so getRoot returns the caller's own container. bind looks the six children up in a fixed
 * order and throws at the first one missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class TitleBarBinding implements ViewBinding {
  /**
   * Typed as View because, through inflate, it is the parent the caller supplied, and that can be
   * any ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DTImageView ivHeadTitleEnd;

  @NonNull
  public final DTImageView ivHeadTitleStart;

  @NonNull
  public final DTImageView ivTailIcon;

  @NonNull
  public final HSDTTextView tvHeadTitle;

  @NonNull
  public final HSDTTextView tvSecondTitle;

  @NonNull
  public final HSDTTextView tvTailTitle;

  /**
   * Receives views that bind has already checked for null.
   */
  private TitleBarBinding(@NonNull View rootView, @NonNull DTImageView ivHeadTitleEnd,
      @NonNull DTImageView ivHeadTitleStart, @NonNull DTImageView ivTailIcon,
      @NonNull HSDTTextView tvHeadTitle, @NonNull HSDTTextView tvSecondTitle,
      @NonNull HSDTTextView tvTailTitle) {
    this.rootView = rootView;
    this.ivHeadTitleEnd = ivHeadTitleEnd;
    this.ivHeadTitleStart = ivHeadTitleStart;
    this.ivTailIcon = ivTailIcon;
    this.tvHeadTitle = tvHeadTitle;
    this.tvSecondTitle = tvSecondTitle;
    this.tvTailTitle = tvTailTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.ivHeadTitleEnd;
      DTImageView ivHeadTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadTitleEnd == null) {
        break missingId;
      }

      id = R.id.ivHeadTitleStart;
      DTImageView ivHeadTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadTitleStart == null) {
        break missingId;
      }

      id = R.id.ivTailIcon;
      DTImageView ivTailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTailIcon == null) {
        break missingId;
      }

      id = R.id.tvHeadTitle;
      HSDTTextView tvHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tvSecondTitle;
      HSDTTextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tvTailTitle;
      HSDTTextView tvTailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTailTitle == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any view that contains all six ids.
      return new TitleBarBinding(rootView, ivHeadTitleEnd, ivHeadTitleStart, ivTailIcon,
          tvHeadTitle, tvSecondTitle, tvTailTitle);
    }
    // Reached only through a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null parent is rejected immediately with the message parent, since inflation and binding
    // both need it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int id = R.layout.title_bar;
    if (!Objects.nonNull(inflater)){
      inflater.inflate(id, parent);
    } else{
      // Inflating with parent as root adds the layout's views to parent, and the returned view is
      // ignored.
      XMLParseInstrumentation.inflate(inflater,id,parent);
    }
    // Binds from parent, where the inflated views now live; if parent already holds a view with
    // one of these ids, that one may be bound instead.
    return bind(parent);
  }
}
