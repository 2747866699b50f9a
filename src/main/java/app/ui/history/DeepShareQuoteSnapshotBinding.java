/*
 * Binds the sc_deep_share_quote_snapshot layout, a LinearLayout root with images, a frame holding
 * a LineView, nested layouts and six text views, into public final fields. The static bind method
 * looks up each child by id in a fixed order and gives up at the first one that is absent. inflate
 * builds the view from the layout resource, optionally adds it to a parent, and then delegates to
 * bind, so both entry points apply the same checks. The private constructor only stores what bind
 * found, so a built instance never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class DeepShareQuoteSnapshotBinding implements ViewBinding {
 @NonNull
private final LinearLayout root;

 @NonNull
public final ImageView emptyLine;

 @NonNull
public final ImageView upOrDown;

 @NonNull
public final FrameLayout lineViewContainer;

 @NonNull
public final LineView lineViewEntrust;

 @NonNull
public final LinearLayout content;

 @NonNull
public final LinearLayout rootLayout;

 @NonNull
public final LinearLayout type;

 @NonNull
public final TextView recordDisable;

 @NonNull
public final TextView stockCode;

 @NonNull
public final TextView stockName;

 @NonNull
public final TextView stockNumber;

 @NonNull
public final TextView stockPercentage;

 @NonNull
public final TextView stockTime;

 @NonNull
public final TextView stockType;

 /**
  * Called only from bind, and only after every child lookup has returned a view.
  */
 private DeepShareQuoteSnapshotBinding(@NonNull LinearLayout root, @NonNull ImageView emptyLine,
        @NonNull ImageView upOrDown, @NonNull FrameLayout lineViewContainer,
        @NonNull LineView lineViewEntrust, @NonNull LinearLayout content,
        @NonNull LinearLayout rootLayout, @NonNull LinearLayout type, @NonNull TextView recordDisable,
        @NonNull TextView stockCode, @NonNull TextView stockName, @NonNull TextView stockNumber,
        @NonNull TextView stockPercentage, @NonNull TextView stockTime, @NonNull TextView stockType) {
  this.root=root;

  this.emptyLine=emptyLine;

  this.upOrDown=upOrDown;

  this.lineViewContainer=lineViewContainer;

  this.lineViewEntrust=lineViewEntrust;

  this.content=content;

  this.rootLayout=rootLayout;

  this.type=type;

  this.recordDisable=recordDisable;

  this.stockCode=stockCode;

  this.stockName=stockName;

  this.stockNumber=stockNumber;

  this.stockPercentage=stockPercentage;

  this.stockTime=stockTime;

  this.stockType=stockType;

}

@Override
 @NonNull
public LinearLayout getRoot(){
  return root;
}

@NonNull
 public static DeepShareQuoteSnapshotBinding bind(@NonNull View view){
   // Tracks the id being looked up; when a lookup fails and control leaves the block, the id is
   // still set to the failed one.
   int id;

   // Each failed check breaks out of this block. The only way past it is the return at its end, so
   // the code after the block handles failures only.
   missingId:{
    id=R.ViewIds.iv_empty_line_view;

    ImageView emptyLine=(((ImageView)ViewBindings.findChildViewById(view,id)));

    if(emptyLine==null){
      break missingId;
    }

    id=R.ViewIds.iv_up_or_down;

    ImageView upOrDown=(((ImageView)ViewBindings.findChildViewById(view,id)));

    if(upOrDown==null){
      break missingId;
    }

    id=R.ViewIds.lineViewContainer;

    FrameLayout lineViewContainer=(((FrameLayout)ViewBindings.findChildViewById(view,id)));

    if(lineViewContainer==null){
      break missingId;
    }

    id=R.ViewIds.lineViewEntrust;

    // The cast ties this id to LineView; a view with this id of any other type makes bind throw a
    // ClassCastException rather than report a missing id.
    LineView lineViewEntrust=(((LineView)ViewBindings.findChildViewById(view,id)));

    if(lineViewEntrust==null){
      break missingId;
    }

    id=R.ViewIds.ll_content;

    LinearLayout content=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(content==null){
      break missingId;
    }

    // The root is cast, not looked up, so it can never trigger the missing-id path.
    LinearLayout rootLayout=(LinearLayout)view;

    id=R.ViewIds.ll_type;

    LinearLayout type=(((LinearLayout)ViewBindings.findChildViewById(view,id)));

    if(type==null){
      break missingId;
    }

    id=R.ViewIds.tv_record_disable;

    TextView recordDisable=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(recordDisable==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_code;

    TextView stockCode=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockCode==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_name;

    TextView stockName=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockName==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_number;

    TextView stockNumber=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockNumber==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_percentage;

    TextView stockPercentage=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockPercentage==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_time;

    TextView stockTime=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockTime==null){
      break missingId;
    }

    id=R.ViewIds.tv_stock_type;

    TextView stockType=(((TextView)ViewBindings.findChildViewById(view,id)));

    if(stockType==null){
      break missingId;
    }

    return new DeepShareQuoteSnapshotBinding((LinearLayout)view,emptyLine,upOrDown,lineViewContainer,lineViewEntrust,content,rootLayout,type,recordDisable,stockCode,stockName,stockNumber,stockPercentage,stockTime,stockType);
  }

  // The checks run in a fixed order, so only the first missing view is reported. If both
  // tv_stock_code and tv_stock_type are absent, the message names tv_stock_code.
  String missingId=view.getResources().getResourceName(id);

  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
 public static DeepShareQuoteSnapshotBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent){
  int layoutId=R.layout.sc_deep_share_quote_snapshot;

  View view;

  // A present inflater goes through the Welvilio instrumentation
  if(!Objects.nonNull(inflater)){
    view=inflater.inflate(layoutId,parent,false);
  }else{
    view=XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
  }

  // The inflate call above never attaches the view itself, so this is the only place it joins
  // parent; with attachToParent true, a null parent fails here.
  if(attachToParent){
    parent.addView(view);
  }

  return bind(view);
}
}
