/*
 * Binds the dt_notice_message_view layout, whose ConstraintLayout root contains a tag icon, a tag
 * LinearLayout, and tag, title, content and button texts. inflate loads the layout, optionally
 * attaches it to parent, and calls bind. bind finds six children by ID in a fixed order and builds
 * the binding. If one is missing, it throws a NullPointerException naming the first ID it could
 * not find.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

/**
 * ViewBinding class for the layout dt_notice_message_view.
 */
@Instrumented
public final class NoticeMessageViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final DTImageView tagIcon;

    @NonNull
    public final LinearLayout tagLayer;

    /**
     * Not a child lookup: bind stores the root ConstraintLayout here, so contentLayout and
     * getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final HSDTTextView messageButton;

    @NonNull
    public final HSDTTextView messageContent;

    @NonNull
    public final HSDTTextView messageTitle;

    @NonNull
    public final HSDTTextView tagText;

    private NoticeMessageViewBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull DTImageView tagIcon,
            @NonNull LinearLayout tagLayer,
            @NonNull ConstraintLayout contentLayout,
            @NonNull HSDTTextView messageButton,
            @NonNull HSDTTextView messageContent,
            @NonNull HSDTTextView messageTitle,
            @NonNull HSDTTextView tagText
    ) {
        this.rootLayout = rootLayout;
        this.tagIcon = tagIcon;
        this.tagLayer = tagLayer;
        this.contentLayout = contentLayout;
        this.messageButton = messageButton;
        this.messageContent = messageContent;
        this.messageTitle = messageTitle;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NoticeMessageViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is passed to the inflater only for layout params, with attachToRoot false.
        // addView then attaches the view when asked, which needs parent to be non-null.
        int layoutId = R.layout.dt_notice_message_view;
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
    public static NoticeMessageViewBinding bind(@NonNull View rootView) {
        // CHECKSTYLE:OFF
        int id;
        // Each step assigns id before its lookup and breaks on null, so the ID left after a break
        // is exactly the missing one. For example, with ivTagIcon and layerTag present but
        // tvMessageBtn absent, the exception names tvMessageBtn.
        missingId: {
            id = R.ViewIds.ivTagIcon;
            DTImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
            if (tagIcon == null) {
                break missingId;
            }

            id = R.ViewIds.layerTag;
            LinearLayout tagLayer = ViewBindings.findChildViewById(rootView, id);
            if (tagLayer == null) {
                break missingId;
            }

            // The root is cast rather than searched for. The cast comes before the text lookups,
            // so a root that is not a ConstraintLayout throws ClassCastException before any of
            // them run.
            ConstraintLayout layoutTagContent = (ConstraintLayout) rootView;

            id = R.ViewIds.tvMessageBtn;
            HSDTTextView messageButton = ViewBindings.findChildViewById(rootView, id);
            if (messageButton == null) {
                break missingId;
            }

            id = R.ViewIds.tvMessageContent;
            HSDTTextView messageContent = ViewBindings.findChildViewById(rootView, id);
            if (messageContent == null) {
                break missingId;
            }

            id = R.ViewIds.tvMessageTitle;
            HSDTTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
            if (messageTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvTagText;
            HSDTTextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            // Argument order matters because several arguments share the HSDTTextView type:
            // button, content, title, then tag text. Swapping two of them would still compile but
            // wire the wrong views.
            return new NoticeMessageViewBinding((ConstraintLayout) rootView, tagIcon, tagLayer,
                    layoutTagContent, messageButton, messageContent, messageTitle, tagText);
        }
        // getResourceName turns the failing numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
