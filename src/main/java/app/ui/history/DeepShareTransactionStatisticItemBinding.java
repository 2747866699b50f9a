/*
 * Binds the sc_deep_share_transaction_statistic_item layout, a LinearLayout of labelled rows each
 * paired with a text view, into public final fields. bind casts the root, then finds each row
 * container and text view by id in a fixed order, and builds the binding only when all are
 * present. inflate produces the view from the layout, optionally adds it to a parent, and hands it
 * to bind, so both entry points share the same checks and the same failure message.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class DeepShareTransactionStatisticItemBinding implements ViewBinding {
 @NonNull
private final LinearLayout root;

 @NonNull
public final LinearLayout rootLayout;

 @NonNull
public final LinearLayout stockNameRow;

 @NonNull
public final LinearLayout stockTotalTurnoverRow;

 @NonNull
public final LinearLayout stockTradeDirectionRow;

 @NonNull
public final LinearLayout tradingPriceRow;

 @NonNull
public final TextView stockCode;

 /**
  * Bound from tv_stock_name, while stockNameRow holds the ll_stock_name container around it.
  */
 @NonNull
public final TextView stockNameText;

 @NonNull
public final TextView stockTotalTurnover;

 @NonNull
public final TextView stockTradeDirection;

 @NonNull
public final TextView tradingNumber;

 @NonNull
public final TextView tradingPrice;

 /**
  * Only bind calls this, after every lookup has succeeded, so all fields are filled.
  */
 private DeepShareTransactionStatisticItemBinding(@NonNull LinearLayout root,
        @NonNull LinearLayout rootLayout, @NonNull LinearLayout stockNameRow,
        @NonNull LinearLayout stockTotalTurnoverRow, @NonNull LinearLayout stockTradeDirectionRow,
        @NonNull LinearLayout tradingPriceRow, @NonNull TextView stockCode,
        @NonNull TextView stockNameText, @NonNull TextView stockTotalTurnover,
        @NonNull TextView stockTradeDirection, @NonNull TextView tradingNumber,
        @NonNull TextView tradingPrice) {
  this.root=root;

  this.rootLayout=rootLayout;

  this.stockNameRow=stockNameRow;

  this.stockTotalTurnoverRow=stockTotalTurnoverRow;

  this.stockTradeDirectionRow=stockTradeDirectionRow;

  this.tradingPriceRow=tradingPriceRow;

  this.stockCode=stockCode;

  this.stockNameText=stockNameText;

  this.stockTotalTurnover=stockTotalTurnover;

  this.stockTradeDirection=stockTradeDirection;

  this.tradingNumber=tradingNumber;

  this.tradingPrice=tradingPrice;

}

@Override
 @NonNull
public LinearLayout getRoot(){
  return root;
}

@NonNull
 public static DeepShareTransactionStatisticItemBinding bind(@NonNull View view){
   // Always assigned before the first break can run, so the failure path reads the id of the
   // lookup that just returned null.
   int id;

   missingId:{
    // Unlike the other bindings, this cast comes before any lookup, so a root that is not a
    // LinearLayout throws a ClassCastException before any id is checked.
    LinearLayout rootLayout=(LinearLayout)view;

    id=R.ViewIds.ll_stock_name;

    // findChildViewById yields null when no child has this id, which sends control to the failure
    // path after the block.
    LinearLayout stockNameRow=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(stockNameRow==null){
      break missingId;
    }

    id=R.ViewIds.ll_stock_total_turnover;

    LinearLayout stockTotalTurnoverRow=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(stockTotalTurnoverRow==null){
      break missingId;
    }

    id=R.ViewIds.ll_stock_trade_direction;

    LinearLayout stockTradeDirectionRow=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(stockTradeDirectionRow==null){
      break missingId;
    }

    id=R.ViewIds.ll_trading_price;

    LinearLayout tradingPriceRow=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(tradingPriceRow==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_code;

    TextView stockCode=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockCode==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_name;

    TextView stockNameText=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockNameText==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_total_turnover;

    TextView stockTotalTurnover=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockTotalTurnover==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_trade_direction;

    TextView stockTradeDirection=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockTradeDirection==null){
      break missingId;
    }

    id=R.ViewIds.tv_trading_number;

    TextView tradingNumber=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(tradingNumber==null){
      break missingId;
    }

    id=R.ViewIds.tv_trading_price;

    TextView tradingPrice=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(tradingPrice==null){
      break missingId;
    }

    return new DeepShareTransactionStatisticItemBinding((LinearLayout)view,rootLayout,stockNameRow,stockTotalTurnoverRow,stockTradeDirectionRow,tradingPriceRow,stockCode,stockNameText,stockTotalTurnover,stockTradeDirection,tradingNumber,tradingPrice);
  }

  // Only the first absent view in lookup order is named. If ll_trading_price and tv_trading_price
  // are both missing, the message names ll_trading_price, because that id is checked first.
  String missingId=view.getResources().getResourceName(id);

  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
 public static DeepShareTransactionStatisticItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent){
  int layoutId=R.layout.sc_deep_share_transaction_statistic_item;

  View view;

  // A present inflater goes through the Welvilio instrumentation
  if(!Objects.nonNull(inflater)){
    view=inflater.inflate(layoutId,parent,false);
  }else{
    view=XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
  }

  // The view was inflated without attaching, so it is added to parent only here, and only when
  // asked; parent must then be non-null.
  if(attachToParent){
    parent.addView(view);
  }

  return bind(view);
}
}
