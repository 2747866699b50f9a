/*
 * Gives typed access to the views of the report dialog layout. inflate builds sc_dialog_report,
 * adds it to parent when asked, and passes the root to bind. bind looks up fifteen required child
 * ids in a fixed order and throws naming the first one absent. Otherwise it casts the root to
 * ConstraintLayout and stores every view through the private constructor, and getRoot returns that
 * root.
 */
package report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.R;

import java.util.Objects;

/**
 * All view fields are final and set once, so rebinding means calling inflate or bind again.
 */
@Instrumented
public final class ScDialogReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView baseCountTv;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final ConstraintLayout contentCl;

    @NonNull
    public final NestedScrollView contentNsv;

    @NonNull
    public final EditText detailContentEt;

    /**
     * Also a ConstraintLayout, but bind finds it by dialog_cl among the descendants, so it is a
     * different view from the root that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout dialogCl;

    @NonNull
    public final RecyclerView imgListRv;

    @NonNull
    public final View lineView;

    @NonNull
    public final View placeView;

    @NonNull
    public final TextView reportDetailTv;

    @NonNull
    public final RecyclerView reportItemsRv;

    @NonNull
    public final TextView submitTv;

    /**
     * A ConstraintLayout Group: setting its visibility sets that of each view it references.
     */
    @NonNull
    public final Group textCountGroup;

    @NonNull
    public final TextView textCountTv;

    @NonNull
    public final TextView titleTv;

    /**
     * Private, so only bind calls it, after every view is known to be non-null.
     */
    private ScDialogReportBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView baseCountTv, @NonNull ImageView closeIv,
        @NonNull ConstraintLayout contentCl, @NonNull NestedScrollView contentNsv,
        @NonNull EditText detailContentEt, @NonNull ConstraintLayout dialogCl,
        @NonNull RecyclerView imgListRv, @NonNull View lineView, @NonNull View placeView,
        @NonNull TextView reportDetailTv, @NonNull RecyclerView reportItemsRv,
        @NonNull TextView submitTv, @NonNull Group textCountGroup, @NonNull TextView textCountTv,
        @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.baseCountTv = baseCountTv;
        this.closeIv = closeIv;
        this.contentCl = contentCl;
        this.contentNsv = contentNsv;
        this.detailContentEt = detailContentEt;
        this.dialogCl = dialogCl;
        this.imgListRv = imgListRv;
        this.lineView = lineView;
        this.placeView = placeView;
        this.reportDetailTv = reportDetailTv;
        this.reportItemsRv = reportItemsRv;
        this.submitTv = submitTv;
        this.textCountGroup = textCountGroup;
        this.textCountTv = textCountTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    @NonNull
    public static ScDialogReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = null;
        int resId = R.layout.sc_dialog_report;
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(resId, parent, false);
        }else {
            // Passing false uses parent only for layout params, so the result is the layout's own
            // root and not parent; attaching happens below.
            root = XMLParseInstrumentation.inflate(inflater, resId, parent, false);
        }
        if (attachToParent) {
            // Added after inflation so that bind receives the layout root whether or not it is
            // attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first missing id, so only that one is reported. The root cast runs after
     * all fifteen succeed and throws ClassCastException if the root is not a ConstraintLayout.
     */
    @NonNull
    public static ScDialogReportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // base_count_tv is checked first, so a root with none of these views reports it.
            id = R.id.base_count_tv;
            TextView baseCountTv = ViewBindings.findChildViewById(rootView, id);
            if (baseCountTv == null) {
                break missingId;
            }

            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.content_cl;
            ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
            if (contentCl == null) {
                break missingId;
            }

            id = R.id.content_nsv;
            NestedScrollView contentNsv = ViewBindings.findChildViewById(rootView, id);
            if (contentNsv == null) {
                break missingId;
            }

            id = R.id.detail_content_et;
            EditText detailContentEt = ViewBindings.findChildViewById(rootView, id);
            if (detailContentEt == null) {
                break missingId;
            }

            id = R.id.dialog_cl;
            ConstraintLayout dialogCl = ViewBindings.findChildViewById(rootView, id);
            if (dialogCl == null) {
                break missingId;
            }

            id = R.id.img_list_rv;
            RecyclerView imgListRv = ViewBindings.findChildViewById(rootView, id);
            if (imgListRv == null) {
                break missingId;
            }

            id = R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.place_view;
            View placeView = ViewBindings.findChildViewById(rootView, id);
            if (placeView == null) {
                break missingId;
            }

            id = R.id.report_detail_tv;
            TextView reportDetailTv = ViewBindings.findChildViewById(rootView, id);
            if (reportDetailTv == null) {
                break missingId;
            }

            id = R.id.report_items_rv;
            RecyclerView reportItemsRv = ViewBindings.findChildViewById(rootView, id);
            if (reportItemsRv == null) {
                break missingId;
            }

            id = R.id.submit_tv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            id = R.id.text_count_group;
            Group textCountGroup = ViewBindings.findChildViewById(rootView, id);
            if (textCountGroup == null) {
                break missingId;
            }

            id = R.id.text_count_tv;
            TextView textCountTv = ViewBindings.findChildViewById(rootView, id);
            if (textCountTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            return new ScDialogReportBinding((ConstraintLayout) rootView, baseCountTv, closeIv,
                contentCl, contentNsv, detailContentEt, dialogCl, imgListRv, lineView, placeView,
                reportDetailTv, reportItemsRv, submitTv, textCountGroup, textCountTv, titleTv);
        }
        // Turns the failing id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
