/*
 * Builds a shareable card for one stock guess record and sends it out with a keyword-bearing
 * caption. initCenterView reads the record, chart lines and picture path from the launching
 * Intent, fills the stock, guess and result views, picks backgrounds by outcome, and starts a
 * background lookup of the stock name. When the user shares, getWeiBoKeyWordsByStockCode either
 * fetches the stock's base data first through StockResultCallback or goes straight to
 * shareGuessWithKeyword. That method requests a keyword, composes the caption and hands it with
 * shareBitmap to ShareManager or to WeiboLauncher. getKey and getValue choose label and value
 * string arrays from the same result and answer codes.
 */
package com.draledor.stock.weibo.guess.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.weibo.api.bean.StockKeyword;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean.StockGuessRecordBean;
import com.draledor.stock.weibo.common.WeiboLauncher;

import forum.ForumApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.api2.ApiProvider;
import app.network.ResponseCallback;
import app.chart.bitmap.GuessChartRenderer;

public class GuessShareUI extends BaseShareUI {

    private TextView shareDate;
    private TextView guessAnswer;
    private ImageView stockType;
    private LineView klineView;
    private TextView currentTime;
    private TextView stockName;
    private TextView stockCode;
    private TextView riseOrFallPercentage;
    private TextView closePrice;
    private TextView guessPrice;
    /**
     * Card container whose background depends on app variant and language, and whose top margin is
     * set in onAttachedToWindow.
     */
    protected LinearLayout llShareContainer;

    /**
     * Read from the Intent with a default of 3 and passed to the chart builder through setData.
     */
    private int stockGuessPlace;
    /**
     * Filled by showStockBean after the background lookup; while it is null, a share sends an
     * empty stock name.
     */
    private StockBean stockBean;
    private ChartRenderer drawServer;
    /**
     * Deserialized from the data_bean extra in initCenterView; the view filling, getKey, getValue
     * and the share caption all read it.
     */
    private StockGuessRecordBean guessRecord;

    /**
     * Intent extra key under which callers pass the path stored in picPath.
     */
    public static final String PIC_PATH = "pic_path";

    private String picPath;

    /**
     * Requests the keyword status for code, name and dataType and, on success, builds the caption
     * and shares shareBitmap; with an empty login token nothing is requested, and a failed request
     * only shows its message as a toast.
     */
    private void shareGuessWithKeyword(String code, String name, int dataType, ShareChannel channel) {
        if (!LoginStateUtil.isTokenEmpty()) {
            ForumApi.loadStockKeywordStatuses(code, name, dataType,
                    new ResponseCallback<StockKeyword>() {

                        @Override
                        public void reportError(String errorCode, String errorMessage, @Nullable Exception e) {
                            super.reportError(errorCode, errorMessage, e);
                            ToastUtil.showShortText(errorMessage);
                        }

                        @Override
                        public void onResult(StockKeyword data) {
                            String guessStr;
                            // Answer code 0 is phrased as a rise guess, any other code as a fall
                            // guess.
                            if (getGuessRecord(GuessShareUI.this).getGuessAnswer() == 0) {
                                guessStr = getContext().getString(R.string.guess_rise);
                            } else {
                                guessStr = getContext().getString(R.string.guess_fall);
                            }
                            String resultPercentStr;
                            // No close price means the guess has no result yet, so the caption
                            // quotes the guessed price instead of a close change.
                            if (TextUtils.isEmpty(getGuessRecord(GuessShareUI.this).getClosePrice())) {
                                resultPercentStr = getResources().getString(R.string.guess_price_share, getGuessRecord(GuessShareUI.this).getGuessPrice());
                            } else {
                                // The sign comes from the raw string: it is stripped before
                                // parsing and added back, so -0.0123 scales to 1.23 and reads
                                // -1.23% with the fall label, while 0.0123 reads +1.23% with the
                                // rise label; an empty percentage reads --.
                                if (getGuessRecord(GuessShareUI.this).getChangePercent().contains("-")) {
                                    resultPercentStr = getResources().getString(R.string.stock_close_precentage,
                                            getResources().getString(R.string.fall_percentage),
                                            !TextUtils.isEmpty(getGuessRecord(GuessShareUI.this).getChangePercent()) ? ("-" + TextFormatUtils.formatGroupedTwoDecimals(Float.parseFloat(getGuessRecord(GuessShareUI.this).getChangePercent().replace("-", "")) * 100) + "%") : "--");
                                } else {
                                    resultPercentStr = getResources().getString(R.string.stock_close_precentage,
                                            getResources().getString(R.string.rise_percentage),
                                            !TextUtils.isEmpty(getGuessRecord(GuessShareUI.this).getChangePercent()) ? ("+" + TextFormatUtils.formatGroupedTwoDecimals(Float.parseFloat(getGuessRecord(GuessShareUI.this).getChangePercent().replace("-", "")) * 100) + "%") : "--");
                                }
                            }
                            // Caption joins the share title text, the trade date followed by the
                            // guess phrase and returned keyword, and the result phrase.
                            String sendText = getContext().getResources().getString(R.string.guess_topic_share, mShareTitle.getText(),
                                    getGuessRecord(GuessShareUI.this).getTradeDate() + guessStr + data.weiboKeyword,
                                    resultPercentStr);
                            // info is built on both paths but only used when no channel is given.
                            final ShareHstInfo info = ShareHelper.createShareInfo(getActivity(), shareBitmap, sendText);
                            // A picked channel shares image and text directly; a null channel, as
                            // onHstShare passes, posts through WeiboLauncher, which needs the
                            // context to be an Activity.
                            if (channel != null){
                                ShareManager.shareImageWithText(getActivity(), channel, shareBitmap, sendText);
                            } else {
                                WeiboLauncher.postShareHstInfo((Activity) getContext(), info);
                            }
                        }
                    }
            );
        }
    }

    private void shareByStockBase(ShareChannel channel) {
        // StockResultCallback later calls shareGuessWithKeyword with the code, name and data type
        // from this response rather than from the record.
        ApiProvider.getStockQuoteApi().queryWarrantHkCode(guessRecord.getStockCode()).subscribe(new StockResultCallback(this, channel));
    }

    private StockBean loadStockBean() throws Exception {
        // Called through RxUtils.runOnNewThread from initCenterView, so the DAO read is kept out
        // of the view setup path.
        return StockDao.findByCode(guessRecord.getStockCode());
    }

    private void showStockBean(StockBean stockBean) {
        // Stored even when null, so a later share falls back to an empty name.
        this.stockBean = stockBean;
        if (stockBean != null) {
            stockName.setText(stockBean.getStockName());
        }
    }

    /**
     * Chooses label arrays from guessResult and guessAnswer: result 1 uses the success arrays, 2
     * and 3 both use the fail arrays, any other code the no-result arrays, each split by answer 0
     * or not. As a side effect it also stores the matching value array in valueStrArr.
     */
    @Override
    String[] getKey() {
        String[] keys;
        if (guessRecord.getGuessResult() == 1) {
            if (guessRecord.getGuessAnswer() == 0) {
                keys = getResources().getStringArray(R.array.guess_key_success_rise);
                valueStrArr = getResources().getStringArray(R.array.guess_value_success_rise);
            } else {
                keys = getResources().getStringArray(R.array.guess_key_success_fall);
                valueStrArr = getResources().getStringArray(R.array.guess_value_success_fall);
            }
        } else if (guessRecord.getGuessResult() == 3) {
            if (guessRecord.getGuessAnswer() == 0) {
                keys = getResources().getStringArray(R.array.guess_key_fail_rise);
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_rise);
            } else {
                keys = getResources().getStringArray(R.array.guess_key_fail_fall);
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_fall);
            }
        } else if (guessRecord.getGuessResult() == 2) {
            if (guessRecord.getGuessAnswer() == 0) {
                keys = getResources().getStringArray(R.array.guess_key_fail_rise);
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_rise);
            } else {
                keys = getResources().getStringArray(R.array.guess_key_fail_fall);
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_fall);
            }
        } else {
            keys = getResources().getStringArray(R.array.guess_key_no_result);
            valueStrArr = getResources().getStringArray(R.array.guess_value_no_result);
        }
        return keys;
    }

    /**
     * Repeats getKey's branching so the values match the keys for the same record; its local array
     * is separate from the field getKey sets, so a change to the mapping must be made in both
     * methods.
     */
    @Override
    String[] getValue() {
        String[] valueStrArr;
        if (guessRecord.getGuessResult() == 1) {
            if (guessRecord.getGuessAnswer() == 0) {
                valueStrArr = getResources().getStringArray(R.array.guess_value_success_rise);
            } else {
                valueStrArr = getResources().getStringArray(R.array.guess_value_success_fall);
            }
        } else if (guessRecord.getGuessResult() == 3) {
            if (guessRecord.getGuessAnswer() == 0) {
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_rise);
            } else {
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_fall);
            }
        } else if (guessRecord.getGuessResult() == 2) {
            if (guessRecord.getGuessAnswer() == 0) {
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_rise);
            } else {
                valueStrArr = getResources().getStringArray(R.array.guess_value_fail_fall);
            }
        } else {
            valueStrArr = getResources().getStringArray(R.array.guess_value_no_result);
        }
        return valueStrArr;
    }

    /**
     * 该函数作用是根据代码来获取关键词
     * 并且启动分享。通过后台请求根据股票代码，
     * 以及数据类型来获取
     */
    public void getWeiBoKeyWordsByStockCode(ShareChannel channel) {
        // Without a record the share request ends silently.
        if (guessRecord == null) {
            return;
        }
        // 这两类数据先查询证券基础信息，再获取关键词
        if (guessRecord.getDataType() == 10003 || guessRecord.getDataType() == 10004){
            shareByStockBase(channel);
        } else {
            // stockBean may still be null if the background lookup has not finished, in which case
            // an empty name is sent.
            shareGuessWithKeyword(guessRecord.getStockCode(), stockBean == null ? "" : stockBean.getStockName(), guessRecord.getDataType(), channel);
        }
    }

    @Override
    View initCenterView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.guess_share_layout, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.guess_share_layout, null);
        }
        // The record is read before any view is filled, because every following step uses it.
        guessRecord = (StockGuessRecordBean) getIntent().getSerializableExtra("data_bean");
        picPath = getIntent().getStringExtra(PIC_PATH);
        llShareContainer = view.findViewById(R.ViewIds.shareContainer);
        stockName = view.findViewById(R.ViewIds.stockName);
        shareDate = view.findViewById(R.ViewIds.shareDate);
        guessAnswer = view.findViewById(R.ViewIds.guessAnswer);
        stockType = view.findViewById(R.ViewIds.stockType);
        stockName = view.findViewById(R.ViewIds.stockName);
        riseOrFallPercentage = view.findViewById(R.ViewIds.riseOrFallPercentage);
        closePrice = view.findViewById(R.ViewIds.closePrice);
        guessPrice = view.findViewById(R.ViewIds.guessPeice);
        stockCode = view.findViewById(R.ViewIds.stockCode);
        // Background is chosen by app variant first and then by whether the UI language is
        // Chinese, giving four possible drawables.
        if (AppVariantUtil.isVariant100019()){
            if (LanguageUtils.isChineseLanguage(this)) {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_google_cn);
            } else {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_google_tw);
            }
        } else {
            if (LanguageUtils.isChineseLanguage(this)) {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_cn);
            } else {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_tw);
            }
        }
        klineView = view.findViewById(R.ViewIds.kline);
        klineView.setBackgroundColor(0xFFFFFFFF);
        currentTime = view.findViewById(R.ViewIds.currentTime);
        Date currentDate = new Date();
        // Stamp of when the card is built, with the date on the first line and hours and minutes
        // on the second.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
        currentTime.setText(format.format(currentDate));
        int dataType = getIntent().getIntExtra("dataType", 0);
        List<String> stockDataList = getIntent().getStringArrayListExtra("line");
        // Placement defaults to 3 when the caller passes none.
        stockGuessPlace = getIntent().getIntExtra("stockGuessPlace", 3);
        setData(stockDataList, dataType, stockGuessPlace);
        // An empty close price always gives the no-result background whatever guessResult holds;
        // otherwise 1 gives success, 2 and 3 fail, and other codes no-result.
        if (TextUtils.isEmpty(guessRecord.getClosePrice())) {
            setBackground(R.drawable.guess_no_result_share_bg);
        } else {
            if (guessRecord.getGuessResult() == 1) {
                setBackground(R.drawable.guess_success_share_bg);
            } else if (guessRecord.getGuessResult() == 3) {
                setBackground(R.drawable.guess_fail_share_bg);
            } else if (guessRecord.getGuessResult() == 2) {
                setBackground(R.drawable.guess_fail_share_bg);
            } else {
                setBackground(R.drawable.guess_no_result_share_bg);
            }
        }
        shareDate.setText(guessRecord.getTradeDate());
        stockType.setImageResource(MarketIconMapper.getIconByCode(guessRecord.getStockCode(), guessRecord.getDataType()));
        String guessText;
        if (guessRecord.getGuessAnswer() == 0) {
            guessText = getContext().getString(R.string.guess_rise);
            guessAnswer.setTextColor(ColorUtils2.getFallColor());
        } else {
            guessText = getContext().getString(R.string.guess_fall);
            guessAnswer.setTextColor(ColorUtils2.getRiseColor());
        }
        guessAnswer.setText(guessText);
        // The stock name arrives later through showStockBean; until then stockName keeps its
        // layout text.
        RxUtils.runOnNewThread(this::loadStockBean, this::showStockBean);
        // Code is shown in parentheses with the market suffix removed according to dataType.
        stockCode.setText("(" + StockCodeUtils.stripSuffixByMarket(guessRecord.getDataType(), guessRecord.getStockCode()) + ")");
        if (TextUtils.isEmpty(guessRecord.getChangePercent())) {
            riseOrFallPercentage.setText(new String("?"));
        } else {

           // changePercent holds a fraction: 0.0123 becomes 1.23 and shows +1.23%, negatives keep
           // their own minus sign, and exactly zero gets no plus sign.
           float numChanePercent = Float.parseFloat(guessRecord.getChangePercent())*100;
            if( numChanePercent>0){
                riseOrFallPercentage.setText("+"+TextFormatUtils.formatGroupedTwoDecimals(numChanePercent) + "%");
            }else{
                riseOrFallPercentage.setText(TextFormatUtils.formatGroupedTwoDecimals(numChanePercent) + "%");
            }
        }
        // Empty or zero change uses the secondary text color, a value without a minus the rise
        // color, otherwise the fall color.
        if (TextUtils.isEmpty(guessRecord.getChangePercent()) || Float.parseFloat(guessRecord.getChangePercent()) == 0) {
            riseOrFallPercentage.setTextColor(getResources().getColor(R.color.hs_text_second));
        } else if (!guessRecord.getChangePercent().contains("-")) {
            riseOrFallPercentage.setTextColor(ColorUtils2.getRiseColor());
        } else {
            riseOrFallPercentage.setTextColor(ColorUtils2.getFallColor());
        }
        // Close price shows -- until a result exists; the guess price is always shown as given.
        closePrice.setText(TextUtils.isEmpty(guessRecord.getClosePrice()) ? "--" : "" + guessRecord.getClosePrice());
        guessPrice.setText("" + guessRecord.getGuessPrice());
        return view;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager manager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llShareContainer.getLayoutParams();
        // Pushes the card down by a fifth of the screen height, for example 2000 px gives a 400 px
        // top margin; the cast requires the container's parent to be a LinearLayout.
        lp.topMargin = (int) (height * 0.2);
        llShareContainer.setLayoutParams(lp);
    }

    @Override
    public void onHstShare() {
        // A null channel makes shareGuessWithKeyword post through WeiboLauncher instead of
        // ShareManager.
        getWeiBoKeyWordsByStockCode(null);
    }



    @Override
    public void onShare(ShareChannel channel) {
        // The picked channel is passed through so the share goes straight to that channel.
        getWeiBoKeyWordsByStockCode(channel);
    }

    /**
     * With at least one line, builds a ChartRenderer whose data provider comes from the lines,
     * data type and placement, attaches it to klineView and redraws; null or empty data shows only
     * a default drawable. klineView must already be bound, as initCenterView does before calling
     * this.
     */
    public void setData(List<String> data, int dataType, int stockGuessPlace) {
        if (data != null && data.size() > 0) {
            drawServer = new ChartRenderer(null);
            drawServer.setDataProvider(GuessChartRenderer.createGuessChart(data, dataType, stockGuessPlace));
            klineView.setBaseDrawServer(drawServer);
            klineView.invalidate();
        } else {
            klineView.setBackgroundResource(R.drawable.guess_kline_default);
        }
    }

    /**
     * Static bridge that lets StockResultCallback reach the private shareGuessWithKeyword.
     */
    static void shareGuessResult(GuessShareUI shareUI, String stockCode, String stockName, int dataType, ShareChannel channel) {
        shareUI.shareGuessWithKeyword(stockCode, stockName, dataType, channel);
    }

    /**
     * Read by the keyword callback each time it builds a part of the caption.
     */
    static StockGuessRecordBean getGuessRecord(GuessShareUI shareUI) {
        return shareUI.guessRecord;
    }
    
}
