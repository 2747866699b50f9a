/*
 * Holds the views of a share bottom bar layout. bind looks up five children of a RelativeLayout
 * root by id and builds the binding, or throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.share.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ShareBottomBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the view with id bottom_bar_checkbox, not from the root.
     */
    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final LinearLayout bottomBarSave;

    @NonNull
    public final CheckBox cbLink;

    @NonNull
    public final CheckBox cbPoster;

    @NonNull
    public final CustomTextView tvPoster;

    /**
     * Private; bind is the only way to create one, and it passes only non-null views.
     */
    private ShareBottomBarBinding(@NonNull RelativeLayout rootView,
                                  @NonNull RelativeLayout bottomBar, @NonNull LinearLayout bottomBarSave,
                                  @NonNull CheckBox cbLink, @NonNull CheckBox cbPoster,
                                  @NonNull CustomTextView tvPoster) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.bottomBarSave = bottomBarSave;
        this.cbLink = cbLink;
        this.cbPoster = cbPoster;
        this.tvPoster = tvPoster;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup stores its id before searching, so a failed lookup breaks out of the labelled
     * block with that id still set. The root is cast to RelativeLayout, so a root of any other
     * type throws ClassCastException. Example: if cb_link is absent, id holds R.id.cb_link and its
     * resource name goes into the message.
     */
    @NonNull
    public static ShareBottomBarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.bottom_bar_checkbox;
            RelativeLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.bottom_bar_save;
            LinearLayout bottomBarSave = rootView.findViewById(id);
            if (bottomBarSave == null) {
                break missingId;
            }

            id = R.id.cb_link;
            CheckBox cbLink = rootView.findViewById(id);
            if (cbLink == null) {
                break missingId;
            }

            id = R.id.cb_poster;
            CheckBox cbPoster = rootView.findViewById(id);
            if (cbPoster == null) {
                break missingId;
            }

            id = R.id.tv_poster;
            CustomTextView tvPoster = rootView.findViewById(id);
            if (tvPoster == null) {
                break missingId;
            }

            return new ShareBottomBarBinding((RelativeLayout) rootView, bottomBar, bottomBarSave,
                    cbLink, cbPoster, tvPoster);
        }
        // Turns the numeric id into its resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
