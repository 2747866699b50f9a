/*
 * Shows a stock's profile page. onCreate reads the StockBaseInfo extra, builds a one-element JSON
 * request and hosts a ProFileUIFragment that receives the same info. While resumed, an interval
 * subscription calls getData every 3 seconds. Each response goes to a new ProfileDataObserver,
 * which reads getTitleView and getDataType to redraw the title. onPause and onDestroy dispose the
 * subscription, and an empty stock name is looked up from the local stock table on a background
 * thread.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.market.ApiLocator;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.fragment.consult.ProFileUIFragment;
import com.draledor.stock.ui.market.widget.TittleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个股资料详情页
 */
public class ProfileUI extends BaseActivity {

    private String stockName;//股票名称
    private String stockCode;//股票代码
    private int dataType;//市场类型

    private TittleView titleView;

    private ImageView titleLeftImage;

    private String requestJson = "";
    private ProFileUIFragment profileFragment;
    private int profilePosition;

    private Disposable refreshDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());//集成脉搏插装
        super.onCreate(savedInstanceState);
        //字体修改
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_profile);
        //状态栏适配
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.titlebar));
        }
        Intent intent = getIntent();
        // Launch through start(), which puts both extras; the code dereferences stock_base_info
        // without a check.
        StockBaseInfo stockBaseInfo = intent.getParcelableExtra("stock_base_info");
        // Without the extra, position 0 selects the first tab.
        profilePosition = intent.getIntExtra("PROFILEPOSITION", 0);
        dataType = stockBaseInfo.dataType;
        stockCode = stockBaseInfo.stockCode;
        // An empty name is kept empty here; initView then fetches it from the database.
        stockName = TextFormatUtils.fallbackIfEmpty(stockBaseInfo.stockName,"");
        // The request uses the code, name and type assigned just above, so it must be built after
        // them.
        buildRequestJson();
        initView();
        //页面配置
        profileFragment = new ProFileUIFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        profileFragment.setArguments(bundle);
        replaceFragment(R.id.fragment, profileFragment);
        ActivityInfo.endTraceActivity(this.getClass().getName());//集成脉搏插装
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the quote polling; onResume starts it again.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * 页面交互和点击事件
     */
    private void initView() {
        titleView = (TittleView) findViewById(R.id.tittle);
        titleLeftImage = (ImageView) findViewById(R.id.title_left_img);
        if (TextFormatUtils.isNotEmpty(stockName)){
            titleView.setName(stockName);
        }else {
            // queryStockBean runs off the calling thread, and its result is passed to
            // showStockName.
            RxUtils.runOnNewThread(this::queryStockBean, this::showStockName);
        }

        titleView.setCode(dataType, stockCode);
        // A null market type is passed until a quote arrives, when ProfileDataObserver sets the
        // label with the entity's market type.
        titleView.setLabel(dataType, null);
        titleView.setQt_layout();
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ProfileUI.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Packs the StockBaseInfo and tab position under the keys that onCreate reads back.
     */
    public static void start(Context context, StockBaseInfo item, int position) {
        Intent intent = new Intent();
        intent.putExtra("stock_base_info", item);
        intent.putExtra("PROFILEPOSITION", position);
        intent.setClass(context, ProfileUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());//集成脉搏插装
        super.onResume();
        // The first tick fires immediately, then every 3 seconds: a resume at 0s requests at 0s,
        // 3s, 6s and so on. The field is overwritten on each resume, which relies on onPause
        // having disposed the previous subscription.
        refreshDisposable = Observable.interval(0, 3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getData();
            }
        });

        // Clamps the position to the last tab; with 4 tabs, a position of 7 selects tab 3.
        if (profilePosition < profileFragment.getTabCount()) {
            profileFragment.selectTab5(profilePosition);
        } else {
            profileFragment.selectTab5(profileFragment.getTabCount() - 1);
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());//集成脉搏插装
    }

    private void getData() {
        // Polling ticks are skipped while no request body exists.
        if (TextFormatUtils.isEmpty(requestJson)) return;
        ((ApiLocator.getNewsApi().querySimpleBySecurityCodes(requestJson)))
                .execute(new ProfileDataObserver(this));

    }

    /**
     * The API takes a JSON array, so the single stock is wrapped in a list. The data type is sent
     * as its decimal string.
     */
    private void buildRequestJson() {
        List<IndustryBlockVo> blockStocks = new ArrayList<>();
        IndustryBlockVo industryBlockVo = new IndustryBlockVo();
        industryBlockVo.setSecurityCode(stockCode);
        industryBlockVo.setStockName(stockName);
        industryBlockVo.setDataType(String.valueOf(dataType));
        blockStocks.clear();
        blockStocks.add(industryBlockVo);
        requestJson = FastJsonInstrumentation.toJSONString(blockStocks);
    }

    /**
     * Declared to throw, so database errors surface through the background runner rather than
     * here.
     */
    private StockBean queryStockBean() throws Exception {
        return StockDao.findByCode(stockCode);
    }

    /**
     * A null bean or a blank name leaves the title unchanged.
     */
    private void showStockName(StockBean stockBean) {
        if (stockBean != null && !TextUtils.isEmpty(stockBean.getStockName())){
            titleView.setName(stockBean.getStockName());
        }
    }

    /**
     * Read by ProfileDataObserver to decide whether a third-market label applies.
     */
    int getDataType() {
        return dataType;
    }

    TittleView getTitleView() {
        return titleView;
    }
}
