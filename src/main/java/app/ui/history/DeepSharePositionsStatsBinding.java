/*
 * Binds the views of the sc_deep_share_positions_stats_view layout into final fields so callers
 * can reach them without their own lookups. The layout's root is a LinearLayout holding a title
 * bar frame, a logo image, an item container and three text views. Callers either pass an already
 * inflated view to bind, or call inflate, which creates the view and then binds it. Both paths end
 * in the private constructor, so each instance holds all of its views. If a view is missing,
 * binding fails with an exception that names it.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class DeepSharePositionsStatsBinding implements ViewBinding {
 @NonNull
private final LinearLayout root;

 @NonNull
public final FrameLayout statsTitleBar;

 @NonNull
public final ImageView stockLogo;

 @NonNull
public final LinearLayoutCompat itemRoot;

 @NonNull
public final LinearLayout rootLayout;

 @NonNull
public final TextView showMore;

 @NonNull
public final TextView stockName;

 @NonNull
public final TextView stockTime;

 private DeepSharePositionsStatsBinding(@NonNull LinearLayout root, @NonNull FrameLayout statsTitleBar,
        @NonNull ImageView stockLogo, @NonNull LinearLayoutCompat itemRoot,
        @NonNull LinearLayout rootLayout, @NonNull TextView showMore, @NonNull TextView stockName,
        @NonNull TextView stockTime) {
  this.root=root;

  this.statsTitleBar=statsTitleBar;

  this.stockLogo=stockLogo;

  this.itemRoot=itemRoot;

  this.rootLayout=rootLayout;

  this.showMore=showMore;

  this.stockName=stockName;

  this.stockTime=stockTime;

}

@Override
 @NonNull
public LinearLayout getRoot(){
  return root;
}

@NonNull
 public static DeepSharePositionsStatsBinding bind(@NonNull View view){
   // Set before each lookup so that after a break out of the labeled block it still holds the id
   // whose child was not found.
   int id;

   missingId:{
    id=R.ViewIds.fl_stats_title_bar;

    FrameLayout statsTitleBar=(((FrameLayout)ViewBindings.findChildViewById(view,id)));

    if(statsTitleBar==null){
      break missingId;
    }

    id=R.ViewIds.iv_stock_logo;

    ImageView stockLogo=(((ImageView)ViewBindings.findChildViewById(view,id)));

    if(stockLogo==null){
      break missingId;
    }

    id=R.ViewIds.ll_item_root;

    LinearLayoutCompat itemRoot=(((LinearLayoutCompat)ViewBindings.findChildViewById(view,id)));

    if(itemRoot==null){
      break missingId;
    }

    // The root needs no lookup and so cannot be missing; a root that is not a LinearLayout fails
    // here with a ClassCastException instead.
    LinearLayout rootLayout=(LinearLayout)view;

    id=R.ViewIds.tv_show_more;

    TextView showMore=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(showMore==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_name;

    TextView stockName=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockName==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_time;

    TextView stockTime=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockTime==null){
      break missingId;
    }

    return new DeepSharePositionsStatsBinding((LinearLayout)view,statsTitleBar,stockLogo,itemRoot,rootLayout,showMore,stockName,stockTime);
  }

  // Runs only after a break, because the success path returns inside the block. If iv_stock_logo
  // is absent, id still equals R.ViewIds.iv_stock_logo and its full resource name ends the
  // message.
  String missingId=view.getResources().getResourceName(id);

  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
 public static DeepSharePositionsStatsBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent){
  int layoutId=R.layout.sc_deep_share_positions_stats_view;

  View view;

  // A present inflater goes through the Welvilio instrumentation
  if(!Objects.nonNull(inflater)){
    view=inflater.inflate(layoutId,parent,false);
  }else{
    view=XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
  }

  // The view was inflated with attaching turned off, so it is added here by hand; parent must be
  // non-null whenever attachToParent is true.
  if(attachToParent){
    parent.addView(view);
  }

  return bind(view);
}
}
