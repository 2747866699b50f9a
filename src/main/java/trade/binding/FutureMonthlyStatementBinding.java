/*
 * Binds the views of the future_monthly_statement_fragment layout to typed final fields. inflate
 * builds the view tree from that layout, adds it to a parent when asked, and passes the root to
 * bind. bind looks up eleven required children by id in a fixed order and constructs the binding
 * only once every one is found. If a child is missing, the search stops there and throws a
 * NullPointerException naming that id, so a returned binding never holds a null field.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding stays tied to the one view tree it was built from.
 */
@Instrumented
public final class FutureMonthlyStatementBinding implements ViewBinding {
    /**
     * This is the root of the bound tree, exposed only through getRoot and typed as
     * ConstraintLayout because bind casts the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final RecyclerView headerRecycler;
    @NonNull
    public final AppCompatImageView dateArrow;
    @NonNull
    public final AppCompatImageView exchangeTypeArrow;
    @NonNull
    public final Layer layerDate;
    @NonNull
    public final Layer layerExchangeType;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView exchangeTypeText;
    /**
     * This field and the two lines below are declared as plain View, so bind stores them without a
     * cast and accepts a widget of any class under these ids.
     */
    @NonNull
    public final View dividerVertical;
    @NonNull
    public final View topLine;
    @NonNull
    public final View topLine2;

    /**
     * Only stores references; every lookup and null check has already happened in bind.
     */
    private FutureMonthlyStatementBinding(@NonNull ConstraintLayout rootLt,
            @NonNull FrameLayout frame, @NonNull RecyclerView headerRecycler,
            @NonNull AppCompatImageView dateArrow, @NonNull AppCompatImageView exchangeTypeArrow,
            @NonNull Layer layerDate, @NonNull Layer layerExchangeType,
            @NonNull AppCompatTextView dateText, @NonNull AppCompatTextView exchangeTypeText,
            @NonNull View dividerVertical, @NonNull View topLine, @NonNull View topLine2) {
        this.rootLayout = rootLt;
        this.frame = frame;
        this.headerRecycler = headerRecycler;
        this.dateArrow = dateArrow;
        this.exchangeTypeArrow = exchangeTypeArrow;
        this.layerDate = layerDate;
        this.layerExchangeType = layerExchangeType;
        this.dateText = dateText;
        this.exchangeTypeText = exchangeTypeText;
        this.dividerVertical = dividerVertical;
        this.topLine = topLine;
        this.topLine2 = topLine2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * In both branches the layout is inflated with attach set to false, and the root is then added
     * by the separate addView step only when attachToParent is true. parent must therefore be
     * non-null in that case, or addView throws. The result comes from bind, so a missing child
     * makes this method throw too.
     */
    @NonNull
    public static FutureMonthlyStatementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.future_monthly_statement_fragment, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(
                    inflater, R.layout.future_monthly_statement_fragment, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is found with ViewBindings.findChildViewById, which searches the views under view
     * rather than view itself, and is then cast to its field's type. A view of the wrong class
     * under a matching id throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static FutureMonthlyStatementBinding bind(@NonNull View view) {
        FrameLayout frame;
        RecyclerView headerRecycler;
        AppCompatImageView dateArrow;
        AppCompatImageView exchangeTypeArrow;
        Layer layerDate;
        Layer layerExchangeType;
        AppCompatTextView dateText;
        AppCompatTextView exchangeTypeText;
        View dividerVertical;
        View topLine;
        View topLine2;
        // Set before each lookup, so when a lookup returns null and control falls out of the
        // nesting, this still holds the id that failed.
        int id;
        id = R.ViewIds.frameLayout;
        frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame != null) {
            id = R.ViewIds.headerRecycler;
            headerRecycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (headerRecycler != null) {
                id = R.ViewIds.ivDateArrow;
                dateArrow = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (dateArrow != null) {
                    id = R.ViewIds.ivExchangeTypeArrow;
                    exchangeTypeArrow = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (exchangeTypeArrow != null) {
                        id = R.ViewIds.layerDate;
                        layerDate = (Layer) ViewBindings.findChildViewById(view, id);
                        if (layerDate != null) {
                            id = R.ViewIds.layerExchangeType;
                            layerExchangeType = (Layer) ViewBindings.findChildViewById(view, id);
                            if (layerExchangeType != null) {
                                id = R.ViewIds.tvDate;
                                dateText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                if (dateText != null) {
                                    id = R.ViewIds.tvExchangeType;
                                    exchangeTypeText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (exchangeTypeText != null) {
                                        id = R.ViewIds.vDividerVertical;
                                        dividerVertical = ViewBindings.findChildViewById(view, id);
                                        if (dividerVertical != null) {
                                            id = R.ViewIds.vTopLine;
                                            topLine = ViewBindings.findChildViewById(view, id);
                                            if (topLine != null) {
                                                id = R.ViewIds.vTopLine2;
                                                topLine2 = ViewBindings.findChildViewById(view, id);
                                                if (topLine2 != null) {
                                                    // The root itself is cast here. A root that is not a
                                                    // ConstraintLayout throws ClassCastException even
                                                    // after all eleven children were found.
                                                    return new FutureMonthlyStatementBinding((ConstraintLayout) view,
                                                            frame, headerRecycler, dateArrow, exchangeTypeArrow,
                                                            layerDate, layerExchangeType, dateText, exchangeTypeText,
                                                            dividerVertical, topLine, topLine2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if frame and headerRecycler are found but ivDateArrow is not, id still
        // equals R.ViewIds.ivDateArrow. The message then ends with that id's full resource name,
        // of the form package:id/ivDateArrow, and no lookup after it runs.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
