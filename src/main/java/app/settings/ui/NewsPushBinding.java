/*
 * Holds typed references to the views of the news push settings screen so callers can use them
 * without repeated id lookups. A caller either calls inflate, which builds the layout from
 * R.layout.me_fragment_news_push and hands its root to bind, or calls bind directly on a root view
 * it already has. bind looks up fourteen child views by id in a fixed order, throws on the first
 * one absent, and passes all of them with the root into the private constructor. After that every
 * field is final and stays tied to those view objects.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class NewsPushBinding implements ViewBinding {
    /**
     * The layout's own top view, exposed only through getRoot(); bind gets it by casting the view
     * it was given, so the layout's top element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field below is the child that bind found under the root with the matching id;
     * none can be null because bind throws before construction if any lookup returns null.
     */
    @NonNull
    public final HeaderWidget header;

    @NonNull
    public final View noDisturbLine;

    @NonNull
    public final LinearLayout noDisturbTimeLayout;

    @NonNull
    public final TextView noDisturbTimeText;

    @NonNull
    public final TextView noDisturbTipText;

    @NonNull
    public final CheckBox pushCheckBox;

    @NonNull
    public final LinearLayout pushDetailLayout;

    @NonNull
    public final LinearLayout pushFreqLayout;

    @NonNull
    public final TextView pushFreqText;

    @NonNull
    public final CheckBox pushNoDisturbCheckBox;

    @NonNull
    public final TextView pushNoDisturbText;

    @NonNull
    public final TextView pushSwitchText;

    @NonNull
    public final CheckBox stockMajorNewsCheckBox;

    @NonNull
    public final TextView stockNewsText;

    /**
     * Private so instances only come from bind, which has already checked each argument; the
     * constructor stores the references as given without further checks.
     */
    private NewsPushBinding(@NonNull LinearLayout rootView, @NonNull HeaderWidget header,
            @NonNull View noDisturbLine, @NonNull LinearLayout noDisturbTimeLayout,
            @NonNull TextView noDisturbTimeText, @NonNull TextView noDisturbTipText,
            @NonNull CheckBox pushCheckBox, @NonNull LinearLayout pushDetailLayout,
            @NonNull LinearLayout pushFreqLayout, @NonNull TextView pushFreqText,
            @NonNull CheckBox pushNoDisturbCheckBox, @NonNull TextView pushNoDisturbText,
            @NonNull TextView pushSwitchText, @NonNull CheckBox stockMajorNewsCheckBox,
            @NonNull TextView stockNewsText) {
        this.rootView = rootView;
        this.header = header;
        this.noDisturbLine = noDisturbLine;
        this.noDisturbTimeLayout = noDisturbTimeLayout;
        this.noDisturbTimeText = noDisturbTimeText;
        this.noDisturbTipText = noDisturbTipText;
        this.pushCheckBox = pushCheckBox;
        this.pushDetailLayout = pushDetailLayout;
        this.pushFreqLayout = pushFreqLayout;
        this.pushFreqText = pushFreqText;
        this.pushNoDisturbCheckBox = pushNoDisturbCheckBox;
        this.pushNoDisturbText = pushNoDisturbText;
        this.pushSwitchText = pushSwitchText;
        this.stockMajorNewsCheckBox = stockMajorNewsCheckBox;
        this.stockNewsText = stockNewsText;
    }

    /**
     * Returns the same root that bind cast and passed in, typed as LinearLayout through a
     * covariant override of ViewBinding.getRoot, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the inflater returns the layout's own top view rather
     * than parent, which is what bind must receive; a non-null parent still supplies layout params
     * for that view.
     */
    @NonNull
    public static NewsPushBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.me_fragment_news_push;
        View root;
        // Non-null inflaters go through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Attaching by hand keeps root pointing at the layout's top view; passing true here
        // requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already attached when bind runs, so if a child is missing, inflate throws
        // while root stays inside parent.
        return bind(root);
    }

    @NonNull
    public static NewsPushBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when a break leaves the block it still holds the id of
        // the view that was not found.
        int id;
        // A failed lookup breaks to the error path after the block; only a pass where all fourteen
        // lookups succeed reaches the return inside. Labels and variables use separate namespaces,
        // so the String of the same name below does not clash.
        missingId: {
            id = R.ResourceIds.header;
            // Lookups stop at the first null, so if both header and push_cb are absent the error
            // names only header.
            HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.ResourceIds.no_disturb_line;
            View noDisturbLine = ViewBindings.findChildViewById(rootView, id);
            if (noDisturbLine == null) {
                break missingId;
            }

            id = R.ResourceIds.no_disturb_time_ll;
            LinearLayout noDisturbTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (noDisturbTimeLayout == null) {
                break missingId;
            }

            id = R.ResourceIds.no_disturb_time_tv;
            TextView noDisturbTimeText = ViewBindings.findChildViewById(rootView, id);
            if (noDisturbTimeText == null) {
                break missingId;
            }

            id = R.ResourceIds.no_disturb_tip_tv;
            TextView noDisturbTipText = ViewBindings.findChildViewById(rootView, id);
            if (noDisturbTipText == null) {
                break missingId;
            }

            id = R.ResourceIds.push_cb;
            CheckBox pushCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (pushCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.push_detail_ll;
            LinearLayout pushDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (pushDetailLayout == null) {
                break missingId;
            }

            id = R.ResourceIds.push_freq_ll;
            LinearLayout pushFreqLayout = ViewBindings.findChildViewById(rootView, id);
            if (pushFreqLayout == null) {
                break missingId;
            }

            id = R.ResourceIds.push_freq_tv;
            TextView pushFreqText = ViewBindings.findChildViewById(rootView, id);
            if (pushFreqText == null) {
                break missingId;
            }

            id = R.ResourceIds.push_no_disturb_cb;
            CheckBox pushNoDisturbCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (pushNoDisturbCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.push_no_disturb_tv;
            TextView pushNoDisturbText = ViewBindings.findChildViewById(rootView, id);
            if (pushNoDisturbText == null) {
                break missingId;
            }

            id = R.ResourceIds.push_switch_tv;
            TextView pushSwitchText = ViewBindings.findChildViewById(rootView, id);
            if (pushSwitchText == null) {
                break missingId;
            }

            id = R.ResourceIds.stock_major_news_cb;
            CheckBox stockMajorNewsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (stockMajorNewsCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.stock_news_tv;
            TextView stockNewsText = ViewBindings.findChildViewById(rootView, id);
            if (stockNewsText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root class throws
            // ClassCastException rather than the missing-view error.
            return new NewsPushBinding((LinearLayout) rootView, header, noDisturbLine,
                    noDisturbTimeLayout, noDisturbTimeText, noDisturbTipText, pushCheckBox,
                    pushDetailLayout, pushFreqLayout, pushFreqText, pushNoDisturbCheckBox,
                    pushNoDisturbText, pushSwitchText, stockMajorNewsCheckBox, stockNewsText);
        }
        // getResourceName turns the saved id into its full package:type/entry resource name, so an
        // absent no_disturb_tip_tv gives a message ending in that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is signalled with NullPointerException, so callers of bind or inflate never
        // receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
