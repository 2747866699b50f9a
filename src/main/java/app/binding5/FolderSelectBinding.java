/*
 * Binds a RelativeLayout that holds two text views, a folder row with a name and an arrow, and the
 * root itself exposed as a container. bind resolves five children by id, stops at the first one
 * missing, and otherwise builds the binding through the private constructor.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;

@Instrumented
public final class FolderSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout folder;

  @NonNull
  public final ImageView folderArrow;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView nextTv;

  /**
   * This is the same object as rootView, because bind passes the root for both fields.
   */
  @NonNull
  public final RelativeLayout container;

  private FolderSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout folder, @NonNull ImageView folderArrow, @NonNull TextView folderName,
      @NonNull TextView nextTv, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.folder = folder;
    this.folderArrow = folderArrow;
    this.folderName = folderName;
    this.nextTv = nextTv;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderSelectBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a break it names the view that was not found. For
    // example, if folder is present but folder_arrow is absent, the message names folder_arrow.
    int id;
    missingId: {
      id = R.ViewIds.cancal;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.ViewIds.folder;
      LinearLayout folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.ViewIds.folder_arrow;
      ImageView folderArrow = ViewBindings.findChildViewById(rootView, id);
      if (folderArrow == null) {
        break missingId;
      }

      id = R.ViewIds.foldername;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.ViewIds.next_tv;
      TextView nextTv = ViewBindings.findChildViewById(rootView, id);
      if (nextTv == null) {
        break missingId;
      }

      // This step casts the root instead of looking anything up, so it needs no missing-view
      // check. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new FolderSelectBinding((RelativeLayout) rootView, cancel, folder, folderArrow,
          folderName, nextTv, container);
    }
    // This point is reached only through a break, so id belongs to the first view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
