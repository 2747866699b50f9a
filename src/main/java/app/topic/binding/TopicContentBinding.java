/*
 * Binds the topic content layout to typed fields, so screen code can reach each child view without
 * lookups of its own. inflate builds the view tree from the topic layout, optionally adds it to
 * the parent, and hands the root to bind. bind looks up every required child by ID and builds the
 * object through the private constructor only when all are found. A binding is therefore either
 * complete, with every field non-null, or never created: the first missing view ends bind with a
 * NullPointerException naming that view's resource.
 */
package app.topic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.topic.R;
import com.dordevo.topic.widget.ShowAllTextView;
import com.draledor.controls.scrollable.NestedScrollableLayout;
import com.draledor.controls.text.CustomTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class TopicContentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view bind received, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every field from here on is public and final and is never null once a binding exists,
     * because bind constructs only after all lookups succeed.
     */
    @NonNull
    public final FrameLayout adFrame;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView backgroundIcon;

    @NonNull
    public final ImageView bigIcon;

    @NonNull
    public final View bigIconBg;

    @NonNull
    public final FrameLayout cmsListFragmentHost;

    @NonNull
    public final TextView discuss;

    @NonNull
    public final LinearLayout headerContent;

    /**
     * Typed as ShowAllTextView, so the layout must declare that class under this ID or bind fails
     * with a cast error.
     */
    @NonNull
    public final ShowAllTextView introdutionContent;

    @NonNull
    public final LinearLayout introdutionLayout;

    @NonNull
    public final View introdutionLine;

    @NonNull
    public final ImageView ivFollow;

    @NonNull
    public final ImageView ivFollowTitleBar;

    @NonNull
    public final FrameLayout liveListFragmentHost;

    @NonNull
    public final LinearLayout llFollow;

    @NonNull
    public final LinearLayout llFollowTitleBar;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final ImageView moreMenu;

    @NonNull
    public final FrameLayout newVoteContainer;

    @NonNull
    public final TextView postIdea;

    @NonNull
    public final TextView postLong;

    @NonNull
    public final LinearLayout postRoot;

    @NonNull
    public final PtrClassicFrameLayout ptrFrame;

    @NonNull
    public final TextView read;

    @NonNull
    public final NestedScrollableLayout scrollableLayout;

    @NonNull
    public final FrameLayout stockListFragmentHost;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CustomTextView title;

    @NonNull
    public final TextView titleContent;

    @NonNull
    public final ConstraintLayout topContainer;

    @NonNull
    public final TextView tvFollow;

    @NonNull
    public final TextView tvFollowTitleBar;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View viewbar;

    /**
     * Private so that bind is the only way in; it assigns each argument to the field of the same
     * name and checks nothing itself, relying on bind to pass only found views.
     */
    private TopicContentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adFrame,
            @NonNull ImageView back, @NonNull ImageView backgroundIcon, @NonNull ImageView bigIcon,
            @NonNull View bigIconBg, @NonNull FrameLayout cmsListFragmentHost,
            @NonNull TextView discuss, @NonNull LinearLayout headerContent,
            @NonNull ShowAllTextView introdutionContent, @NonNull LinearLayout introdutionLayout,
            @NonNull View introdutionLine, @NonNull ImageView ivFollow,
            @NonNull ImageView ivFollowTitleBar, @NonNull FrameLayout liveListFragmentHost,
            @NonNull LinearLayout llFollow, @NonNull LinearLayout llFollowTitleBar,
            @NonNull ProgressBar loadingBar, @NonNull ImageView moreMenu,
            @NonNull FrameLayout newVoteContainer, @NonNull TextView postIdea,
            @NonNull TextView postLong, @NonNull LinearLayout postRoot,
            @NonNull PtrClassicFrameLayout ptrFrame, @NonNull TextView read,
            @NonNull NestedScrollableLayout scrollableLayout,
            @NonNull FrameLayout stockListFragmentHost, @NonNull TabLayout tabLayout,
            @NonNull CustomTextView title, @NonNull TextView titleContent,
            @NonNull ConstraintLayout topContainer, @NonNull TextView tvFollow,
            @NonNull TextView tvFollowTitleBar, @NonNull ViewPager2 viewPager,
            @NonNull View viewbar) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.back = back;
        this.backgroundIcon = backgroundIcon;
        this.bigIcon = bigIcon;
        this.bigIconBg = bigIconBg;
        this.cmsListFragmentHost = cmsListFragmentHost;
        this.discuss = discuss;
        this.headerContent = headerContent;
        this.introdutionContent = introdutionContent;
        this.introdutionLayout = introdutionLayout;
        this.introdutionLine = introdutionLine;
        this.ivFollow = ivFollow;
        this.ivFollowTitleBar = ivFollowTitleBar;
        this.liveListFragmentHost = liveListFragmentHost;
        this.llFollow = llFollow;
        this.llFollowTitleBar = llFollowTitleBar;
        this.loadingBar = loadingBar;
        this.moreMenu = moreMenu;
        this.newVoteContainer = newVoteContainer;
        this.postIdea = postIdea;
        this.postLong = postLong;
        this.postRoot = postRoot;
        this.ptrFrame = ptrFrame;
        this.read = read;
        this.scrollableLayout = scrollableLayout;
        this.stockListFragmentHost = stockListFragmentHost;
        this.tabLayout = tabLayout;
        this.title = title;
        this.titleContent = titleContent;
        this.topContainer = topContainer;
        this.tvFollow = tvFollow;
        this.tvFollowTitleBar = tvFollowTitleBar;
        this.viewPager = viewPager;
        this.viewbar = viewbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the topic layout and binds it. When attachToParent is true, parent must be non-null
     * because the root is added with addView; when it is false, parent only supplies layout
     * parameters during inflation.
     */
    @NonNull
    public static TopicContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.tp_activity_topic_content;
        View root;
        // Both branches inflate with attachToParent false, so the tree is never attached during
        // inflation itself.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // The root is attached before bind runs, so if a required view is missing, the exception
        // comes after the root is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required child in a fixed order and returns a full binding, or throws for the
     * first one that is absent.
     */
    @NonNull
    public static TopicContentBinding bind(@NonNull View rootView) {
        // Left unassigned here; every break follows an assignment, so after the labeled block id
        // holds the ID of the lookup that failed.
        int id;
        // Leaving this block by break skips the constructor call and falls through to the error
        // path; reaching its end means every view was found.
        missingId: {
            id = R.TopicViewIds.ad_frame;
            // ViewBindings.findChildViewById searches rootView's children, so rootView itself
            // never matches. A view found under the ID but of another class fails the cast with
            // ClassCastException, not with the missing-view error.
            FrameLayout adFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adFrame == null) {
                break missingId;
            }

            // Example: if ad_frame is found but back is not, id is left as R.TopicViewIds.back and
            // the message names the back resource.
            id = R.TopicViewIds.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.TopicViewIds.backgroundIcon;
            ImageView backgroundIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundIcon == null) {
                break missingId;
            }

            id = R.TopicViewIds.bigIcon;
            ImageView bigIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bigIcon == null) {
                break missingId;
            }

            id = R.TopicViewIds.bigIconBg;
            // Held as a plain View, so any view class under this ID is accepted; introdutionLine
            // and viewbar are looked up the same way.
            View bigIconBg = ViewBindings.findChildViewById(rootView, id);
            if (bigIconBg == null) {
                break missingId;
            }

            id = R.TopicViewIds.cmsListFragmentHost;
            FrameLayout cmsListFragmentHost = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cmsListFragmentHost == null) {
                break missingId;
            }

            id = R.TopicViewIds.discuss;
            TextView discuss = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (discuss == null) {
                break missingId;
            }

            id = R.TopicViewIds.headerContent;
            LinearLayout headerContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerContent == null) {
                break missingId;
            }

            // Resource IDs may differ in spelling and case from field names, as here, where
            // introdution_content feeds introdutionContent; the ID constant, not the field name,
            // decides which view is found.
            id = R.TopicViewIds.introdution_content;
            ShowAllTextView introdutionContent = (ShowAllTextView) ViewBindings.findChildViewById(rootView, id);
            if (introdutionContent == null) {
                break missingId;
            }

            id = R.TopicViewIds.introdution_layout;
            LinearLayout introdutionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (introdutionLayout == null) {
                break missingId;
            }

            id = R.TopicViewIds.introdution_Line;
            View introdutionLine = ViewBindings.findChildViewById(rootView, id);
            if (introdutionLine == null) {
                break missingId;
            }

            id = R.TopicViewIds.ivFollow;
            ImageView ivFollow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFollow == null) {
                break missingId;
            }

            id = R.TopicViewIds.ivFollowTitleBar;
            ImageView ivFollowTitleBar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFollowTitleBar == null) {
                break missingId;
            }

            id = R.TopicViewIds.liveListFragmentHost;
            FrameLayout liveListFragmentHost = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (liveListFragmentHost == null) {
                break missingId;
            }

            id = R.TopicViewIds.llFollow;
            LinearLayout llFollow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFollow == null) {
                break missingId;
            }

            id = R.TopicViewIds.llFollowTitleBar;
            LinearLayout llFollowTitleBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFollowTitleBar == null) {
                break missingId;
            }

            id = R.TopicViewIds.loadingBar;
            ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.TopicViewIds.more_menu;
            ImageView moreMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (moreMenu == null) {
                break missingId;
            }

            id = R.TopicViewIds.new_vote_container;
            FrameLayout newVoteContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (newVoteContainer == null) {
                break missingId;
            }

            id = R.TopicViewIds.post_idea;
            TextView postIdea = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (postIdea == null) {
                break missingId;
            }

            id = R.TopicViewIds.post_long;
            TextView postLong = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (postLong == null) {
                break missingId;
            }

            id = R.TopicViewIds.postRoot;
            LinearLayout postRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (postRoot == null) {
                break missingId;
            }

            // Cast to PtrClassicFrameLayout from the cube-views library, so a plain frame layout
            // under this ID fails the cast rather than the missing-view check.
            id = R.TopicViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            id = R.TopicViewIds.read;
            TextView read = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (read == null) {
                break missingId;
            }

            id = R.TopicViewIds.scrollableLayout;
            NestedScrollableLayout scrollableLayout = (NestedScrollableLayout) ViewBindings.findChildViewById(rootView, id);
            if (scrollableLayout == null) {
                break missingId;
            }

            id = R.TopicViewIds.stockListFragmentHost;
            FrameLayout stockListFragmentHost = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (stockListFragmentHost == null) {
                break missingId;
            }

            id = R.TopicViewIds.tab_layout;
            // The tab layout and the ViewPager2 further down are bound independently; nothing in
            // this binding links them.
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.TopicViewIds.title;
            CustomTextView title = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.TopicViewIds.titleContent;
            TextView titleContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleContent == null) {
                break missingId;
            }

            id = R.TopicViewIds.topContainer;
            ConstraintLayout topContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.TopicViewIds.tvFollow;
            TextView tvFollow = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFollow == null) {
                break missingId;
            }

            id = R.TopicViewIds.tvFollowTitleBar;
            TextView tvFollowTitleBar = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFollowTitleBar == null) {
                break missingId;
            }

            id = R.TopicViewIds.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Last required view; once it is found, control falls through to the return and the
            // labeled block ends normally.
            id = R.TopicViewIds.viewbar;
            View viewbar = ViewBindings.findChildViewById(rootView, id);
            if (viewbar == null) {
                break missingId;
            }

            // The root is cast only here, after every child is found, so a root that is not a
            // RelativeLayout fails with ClassCastException rather than with a missing-view error.
            return new TopicContentBinding((RelativeLayout) rootView, adFrame, back, backgroundIcon,
                    bigIcon, bigIconBg, cmsListFragmentHost, discuss, headerContent,
                    introdutionContent, introdutionLayout, introdutionLine, ivFollow,
                    ivFollowTitleBar, liveListFragmentHost, llFollow, llFollowTitleBar, loadingBar,
                    moreMenu, newVoteContainer, postIdea, postLong, postRoot, ptrFrame, read,
                    scrollableLayout, stockListFragmentHost, tabLayout, title, titleContent,
                    topContainer, tvFollow, tvFollowTitleBar, viewPager, viewbar);
        }
        // Reached only through a break; getResourceName turns the failing ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown although nothing was dereferenced as null, so callers see
        // a missing layout view as this exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
