/*
 * Shows up to five list rows for a stock in a profile section. The rows are loaded each time the
 * fragment becomes visible and on pull-to-refresh. loadData sends the stock's code and type to the
 * API. CgbdResultCallback either calls showCgbdList and shows rootView, or hides rootView. The
 * "more" link opens ProfileUI at position 2.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.CGBDBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ProfileUI;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;

@Instrumented
public class Profile_cgbd_fragment extends LazyFragment implements PtrRefresh {
    /**
     * Parent layout that receives one inflated row per item; it shadows the onCreateView parameter
     * of the same name.
     */
    private LinearLayout container;
    private StockBaseInfo stockInfo;
    private View rootView;
    private View moreView; 

    View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.qt_fragment_profile_cgbd;
        // 性能监控 SDK 插桩的 inflate
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, container, false)
                : XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        // Throws if no arguments bundle was supplied; loadData relies on this value.
        stockInfo = getArguments().getParcelable("stock_base_info");
        this.container = (LinearLayout) rootView.findViewById(R.id.layout);
        moreView = rootView.findViewById(R.id.more); 
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ProfileUI.start(activity, stockInfo, 2);
            }
        });
        return rootView; 
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // The list is requested again on every switch to visible.
        if (visible) {
            loadData();
        }
    }

    private void loadData(){
     // Each call subscribes a new callback, which fills the rows and sets the section's
     // visibility.
     ApiLocator.getFuturesApi().getCgbdList(stockInfo.stockCode,stockInfo.dataType).subscribe(new CgbdResultCallback(this));
    }


    @Override
    public void onPtrRefresh() {
        loadData(); 
    }
    

   public void showCgbdList(List<CGBDBean> items){
       // A result that arrives after the fragment is detached is dropped, since inflating rows
       // needs an activity.
       if (getActivity()==null){
           return;
       }
       // Old rows are cleared first, so repeated loads replace rows instead of appending; a null
       // or empty list leaves the section with no rows.
       container.removeAllViews();
       if (items!=null && items.size()>0){
           int count=items.size();
           // At most five rows are shown; for example, 8 items give 5 rows and 3 items give 3.
           if (count>=5){
               count=5;
           }
           for (int i = 0;i< count;i++){
               CGBDBean itemBean=items.get(i);
             
               LayoutInflater layoutInflater = getLayoutInflater();
               View additionalRowView = !Objects.nonNull(layoutInflater)
                       ? layoutInflater.inflate(R.layout.item_cgbd, container, false)
                       : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_cgbd, container, false);
               TextView gdValue = (TextView) additionalRowView.findViewById(R.id.cgbd_gd);
               TextView bdValue = (TextView) additionalRowView.findViewById(R.id.cgbd_bd);
               TextView rqValue = (TextView) additionalRowView.findViewById(R.id.cgbd_rq);
               // The three item values are shown in the row's three text views in field order.
               gdValue.setText(itemBean.gd);
               bdValue.setText(itemBean.bd);
               rqValue.setText(itemBean.rq);
               container.addView(additionalRowView);
            
           }
       }
   }
}
