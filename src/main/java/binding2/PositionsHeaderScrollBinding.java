/*
 * Builds a typed holder for a positions header layout whose root is a NestedScrollView, containing
 * a column of OrderIconTextView labels, a price text, a name frame and a
 * SharedHorizontalScrollLayout. inflate and inflateWithParent expand the layout, and bind resolves
 * twenty required children by id. bind then either returns the binding with all public fields set
 * or throws a NullPointerException naming the first missing id. Each field is written once in the
 * private constructor and never changed afterwards, so a binding holds fixed references to the
 * views of one inflated tree.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

/**
 * PositionsHeaderScrollBinding — ViewBinding 生成类。
 */
@Instrumented
public final class PositionsHeaderScrollBinding implements ViewBinding {
    /**
     * The root is kept private and exposed through getRoot; container is a separate child found by
     * id, not the root view.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout flName;

    /**
     * The field name is camelCase, but the id it is bound from is hsv_header, so searching the
     * layout for the field name does not find the view.
     */
    @NonNull
    public final SharedHorizontalScrollLayout hsvHeader;

    @NonNull
    public final LinearLayout labelHoldsList;

    @NonNull
    public final ConstraintLayout layoutPriceContainer;

    @NonNull
    public final OrderIconTextView tvCurrency;

    @NonNull
    public final OrderIconTextView tvDelta;

    @NonNull
    public final OrderIconTextView tvGamma;

    @NonNull
    public final OrderIconTextView tvInitialMargin;

    @NonNull
    public final OrderIconTextView tvIntr;

    @NonNull
    public final OrderIconTextView tvIv;

    @NonNull
    public final OrderIconTextView tvMV;

    @NonNull
    public final OrderIconTextView tvPL;

    /**
     * Unlike the other tv fields, this one is a plain TextView and is bound from the tv_price id.
     */
    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final OrderIconTextView tvRatio;

    @NonNull
    public final OrderIconTextView tvRho;

    @NonNull
    public final OrderIconTextView tvTheta;

    @NonNull
    public final OrderIconTextView tvTime;

    @NonNull
    public final OrderIconTextView tvTodayPL;

    @NonNull
    public final OrderIconTextView tvVega;

    private PositionsHeaderScrollBinding(@NonNull NestedScrollView rootView,
        @NonNull LinearLayout container, @NonNull FrameLayout flName,
        @NonNull SharedHorizontalScrollLayout hsvHeader, @NonNull LinearLayout labelHoldsList,
        @NonNull ConstraintLayout layoutPriceContainer, @NonNull OrderIconTextView tvCurrency,
        @NonNull OrderIconTextView tvDelta, @NonNull OrderIconTextView tvGamma,
        @NonNull OrderIconTextView tvInitialMargin, @NonNull OrderIconTextView tvIntr,
        @NonNull OrderIconTextView tvIv, @NonNull OrderIconTextView tvMV,
        @NonNull OrderIconTextView tvPL, @NonNull TextView tvPrice,
        @NonNull OrderIconTextView tvRatio, @NonNull OrderIconTextView tvRho,
        @NonNull OrderIconTextView tvTheta, @NonNull OrderIconTextView tvTime,
        @NonNull OrderIconTextView tvTodayPL, @NonNull OrderIconTextView tvVega) {
      this.rootView = rootView;
      this.container = container;
      this.flName = flName;
      this.hsvHeader = hsvHeader;
      this.labelHoldsList = labelHoldsList;
      this.layoutPriceContainer = layoutPriceContainer;
      this.tvCurrency = tvCurrency;
      this.tvDelta = tvDelta;
      this.tvGamma = tvGamma;
      this.tvInitialMargin = tvInitialMargin;
      this.tvIntr = tvIntr;
      this.tvIv = tvIv;
      this.tvMV = tvMV;
      this.tvPL = tvPL;
      this.tvPrice = tvPrice;
      this.tvRatio = tvRatio;
      this.tvRho = tvRho;
      this.tvTheta = tvTheta;
      this.tvTime = tvTime;
      this.tvTodayPL = tvTodayPL;
      this.tvVega = tvVega;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
      return rootView;
    }

    /**
     * Delegates with a null parent and false, so the root gets no layout params from a parent and
     * is never attached. Callers that need a parent's layout params use inflateWithParent instead.
     */
    @NonNull
    public static PositionsHeaderScrollBinding inflate(@NonNull LayoutInflater inflater) {

      return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PositionsHeaderScrollBinding inflateWithParent(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root;
      // Both branches inflate the same layout with attach set to false; attaching is done only by
      // the addView call below.
      if (Objects.nonNull(inflater)) root = XMLParseInstrumentation.inflate(inflater,  R.layout.trade_positions_header_scroll, parent, false);
      else root = inflater.inflate(R.layout.trade_positions_header_scroll, parent, false);


      // A true attachToParent with a null parent fails at addView, so callers must supply a parent
      // whenever they ask for attachment.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static PositionsHeaderScrollBinding bind(@NonNull View rootView) {
      int id;
      // Lookups run in alphabetical order of field name, and the first null breaks out. For
      // example, if both tvDelta and tvVega are absent, id stops at tvDelta and the message names
      // it; tvVega is never searched.
      missingId: {
        id = R.ViewIds.container;
        // findChildViewById is generic, so its result is cast to the declared type on assignment.
        // A view that has the right id but a different class throws ClassCastException here rather
        // than the missing-id exception.
        LinearLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }

        id = R.ViewIds.flName;
        FrameLayout flName = ViewBindings.findChildViewById(rootView, id);
        if (flName == null) {
          break missingId;
        }

        id = R.ViewIds.hsv_header;
        SharedHorizontalScrollLayout hsvHeader = ViewBindings.findChildViewById(rootView, id);
        if (hsvHeader == null) {
          break missingId;
        }

        // As with hsv_header, the id keeps its own spelling, label_holdsList, while the field is
        // labelHoldsList.
        id = R.ViewIds.label_holdsList;
        LinearLayout labelHoldsList = ViewBindings.findChildViewById(rootView, id);
        if (labelHoldsList == null) {
          break missingId;
        }

        id = R.ViewIds.layoutPriceContainer;
        ConstraintLayout layoutPriceContainer = ViewBindings.findChildViewById(rootView, id);
        if (layoutPriceContainer == null) {
          break missingId;
        }

        id = R.ViewIds.tvCurrency;
        OrderIconTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
        if (tvCurrency == null) {
          break missingId;
        }

        id = R.ViewIds.tvDelta;
        OrderIconTextView tvDelta = ViewBindings.findChildViewById(rootView, id);
        if (tvDelta == null) {
          break missingId;
        }

        id = R.ViewIds.tvGamma;
        OrderIconTextView tvGamma = ViewBindings.findChildViewById(rootView, id);
        if (tvGamma == null) {
          break missingId;
        }

        id = R.ViewIds.tvInitialMargin;
        OrderIconTextView tvInitialMargin = ViewBindings.findChildViewById(rootView, id);
        if (tvInitialMargin == null) {
          break missingId;
        }

        id = R.ViewIds.tvIntr;
        OrderIconTextView tvIntr = ViewBindings.findChildViewById(rootView, id);
        if (tvIntr == null) {
          break missingId;
        }

        id = R.ViewIds.tvIv;
        OrderIconTextView tvIv = ViewBindings.findChildViewById(rootView, id);
        if (tvIv == null) {
          break missingId;
        }

        id = R.ViewIds.tvMV;
        OrderIconTextView tvMV = ViewBindings.findChildViewById(rootView, id);
        if (tvMV == null) {
          break missingId;
        }

        id = R.ViewIds.tvPL;
        OrderIconTextView tvPL = ViewBindings.findChildViewById(rootView, id);
        if (tvPL == null) {
          break missingId;
        }

        id = R.ViewIds.tv_price;
        TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
        if (tvPrice == null) {
          break missingId;
        }

        id = R.ViewIds.tvRatio;
        OrderIconTextView tvRatio = ViewBindings.findChildViewById(rootView, id);
        if (tvRatio == null) {
          break missingId;
        }

        id = R.ViewIds.tvRho;
        OrderIconTextView tvRho = ViewBindings.findChildViewById(rootView, id);
        if (tvRho == null) {
          break missingId;
        }

        id = R.ViewIds.tvTheta;
        OrderIconTextView tvTheta = ViewBindings.findChildViewById(rootView, id);
        if (tvTheta == null) {
          break missingId;
        }

        id = R.ViewIds.tvTime;
        OrderIconTextView tvTime = ViewBindings.findChildViewById(rootView, id);
        if (tvTime == null) {
          break missingId;
        }

        id = R.ViewIds.tvTodayPL;
        OrderIconTextView tvTodayPL = ViewBindings.findChildViewById(rootView, id);
        if (tvTodayPL == null) {
          break missingId;
        }

        id = R.ViewIds.tvVega;
        OrderIconTextView tvVega = ViewBindings.findChildViewById(rootView, id);
        if (tvVega == null) {
          break missingId;
        }

        // The root is cast to NestedScrollView only after all twenty lookups succeed, so a root of
        // another class fails here with ClassCastException rather than at an earlier step.
        return new PositionsHeaderScrollBinding((NestedScrollView) rootView, container, flName,
            hsvHeader, labelHoldsList, layoutPriceContainer, tvCurrency, tvDelta, tvGamma,
            tvInitialMargin, tvIntr, tvIv, tvMV, tvPL, tvPrice, tvRatio, tvRho, tvTheta, tvTime,
            tvTodayPL, tvVega);
      }
      // getResourceName turns the int id held from the failed step into a name in
      // package:type/entry form, so the message identifies the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
