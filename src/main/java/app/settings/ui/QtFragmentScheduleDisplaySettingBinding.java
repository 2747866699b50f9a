/*
 * Exposes the schedule display settings screen as seventeen typed fields. These cover a check box,
 * several text entries, two content rows, image and plain views, and two ConstraintLayout helpers,
 * a Barrier and a Group. inflate creates the layout under a SkinCompatNestedScrollView root and
 * passes it to bind. bind looks up the seventeen ids in a fixed order and either builds the
 * binding or throws for the first absent id. Only the three-argument inflate overload is provided,
 * so callers always state the parent and whether to attach.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * The type Qt fragment schedule display setting binding.
 */
@Instrumented
public final class QtFragmentScheduleDisplaySettingBinding implements ViewBinding {
    @NonNull
    private final SkinCompatNestedScrollView rootView;

    /**
     * Barrier is a ConstraintLayout helper that positions other views from their edges and draws
     * nothing itself; it is held so code can read or adjust that helper at runtime.
     */
    @NonNull
    public final Barrier barrier1;

    @NonNull
    public final View barrierView;

    /**
     * Uses the same id, cb_display_switch, as DisplaySwitchItemBinding; each binding searches only
     * under its own root, so the two do not clash.
     */
    @NonNull
    public final CheckBox cbDisplaySwitch;

    /**
     * Setting visibility on a ConstraintLayout Group applies it to every view the group
     * references, so those views can be shown or hidden together through this one field.
     */
    @NonNull
    public final Group groupTimeRange;

    @NonNull
    public final ImageView ivTimeMore;

    @NonNull
    public final View lineH1;

    @NonNull
    public final LinearLayout llEventContent1;

    @NonNull
    public final LinearLayout llEventContent2;

    @NonNull
    public final TextView tvEventType;

    @NonNull
    public final TextView tvEventType1;

    @NonNull
    public final TextView tvRemindDisplay;

    @NonNull
    public final TextView tvSwitchDesc;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeRange;

    @NonNull
    public final TextView tvTimeRangeDes;

    @NonNull
    public final View viewMoreTime;

    @NonNull
    public final View viewTopBg;

    /**
     * Private; only bind calls it, after all seventeen views are found, so every public field is
     * non-null.
     */
    private QtFragmentScheduleDisplaySettingBinding(@NonNull SkinCompatNestedScrollView rootView,
            @NonNull Barrier barrier1, @NonNull View barrierView,
            @NonNull CheckBox cbDisplaySwitch, @NonNull Group groupTimeRange,
            @NonNull ImageView ivTimeMore, @NonNull View lineH1,
            @NonNull LinearLayout llEventContent1, @NonNull LinearLayout llEventContent2,
            @NonNull TextView tvEventType, @NonNull TextView tvEventType1,
            @NonNull TextView tvRemindDisplay, @NonNull TextView tvSwitchDesc,
            @NonNull TextView tvTime, @NonNull TextView tvTimeRange,
            @NonNull TextView tvTimeRangeDes, @NonNull View viewMoreTime,
            @NonNull View viewTopBg) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.barrierView = barrierView;
        this.cbDisplaySwitch = cbDisplaySwitch;
        this.groupTimeRange = groupTimeRange;
        this.ivTimeMore = ivTimeMore;
        this.lineH1 = lineH1;
        this.llEventContent1 = llEventContent1;
        this.llEventContent2 = llEventContent2;
        this.tvEventType = tvEventType;
        this.tvEventType1 = tvEventType1;
        this.tvRemindDisplay = tvRemindDisplay;
        this.tvSwitchDesc = tvSwitchDesc;
        this.tvTime = tvTime;
        this.tvTimeRange = tvTimeRange;
        this.tvTimeRangeDes = tvTimeRangeDes;
        this.viewMoreTime = viewMoreTime;
        this.viewTopBg = viewTopBg;
    }

    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static QtFragmentScheduleDisplaySettingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root;
        int layoutId = R.layout.qt_fragment_schedule_display_setting;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, with attach always
        // false, so attachment is handled only in the next step.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QtFragmentScheduleDisplaySettingBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress. For example, if ll_event_content2 is missing,
        // the lookups from tv_event_type onward never run and the message names ll_event_content2.
        int id;
        missingId: {
            // The barrier is looked up first, so a layout lacking both barrier_1 and any later
            // view reports barrier_1.
            id = R.id.barrier_1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.barrier_view;
            View barrierView = ViewBindings.findChildViewById(rootView, id);
            if (barrierView == null) {
                break missingId;
            }

            id = R.id.cb_display_switch;
            CheckBox cbDisplaySwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbDisplaySwitch == null) {
                break missingId;
            }

            id = R.id.group_time_range;
            // The lookup's generic result is cast to Group on assignment, so a view with this id
            // but another class throws ClassCastException rather than the missing-view error.
            Group groupTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (groupTimeRange == null) {
                break missingId;
            }

            id = R.id.iv_time_more;
            ImageView ivTimeMore = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeMore == null) {
                break missingId;
            }

            id = R.id.line_h1;
            View lineH1 = ViewBindings.findChildViewById(rootView, id);
            if (lineH1 == null) {
                break missingId;
            }

            id = R.id.ll_event_content1;
            LinearLayout llEventContent1 = ViewBindings.findChildViewById(rootView, id);
            if (llEventContent1 == null) {
                break missingId;
            }

            id = R.id.ll_event_content2;
            LinearLayout llEventContent2 = ViewBindings.findChildViewById(rootView, id);
            if (llEventContent2 == null) {
                break missingId;
            }

            id = R.id.tv_event_type;
            TextView tvEventType = ViewBindings.findChildViewById(rootView, id);
            if (tvEventType == null) {
                break missingId;
            }

            id = R.id.tv_event_type1;
            TextView tvEventType1 = ViewBindings.findChildViewById(rootView, id);
            if (tvEventType1 == null) {
                break missingId;
            }

            id = R.id.tv_remind_display;
            TextView tvRemindDisplay = ViewBindings.findChildViewById(rootView, id);
            if (tvRemindDisplay == null) {
                break missingId;
            }

            id = R.id.tv_switch_desc;
            TextView tvSwitchDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchDesc == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_time_range;
            TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRange == null) {
                break missingId;
            }

            id = R.id.tv_time_range_des;
            TextView tvTimeRangeDes = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRangeDes == null) {
                break missingId;
            }

            id = R.id.view_more_time;
            View viewMoreTime = ViewBindings.findChildViewById(rootView, id);
            if (viewMoreTime == null) {
                break missingId;
            }

            id = R.id.view_top_bg;
            View viewTopBg = ViewBindings.findChildViewById(rootView, id);
            if (viewTopBg == null) {
                break missingId;
            }

            // The root is cast only after every lookup passes; a root that is not a
            // SkinCompatNestedScrollView fails here with ClassCastException.
            return new QtFragmentScheduleDisplaySettingBinding((SkinCompatNestedScrollView) rootView,
                    barrier1, barrierView, cbDisplaySwitch, groupTimeRange, ivTimeMore, lineH1,
                    llEventContent1, llEventContent2, tvEventType, tvEventType1, tvRemindDisplay,
                    tvSwitchDesc, tvTime, tvTimeRange, tvTimeRangeDes, viewMoreTime, viewTopBg);
        }
        // Converts the failing numeric id to its package:type/name form so the exception
        // identifies the view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
