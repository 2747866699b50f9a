/*
 * Gives the settings screen's scrollable root typed access to its header image, red indicator
 * icon, twelve text entries including the logout button, and five divider images. A caller either
 * inflates the layout through one of the two inflate overloads, which then call bind, or hands an
 * existing root straight to bind. bind resolves nineteen child ids in a fixed order and stops at
 * the first absent one, throwing with that id's resource name. Only when every view is found is
 * the binding built around the root cast to SkinCompatNestedScrollView.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * The type Me fragment setting binding.
 */
@Instrumented
public final class MeFragmentSettingBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose covariant return type lets callers use
     * the scroll view's methods without a cast.
     */
    @NonNull
    private final SkinCompatNestedScrollView rootView;

    @NonNull
    public final ImageView headerImage;

    /**
     * Bound to the id iv_newaboutinfo_redicon, so the field name and layout id differ; search the
     * layout by that id, not by the field name.
     */
    @NonNull
    public final ImageView redIcon;

    @NonNull
    public final TextView loginoutBtn;

    @NonNull
    public final TextView tvAboutDraledor;

    @NonNull
    public final TextView tvAccountManager;

    @NonNull
    public final TextView tvAccountPrivacy;

    @NonNull
    public final TextView tvAccoutSecurity;

    @NonNull
    public final TextView tvMarketSetting;

    @NonNull
    public final TextView tvNotificationSetting;

    @NonNull
    public final TextView tvSetCommon;

    @NonNull
    public final TextView tvSetTheme;

    @NonNull
    public final TextView tvSocialSetting;

    @NonNull
    public final TextView tvTheme;

    @NonNull
    public final TextView tvTransSetting;

    /**
     * The divider fields map to the ids v_divider, v_divider1, v_divider2 and v_divider4. This
     * binding holds no divider3, so adding one needs a new field, a constructor parameter and a
     * lookup in bind.
     */
    @NonNull
    public final ImageView divider;

    @NonNull
    public final ImageView divider1;

    @NonNull
    public final ImageView divider2;

    @NonNull
    public final ImageView divider4;

    @NonNull
    public final ImageView vDividerSocial;

    /**
     * Takes every view already resolved; because it is private, no instance can exist with a
     * missing reference.
     */
    private MeFragmentSettingBinding(
            @NonNull SkinCompatNestedScrollView rootView,
            @NonNull ImageView headerImage,
            @NonNull ImageView redIcon,
            @NonNull TextView loginoutBtn,
            @NonNull TextView tvAboutDraledor,
            @NonNull TextView tvAccountManager,
            @NonNull TextView tvAccountPrivacy,
            @NonNull TextView tvAccoutSecurity,
            @NonNull TextView tvMarketSetting,
            @NonNull TextView tvNotificationSetting,
            @NonNull TextView tvSetCommon,
            @NonNull TextView tvSetTheme,
            @NonNull TextView tvSocialSetting,
            @NonNull TextView tvTheme,
            @NonNull TextView tvTransSetting,
            @NonNull ImageView divider,
            @NonNull ImageView divider1,
            @NonNull ImageView divider2,
            @NonNull ImageView divider4,
            @NonNull ImageView vDividerSocial
    ) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.redIcon = redIcon;
        this.loginoutBtn = loginoutBtn;
        this.tvAboutDraledor = tvAboutDraledor;
        this.tvAccountManager = tvAccountManager;
        this.tvAccountPrivacy = tvAccountPrivacy;
        this.tvAccoutSecurity = tvAccoutSecurity;
        this.tvMarketSetting = tvMarketSetting;
        this.tvNotificationSetting = tvNotificationSetting;
        this.tvSetCommon = tvSetCommon;
        this.tvSetTheme = tvSetTheme;
        this.tvSocialSetting = tvSocialSetting;
        this.tvTheme = tvTheme;
        this.tvTransSetting = tvTransSetting;
        this.divider = divider;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider4 = divider4;
        this.vDividerSocial = vDividerSocial;
    }

    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MeFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without parent layout params and
        // is left unattached; the caller adds getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeFragmentSettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root;
        int layoutId = R.layout.me_fragment_setting;
        // When the inflater is non-null, the layout is inflated through
        // XMLParseInstrumentation.inflate, and false is always passed for attachment; attaching is
        // done separately below.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Attaching after inflation means parent must be non-null whenever attachToParent is true;
        // with a null parent this step throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, so the same missing-view checks
        // apply to both paths.
        return bind(root);
    }

    @NonNull
    public static MeFragmentSettingBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break it holds the id that failed. For
        // example, if tv_set_theme is absent, the lookups stop there and the message names
        // tv_set_theme even if later views are also missing.
        int id;
        missingId: {
            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.iv_newaboutinfo_redicon;
            ImageView redIcon = ViewBindings.findChildViewById(rootView, id);
            if (redIcon == null) {
                break missingId;
            }

            id = R.id.loginout_btn;
            TextView loginoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginoutBtn == null) {
                break missingId;
            }

            id = R.id.tv_about_draledor;
            TextView tvAboutDraledor = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutDraledor == null) {
                break missingId;
            }

            id = R.id.tv_account_manager;
            TextView tvAccountManager = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountManager == null) {
                break missingId;
            }

            id = R.id.tv_account_privacy;
            TextView tvAccountPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountPrivacy == null) {
                break missingId;
            }

            // The id keeps the spelling tv_accout_security, matching the field name
            // tvAccoutSecurity; a layout that corrects the spelling makes this lookup fail.
            id = R.id.tv_accout_security;
            TextView tvAccoutSecurity = ViewBindings.findChildViewById(rootView, id);
            if (tvAccoutSecurity == null) {
                break missingId;
            }

            id = R.id.tv_market_setting;
            TextView tvMarketSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketSetting == null) {
                break missingId;
            }

            id = R.id.tv_notification_setting;
            TextView tvNotificationSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationSetting == null) {
                break missingId;
            }

            id = R.id.tv_set_common;
            TextView tvSetCommon = ViewBindings.findChildViewById(rootView, id);
            if (tvSetCommon == null) {
                break missingId;
            }

            id = R.id.tv_set_theme;
            TextView tvSetTheme = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTheme == null) {
                break missingId;
            }

            id = R.id.tv_social_setting;
            TextView tvSocialSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvSocialSetting == null) {
                break missingId;
            }

            id = R.id.tv_theme;
            TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
            if (tvTheme == null) {
                break missingId;
            }

            id = R.id.tv_trans_setting;
            TextView tvTransSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvTransSetting == null) {
                break missingId;
            }

            id = R.id.v_divider;
            ImageView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.v_divider1;
            ImageView divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.v_divider2;
            ImageView divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.v_divider4;
            ImageView divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.v_divider_social;
            ImageView vDividerSocial = ViewBindings.findChildViewById(rootView, id);
            if (vDividerSocial == null) {
                break missingId;
            }

            // The cast runs only after all nineteen lookups pass; a root of any other type fails
            // here with ClassCastException instead of the missing-view message.
            return new MeFragmentSettingBinding((SkinCompatNestedScrollView) rootView, headerImage,
                    redIcon, loginoutBtn, tvAboutDraledor, tvAccountManager, tvAccountPrivacy,
                    tvAccoutSecurity, tvMarketSetting, tvNotificationSetting, tvSetCommon, tvSetTheme,
                    tvSocialSetting, tvTheme, tvTransSetting, divider, divider1, divider2, divider4,
                    vDividerSocial);
        }
        // Converts the failing numeric id to its package:type/name form, so the exception text
        // identifies the view in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
