/*
 * Shows the guess activity for a single stock: a header with its price and change, a today/total
 * guess summary view, and a list of members' guesses that rotates on its own. onCreateView reads
 * the stock code and data type from the host activity's intent, wires the list, tabs and click
 * handlers, and triggers the first guess list load. rotateHandler drives a five-minute guess list
 * refresh: onAttach arms it, each refresh and each EventBus guess event restart it, and onDetach
 * clears it. When more than six guesses arrive, rotateTask moves one entry into the top of the
 * visible list every seven seconds, cycling through allGuesses from its end.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.ZiXuanBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.weibo.guess.bean.GuessNowBean;
import com.draledor.stock.weibo.guess.ui.GuessHotRecordUI;
import com.draledor.stock.weibo.guess.view.GuessViewNew;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.guess.GuessNowAdapter;
import app.json.JsonUtils2;
import app.network.BeanCallback;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class GuessSingleFragment extends LazyTimerFragment {

    /**
     * Page size and start index sent with every guess list request; since initialIndex is final,
     * only the first page is ever fetched.
     */
    private final int pageSize = 10;
    private final int initialIndex = 0;
    private String stockCode;
    private String dataType;
    /**
     * Full guess list from the latest successful response; rotation draws its entries from here.
     */
    private final ArrayList<GuessNowBean> allGuesses = new ArrayList<>();
    /**
     * Backing list of the adapter; it holds at most six entries, and each change to it is followed
     * by a matching adapter notify call.
     */
    private final ArrayList<GuessNowBean> visibleGuesses = new ArrayList<>();
    private GuessViewNew guessView;
    private RecyclerView hotGuessRecyclerView;
    private TextView stockNameView;
    private GuessNowAdapter adapter;
    private CustomTextView hotGuessButton;
    private LinearLayout stockContainer;
    private CustomTextView todayTab;
    private CustomTextView totalTab;
    //无数据部分
    private LinearLayout noDataRoot;
    private ImageView noDataIcon;
    private TextView noDataTip;

    private LayoutInflater layoutInflater;
    private TextView stockCodeView;
    private TextView priceView;
    private TextView fallOrRiseView;
    private TextView fallOrRisePercentageView;
    /**
     * Rotation steps since the last load, wrapping within 1..allGuesses.size(); each step shows
     * allGuesses.get(size - currentIndex).
     */
    private int currentIndex = 0;
    /**
     * Message 0x110 reloads the guess list and re-arms itself for 300000 ms (five minutes); the
     * no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    private final Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            // Skip the work once the fragment is detached, but the instrumentation end hook must
            // still run before returning.
            if (!isAdded()) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            if (msg.what == 0x110) {
                // Cancel any pending rotation step before reloading; if the load then fails,
                // rotation stays stopped until a later successful load restarts it.
                removeCallbacks(rotateTask);
                loadGuessList();
                // Drop any other queued 0x110, such as one sent by onEventBus, so only one
                // five-minute refresh is ever pending.
                rotateHandler.removeMessages(0x110);
                rotateHandler.sendEmptyMessageDelayed(0x110, 300000);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Drops the bottom visible entry and inserts the next guess at the top, walking allGuesses
     * backwards from its last element. With 8 guesses and indices 0–5 showing, the steps insert
     * index 7, then 6, then 5 and so on; on the ninth step currentIndex passes 8, wraps to 1, and
     * index 7 comes back. It is only scheduled when allGuesses has more than six entries, so the
     * visible list is never empty here.
     */
    private void rotateVisibleGuess() {
        currentIndex += 1;
        if (currentIndex > allGuesses.size()) currentIndex = 1;
        visibleGuesses.remove(visibleGuesses.size() - 1);
        // After the removal, size() equals the old last position, which is the position being
        // reported as removed.
        adapter.notifyItemRemoved(visibleGuesses.size());
        visibleGuesses.add(0, allGuesses.get(allGuesses.size() - currentIndex));
        adapter.notifyItemInserted(0);
        // Rebind every row, since each remaining entry's position shifted down by one.
        adapter.notifyItemRangeChanged(0, visibleGuesses.size());
        // Re-arms itself every 7000 ms; the chain ends only through removeCallbacks in
        // loadGuessList or the refresh handler, or through onDetach.
        rotateHandler.postDelayed(rotateTask, 7000);
    }

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            rotateVisibleGuess();
        }
    };

    /**
     * Looks up the local stock record by code; onCreateView runs it on a new thread.
     */
    private StockBean loadStockBean() throws Exception {
        return StockDao.findByCode(stockCode);
    }

    /**
     * Shows the found record's name and copies the record into the holder that the stock header
     * click reads its name from; a null result leaves both unchanged.
     */
    private void applyStockBean(StockBean stock, StockBean bean) {
        if (bean != null) {
            stockNameView.setText(bean.getStockName());
            StockBean.copy(bean, stock);
        }
    }


    /**
     * Hides the list and shows the placeholder. true means the request succeeded but returned no
     * guesses; false means the request failed.
     */
    private void showEmptyOrError(boolean show) {
        noDataRoot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        hotGuessRecyclerView.setVisibility(View.GONE);
        noDataRoot.setVisibility(View.VISIBLE);
        if (show) {
            noDataTip.setText(R.string.no_one_guess);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(),R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(),R.drawable.view_net_err));
        }
    }

    /**
     * Deferred until the fragment is first shown: loads today's guess summary and the price quote.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        guessView.setPositionType(3);
        guessView.queryTodayGuess(stockCode, dataType + "", false);
        loadStockQuote();
    }

    /**
     * Each tick from the base class refreshes only the price header; the guess list has its own
     * five-minute cycle.
     */
    @Override
    public void onTimingTick() {
        loadStockQuote();
    }

    /**
     * Fetches the first page of member guesses and rebuilds both lists from it.
     */
    public void loadGuessList() {
        ForumApi.loadMemberGuessList(initialIndex, pageSize, stockCode, dataType, new JsonResponseCallback<JSONObject>("data") {
            @Override
            public void logError(String ecode, String emsg, @Nullable Exception ex) {
                // Ignore callbacks that arrive after the fragment is no longer live, since its
                // views may be gone.
                if (!isLive()) return;
                showEmptyOrError(false);
            }

            @Override
            public void onResult(JSONObject data) {
                if (!isLive()) return;
                try {
                    // Any exception in this block is swallowed, so the update stops where it
                    // failed and no error view is shown.
                    List<GuessNowBean> beans = JsonUtils2.parseArray(data.getString("memberGuessList"), GuessNowBean.class);
                    if (beans != null && beans.size() > 0) {
                        allGuesses.clear();
                        allGuesses.addAll(beans);
                        currentIndex = 0;
                        visibleGuesses.clear();
                        // Stop the running rotation chain before possibly starting a new one;
                        // otherwise two chains would each step the list, moving it twice per
                        // interval.
                        rotateHandler.removeCallbacks(rotateTask);
                        showGuessList();
                        // Up to six guesses are shown as they are, with no rotation; beyond six,
                        // the first six are shown and rotation starts after 7000 ms.
                        if (allGuesses.size() <= 6) {
                            visibleGuesses.addAll(allGuesses);
                            adapter.notifyDataSetChanged();
                        } else {
                            visibleGuesses.addAll(allGuesses.subList(0, 6));
                            adapter.notifyDataSetChanged();
                            rotateHandler.postDelayed(rotateTask, 7000);
                        }
                    } else {
                        // A null or empty list shows the "no one guessed" placeholder rather than
                        // the network error.
                        showEmptyOrError(true);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Requests a simple quote for this stock alone and fills the price header from the first
     * entity returned.
     */
    public void loadStockQuote() {
        // The API takes a JSON array of code and data type pairs; this request sends a single
        // pair.
        List<IndustryBlockVo> requestList = new ArrayList<>();
        IndustryBlockVo vo = new IndustryBlockVo();
        vo.setDataType(dataType);
        vo.setSecurityCode(stockCode);
        requestList.add(vo);
        ForumApi.loadSimpleQuotes(FastJsonInstrumentation.toJSONString(requestList), "", new BeanCallback<ZiXuanBean>() {
            @Override
            public void onResult(ZiXuanBean responseBean) {
                // A missing or empty response leaves the header showing its previous values.
                if (responseBean != null && responseBean.getData() != null && responseBean.data.size() > 0) {
                    final StockEntity stockEntity = responseBean.data.get(0);
                    if (isAdded()) {
                        // One color, chosen by ColorUtils2 from the change value with
                        // hszq_title_text_light as fallback, is applied to all three header texts
                        // below.
                        int ratioColor = ColorUtils2.getTextColorOr(getContext(), stockEntity.getHighAndLow(), R.color.hszq_title_text_light);
                        priceView.setText(stockEntity.lastPrice);
                        fallOrRiseView.setText(stockEntity.getHighAndLow());
                        // "1.25" becomes "+1.25%", "-0.8" stays "-0.8%", "0" gives "0%" with no
                        // sign, and an empty value clears the text.
                        if (TextUtils.isEmpty(stockEntity.getHighAndLowLimited())) {
                            fallOrRisePercentageView.setText("");
                        } else if (Float.parseFloat(stockEntity.getHighAndLowLimited()) > 0) {
                            fallOrRisePercentageView.setText("+" + stockEntity.getHighAndLowLimited() + "%");
                        } else {
                            fallOrRisePercentageView.setText(stockEntity.getHighAndLowLimited() + "%");
                        }
                        fallOrRisePercentageView.setTextColor(ratioColor);
                        fallOrRiseView.setTextColor(ratioColor);
                        priceView.setTextColor(ratioColor);
                    }
                }
            }
        });
    }

    /**
     * Counterpart of showEmptyOrError: shows the list and hides the placeholder.
     */
    public void showGuessList() {
        hotGuessRecyclerView.setVisibility(View.VISIBLE);
        noDataRoot.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Arms the first guess list refresh five minutes after attach; the initial load itself
        // happens in onCreateView.
        rotateHandler.sendEmptyMessageDelayed(0x110, 300000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.guess_single_fragment, null);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.guess_single_fragment, null);
        }
        layoutInflater = inflater;
        stockContainer = rootView.findViewById(R.id.stockContainer);
        todayTab = rootView.findViewById(R.id.today);
        totalTab = rootView.findViewById(R.id.total);
        guessView = rootView.findViewById(R.id.guessView);
        hotGuessRecyclerView = rootView.findViewById(R.id.hotGuessRecycle);
        stockNameView = rootView.findViewById(R.id.stockName);
        //无数据状态
        noDataRoot = rootView.findViewById(R.id.no_data_root);
        noDataIcon = rootView.findViewById(R.id.no_data_icon);
        noDataTip = rootView.findViewById(R.id.no_data_tip);

        stockCodeView = rootView.findViewById(R.id.stockCode);
        priceView = rootView.findViewById(R.id.price);
        fallOrRiseView = rootView.findViewById(R.id.fallOrRise);
        fallOrRisePercentageView = rootView.findViewById(R.id.fallOrRisePercentage);
        guessView = rootView.findViewById(R.id.guessView);
        hotGuessButton = rootView.findViewById(R.id.hotGuess);
        hotGuessRecyclerView = rootView.findViewById(R.id.hotGuessRecycle);

        stockCode = getActivity().getIntent().getStringExtra("stock_code");
        dataType = getActivity().getIntent().getStringExtra("data_type");
        guessView.setPositionType(3);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Slow add animation, so the entry rotated in at the top visibly slides in.
        animator.setAddDuration(1000);
        hotGuessRecyclerView.setItemAnimator(animator);
        // The adapter shares visibleGuesses, so changes to that list elsewhere reach the screen
        // once the matching notify call is made.
        adapter = new GuessNowAdapter(getContext(), visibleGuesses);
        hotGuessRecyclerView.addItemDecoration(new EdgePaddingDecoration(0, UiUtil.dipToPxInt(10), 0, 0, false));
        hotGuessRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hotGuessRecyclerView.setAdapter(adapter);
        hotGuessRecyclerView.setFocusable(false);
        stockCodeView.setText(stockCode);
        // Filled in later by applyStockBean; until the lookup returns, a click on the stock header
        // passes this empty holder's name.
        final StockBean stockBean = new StockBean();
        // The database lookup runs on a new thread, and its result is handed to applyStockBean.
        RxUtils.runOnNewThread(this::loadStockBean, bean -> applyStockBean(stockBean, bean));
        hotGuessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessSingleFragment.class);
                GuessHotRecordUI.start(getActivity(), stockCode, dataType);
                EventTracker2.logEventArgs("guessud_guessstockstab_getmore","个股竞猜页进入竞猜记录");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        stockContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessSingleFragment.class);
                // Opens the quote detail page with the stock code, the data type parsed to an int,
                // and the name from the database lookup.
                StockBaseInfo stock = new StockBaseInfo();
                stock.stockCode = stockCode;
                stock.dataType = StringUtils2.parseIntOrZero(dataType);
                stock.stockName = stockBean.getStockName();
                ProviderHub.openQuotesDetail(getContext(),stock);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        todayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessSingleFragment.class);
                // Data source 0 goes with queryTodayGuess below; the two tab styles are swapped to
                // mark this tab as selected.
                guessView.setDataSource(0);
                todayTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
                todayTab.getPaint().setFakeBoldText(true);
                todayTab.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.wb_bg_tab_second));
                totalTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_unchecked));
                totalTab.getPaint().setFakeBoldText(false);
                totalTab.setBackground(null);
                guessView.queryTodayGuess(stockCode, dataType + "", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        totalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessSingleFragment.class);
                // Data source 1 goes with queryTotalGuess, mirroring the today tab handler.
                guessView.setDataSource(1);
                totalTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
                totalTab.getPaint().setFakeBoldText(true);
                totalTab.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.wb_bg_tab_second));
                todayTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_unchecked));
                todayTab.getPaint().setFakeBoldText(false);
                todayTab.setBackground(null);
                guessView.queryTotalGuess(stockCode, dataType + "", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        loadGuessList();
        // onCreateView can run more than once for one instance, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventTracker2.logEventWithArgs("guessud_guessstockstab", "猜涨跌0涨1跌", new String[][]{{"para", stockCode}});
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears both the pending five-minute refresh and any queued rotation step, so neither
        // touches the views after detach.
        rotateHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(StockGuessDataBean.StockGuessBean bean) {
        Handler handler = rotateHandler;
        if (!Objects.nonNull(handler)) {
            handler.sendEmptyMessage(0x110);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(handler, 0x110);
        }
        showGuessList();
    }
}
