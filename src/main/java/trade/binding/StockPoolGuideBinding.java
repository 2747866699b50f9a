/*
 * Binds the grid stock-pool guide page: a ConstraintLayout root with an exit button, a next button
 * and a main picture. inflate creates the fragment_grid_stock_pool_guide layout, optionally adds
 * it to parent and calls bind. bind resolves the three children in order and throws an error
 * naming the first one it cannot find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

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
public final class StockPoolGuideBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts its argument to this type before storing it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button exitButton;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final ImageView mainPicImage;

    /**
     * Private; only bind creates instances, after every lookup has returned a view.
     */
    private StockPoolGuideBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull Button exitButton,
                                  @NonNull Button nextButton,
                                  @NonNull ImageView mainPicImage) {
        this.root = rootView;
        this.exitButton = exitButton;
        this.nextButton = nextButton;
        this.mainPicImage = mainPicImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StockPoolGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation; both paths pass false for
        // attach and attach manually afterwards.
        if (Objects.nonNull(inflater)) {
            View root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_stock_pool_guide, parent, false);
            // attachToParent set to true needs a non-null parent, since addView is called on it
            // directly.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        View root = inflater.inflate(R.layout.fragment_grid_stock_pool_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockPoolGuideBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup for the error message after a break.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // Lookup order is exit, next, then picture; if btn_next and iv_main_pic are both
            // absent, the message names btn_next only.
            id = R.ViewIds.btn_exit;
            Button exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.ViewIds.btn_next;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.ViewIds.iv_main_pic;
            ImageView mainPicImage = ViewBindings.findChildViewById(rootView, id);
            if (mainPicImage == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; otherwise it throws ClassCastException
            // after all three views were found.
            return new StockPoolGuideBinding((ConstraintLayout) rootView, exitButton, nextButton,
                    mainPicImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
