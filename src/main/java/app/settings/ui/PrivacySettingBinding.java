/*
 * Gives typed access to the views of the privacy settings screen: a checkbox, a ConstraintLayout,
 * fourteen text views and five divider views under a NestedScrollView root. inflate builds
 * R.layout.me_fragment_privacy_setting and passes its top view to bind; bind can also be called on
 * an existing root. bind fetches the twenty children in one fixed sequence, aborts with an
 * exception naming the first id it cannot find, and otherwise hands everything to the private
 * constructor. The resulting object only holds final references and adds no behaviour beyond
 * getRoot.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

@Instrumented
public final class PrivacySettingBinding implements ViewBinding {
    /**
     * The scrolling container at the top of the layout; bind casts the view it receives to
     * NestedScrollView, so the layout must start with one.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public field is the view bind found for its id; all are non-null once construction
     * completes, because any null lookup throws first.
     */
    @NonNull
    public final CheckBox personalityRecommendCheckBox;

    @NonNull
    public final ConstraintLayout recommendLayout;

    @NonNull
    public final View divider1View;

    @NonNull
    public final View divider2View;

    @NonNull
    public final View divider3View;

    @NonNull
    public final View divider4View;

    @NonNull
    public final View divider5View;

    /**
     * The four ordinal text fields come from textView1, textView2, textView4 and textView5 in that
     * order, so from thirdText on the ordinal in the field name does not match the digit in the
     * id.
     */
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView callListPermissionText;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final TextView privacySummaryText;

    @NonNull
    public final TextView remDescText;

    @NonNull
    public final TextView serviceAgreementText;

    @NonNull
    public final TextView systemPreText;

    @NonNull
    public final TextView thirdPartyInfoText;

    @NonNull
    public final TextView userInfoText;

    @NonNull
    public final TextView userInfoDetailedText;

    /**
     * Parameter order differs from field declaration order: the five dividers come last here but
     * are declared right after recommendLayout. bind passes arguments in this parameter order, so
     * a new view must be added at the same position in both the signature and the call.
     */
    private PrivacySettingBinding(@NonNull NestedScrollView rootView,
            @NonNull CheckBox personalityRecommendCheckBox, @NonNull ConstraintLayout recommendLayout,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView fourthText, @NonNull TextView callListPermissionText,
            @NonNull TextView privacyPolicyText, @NonNull TextView privacySummaryText,
            @NonNull TextView remDescText, @NonNull TextView serviceAgreementText,
            @NonNull TextView systemPreText, @NonNull TextView thirdPartyInfoText,
            @NonNull TextView userInfoText, @NonNull TextView userInfoDetailedText,
            @NonNull View divider1View, @NonNull View divider2View, @NonNull View divider3View,
            @NonNull View divider4View, @NonNull View divider5View) {
        this.rootView = rootView;
        this.personalityRecommendCheckBox = personalityRecommendCheckBox;
        this.recommendLayout = recommendLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.callListPermissionText = callListPermissionText;
        this.privacyPolicyText = privacyPolicyText;
        this.privacySummaryText = privacySummaryText;
        this.remDescText = remDescText;
        this.serviceAgreementText = serviceAgreementText;
        this.systemPreText = systemPreText;
        this.thirdPartyInfoText = thirdPartyInfoText;
        this.userInfoText = userInfoText;
        this.userInfoDetailedText = userInfoDetailedText;
        this.divider1View = divider1View;
        this.divider2View = divider2View;
        this.divider3View = divider3View;
        this.divider4View = divider4View;
        this.divider5View = divider5View;
    }

    /**
     * Returns the NestedScrollView root through a covariant override, so callers can scroll or add
     * to it without casting.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the inflater returns the layout's NestedScrollView instead of
     * parent, the view bind needs; parent, when non-null, still provides layout params.
     */
    @NonNull
    public static PrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.me_fragment_privacy_setting;
        View root;
        // Non-null inflaters go through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Manual attach after inflation; a true flag needs a non-null parent, because addView is
        // called on it with no null check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing child makes bind throw here, after root may already have been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static PrivacySettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it identifies the view that
        // could not be found.
        int id;
        // Every null lookup breaks to the code after this labeled block; only when all twenty
        // succeed does control reach the return inside it. The String named missingId below lives
        // in a different namespace from this label.
        missingId: {
            // The order of these lookups decides which id is reported when several are absent: the
            // first missing one in this sequence wins.
            id = R.ResourceIds.cb_personality_recommend;
            CheckBox personalityRecommendCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (personalityRecommendCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.constraintLayout2;
            // findChildViewById is generic, so the assignment inserts a cast; a view of another
            // class under constraintLayout2 throws ClassCastException here instead of taking the
            // missing-view path.
            ConstraintLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendLayout == null) {
                break missingId;
            }

            id = R.ResourceIds.textView1;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.ResourceIds.textView2;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.ResourceIds.textView4;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.ResourceIds.textView5;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_permission_call_list;
            TextView callListPermissionText = ViewBindings.findChildViewById(rootView, id);
            if (callListPermissionText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_privacy_policy;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_privacy_summary;
            TextView privacySummaryText = ViewBindings.findChildViewById(rootView, id);
            if (privacySummaryText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_rem_desc;
            TextView remDescText = ViewBindings.findChildViewById(rootView, id);
            if (remDescText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_service_agreement;
            TextView serviceAgreementText = ViewBindings.findChildViewById(rootView, id);
            if (serviceAgreementText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_system_pre;
            TextView systemPreText = ViewBindings.findChildViewById(rootView, id);
            if (systemPreText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_third_info;
            TextView thirdPartyInfoText = ViewBindings.findChildViewById(rootView, id);
            if (thirdPartyInfoText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_user_info;
            TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
            if (userInfoText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_user_info_detailed;
            TextView userInfoDetailedText = ViewBindings.findChildViewById(rootView, id);
            if (userInfoDetailedText == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider1;
            // The dividers are read as plain View, so any view class under these ids is accepted.
            View divider1View = ViewBindings.findChildViewById(rootView, id);
            if (divider1View == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider2;
            View divider2View = ViewBindings.findChildViewById(rootView, id);
            if (divider2View == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider3;
            View divider3View = ViewBindings.findChildViewById(rootView, id);
            if (divider3View == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider4;
            View divider4View = ViewBindings.findChildViewById(rootView, id);
            if (divider4View == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider5;
            View divider5View = ViewBindings.findChildViewById(rootView, id);
            if (divider5View == null) {
                break missingId;
            }

            // The root must be a NestedScrollView for this cast to succeed; argument order here
            // must match the constructor parameters, not the field declarations.
            return new PrivacySettingBinding((NestedScrollView) rootView, personalityRecommendCheckBox,
                    recommendLayout, firstText, secondText, thirdText, fourthText,
                    callListPermissionText, privacyPolicyText, privacySummaryText, remDescText,
                    serviceAgreementText, systemPreText, thirdPartyInfoText, userInfoText,
                    userInfoDetailedText, divider1View, divider2View, divider3View, divider4View,
                    divider5View);
        }
        // getResourceName maps the saved id to its full resource name, e.g. an absent tv_rem_desc
        // gives a message ending in that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning a binding with gaps, so callers
        // always get either all twenty views or an error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
