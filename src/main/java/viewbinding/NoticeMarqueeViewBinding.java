/*
 * Binds the dt_notice_marquee_view layout, whose ConstraintLayout root holds an action button,
 * close, next and start icons, start and end mask views, and a MarqueeTextView. inflate loads the
 * layout, optionally attaches it to parent, and passes it to bind. bind looks up seven children by
 * ID in a fixed order and exposes them as public fields. If one is missing, it throws a
 * NullPointerException naming the first missing ID.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.btn.DTBaseButtonComponent;
import com.dordevo.hs_design_token.widget.noticebar.MarqueeTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

/**
 * ViewBinding class for the layout dt_notice_marquee_view.
 */
@Instrumented
public final class NoticeMarqueeViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DTBaseButtonComponent actionButton;

    @NonNull
    public final DTImageView closeIcon;

    @NonNull
    public final DTImageView nextIcon;

    @NonNull
    public final DTImageView startIcon;

    @NonNull
    public final View endMask;

    @NonNull
    public final View startMask;

    /**
     * Holds the same ConstraintLayout as the private root, because bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MarqueeTextView marqueeText;

    private NoticeMarqueeViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull DTBaseButtonComponent actionButton,
            @NonNull DTImageView closeIcon,
            @NonNull DTImageView nextIcon,
            @NonNull DTImageView startIcon,
            @NonNull View endMask,
            @NonNull View startMask,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MarqueeTextView marqueeText
    ) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.closeIcon = closeIcon;
        this.nextIcon = nextIcon;
        this.startIcon = startIcon;
        this.endMask = endMask;
        this.startMask = startMask;
        this.contentLayout = contentLayout;
        this.marqueeText = marqueeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NoticeMarqueeViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is inflated with attachToRoot false, and parent is used only for layout
        // params. When attachToParent is true, parent must be non-null because addView is called
        // on it.
        int layoutId = R.layout.dt_notice_marquee_view;
        // inflater 非空时经 Welvilio 插桩加载布局
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticeMarqueeViewBinding bind(@NonNull View rootView) {
        // CHECKSTYLE:OFF
        int id;
        // id always holds the ID of the lookup in progress, so a break out of this block leaves
        // the missing view's ID for the error message. For example, if every view through maskEnd
        // is found but maskStart is not, the message names maskStart.
        missingId: {
            id = R.ViewIds.btnAction;
            DTBaseButtonComponent actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.ViewIds.ivClose;
            DTImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.ViewIds.ivNext;
            DTImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextIcon == null) {
                break missingId;
            }

            id = R.ViewIds.ivStart;
            DTImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = R.ViewIds.maskEnd;
            // endMask and startMask are typed as plain View, so a view of any class with these IDs
            // is accepted.
            View endMask = ViewBindings.findChildViewById(rootView, id);
            if (endMask == null) {
                break missingId;
            }

            id = R.ViewIds.maskStart;
            View startMask = ViewBindings.findChildViewById(rootView, id);
            if (startMask == null) {
                break missingId;
            }

            // contentLayout is the root itself, not a looked-up child. This cast runs before the
            // tvMarquee lookup, so a root that is not a ConstraintLayout throws ClassCastException
            // here instead of the missing-view error.
            ConstraintLayout layoutTagContent = (ConstraintLayout) rootView;

            id = R.ViewIds.tvMarquee;
            MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
            if (marqueeText == null) {
                break missingId;
            }

            return new NoticeMarqueeViewBinding(
                    (ConstraintLayout) rootView, actionButton, closeIcon, nextIcon, startIcon,
                    endMask, startMask, layoutTagContent, marqueeText);
        }
        // Reached only after a break. getResourceName converts the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
