/*
 * Gives typed access to the sixteen child views of the list info item layout, which is inflated
 * straight into a caller-supplied parent rather than as a standalone view. inflateInto adds the
 * layout's content to parent and then binds against parent itself, so the binding's root is that
 * parent. bind looks each child up by id in a fixed order and throws naming the first one not
 * found; otherwise the constructor stores them all as final fields.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.redpoint.DtRedPoint;
import com.dordevo.hs_design_token.widget.switchview.DTSwitchView;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class ListInfoItemViewBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent inflateInto received, or whatever
     * view bind was called with, not a view created from the layout.
     */
    @androidx.annotation.NonNull
    private final View rootView;

    /**
     * All sixteen view fields are assigned once in the constructor and are non-null, because bind
     * constructs the binding only after every lookup succeeds.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout clEndContainer;

    @androidx.annotation.NonNull
    public final ConstraintLayout clStartContainer;

    @androidx.annotation.NonNull
    public final ConstraintLayout descContainer;

    @androidx.annotation.NonNull
    public final DtRedPoint dtRedBadge;

    @androidx.annotation.NonNull
    public final DTSwitchView dtSwitchEnd;

    @androidx.annotation.NonNull
    public final FrameLayout endWidgetContainer;

    @androidx.annotation.NonNull
    public final Guideline guideLine;

    @androidx.annotation.NonNull
    public final DTImageView ivDescQuestion;

    @androidx.annotation.NonNull
    public final DTImageView ivIconEnd;

    @androidx.annotation.NonNull
    public final DTImageView ivIconStart;

    @androidx.annotation.NonNull
    public final DTImageView ivTitleQuestion;

    @androidx.annotation.NonNull
    public final LinearLayout llDesc;

    @androidx.annotation.NonNull
    public final HSDTTextView tvDesc;

    @androidx.annotation.NonNull
    public final HSDTTextView tvSubDesc;

    @androidx.annotation.NonNull
    public final HSDTTextView tvSubTitle;

    @androidx.annotation.NonNull
    public final HSDTTextView tvTitle;

    private ListInfoItemViewBinding(@androidx.annotation.NonNull View rootView,
            @androidx.annotation.NonNull ConstraintLayout clEndContainer, @androidx.annotation.NonNull ConstraintLayout clStartContainer, @androidx.annotation.NonNull ConstraintLayout descContainer, @androidx.annotation.NonNull DtRedPoint dtRedBadge,
            @androidx.annotation.NonNull DTSwitchView dtSwitchEnd, @androidx.annotation.NonNull FrameLayout endWidgetContainer, @androidx.annotation.NonNull Guideline guideLine,
            @androidx.annotation.NonNull DTImageView ivDescQuestion, @androidx.annotation.NonNull DTImageView ivIconEnd, @androidx.annotation.NonNull DTImageView ivIconStart, @androidx.annotation.NonNull DTImageView ivTitleQuestion,
            @androidx.annotation.NonNull LinearLayout llDesc, @androidx.annotation.NonNull HSDTTextView tvDesc, @androidx.annotation.NonNull HSDTTextView tvSubDesc, @androidx.annotation.NonNull HSDTTextView tvSubTitle,
            @androidx.annotation.NonNull HSDTTextView tvTitle) {
        this.rootView = rootView;
        this.clEndContainer = clEndContainer;
        this.clStartContainer = clStartContainer;
        this.descContainer = descContainer;
        this.dtRedBadge = dtRedBadge;
        this.dtSwitchEnd = dtSwitchEnd;
        this.endWidgetContainer = endWidgetContainer;
        this.guideLine = guideLine;
        this.ivDescQuestion = ivDescQuestion;
        this.ivIconEnd = ivIconEnd;
        this.ivIconStart = ivIconStart;
        this.ivTitleQuestion = ivTitleQuestion;
        this.llDesc = llDesc;
        this.tvDesc = tvDesc;
        this.tvSubDesc = tvSubDesc;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no detached mode here: the layout's views always end up inside parent, and no
     * attach flag is taken.
     */
    @androidx.annotation.NonNull
    public static ListInfoItemViewBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
                                                      @androidx.annotation.NonNull ViewGroup parent) {
        // parent is checked first because it is both the inflation target and the root that bind
        // searches; with null nothing would be attached and the lookups would have no root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The content is inflated with parent as root and attached to it, so the returned view is
        // dropped and the children are reached through parent.
        final int layoutId = R.layout.dt_list_info_item_view;
        if(!Objects.nonNull(inflater)){
            inflater.inflate(layoutId, parent);
        }else{
            XMLParseInstrumentation.inflate(inflater, layoutId, parent);
        }

        // Binding against parent makes getRoot return the caller's ViewGroup; calling inflateInto
        // twice on one parent adds a second copy of the layout's views.
        return bind(parent);
    }
    @androidx.annotation.NonNull
    public static ListInfoItemViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Set before each lookup so the error path can report exactly which id failed.
        int id;
        // Lookups run in alphabetical order of the field names; a null breaks out to the error
        // path, so views later in the list are never searched once one is missing.
        missingId: {
            id = R.ViewIds.clEndContainer;
            ConstraintLayout clEndContainer = ViewBindings.findChildViewById(rootView, id);
            if (clEndContainer == null) {
                break missingId;
            }

            id = R.ViewIds.clStartContainer;
            ConstraintLayout clStartContainer = ViewBindings.findChildViewById(rootView, id);
            if (clStartContainer == null) {
                break missingId;
            }

            id = R.ViewIds.descContainer;
            ConstraintLayout descContainer = ViewBindings.findChildViewById(rootView, id);
            if (descContainer == null) {
                break missingId;
            }

            id = R.ViewIds.dtRedBadge;
            DtRedPoint dtRedBadge = ViewBindings.findChildViewById(rootView, id);
            if (dtRedBadge == null) {
                break missingId;
            }

            id = R.ViewIds.dtSwitchEnd;
            DTSwitchView dtSwitchEnd = ViewBindings.findChildViewById(rootView, id);
            if (dtSwitchEnd == null) {
                break missingId;
            }

            id = R.ViewIds.endWidgetContainer;
            FrameLayout endWidgetContainer = ViewBindings.findChildViewById(rootView, id);
            if (endWidgetContainer == null) {
                break missingId;
            }

            // Example: if the first six lookups succeed and guideLine is absent, id stays at
            // R.ViewIds.guideLine and the message names it, even if later views are also missing.
            id = R.ViewIds.guideLine;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.ViewIds.ivDescQuestion;
            DTImageView ivDescQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivDescQuestion == null) {
                break missingId;
            }

            id = R.ViewIds.ivIconEnd;
            DTImageView ivIconEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivIconEnd == null) {
                break missingId;
            }

            id = R.ViewIds.ivIconStart;
            DTImageView ivIconStart = ViewBindings.findChildViewById(rootView, id);
            if (ivIconStart == null) {
                break missingId;
            }

            id = R.ViewIds.ivTitleQuestion;
            DTImageView ivTitleQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleQuestion == null) {
                break missingId;
            }

            id = R.ViewIds.llDesc;
            LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
            if (llDesc == null) {
                break missingId;
            }

            id = R.ViewIds.tvDesc;
            HSDTTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.ViewIds.tvSubDesc;
            HSDTTextView tvSubDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSubDesc == null) {
                break missingId;
            }

            id = R.ViewIds.tvSubTitle;
            HSDTTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvTitle;
            HSDTTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is passed without a cast, so unlike the other bindings any View type is
            // accepted as the root.
            return new ListInfoItemViewBinding(rootView, clEndContainer, clStartContainer,
                    descContainer, dtRedBadge, dtSwitchEnd, endWidgetContainer, guideLine,
                    ivDescQuestion, ivIconEnd, ivIconStart, ivTitleQuestion, llDesc, tvDesc,
                    tvSubDesc, tvSubTitle, tvTitle);
        }
        // getResourceName turns the failing id into its resource name for the message, throwing
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
