/*
 * Wraps the view tree inflated from R.layout.my_wb_content so that callers reach its many child
 * views through typed final fields instead of repeated lookups. Control runs from inflate to
 * inflateAttached, which inflates the layout and may add it to a parent, and then to bind, which
 * searches the tree for each required id in a fixed order. bind either finds every view and passes
 * them all to the private constructor, or throws an exception naming the first id it could not
 * find. A finished instance holds nothing beyond these view references, and its fields never
 * change.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.weibo.widget.WeiboMoreTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatTextView;
import skin.support.widget.SkinCompatView;
import skin.support.widget.third.SkinSmartTabLayout;

/**
 * Immutable holder: every field is final and set once by the private constructor. The only ways to
 * get an instance are the static inflate, inflateAttached and bind methods, and each call produces
 * a new binding.
 */
@Instrumented
public final class MyWbContentBinding implements ViewBinding {
    /**
     * The top-level view of the layout. bind does not look it up by id; it casts the view it is
     * given, so the layout's root element must be a SkinCompatFrameLayout or a subclass.
     */
    @NonNull
    private final SkinCompatFrameLayout rootView;

    /**
     * First id that bind checks; a layout without it makes bind throw before any other id is
     * examined.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * attentionIv and attentionIvTop share a type and are filled from attention_iv and
     * attention_iv_top. Exchanging those two ids in the layout would exchange the two fields with
     * no error at bind time.
     */
    @NonNull
    public final AttentionImageView attentionIv;

    @NonNull
    public final AttentionImageView attentionIvTop;

    @NonNull
    public final CustomTextView attentionTv;

    @NonNull
    public final SkinCompatTextView authInfo;

    @NonNull
    public final LinearLayout authInfoContainer;

    @NonNull
    public final ImageView authInfoIcon;

    @NonNull
    public final SkinCompatImageView back;

    /**
     * Filled from R.ViewIds.badege, so searching the layout for an id spelled like this field will
     * not find the view.
     */
    @NonNull
    public final CustomTextView badge;

    @NonNull
    public final SkinCompatImageView bigIcon;

    @NonNull
    public final ImageView bigIconOverlay;

    /**
     * Filled from R.ViewIds.card_view_id, another id whose name differs from the field beyond case
     * and underscores.
     */
    @NonNull
    public final CardView cardView;

    /**
     * Same class as rootView but found by id beneath it, so it is always a different view from the
     * root.
     */
    @NonNull
    public final SkinCompatFrameLayout companyBannerFl;

    @NonNull
    public final SkinCompatView companyDivider;

    @NonNull
    public final LinearLayout companyInfoLl;

    @NonNull
    public final SkinCompatTextView companyInfoTv;

    /**
     * Declared as CoordinatorLayout. The lookup result is cast to this type where bind assigns it,
     * so a layout element of another class fails with ClassCastException inside bind instead of
     * the missing-id exception.
     */
    @NonNull
    public final CoordinatorLayout content;

    @NonNull
    public final LinearLayout fansLayout;

    @NonNull
    public final CustomTextView fansTv;

    /**
     * firmCloseRoot, firmDataRoot and firmOpenRoot are each required, so the layout must contain
     * all three at once, even if only some are shown at a time.
     */
    @NonNull
    public final ConstraintLayout firmCloseRoot;

    @NonNull
    public final ConstraintLayout firmDataRoot;

    @NonNull
    public final SkinCompatTextView firmOpen;

    @NonNull
    public final ConstraintLayout firmOpenRoot;

    /**
     * Like companyBannerFl, a SkinCompatFrameLayout found by id beneath the root, never the root
     * itself.
     */
    @NonNull
    public final SkinCompatFrameLayout firmRoot;

    /**
     * Comes from fl_myweibo_title_container. Underscored ids map to camel-case field names here,
     * as with company_banner_fl and iv_loadingBar.
     */
    @NonNull
    public final FrameLayout flMyweiboTitleContainer;

    @NonNull
    public final LinearLayout headUserContent;

    @NonNull
    public final RelativeLayout headerContent;

    @NonNull
    public final TextView hsNumber;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconVipStatus;

    @NonNull
    public final ImageView intoEdit;

    /**
     * Held as WeiboMoreTextView, so the layout's intro element must be that class or a subclass
     * for the cast in bind to pass.
     */
    @NonNull
    public final WeiboMoreTextView intro;

    @NonNull
    public final SkinCompatImageView ivFirmTag;

    @NonNull
    public final ImageView ivLoadingBar;

    /**
     * Declared as SkinCompatTextView, so the line_view element must be that class or a subclass,
     * or bind fails with ClassCastException.
     */
    @NonNull
    public final SkinCompatTextView lineView;

    @NonNull
    public final ImageView moreMenu;

    @NonNull
    public final CustomTextView name;

    @NonNull
    public final LinearLayout nameRoot;

    @NonNull
    public final LinearLayout noteFloating;

    @NonNull
    public final CustomTextView numRealShare;

    /**
     * Found under post_idea. Like every other field it is required, so removing the button from
     * the layout makes bind throw instead of leaving this field null.
     */
    @NonNull
    public final FloatingActionButton postIdea;

    @NonNull
    public final PtrClassicFrameLayout ptrFrame;

    @NonNull
    public final LinearLayout rootRealShare;

    @NonNull
    public final SkinCompatTextView selectedCompanyTv;

    /**
     * bind only finds the tab layout. It links it to nothing, including viewPager, so any wiring
     * between them is left to callers.
     */
    @NonNull
    public final SkinSmartTabLayout smartTabLayout;

    /**
     * bind sets no adapter or layout manager on this RecyclerView, so callers must supply both
     * before it can show items.
     */
    @NonNull
    public final RecyclerView stockRecycle;

    @NonNull
    public final SkinCompatTextView titleContent;

    @NonNull
    public final LinearLayout titleContentLayout;

    @NonNull
    public final ImageView titleIcon;

    @NonNull
    public final ImageView toClaimIv;

    @NonNull
    public final SkinCompatTextView toClaimTv;

    @NonNull
    public final SkinCompatRelativeLayout topContainer;

    @NonNull
    public final SkinCompatTextView tvFirm;

    @NonNull
    public final ImageView tvFirmDataFire;

    @NonNull
    public final TextView tvFirmDataHalfRatio;

    @NonNull
    public final TextView tvFirmDataHalfRatioDesc;

    @NonNull
    public final TextView tvFirmDataRecord;

    @NonNull
    public final TextView tvFirmDataSubNumber;

    @NonNull
    public final SkinCompatTextView tvPercentFirm;

    @NonNull
    public final LinearLayout userInfoContainer;

    /**
     * bind attaches no adapter to the pager and changes no page; it only stores the reference.
     */
    @NonNull
    public final HsViewPager viewPager;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final TextView vipName;

    @NonNull
    public final RelativeLayout vipRoot;

    /**
     * Last id that bind checks. Reaching it means every earlier lookup has already succeeded.
     */
    @NonNull
    public final LinearLayout weiboContainer;

    /**
     * Private, so only bind creates instances, and only after each view has been found. Parameters
     * are positional and many share a type, such as the runs of ImageView and TextView. Reordering
     * them here without reordering the call in bind still compiles but stores views in the wrong
     * fields.
     */
    private MyWbContentBinding(@NonNull SkinCompatFrameLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull AttentionImageView attentionIv, @NonNull AttentionImageView attentionIvTop,
            @NonNull CustomTextView attentionTv, @NonNull SkinCompatTextView authInfo,
            @NonNull LinearLayout authInfoContainer, @NonNull ImageView authInfoIcon,
            @NonNull SkinCompatImageView back, @NonNull CustomTextView badge,
            @NonNull SkinCompatImageView bigIcon, @NonNull ImageView bigIconOverlay,
            @NonNull CardView cardView, @NonNull SkinCompatFrameLayout companyBannerFl,
            @NonNull SkinCompatView companyDivider, @NonNull LinearLayout companyInfoLl,
            @NonNull SkinCompatTextView companyInfoTv, @NonNull CoordinatorLayout content,
            @NonNull LinearLayout fansLayout, @NonNull CustomTextView fansTv,
            @NonNull ConstraintLayout firmCloseRoot, @NonNull ConstraintLayout firmDataRoot,
            @NonNull SkinCompatTextView firmOpen, @NonNull ConstraintLayout firmOpenRoot,
            @NonNull SkinCompatFrameLayout firmRoot, @NonNull FrameLayout flMyweiboTitleContainer,
            @NonNull LinearLayout headUserContent, @NonNull RelativeLayout headerContent,
            @NonNull TextView hsNumber, @NonNull ImageView icon, @NonNull ImageView iconVipStatus,
            @NonNull ImageView intoEdit, @NonNull WeiboMoreTextView intro,
            @NonNull SkinCompatImageView ivFirmTag, @NonNull ImageView ivLoadingBar,
            @NonNull SkinCompatTextView lineView, @NonNull ImageView moreMenu,
            @NonNull CustomTextView name, @NonNull LinearLayout nameRoot, @NonNull LinearLayout noteFloating,
            @NonNull CustomTextView numRealShare, @NonNull FloatingActionButton postIdea,
            @NonNull PtrClassicFrameLayout ptrFrame, @NonNull LinearLayout rootRealShare,
            @NonNull SkinCompatTextView selectedCompanyTv, @NonNull SkinSmartTabLayout smartTabLayout,
            @NonNull RecyclerView stockRecycle, @NonNull SkinCompatTextView titleContent,
            @NonNull LinearLayout titleContentLayout, @NonNull ImageView titleIcon,
            @NonNull ImageView toClaimIv, @NonNull SkinCompatTextView toClaimTv,
            @NonNull SkinCompatRelativeLayout topContainer, @NonNull SkinCompatTextView tvFirm,
            @NonNull ImageView tvFirmDataFire, @NonNull TextView tvFirmDataHalfRatio,
            @NonNull TextView tvFirmDataHalfRatioDesc, @NonNull TextView tvFirmDataRecord,
            @NonNull TextView tvFirmDataSubNumber, @NonNull SkinCompatTextView tvPercentFirm,
            @NonNull LinearLayout userInfoContainer, @NonNull HsViewPager viewPager,
            @NonNull ImageView vipIcon, @NonNull TextView vipName, @NonNull RelativeLayout vipRoot,
            @NonNull LinearLayout weiboContainer) {
        // Each assignment stores the reference as given. Nothing is checked or altered here,
        // because bind has already rejected every null.
        this.rootView = rootView;
        this.appBar = appBar;
        this.attentionIv = attentionIv;
        this.attentionIvTop = attentionIvTop;
        this.attentionTv = attentionTv;
        this.authInfo = authInfo;
        this.authInfoContainer = authInfoContainer;
        this.authInfoIcon = authInfoIcon;
        this.back = back;
        this.badge = badge;
        this.bigIcon = bigIcon;
        this.bigIconOverlay = bigIconOverlay;
        this.cardView = cardView;
        this.companyBannerFl = companyBannerFl;
        this.companyDivider = companyDivider;
        this.companyInfoLl = companyInfoLl;
        this.companyInfoTv = companyInfoTv;
        this.content = content;
        this.fansLayout = fansLayout;
        this.fansTv = fansTv;
        this.firmCloseRoot = firmCloseRoot;
        this.firmDataRoot = firmDataRoot;
        this.firmOpen = firmOpen;
        this.firmOpenRoot = firmOpenRoot;
        this.firmRoot = firmRoot;
        this.flMyweiboTitleContainer = flMyweiboTitleContainer;
        this.headUserContent = headUserContent;
        this.headerContent = headerContent;
        this.hsNumber = hsNumber;
        this.icon = icon;
        this.iconVipStatus = iconVipStatus;
        this.intoEdit = intoEdit;
        this.intro = intro;
        this.ivFirmTag = ivFirmTag;
        this.ivLoadingBar = ivLoadingBar;
        this.lineView = lineView;
        this.moreMenu = moreMenu;
        this.name = name;
        this.nameRoot = nameRoot;
        this.noteFloating = noteFloating;
        this.numRealShare = numRealShare;
        this.postIdea = postIdea;
        this.ptrFrame = ptrFrame;
        this.rootRealShare = rootRealShare;
        this.selectedCompanyTv = selectedCompanyTv;
        this.smartTabLayout = smartTabLayout;
        this.stockRecycle = stockRecycle;
        this.titleContent = titleContent;
        this.titleContentLayout = titleContentLayout;
        this.titleIcon = titleIcon;
        this.toClaimIv = toClaimIv;
        this.toClaimTv = toClaimTv;
        this.topContainer = topContainer;
        this.tvFirm = tvFirm;
        this.tvFirmDataFire = tvFirmDataFire;
        this.tvFirmDataHalfRatio = tvFirmDataHalfRatio;
        this.tvFirmDataHalfRatioDesc = tvFirmDataHalfRatioDesc;
        this.tvFirmDataRecord = tvFirmDataRecord;
        this.tvFirmDataSubNumber = tvFirmDataSubNumber;
        this.tvPercentFirm = tvPercentFirm;
        this.userInfoContainer = userInfoContainer;
        this.viewPager = viewPager;
        this.vipIcon = vipIcon;
        this.vipName = vipName;
        this.vipRoot = vipRoot;
        this.weiboContainer = weiboContainer;
    }

    /**
     * Narrows the View return type of ViewBinding to SkinCompatFrameLayout, so callers can use the
     * root's own methods without a cast.
     */
    @Override
    @NonNull
    public SkinCompatFrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflateAttached with no parent and no attaching. With a null parent the
     * inflater has no container to build layout params from, so the root's layout_ attributes in
     * the XML take no effect until a caller adds the view somewhere.
     */
    @NonNull
    public static MyWbContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With attachToParent true and a null
     * parent, addView throws NullPointerException after inflation has already run.
     */
    @NonNull
    public static MyWbContentBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Set on either branch to the layout's own top view, never to parent.
        View root;
        // Inflation goes through the monitoring SDK unless the inflater is missing
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.my_wb_content, parent, false);
        } else {
            // Both branches pass false for attachToRoot so the returned view is the layout's root,
            // which bind needs. Passing parent still lets the inflater give that root layout
            // params suited to the parent.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.my_wb_content, parent, false);
        }
        // Adding the view by hand rather than through attachToRoot keeps root pointing at the
        // layout's top view. With attachToRoot true, LayoutInflater would return parent, and bind
        // would search and cast the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so when attaching, a missing id throws while the inflated view
        // is already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout. It searches beneath rootView, not
     * rootView itself, for each required id and returns a new binding on every call. The result is
     * never null: either every view is found or an exception is thrown.
     */
    @NonNull
    public static MyWbContentBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. It is written before each search, so after a
        // break it still names the view that was not found.
        int id;
        // Labelled block: any failed lookup breaks out to the code after it, and control cannot
        // simply fall through because the block's last statement returns. Example: if the layout
        // lacks authInfo, the first four lookups succeed, id is set to R.ViewIds.authInfo, the
        // fifth search returns null, and control jumps to the resource-name lookup below.
        missingId: {
            id = R.ViewIds.appBar;
            // ViewBindings.findChildViewById skips rootView itself and returns null when no
            // descendant has the id. Its generic result is cast to AppBarLayout at this
            // assignment, so a wrong class throws here.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Every later step repeats the same three moves: record the id, search for it, break
            // on null. Adding a view to the binding needs one such step, a field, and a
            // constructor parameter placed to match the call below.
            id = R.ViewIds.attention_iv;
            AttentionImageView attentionIv = ViewBindings.findChildViewById(rootView, id);
            if (attentionIv == null) {
                break missingId;
            }

            id = R.ViewIds.attention_iv_top;
            AttentionImageView attentionIvTop = ViewBindings.findChildViewById(rootView, id);
            if (attentionIvTop == null) {
                break missingId;
            }

            id = R.ViewIds.attention_tv;
            CustomTextView attentionTv = ViewBindings.findChildViewById(rootView, id);
            if (attentionTv == null) {
                break missingId;
            }

            id = R.ViewIds.authInfo;
            SkinCompatTextView authInfo = ViewBindings.findChildViewById(rootView, id);
            if (authInfo == null) {
                break missingId;
            }

            id = R.ViewIds.authInfoContainer;
            LinearLayout authInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (authInfoContainer == null) {
                break missingId;
            }

            id = R.ViewIds.authInfoIcon;
            ImageView authInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (authInfoIcon == null) {
                break missingId;
            }

            id = R.ViewIds.back;
            SkinCompatImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // Like card_view_id further down, this id name does not match its field, so renaming
            // either side means editing this line and the layout together.
            id = R.ViewIds.badege;
            CustomTextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.ViewIds.bigIcon;
            SkinCompatImageView bigIcon = ViewBindings.findChildViewById(rootView, id);
            if (bigIcon == null) {
                break missingId;
            }

            id = R.ViewIds.bigIcon_overlay;
            ImageView bigIconOverlay = ViewBindings.findChildViewById(rootView, id);
            if (bigIconOverlay == null) {
                break missingId;
            }

            id = R.ViewIds.card_view_id;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.ViewIds.company_banner_fl;
            SkinCompatFrameLayout companyBannerFl = ViewBindings.findChildViewById(rootView, id);
            if (companyBannerFl == null) {
                break missingId;
            }

            id = R.ViewIds.company_divider;
            SkinCompatView companyDivider = ViewBindings.findChildViewById(rootView, id);
            if (companyDivider == null) {
                break missingId;
            }

            id = R.ViewIds.company_info_ll;
            LinearLayout companyInfoLl = ViewBindings.findChildViewById(rootView, id);
            if (companyInfoLl == null) {
                break missingId;
            }

            id = R.ViewIds.company_info_tv;
            SkinCompatTextView companyInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (companyInfoTv == null) {
                break missingId;
            }

            id = R.ViewIds.content;
            CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.ViewIds.fans_layout;
            LinearLayout fansLayout = ViewBindings.findChildViewById(rootView, id);
            if (fansLayout == null) {
                break missingId;
            }

            id = R.ViewIds.fans_tv;
            CustomTextView fansTv = ViewBindings.findChildViewById(rootView, id);
            if (fansTv == null) {
                break missingId;
            }

            id = R.ViewIds.firmCloseRoot;
            ConstraintLayout firmCloseRoot = ViewBindings.findChildViewById(rootView, id);
            if (firmCloseRoot == null) {
                break missingId;
            }

            id = R.ViewIds.firmDataRoot;
            ConstraintLayout firmDataRoot = ViewBindings.findChildViewById(rootView, id);
            if (firmDataRoot == null) {
                break missingId;
            }

            id = R.ViewIds.firmOpen;
            SkinCompatTextView firmOpen = ViewBindings.findChildViewById(rootView, id);
            if (firmOpen == null) {
                break missingId;
            }

            id = R.ViewIds.firmOpenRoot;
            ConstraintLayout firmOpenRoot = ViewBindings.findChildViewById(rootView, id);
            if (firmOpenRoot == null) {
                break missingId;
            }

            id = R.ViewIds.firmRoot;
            SkinCompatFrameLayout firmRoot = ViewBindings.findChildViewById(rootView, id);
            if (firmRoot == null) {
                break missingId;
            }

            id = R.ViewIds.fl_myweibo_title_container;
            FrameLayout flMyweiboTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (flMyweiboTitleContainer == null) {
                break missingId;
            }

            id = R.ViewIds.head_user_content;
            LinearLayout headUserContent = ViewBindings.findChildViewById(rootView, id);
            if (headUserContent == null) {
                break missingId;
            }

            id = R.ViewIds.headerContent;
            RelativeLayout headerContent = ViewBindings.findChildViewById(rootView, id);
            if (headerContent == null) {
                break missingId;
            }

            id = R.ViewIds.hs_number;
            TextView hsNumber = ViewBindings.findChildViewById(rootView, id);
            if (hsNumber == null) {
                break missingId;
            }

            id = R.ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.ViewIds.icon_vip_status;
            ImageView iconVipStatus = ViewBindings.findChildViewById(rootView, id);
            if (iconVipStatus == null) {
                break missingId;
            }

            id = R.ViewIds.intoEdit;
            ImageView intoEdit = ViewBindings.findChildViewById(rootView, id);
            if (intoEdit == null) {
                break missingId;
            }

            id = R.ViewIds.intro;
            WeiboMoreTextView intro = ViewBindings.findChildViewById(rootView, id);
            if (intro == null) {
                break missingId;
            }

            id = R.ViewIds.ivFirmTag;
            SkinCompatImageView ivFirmTag = ViewBindings.findChildViewById(rootView, id);
            if (ivFirmTag == null) {
                break missingId;
            }

            id = R.ViewIds.iv_loadingBar;
            ImageView ivLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (ivLoadingBar == null) {
                break missingId;
            }

            id = R.ViewIds.line_view;
            SkinCompatTextView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.ViewIds.more_menu;
            ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
            if (moreMenu == null) {
                break missingId;
            }

            id = R.ViewIds.name;
            CustomTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.ViewIds.nameRoot;
            LinearLayout nameRoot = ViewBindings.findChildViewById(rootView, id);
            if (nameRoot == null) {
                break missingId;
            }

            id = R.ViewIds.noteFloating;
            LinearLayout noteFloating = ViewBindings.findChildViewById(rootView, id);
            if (noteFloating == null) {
                break missingId;
            }

            id = R.ViewIds.numRealShare;
            CustomTextView numRealShare = ViewBindings.findChildViewById(rootView, id);
            if (numRealShare == null) {
                break missingId;
            }

            id = R.ViewIds.post_idea;
            FloatingActionButton postIdea = ViewBindings.findChildViewById(rootView, id);
            if (postIdea == null) {
                break missingId;
            }

            id = R.ViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            id = R.ViewIds.rootRealShare;
            LinearLayout rootRealShare = ViewBindings.findChildViewById(rootView, id);
            if (rootRealShare == null) {
                break missingId;
            }

            id = R.ViewIds.selected_company_tv;
            SkinCompatTextView selectedCompanyTv = ViewBindings.findChildViewById(rootView, id);
            if (selectedCompanyTv == null) {
                break missingId;
            }

            id = R.ViewIds.smartTabLayout;
            SkinSmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartTabLayout == null) {
                break missingId;
            }

            id = R.ViewIds.stockRecycle;
            RecyclerView stockRecycle = ViewBindings.findChildViewById(rootView, id);
            if (stockRecycle == null) {
                break missingId;
            }

            id = R.ViewIds.titleContent;
            SkinCompatTextView titleContent = ViewBindings.findChildViewById(rootView, id);
            if (titleContent == null) {
                break missingId;
            }

            id = R.ViewIds.titleContentLayout;
            LinearLayout titleContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleContentLayout == null) {
                break missingId;
            }

            id = R.ViewIds.titleIcon;
            ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleIcon == null) {
                break missingId;
            }

            id = R.ViewIds.to_claim_iv;
            ImageView toClaimIv = ViewBindings.findChildViewById(rootView, id);
            if (toClaimIv == null) {
                break missingId;
            }

            id = R.ViewIds.to_claim_tv;
            SkinCompatTextView toClaimTv = ViewBindings.findChildViewById(rootView, id);
            if (toClaimTv == null) {
                break missingId;
            }

            id = R.ViewIds.topContainer;
            SkinCompatRelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirm;
            SkinCompatTextView tvFirm = ViewBindings.findChildViewById(rootView, id);
            if (tvFirm == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirmDataFire;
            ImageView tvFirmDataFire = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmDataFire == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirmDataHalfRatio;
            TextView tvFirmDataHalfRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmDataHalfRatio == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirmDataHalfRatioDesc;
            TextView tvFirmDataHalfRatioDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmDataHalfRatioDesc == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirmDataRecord;
            TextView tvFirmDataRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmDataRecord == null) {
                break missingId;
            }

            id = R.ViewIds.tvFirmDataSubNumber;
            TextView tvFirmDataSubNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmDataSubNumber == null) {
                break missingId;
            }

            id = R.ViewIds.tvPercentFirm;
            SkinCompatTextView tvPercentFirm = ViewBindings.findChildViewById(rootView, id);
            if (tvPercentFirm == null) {
                break missingId;
            }

            id = R.ViewIds.userInfoContainer;
            LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (userInfoContainer == null) {
                break missingId;
            }

            id = R.ViewIds.viewPager;
            HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.ViewIds.vipIcon;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.ViewIds.vipName;
            TextView vipName = ViewBindings.findChildViewById(rootView, id);
            if (vipName == null) {
                break missingId;
            }

            id = R.ViewIds.vipRoot;
            RelativeLayout vipRoot = ViewBindings.findChildViewById(rootView, id);
            if (vipRoot == null) {
                break missingId;
            }

            id = R.ViewIds.weiboContainer;
            LinearLayout weiboContainer = ViewBindings.findChildViewById(rootView, id);
            if (weiboContainer == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root of another class therefore
            // fails here with ClassCastException, not with the missing-id message. The arguments
            // follow the constructor's parameter order one for one.
            return new MyWbContentBinding((SkinCompatFrameLayout) rootView, appBar, attentionIv,
                    attentionIvTop, attentionTv, authInfo, authInfoContainer, authInfoIcon, back,
                    badge, bigIcon, bigIconOverlay, cardView, companyBannerFl, companyDivider,
                    companyInfoLl, companyInfoTv, content, fansLayout, fansTv, firmCloseRoot,
                    firmDataRoot, firmOpen, firmOpenRoot, firmRoot, flMyweiboTitleContainer,
                    headUserContent, headerContent, hsNumber, icon, iconVipStatus, intoEdit, intro,
                    ivFirmTag, ivLoadingBar, lineView, moreMenu, name, nameRoot, noteFloating,
                    numRealShare, postIdea, ptrFrame, rootRealShare, selectedCompanyTv,
                    smartTabLayout, stockRecycle, titleContent, titleContentLayout, titleIcon,
                    toClaimIv, toClaimTv, topContainer, tvFirm, tvFirmDataFire, tvFirmDataHalfRatio,
                    tvFirmDataHalfRatioDesc, tvFirmDataRecord, tvFirmDataSubNumber, tvPercentFirm,
                    userInfoContainer, viewPager, vipIcon, vipName, vipRoot, weiboContainer);
        }
        // Reached only through a break, so id is the first missing view in lookup order. If
        // several are missing, only the first is reported. getResourceName returns the full
        // package:type/entry form, for example a name ending in ":id/authInfo". The local String
        // reuses the label's name, which is legal because Java keeps labels in a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise on bind. A caller sees a
        // message such as "Missing required view with ID: " followed by the full resource name,
        // for example one ending in ":id/vipRoot".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
