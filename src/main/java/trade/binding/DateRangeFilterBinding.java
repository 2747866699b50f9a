/*
 * Holds typed references to the child views of a date range filter layout, whose root is a
 * ConstraintLayout. The constructor is private, so bind is the only way to get an instance. It
 * looks up thirteen children of an already inflated root, one resource ID at a time, and either
 * returns a binding with every field set or throws an exception naming the first ID it could not
 * find. There is no inflate method, so callers inflate the layout themselves and pass its root in.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;

@Instrumented
public final class DateRangeFilterBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout. getRoot hands this same view back,
     * and every child lookup searched beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView all;

    @NonNull
    public final ConstraintLayout containerCheckButtons;

    @NonNull
    public final TextView from;

    @NonNull
    public final AppCompatTextView oneMonth;

    @NonNull
    public final AppCompatTextView oneWeek;

    @NonNull
    public final TextView queryBtn;

    @NonNull
    public final TextView resetBtn;

    @NonNull
    public final AppCompatTextView threeMonth;

    @NonNull
    public final TextView to;

    @NonNull
    public final AppCompatTextView today;

    /**
     * Filled from the R.id.tv_ lookup through the constructor parameter named tv.
     */
    @NonNull
    public final TextView tv_;

    @NonNull
    public final LinearLayout vBtnBackground;

    @NonNull
    public final View virtualBg;

    /**
     * Arguments are matched by position, and many of them share the types AppCompatTextView or
     * TextView. If two of those are swapped here or in bind's call, the code still compiles but
     * the fields silently point at the wrong views.
     */
    private DateRangeFilterBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView all,
            @NonNull ConstraintLayout containerCheckButtons, @NonNull TextView from,
            @NonNull AppCompatTextView oneMonth, @NonNull AppCompatTextView oneWeek,
            @NonNull TextView queryBtn, @NonNull TextView resetBtn,
            @NonNull AppCompatTextView threeMonth, @NonNull TextView to,
            @NonNull AppCompatTextView today, @NonNull TextView tv,
            @NonNull LinearLayout vBtnBackground, @NonNull View virtualBg) {
        this.rootView = rootView;
        this.all = all;
        this.containerCheckButtons = containerCheckButtons;
        this.from = from;
        this.oneMonth = oneMonth;
        this.oneWeek = oneWeek;
        this.queryBtn = queryBtn;
        this.resetBtn = resetBtn;
        this.threeMonth = threeMonth;
        this.to = to;
        this.today = today;
        this.tv_ = tv;
        this.vBtnBackground = vBtnBackground;
        this.virtualBg = virtualBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Never returns null. It either builds a complete binding or throws.
     */
    @NonNull
    public static DateRangeFilterBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after an early exit it still holds the ID whose view was
        // absent.
        int id;
        // Each failed lookup breaks out of this labeled block and falls through to the throw
        // below. Reaching the return means all thirteen views were found. Because the checks run
        // in order, only the first absent ID is reported: if both from and to are missing, the
        // message names from.
        missingId: {
            id = com.dordevo.trade.R.id.all;
            // findChildViewById searches rootView's descendants, not rootView itself. The result
            // is cast to the declared type, so a view with this ID but a different class throws
            // ClassCastException rather than the missing-view error.
            AppCompatTextView all = ViewBindings.findChildViewById(rootView, id);
            if (all == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.containerCheckButtons;
            ConstraintLayout containerCheckButtons = ViewBindings.findChildViewById(rootView, id);
            if (containerCheckButtons == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.from;
            TextView from = ViewBindings.findChildViewById(rootView, id);
            if (from == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.oneMonth;
            AppCompatTextView oneMonth = ViewBindings.findChildViewById(rootView, id);
            if (oneMonth == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.oneWeek;
            AppCompatTextView oneWeek = ViewBindings.findChildViewById(rootView, id);
            if (oneWeek == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.queryBtn;
            TextView queryBtn = ViewBindings.findChildViewById(rootView, id);
            if (queryBtn == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.resetBtn;
            TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
            if (resetBtn == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.threeMonth;
            AppCompatTextView threeMonth = ViewBindings.findChildViewById(rootView, id);
            if (threeMonth == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.to;
            TextView to = ViewBindings.findChildViewById(rootView, id);
            if (to == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.today;
            AppCompatTextView today = ViewBindings.findChildViewById(rootView, id);
            if (today == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.vBtnBackground;
            LinearLayout vBtnBackground = ViewBindings.findChildViewById(rootView, id);
            if (vBtnBackground == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.virtualBg;
            View virtualBg = ViewBindings.findChildViewById(rootView, id);
            if (virtualBg == null) {
                break missingId;
            }

            // Even when every child was found, this cast throws ClassCastException if the layout's
            // top-level view is not a ConstraintLayout.
            return new DateRangeFilterBinding((ConstraintLayout) rootView, all,
                    containerCheckButtons, from, oneMonth, oneWeek, queryBtn, resetBtn, threeMonth,
                    to, today, tv, vBtnBackground, virtualBg);
        }
        // Converts the numeric ID into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
