/*
 * Holds typed references to the four child views of the sc_item_discover_more layout, whose root
 * is a ConstraintLayout. inflate builds the view tree, adds it to a parent if asked, and then
 * hands the tree to bind. bind finds each child by id and either returns a filled binding or
 * throws an exception that names the first id it could not find. Callers then reach the views
 * through getRoot and the public final fields, which are set once by the constructor.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class DiscoverMoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dailyIncomeText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView halfYearIncomeText;

  @NonNull
  public final TextView userNameText;

  /**
   * The constructor is private, so instances come only from bind, and only after every view has
   * been found non-null.
   */
  private DiscoverMoreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dailyIncomeText, @NonNull View dividerView,
      @NonNull TextView halfYearIncomeText, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.dailyIncomeText = dailyIncomeText;
    this.dividerView = dividerView;
    this.halfYearIncomeText = halfYearIncomeText;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_item_discover_more, parent, false);
    }else{
      // A non-null inflater sends inflation through XMLParseInstrumentation.inflate with the
      // layout id and the parent. Attaching is always passed as false, so the root joins parent
      // only through the addView call below.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_item_discover_more, parent, false);
    }
    // parent is marked nullable, but it must be non-null whenever attachToParent is true, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverMoreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set again before each lookup, so a break leaves it holding the view that failed. For
      // example, if daily_income_tv is found but divider_line is not, the exception names
      // divider_line and user_name_tv is never searched.
      id = ViewIds.daily_income_tv;
      TextView dailyIncomeText = ViewBindings.findChildViewById(rootView, id);
      if (dailyIncomeText == null) {
        break missingId;
      }

      id = ViewIds.divider_line;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.half_year_inc_tv;
      TextView halfYearIncomeText = ViewBindings.findChildViewById(rootView, id);
      if (halfYearIncomeText == null) {
        break missingId;
      }

      id = ViewIds.user_name_tv;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all four children have been found.
      return new DiscoverMoreItemBinding((ConstraintLayout) rootView, dailyIncomeText, dividerView,
          halfYearIncomeText, userNameText);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
