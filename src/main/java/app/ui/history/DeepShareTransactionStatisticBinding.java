/*
 * Binds the sc_deep_share_transaction_statistic layout into public final fields so code can reach
 * its logo, containers and value/hint text pairs without its own lookups. bind walks the children
 * in a fixed order and stores the views only once all of them are found. A missing child ends
 * binding with an exception that carries that child's resource name. inflate creates the view from
 * the layout, may add it to a parent, and then runs the same bind, so both ways of building a
 * binding apply identical checks.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class DeepShareTransactionStatisticBinding implements ViewBinding {
 @NonNull
private final LinearLayout root;

 @NonNull
public final ImageView stockLogo;

 /**
  * An appcompat LinearLayoutCompat, so the lookup result is cast to that type; a plain
  * LinearLayout with this id would throw a ClassCastException.
  */
 @NonNull
public final LinearLayoutCompat itemRoot;

 @NonNull
public final LinearLayout rootLayout;

 /**
  * Bound from ll_total_turnover, a container; the text view with the matching tv_total_turnover id
  * is held in totalTurnoverValue.
  */
 @NonNull
public final LinearLayout totalTurnover;

 @NonNull
public final LinearLayout type;

 @NonNull
public final TextView showMore;

 @NonNull
public final TextView stockName;

 @NonNull
public final TextView stockTime;

 @NonNull
public final TextView targetNumber;

 @NonNull
public final TextView targetNumberHint;

 @NonNull
public final TextView totalTurnoverValue;

 @NonNull
public final TextView totalTurnoverHint;

 @NonNull
public final TextView transactionsNumber;

 @NonNull
public final TextView transactionsNumberHint;

 /**
  * Private, so bind is the only way to build an instance, and it passes only views that were
  * found.
  */
 private DeepShareTransactionStatisticBinding(@NonNull LinearLayout root,
        @NonNull ImageView stockLogo, @NonNull LinearLayoutCompat itemRoot,
        @NonNull LinearLayout rootLayout, @NonNull LinearLayout totalTurnover,
        @NonNull LinearLayout type, @NonNull TextView showMore, @NonNull TextView stockName,
        @NonNull TextView stockTime, @NonNull TextView targetNumber,
        @NonNull TextView targetNumberHint, @NonNull TextView totalTurnoverValue,
        @NonNull TextView totalTurnoverHint, @NonNull TextView transactionsNumber,
        @NonNull TextView transactionsNumberHint) {
  this.root=root;

  this.stockLogo=stockLogo;

  this.itemRoot=itemRoot;

  this.rootLayout=rootLayout;

  this.totalTurnover=totalTurnover;

  this.type=type;

  this.showMore=showMore;

  this.stockName=stockName;

  this.stockTime=stockTime;

  this.targetNumber=targetNumber;

  this.targetNumberHint=targetNumberHint;

  this.totalTurnoverValue=totalTurnoverValue;

  this.totalTurnoverHint=totalTurnoverHint;

  this.transactionsNumber=transactionsNumber;

  this.transactionsNumberHint=transactionsNumberHint;

}

@Override
 @NonNull
public LinearLayout getRoot(){
  return root;
}

@NonNull
 public static DeepShareTransactionStatisticBinding bind(@NonNull View view){
   // Updated just before each lookup so that the failure path after the labeled block can name the
   // id that was not found.
   int id;

   missingId:{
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

    // Taken straight from the argument rather than found by id, so the root can never be reported
    // as missing.
    LinearLayout rootLayout=(LinearLayout)view;

    id=R.ViewIds.ll_total_turnover;

    LinearLayout totalTurnover=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(totalTurnover==null){
      break missingId;
    }

    id=R.ViewIds.ll_type;

    LinearLayout type=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(type==null){
      break missingId;
    }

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

    id=R.ViewIds.tv_target_number;

    TextView targetNumber=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(targetNumber==null){
      break missingId;
    }

    id=R.ViewIds.tv_target_number_hint;

    TextView targetNumberHint=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(targetNumberHint==null){
      break missingId;
    }

    // The name differs from the id so that this text view does not clash with the totalTurnover
    // container field.
    id=R.ViewIds.tv_total_turnover;

    TextView totalTurnoverValue=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(totalTurnoverValue==null){
      break missingId;
    }

    id=R.ViewIds.tv_total_turnover_hint;

    TextView totalTurnoverHint=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(totalTurnoverHint==null){
      break missingId;
    }

    id=R.ViewIds.tv_transactions_number;

    TextView transactionsNumber=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(transactionsNumber==null){
      break missingId;
    }

    id=R.ViewIds.tv_transactions_number_hint;

    TextView transactionsNumberHint=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(transactionsNumberHint==null){
      break missingId;
    }

    return new DeepShareTransactionStatisticBinding((LinearLayout)view,stockLogo,itemRoot,rootLayout,totalTurnover,type,showMore,stockName,stockTime,targetNumber,targetNumberHint,totalTurnoverValue,totalTurnoverHint,transactionsNumber,transactionsNumberHint);
  }

  // Reached only by a break, since a full match returns inside the block. For example, if
  // tv_target_number_hint is missing, id keeps that value, every later lookup is skipped, and the
  // message gives its full resource name.
  String missingId=view.getResources().getResourceName(id);

  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
 public static DeepShareTransactionStatisticBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent){
  int layoutId=R.layout.sc_deep_share_transaction_statistic;

  View view;

  // A present inflater goes through the Welvilio instrumentation
  if(!Objects.nonNull(inflater)){
    view=inflater.inflate(layoutId,parent,false);
  }else{
    view=XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
  }

  // Inflation never attaches the view to parent, so attaching happens only here; a null parent
  // combined with attachToParent true throws at this call.
  if(attachToParent){
    parent.addView(view);
  }

  return bind(view);
}
}
