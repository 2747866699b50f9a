/*
 * Shows one stock up/down guess card in a feed. bindData fills the labels, the ratio bar and the
 * buttons from a guess item, and starts a background lookup of the stock name. The rise and fall
 * buttons submit a guess, and its response is copied back into the item and rebound. The article
 * field holds the item now shown, and asynchronous callbacks compare against it so results for an
 * item no longer shown are dropped. A handler polls the latest price every three seconds from
 * attach until detach, and it skips the request while an ancestor is tagged hidden.
 */
package com.dordevo.feed.view.guess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.forum.ForumApi;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.bean.StockGuessArticle;
import com.dordevo.feed.R;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;
import com.dordevo.point.point.MissionPointProvider;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.ZiXuanBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.network.BeanCallback;

import net.valnelor.JsonResponseCallback;

import app.launch.LoginLauncher;

import router.ProviderHub;

import skin.support.widget.SkinCompatConstraintLayout;

import theme.ThemeUtils;

/*
 * 猜涨跌view
 */
@Instrumented
public class GuessFeedView extends SkinCompatConstraintLayout {
    /**
     * 猜涨button
     */
    private Button guessRiseButton;
    /**
     * 猜跌button
     */
    private Button guessFallButton;
    /**
     * 股票名称
     */
    private TextView stockNameView;
    /**
     * 股票价格
     */
    private TextView stockPriceView;
    /**
     * 涨跌幅
     */
    private TextView stockRiseOrFallView;
    /**
     * 猜中几率
     */
    private TextView guessResultView;
    /**
     * 参与人数
     */
    private TextView guessTotalView;
    /**
     * 猜涨百分比
     */
    private TextView risePercentageView;
    /**
     * 猜跌百分比
     */
    private TextView fallPercentageView;
    /**
     * 是否被转发
     */
    private boolean isRetweet;
    /**
     * Ratio bar whose split is set through setPercentage, which clamps the value first.
     */
    private PercentageView percentageView;
    private ImageView guessCountIcon;
    private TextView guessedShareView;
    private TextView guessEndView;
    private LinearLayout stockInfoContainer;
    /**
     * Item currently bound. It is null until the first bindData, and guess, the stock, count and
     * arrow click handlers, and the price poll all return early while it is null.
     */
    private Status.StockGuseeArticleObjects article;
    /**
     * Last non-empty statDesc given to bindData, since an empty one keeps the earlier value. It is
     * sent with each guess.
     */
    private String source;
    private LinearLayout guessContainer;
    private LinearLayout guessPercentRoot;
    private ImageView goIcon;
    /**
     * Filled in the background from StockDao; bindData clears it until the lookup returns. It is
     * sent with the guess and with the share post.
     */
    private String stockName = "";

    /**
     * Retweeted feeds show the placeholder "--%"; otherwise 42 becomes "42%".
     */
    private String formatPercent(int percent) {
        if (isRetweet) {
            return "--%";
        }

        return percent + "%";
    }

    /**
     * Created in initViews, so every constructor path has it before onAttachedToWindow uses it.
     */
    private PriceRefreshHandler priceHandler;

    private void initViews(Context context) {
        // Inflates with this view as parent, so every findViewById below finds this view's own
        // children.
        View view = XMLParseInstrumentation.inflate(context, R.layout.wb_timeline_guess_item, this);
        priceHandler = new PriceRefreshHandler(this);
        //猜涨button
        guessRiseButton = view.findViewById(R.IdRes2.guessRise);
        //猜跌button
        guessFallButton = view.findViewById(R.IdRes2.guessFall);
        goIcon = view.findViewById(R.IdRes2.go);
        guessContainer = view.findViewById(R.IdRes2.guessContainer);
        guessResultView = view.findViewById(R.IdRes2.guessResult);
        risePercentageView = view.findViewById(R.IdRes2.guessRisePercentage);
        fallPercentageView = view.findViewById(R.IdRes2.guessFallPercentage);
        // Set again in bindData, so a theme change reaches recycled views.
        risePercentageView.setTextColor(ColorUtils2.getFallColor());
        fallPercentageView.setTextColor(ColorUtils2.getRiseColor());
        stockNameView = view.findViewById(R.IdRes2.stockName);
        stockPriceView = view.findViewById(R.IdRes2.stockPrice);
        stockRiseOrFallView = view.findViewById(R.IdRes2.stockRiseOrFallPercentage);
        guessTotalView = view.findViewById(R.IdRes2.guessTotal);
        guessEndView = view.findViewById(R.IdRes2.guessEnd);
        percentageView = view.findViewById(R.IdRes2.percentageView);
        guessCountIcon = view.findViewById(R.IdRes2.iconGuessCount);
        guessedShareView = view.findViewById(R.IdRes2.guessedShare);
        stockInfoContainer = view.findViewById(R.IdRes2.stockInfoContainer);
        guessPercentRoot = view.findViewById(R.IdRes2.guessPercentRoot);

        //猜涨事件回调
        guessRiseButton.setOnClickListener(this::onGuessRiseClick);
        //猜跌事件回调
        guessFallButton.setOnClickListener(this::onGuessFallClick);
        //股票点击事件回调
        stockInfoContainer.setOnClickListener(this::onStockInfoClick);
        guessTotalView.setOnClickListener(this::onGuessTotalClick);
        goIcon.setOnClickListener(this::onGoClick);
    }

    /**
     * Walks up the parent chain and returns true once a view carries the
     * related_fragment_visibility tag set to false. A missing or true tag lets the walk go on, and
     * a parent that is not a View ends it with false. queryCurrentPrice passes this view itself,
     * so a tag on this view counts too.
     */
    private boolean isHidden(ViewParent viewParent) {
        if (!(viewParent instanceof View)) {
            return false;
        }
        View view = (View) viewParent;
        Object tag = view.getTag(R.IdRes2.related_fragment_visibility);
        if (tag != null && !((boolean) tag)) {
            return true;
        }
        return isHidden(viewParent.getParent());
    }

    /**
     * Holds the view through a WeakReference, so a queued delayed message does not keep a strong
     * reference to it.
     */
    @Instrumented
    public static class PriceRefreshHandler extends Handler {
        private final WeakReference<GuessFeedView> viewRef;

        public PriceRefreshHandler(GuessFeedView guessFeedView) {
            viewRef = new WeakReference<>(guessFeedView);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            GuessFeedView view = viewRef.get();
            if (view != null) {
                // queryCurrentPrice queues the next message itself, so each handled message keeps
                // the three-second loop going.
                view.queryCurrentPrice();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * 猜涨点击事件回调
     *
     * @param view view
     */
    @SensorsDataInstrumented
    private void onGuessRiseClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessFeedView.class);
        // Clicks within 1000 ms of the last one are dropped, but they still reach the trackers so
        // each enter call gets its end call.
        if (UiUtil.isFastClick(1000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // 0 means rise, the same code that bindData reads back from guessAnswer to show the rise
        // label.
        guess(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 猜跌点击事件回调
     *
     * @param view view
     */
    @SensorsDataInstrumented
    private void onGuessFallClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessFeedView.class);
        if (UiUtil.isFastClick(1000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // 1 means fall; bindData shows the fall label for any guessAnswer other than 0.
        guess(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStockInfoClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessFeedView.class);
        if (article == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        // Builds only the code, type and name that the quote detail screen is given.
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = article.stockCode;
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero("" + article.dataType);
        stockBaseInfo.stockName = article.stockName;
        ProviderHub.openQuotesDetail(getContext(), stockBaseInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onGuessTotalClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessFeedView.class);
        if (article == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (UiUtil.isFastClick(1000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // The count label and the arrow icon both open the same share link for this stock.
        ProviderHub.getCommunityProvider().openShareLink(this.getContext(), article.stockCode, "" + article.dataType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onGoClick(View view) {
        MethodInfo.onClickEventEnter(view, GuessFeedView.class);
        if (article == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (UiUtil.isFastClick(1000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Same target as onGuessTotalClick, with the same null and fast-click guards.
        ProviderHub.getCommunityProvider().openShareLink(this.getContext(), article.stockCode, "" + article.dataType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * A null lookup result leaves the name empty, as bindData cleared it.
     */
    private void updateStockName(StockBean stockBean) {
        if (stockBean != null) {
            stockName = stockBean.getStockName();
            stockNameView.setText(stockName);
        }
    }

    /**
     * 绑定猜涨跌数据
     *
     * @param articleObjects      stock
     * @param statDesc 来源
     */
    public void bindData(final Status.StockGuseeArticleObjects articleObjects, String statDesc) {
        // An empty statDesc keeps the previous source, so the rebind from guess's response, which
        // passes source back, leaves it as it is.
        if (!TextUtils.isEmpty(statDesc)) {
            source = statDesc;
        }
        // Set before the async name lookup, so the lookup's callback can tell whether the view has
        // since been bound to another item.
        this.article = articleObjects;
        if (ThemeUtils.isRedRise()) {
            guessRiseButton.setBackgroundResource(R.drawable.guess_rise_btn_bg);
        } else {
            guessRiseButton.setBackgroundResource(R.drawable.guess_rise_btn_bg1);
        }
        if (ThemeUtils.isRedRise()) {
            guessFallButton.setBackgroundResource(R.drawable.guess_fall_btn_bg);
        } else {
            guessFallButton.setBackgroundResource(R.drawable.guess_fall_btn_bg1);
        }
        // Recolors the bar and the percent labels on each bind, so theme color changes reach views
        // that are reused.
        percentageView.reSetPaint();
        risePercentageView.setTextColor(ColorUtils2.getFallColor());
        fallPercentageView.setTextColor(ColorUtils2.getRiseColor());
        // Price fields are cleared here, and the next poll fills them with this item's quote.
        stockPriceView.setText("");
        stockRiseOrFallView.setText("");

        // Cleared before the lookup, so a guess or share started before it returns sends an empty
        // name and not the previous item's.
        stockName = "";
        stockNameView.setText("");
        // Runs StockDao.findByCode on a new thread. The result is applied only if article is still
        // this same object (a reference comparison), so a reused view does not take a stale name.
        RxUtils.runOnNewThread(() -> StockDao.findByCode(articleObjects.stockCode), stockBean -> {
            if (article == articleObjects) {
                updateStockName(stockBean);
            }
        });
        // bullishPercent is read as 0–100: 65 gives 0.65 for the bar, while the labels show "65%".
        setPercentage(articleObjects.getBullishPercent() / 100.0f);
        risePercentageView.setText(formatPercent(articleObjects.getBullishPercent()));
        fallPercentageView.setText(formatPercent(articleObjects.getBearishPercent()));

        // An empty guessCount hides both the count label and the arrow, which lead to the same
        // share link.
        if (TextUtils.isEmpty(articleObjects.guessCount)) {
            goIcon.setVisibility(GONE);
            guessTotalView.setVisibility(GONE);
        } else {
            guessTotalView.setText(getResources().getString(R.string.guess_count, articleObjects.guessCount));
            guessTotalView.setVisibility(VISIBLE);
            goIcon.setVisibility(VISIBLE);
        }

        // Sets only the guessed label's text and color here; its visibility is decided below.
        if (articleObjects.getGuessed() == 1) {
            if (articleObjects.getGuessAnswer() == 0) {
                guessedShareView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.guessed_rise_bg : R.drawable.guessed_fall_bg);
                guessedShareView.setText(getResources().getString(R.string.guessed_to_share, getResources().getString(R.string.guessed_rise)));
            } else {
                guessedShareView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.guessed_fall_bg : R.drawable.guessed_rise_bg);
                guessedShareView.setText(getResources().getString(R.string.guessed_to_share, getResources().getString(R.string.guessed_fall)));
            }
        }
        // A finished guess hides the buttons and the guessed label. The end text reads success, or
        // fail when guessResult is non-empty, or the plain end text when it is empty.
        if (articleObjects.guessFinished) {
            guessContainer.setVisibility(GONE);
            guessedShareView.setVisibility(GONE);
            guessEndView.setVisibility(VISIBLE);
            if (articleObjects.isGuessSuccess()) {
                guessEndView.setText(getResources()
                        .getString(R.string.wb_guess_end_format, getResources().getString(R.string.wb_guess_success)));
            } else {
                if (TextUtils.isEmpty(articleObjects.guessResult)) {
                    guessEndView.setText(getResources().getString(R.string.wb_guess_end));
                } else {
                    guessEndView.setText(getResources()
                            .getString(R.string.wb_guess_end_format, getResources().getString(R.string.wb_guess_fail)));
                }
            }
        } else {
            // An open guess shows the buttons until guessed is 1, then the guessed label in their
            // place.
            guessEndView.setVisibility(GONE);
            if (articleObjects.getGuessed() == 1) {
                guessContainer.setVisibility(GONE);
                guessedShareView.setVisibility(VISIBLE);
            } else {
                guessContainer.setVisibility(VISIBLE);
                guessedShareView.setVisibility(GONE);
            }
        }
        // The listener captures articleObjects, not the field, so it acts on the item of this
        // bind; each bind replaces it.
        guessedShareView.setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessFeedView.class);
                // HSI items log a module click and follow the item's redirect. Other items open
                // the post editor prefilled with the stock and the looked-up stockName, which
                // stays empty if the lookup has not returned. getContext() must be an Activity or
                // the cast throws.
                if (articleObjects.isHSI) {
                    CommunityGrowingioManager.INSTANCE.topicModuleClick("\u6052\u6307\u731c\u6da8\u8dcc", "\u7ade\u731c\u8d62\u597d\u793c");
                    ProviderHub.dispatchRedirect(GuessFeedView.this.getContext(), articleObjects.redirectType, articleObjects.redirectValue);
                } else {
                    StockGuessArticle stockGuessArticle = new StockGuessArticle();
                    stockGuessArticle.dataType = "" + articleObjects.getDataType();
                    stockGuessArticle.stockCode = articleObjects.getStockCode();
                    stockGuessArticle.stockName = stockName;
                    stockGuessArticle.tradeDate = articleObjects.tradeDate;
                    ProviderHub.getPostProvider().openPostEditor((Activity) getContext(), stockGuessArticle);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        //猜中几率
        guessResultView.setText(articleObjects.getText());
        // Reset on each bind because the HSI branch below may hide the percent row and show the
        // count icon.
        guessPercentRoot.setVisibility(VISIBLE);
        guessCountIcon.setVisibility(GONE);
        // HSI items override the states set above: the guessed label always shows with the prize
        // text, even for a finished guess, colored by guessAnswer.
        if (articleObjects.isHSI) {
            guessContainer.setVisibility(GONE);
            guessEndView.setVisibility(GONE);
            guessedShareView.setVisibility(VISIBLE);
            guessedShareView.setText(ResourceUtils.getStringById(R.string.sc_guess_win_grand_prize));
            if (articleObjects.getGuessAnswer() == 0) {
                guessedShareView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.guessed_rise_bg : R.drawable.guessed_fall_bg);
            } else {
                guessedShareView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.guessed_fall_bg : R.drawable.guessed_rise_bg);
            }
            // A rightCount of "3" or "5" replaces the percent row, count label and arrow with the
            // matching icon; any other value leaves them as set above.
            if ("3".equals(articleObjects.rightCount) || "5".equals(articleObjects.rightCount)) {
                guessPercentRoot.setVisibility(GONE);
                guessTotalView.setVisibility(GONE);
                goIcon.setVisibility(GONE);
                guessCountIcon.setVisibility(VISIBLE);
                if ("3".equals(articleObjects.rightCount)) {
                    guessCountIcon.setImageResource(R.drawable.sc_icon_guess_three);
                } else {
                    guessCountIcon.setImageResource(R.drawable.sc_icon_guess_five);
                }
            }
        }

    }

    /**
     * type is 0 for rise and 1 for fall. A user who must log in is sent to login and nothing is
     * submitted; otherwise a cancelable loading dialog stays up until the response or the error.
     */
    public void guess(final int type) {
        if (LoginStateUtil.needLogin()) {
            LoginLauncher.INSTANCE.launchLogin(ProviderHub.getLoginActions(), false);
            return;
        }
        if (article == null) {
            return;
        }
        CommunitySensorManager.INSTANCE.sqInteractiveButtonClick(type == 0 ? "\u770b\u6da8" : "\u770b\u8dcc", "", "");
        final Dialog dialog = ProgressDialog.createLoadingDialog(getContext(), "");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Captures the guessed item, because article changes if the view is rebound before the
        // response arrives.
        final Status.StockGuseeArticleObjects guessedArticle = article;
        // Sends the looked-up stockName, which is empty if the name lookup has not returned yet.
        ForumApi.submitStockGuess(article.stockCode, article.dataType, stockName, "" + type, "1", source, new JsonResponseCallback<JSONObject>() {

            @Override
            public void onResult(JSONObject dataObject) {
                // stockGuess is read twice: once as a bean for the copy below, and once as raw
                // JSON to check the addPoint flag.
                StockGuessDataBean.StockGuessBean stockGuessBean = FastJsonInstrumentation.parseObject(dataObject.getString("stockGuess"), StockGuessDataBean.StockGuessBean.class);
                JSONObject stockGuessObj = dataObject.getJSONObject("stockGuess");
                if (stockGuessObj != null && stockGuessObj.getBoolean("addPoint")) {
                    MissionPointProvider missionPointProvider = new MissionPointProvider();
                    missionPointProvider.finishMission("13", true);
                }
                // Only these fields are copied from the response into the guessed item, which is
                // rebound only if this view still shows it. Others, such as guessFinished and
                // isHSI, keep their earlier values.
                if (stockGuessBean != null) {
                    guessedArticle.stockCode = stockGuessBean.getStockCode();
                    guessedArticle.bearishCount = stockGuessBean.getBearishCount() + "";
                    guessedArticle.bearishPercent = stockGuessBean.getBearishPercent();
                    guessedArticle.bullishCount = stockGuessBean.getBullishCount();
                    guessedArticle.bullishPercent = stockGuessBean.getBullishPercent();
                    guessedArticle.dataType = stockGuessBean.getDataType();
                    guessedArticle.guessed = stockGuessBean.getGuessed();
                    guessedArticle.guessAnswer = stockGuessBean.getGuessAnswer();
                    guessedArticle.guessCount = stockGuessBean.getGuessCount() + "";
                    if (article == guessedArticle) {
                        bindData(guessedArticle, source);
                    }
                }
                // Dismissed after the rebind; a null bean leaves the item unchanged.
                dialog.dismiss();
            }

            @Override
            public void logError(String respCode, String respMsg, @Nullable Exception e) {
                // On error the item and the view keep their state; only the server message is
                // shown.
                ToastUtil.showShortText(respMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * All constructors chain to the three-argument one, which builds the children and the handler.
     */
    public GuessFeedView(Context context) {
        this(context, null);
    }

    public GuessFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 设置是否转发feed
     *
     * @param retweet 是否是转发
     */
    public void isRetweetFeed(boolean retweet) {
        // formatPercent reads this during bindData, so it must be set before binding for the
        // placeholder to apply.
        isRetweet = retweet;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the price loop; the call also queues the next refresh three seconds later.
        queryCurrentPrice();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes queued refreshes so the loop stops while detached; onAttachedToWindow starts it
        // again.
        priceHandler.removeMessages(MSG_REFRESH_PRICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The send and remove calls must use the same code.
     */
    private static final int MSG_REFRESH_PRICE = 264 + 8;

    public void queryCurrentPrice() {
        // Queued before the early return, so the loop keeps running while no item is bound or an
        // ancestor is hidden, and requests resume once that changes.
        priceHandler.sendEmptyMessageDelayed(MSG_REFRESH_PRICE, 3 * 1000);
        if (article == null || isHidden(this)) {
            return;
        }
        // The quote query takes a JSON array with one entry holding this item's data type and
        // code.
        List<IndustryBlockVo> list = new ArrayList<>();
        IndustryBlockVo stock = new IndustryBlockVo();
        stock.setDataType("" + article.dataType);
        stock.setSecurityCode(article.stockCode);
        list.add(stock);
        String stockInfo = FastJsonInstrumentation.toJSONString(list);
        ForumApi.querySimpleQuotes(stockInfo, "", new BeanCallback<ZiXuanBean>() {

            @Override
            public void onResult(ZiXuanBean data) {
                // Only the first entry is used. A null or empty list, or an error (reportError is
                // empty), leaves the last shown price in place.
                if (data != null && data.getData() != null) {
                    if (data.data != null && data.data.size() > 0) {
                        updatePrice(data.data.get(0).lastPrice, data.data.get(0).highAndLowLimited);
                    }
                }
            }

            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {

            }
        });
    }

    /**
     * 设置猜涨猜跌percentage
     *
     * @param percentage 百分比
     */
    public void setPercentage(float percentage) {
        // Clamps to 0.2–0.8 so each side keeps a visible share, except exact 0 and 1, which show
        // one side only: 0.9 becomes 0.8, 0.05 becomes 0.2, and 1.0 stays 1.0.
        if (percentage > 0.8 && percentage != 1.0f) {
            percentage = 0.8f;
        } else if (percentage < 0.2 && percentage != 0f) {
            percentage = 0.2f;
        }
        percentageView.setPercentage(percentage);
    }

    /**
     * 更新股票价格和涨跌幅
     *
     * @param price      stock
     * @param percentage stock
     */
    public void updatePrice(String price, String percentage) {
        // Makes the stock row visible once a quote arrives.
        stockInfoContainer.setVisibility(VISIBLE);
        stockPriceView.setText(price);
        // The price and the change share one color, chosen from the change string.
        int textColor = ColorUtils2.getTextColorOr(getContext(), percentage, R.color.hszq_title_text_light);
        if (TextUtils.isEmpty(percentage)) {
            stockRiseOrFallView.setText("");
        } else {
            // A non-empty percentage must be numeric or parseFloat throws. Positive values get a
            // plus: "1.25" gives "+1.25%", while "-0.5" gives "-0.5%" and "0" gives "0%".
            if (Float.parseFloat(percentage) > 0) {
                stockRiseOrFallView.setText("+" + percentage + "%");
            } else {
                stockRiseOrFallView.setText(percentage + "%");
            }
        }
        stockRiseOrFallView.setTextColor(textColor);
        stockPriceView.setTextColor(textColor);
    }

}
