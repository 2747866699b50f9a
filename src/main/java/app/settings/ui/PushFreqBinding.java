/*
 * Binds the views of the push frequency screen: four checkboxes, four text views and a
 * HeaderWidget under a LinearLayout root. inflate builds R.layout.me_fragment_push_freq and sends
 * its top view to bind, which looks up the nine children in a fixed order and throws if any is
 * missing. A successful bind passes all of them to the private constructor, after which the fields
 * are fixed references.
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
public final class PushFreqBinding implements ViewBinding {
    /**
     * Top view of the layout, cast from the view given to bind, so the layout must start with a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox allNewsCheckBox;

    @NonNull
    public final CheckBox coreNewsCheckBox;

    @NonNull
    public final TextView coreNewsText;

    /**
     * Looked up under the id named header, the same id entry name the news push binding uses for
     * its header field.
     */
    @NonNull
    public final HeaderWidget headerWidget;

    @NonNull
    public final CheckBox importantNewsCheckBox;

    @NonNull
    public final TextView importantNewsText;

    @NonNull
    public final TextView marketNewsText;

    @NonNull
    public final CheckBox notReceiveCheckBox;

    @NonNull
    public final TextView notReceiveText;

    /**
     * Reached only from bind, after all nine lookups have returned non-null; it only stores
     * references.
     */
    private PushFreqBinding(@NonNull LinearLayout rootView, @NonNull CheckBox allNewsCheckBox,
            @NonNull CheckBox coreNewsCheckBox, @NonNull TextView coreNewsText,
            @NonNull HeaderWidget headerWidget, @NonNull CheckBox importantNewsCheckBox,
            @NonNull TextView importantNewsText, @NonNull TextView marketNewsText,
            @NonNull CheckBox notReceiveCheckBox, @NonNull TextView notReceiveText) {
        this.rootView = rootView;
        this.allNewsCheckBox = allNewsCheckBox;
        this.coreNewsCheckBox = coreNewsCheckBox;
        this.coreNewsText = coreNewsText;
        this.headerWidget = headerWidget;
        this.importantNewsCheckBox = importantNewsCheckBox;
        this.importantNewsText = importantNewsText;
        this.marketNewsText = marketNewsText;
        this.notReceiveCheckBox = notReceiveCheckBox;
        this.notReceiveText = notReceiveText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the returned view is the layout's LinearLayout, not
     * parent; a true attachToParent then needs a non-null parent for the addView call below.
     */
    @NonNull
    public static PushFreqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.me_fragment_push_freq;
        View root;
        // Non-null inflaters go through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        // If a child is missing, bind throws after the view may already have been attached to
        // parent.
        return bind(root);
    }

    @NonNull
    public static PushFreqBinding bind(@NonNull View rootView) {
        // Keeps the current lookup's id so the error path after the labeled block can name the
        // view that was missing.
        int id;
        // A null lookup breaks out of this block to the throw; the return inside is reached only
        // when all nine views were found.
        missingId: {
            id = R.ResourceIds.all_news_cb;
            CheckBox allNewsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (allNewsCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.core_news_cb;
            CheckBox coreNewsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (coreNewsCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.core_news_tv;
            TextView coreNewsText = ViewBindings.findChildViewById(rootView, id);
            if (coreNewsText == null) {
                break missingId;
            }

            id = R.ResourceIds.header;
            HeaderWidget headerWidget = ViewBindings.findChildViewById(rootView, id);
            if (headerWidget == null) {
                break missingId;
            }

            id = R.ResourceIds.important_news_cb;
            CheckBox importantNewsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (importantNewsCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.important_news_tv;
            TextView importantNewsText = ViewBindings.findChildViewById(rootView, id);
            if (importantNewsText == null) {
                break missingId;
            }

            id = R.ResourceIds.me_market_news_tv;
            // The id me_market_news_tv fills the field marketNewsText; the field and id names
            // differ.
            TextView marketNewsText = ViewBindings.findChildViewById(rootView, id);
            if (marketNewsText == null) {
                break missingId;
            }

            id = R.ResourceIds.not_receive_cb;
            CheckBox notReceiveCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (notReceiveCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.not_receive_tv;
            TextView notReceiveText = ViewBindings.findChildViewById(rootView, id);
            if (notReceiveText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, before the missing-view
            // check could apply.
            return new PushFreqBinding((LinearLayout) rootView, allNewsCheckBox, coreNewsCheckBox,
                    coreNewsText, headerWidget, importantNewsCheckBox, importantNewsText,
                    marketNewsText, notReceiveCheckBox, notReceiveText);
        }
        // Resolves the saved id to its full resource name, e.g. an absent not_receive_tv yields a
        // message ending in that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
