/*
 * Shows one stock's rise-or-fall guessing widget: price and change, bullish/bearish counts and
 * split, recent guesser avatars, and vote or share buttons. The caller sets the position type,
 * then calls queryTodayGuess or queryTotalGuess. The API result reaches bindData, which stores
 * stockGuess, fills the views and looks up the stock name in the local database on a background
 * thread. A vote goes through guess(int) to the forum API. On success it plays an avatar animation
 * and re-queries the source chosen by dataSource. Most click handlers do nothing until bindData
 * has stored a non-null stockGuess.
 */
package com.draledor.stock.weibo.guess.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.bean.StockGuessArticle;
import com.dordevo.community.R;
import com.dordevo.feed.view.guess.PercentageView;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.ads.bean.StockMarqueeBean;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.util.ImageLoaderKt;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.TopicSimpleBean;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.guess.ui.GuessCustomScrollView;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.valnelor.JsonResponseCallback;

import common.json.JsonParser;

import org.greenrobot.eventbus.EventBus;

import router.ProviderHub;

import skin.support.widget.SkinCompatLinearLayout;

import theme.ThemeUtils;

import app.login.LoginHelper;

/**
 * A horizontal skinnable layout that wraps one inflated content view; subclasses can swap that
 * view by overriding getContentLayoutId.
 */
@Instrumented
public class GuessViewNew extends SkinCompatLinearLayout {

    /**
     * Position types select which sections setPositionType shows and which label getFrompara
     * reports; positionType starts at 0, the single-stock layout.
     */
    public static final int GUESS_TYPE_SINGLESTOCK = 0;
    public static final int GUESS_TYPE_SQUARE = 1;
    public static final int GUESS_TYPE_FIND = 2;
    public static final int GUESS_TYPE_SINGLE_STOCK_TAB = 3;

    /**
     * Data sources choose the query that guess(int) re-runs after a successful vote: 0 calls
     * loadGuessStats, 1 calls loadGuessTotal.
     */
    public static final int DATA_SOURCE_TODAY = 0;
    public static final int DATA_SOURCE_TOTAl = 1;

    private RelativeLayout stockMarqueeRoot;
    /**
     * Parsed in setStockMarqueeBeanString; stays null until a non-empty JSON string arrives, and
     * while it is null a marquee tap does nothing.
     */
    private StockMarqueeBean marqueeBean;

    private LinearLayout guessContainer;
    private TextView guessRiseText;
    private TextView guessFallText;

    private LinearLayout stockInfoContainer;
    private LinearLayout personNumContainer;
    private RelativeLayout discussDisplay;
    private TextView topicTitle;
    private TextView topicReadText;
    private TextView talkAboutText;
    private GuessCustomScrollView articleSwitcher;


    private TextView stockNameText;
    private TextView stockPriceText;
    private TextView risePercentChangeText; //涨跌幅
    protected Button btnFall;
    protected Button btnRise;
    private TextView riseCountText;
    private TextView fallCountText;
    private TextView guessedShareButton;

    private PercentageView percentageView;
    private TextView risePercentageText;
    private TextView fallPercentageText;
    /**
     * Set by bindData from each API result and read by every click handler, the vote request and
     * the share article.
     */
    private StockGuessDataBean.StockGuessBean stockGuess;
    private int positionType;
    /**
     * Empty until the background StockDao lookup finds the stock; it is then sent with votes and
     * put into the share article.
     */
    private String currentStockName = "";

    private LinearLayout hotGuessContainer;

    private ImageView marqueeIcon;
    private ImageView goIcon;

    private ImageView user1Avatar;
    private ImageView user2Avatar;
    private ImageView user3Avatar;
    private FrameLayout user1Container;
    private FrameLayout user2Container;
    private FrameLayout user3Container;
    /**
     * Both animations are loaded on first use in showCurrentGuessUserAnim and reused afterwards;
     * translateAnim is one instance shared by two containers.
     */
    private Animation scaleAnim;
    private Animation translateAnim;
    private List<StockGuessDataBean.AvatarBean> avatarList;
    /**
     * Kept from the last non-null bean passed to setTopicView; a later null bean hides the topic
     * section but keeps this value.
     */
    private TopicBean topic;

    public GuessViewNew(Context context) {
        super(context);
        init(context);
    }

    public GuessViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuessViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * SOURCE retention makes this a lint-only check on setDataSource arguments; at runtime any int
     * is accepted.
     */
    @IntDef({DATA_SOURCE_TODAY, DATA_SOURCE_TOTAl})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource {
    }

    private int dataSource = DATA_SOURCE_TODAY;


    /**
     * Every constructor calls this, so all view references are bound before any setter or query
     * can run.
     */
    protected void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout's own root params, which is why explicit
        // MATCH_PARENT params are supplied to addView below.
        View rootView = inflater.inflate(getContentLayoutId(), null);

        btnRise = rootView.findViewById(R.id.guessRise);
        btnFall = rootView.findViewById(R.id.guessFall);
        hotGuessContainer = rootView.findViewById(R.id.hotGuessContainer);
        stockMarqueeRoot = rootView.findViewById(R.id.rootStockMarquee);
        goIcon = rootView.findViewById(R.id.go);


        guessContainer = rootView.findViewById(R.id.guessContainer);
        guessRiseText = rootView.findViewById(R.id.guessRiseText);
        guessFallText = rootView.findViewById(R.id.guessFallText);
        risePercentageText = rootView.findViewById(R.id.guessRisePercentage);
        fallPercentageText = rootView.findViewById(R.id.guessFallPercentage);

        guessRiseText.setTextColor(ColorUtils2.getFallColor());
        guessFallText.setTextColor(ColorUtils2.getRiseColor());
        risePercentageText.setTextColor(ColorUtils2.getFallColor());
        fallPercentageText.setTextColor(ColorUtils2.getRiseColor());


        stockNameText = rootView.findViewById(R.id.stockName);
        stockPriceText = rootView.findViewById(R.id.stockPrice);
        risePercentChangeText = rootView.findViewById(R.id.stockRiseOrFallPercentage);
        riseCountText = rootView.findViewById(R.id.guessRiseCount);
        fallCountText = rootView.findViewById(R.id.guessFallCount);
        percentageView = rootView.findViewById(R.id.percentageView);
        risePercentageText = rootView.findViewById(R.id.guessRisePercentage);
        fallPercentageText = rootView.findViewById(R.id.guessFallPercentage);
        marqueeIcon = rootView.findViewById(R.id.iconMarquee);
        guessedShareButton = rootView.findViewById(R.id.guessedShare);
        stockInfoContainer = rootView.findViewById(R.id.stockInfoContainer);

        personNumContainer = rootView.findViewById(R.id.guess_person_num);
        discussDisplay = rootView.findViewById(R.id.re_guess_discuss_display);
        topicTitle = rootView.findViewById(R.id.tv_guess_topic_title);
        topicReadText = rootView.findViewById(R.id.tv_guess_view);
        talkAboutText = rootView.findViewById(R.id.guess_to_talk_about);
        articleSwitcher = rootView.findViewById(R.id.switcherView_article);

        user1Avatar = rootView.findViewById(R.id.user1);
        user2Avatar = rootView.findViewById(R.id.user2);
        user3Avatar = rootView.findViewById(R.id.user3);
        user1Container = rootView.findViewById(R.id.user1Container);
        user2Container = rootView.findViewById(R.id.user2Container);
        user3Container = rootView.findViewById(R.id.user3Container);




        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin is zero dp and is copied to the end margin so left-to-right and
        // right-to-left layouts match.
        lp.rightMargin = UiUtil.dipToPxInt(0);
        lp.setMarginEnd(lp.rightMargin);
        addView(rootView, lp);

        btnRise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before the fast-click check, so a tap that the 1000 ms
                // throttle drops is still counted.
                CommunitySensorManager.reportStockQuizClick("看涨");
                if (UiUtil.isFastClick(1000)) {
                    return;
                }

                // Answer 0 means rise and 1 means fall; bindData reads getGuessAnswer() with the
                // same coding.
                guess(0);
                if (positionType == 0 && stockGuess != null) {
                    StockBaseInfo baseInfo = new StockBaseInfo();
                    baseInfo.stockCode = stockGuess.getStockCode();
                    // The data type is converted to an int through its string form so it fits the
                    // StockBaseInfo field.
                    baseInfo.dataType = TextFormatUtils.parseIntOrZero(stockGuess.getDataType() + "");
                    CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(baseInfo, "看涨");
                }
            }
        });

        btnFall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunitySensorManager.reportStockQuizClick("看空");
                if (UiUtil.isFastClick(1000)) {
                    return;
                }

                // Same flow as the rise button, with answer 1 and the fall label for the
                // page-level tracking.
                guess(1);

                if (positionType == 0 && stockGuess != null) {
                    StockBaseInfo baseInfo = new StockBaseInfo();
                    baseInfo.stockCode = stockGuess.getStockCode();
                    baseInfo.dataType = TextFormatUtils.parseIntOrZero(stockGuess.getDataType() + "");
                    CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(baseInfo, "看跌");
                }

            }
        });


        stockInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first bindData are ignored because the stock code comes from
                // stockGuess.
                if (stockGuess == null) {
                    return;
                }

                StockBaseInfo quotations = new StockBaseInfo();
                quotations.stockCode = stockGuess.getStockCode();
                quotations.dataType = TextFormatUtils.parseIntOrZero(stockGuess.getDataType() + "");
                ProviderHub.openQuotesDetail(getContext(), quotations);

                // The daily-guess event is logged only for the square and find placements, not for
                // the single-stock ones.
                if (positionType == GUESS_TYPE_SQUARE || positionType == GUESS_TYPE_FIND) {
                    EventTracker2.logPair("Guess_Daily_idclick", "每日竞猜-个股名称");
                }
            }
        });


        // Listeners point to annotated methods so each tap passes through the
        // analytics-instrumented handlers below.
        stockMarqueeRoot.setOnClickListener(view ->onMarqueeClick(context, view));

        talkAboutText.setOnClickListener(view -> onTalkAboutClick(view));
        discussDisplay.setOnClickListener(view -> onTopicClick(view));


    }

    /**
     * Hands the article list straight to the scrolling switcher, which manages its own display.
     */
    public void updateListView(List<TopicSimpleBean> articleList) {
        articleSwitcher.setArticleList(articleList);

    }


    /**
     * Public entry point for the per-day statistics; delegates with source 0.
     */
    public void queryTodayGuess(String stockCode, String dataType, boolean isRefresh) {
        guess(stockCode, dataType, isRefresh, 0);
    }

    /**
     * Public entry point for the cumulative statistics; delegates with source 1.
     */
    public void queryTotalGuess(String stockCode, String dataType, boolean isRefresh) {
        guess(stockCode, dataType, isRefresh, 1);
    }

    /**
     * Fires an asynchronous request whose callback calls bindData. A source other than 0 or 1
     * sends no request.
     */
    private void guess(String stockCode, String dataType, boolean isRefresh, int dateSource) {
        JsonResponseCallback<StockGuessDataBean> callback = new JsonResponseCallback<StockGuessDataBean>() {

            @Override
            public void onResult(StockGuessDataBean data) {
                // An empty response or one without stockGuess leaves the current display unchanged
                // instead of clearing it.
                if (data == null || data.getStockGuess() == null) {
                    return;
                }

                bindData(data, isRefresh);
            }

            // Load errors are dropped silently here, unlike vote errors, which show a toast.
            @Override
            public void logError(@Nullable String prefixMsg, @Nullable String errorMsg, @Nullable Exception exception) {

            }
        };

        if (dateSource == 0) {
            ForumApi.loadGuessStats(stockCode, dataType, callback);
        } else if (dateSource == 1) {
            ForumApi.loadGuessTotal(stockCode, dataType, callback);
        }

    }

    /**
     * Wraps the topic in provider params tagged with the follow-feed label and lets the topic
     * provider open the page.
     */
    private void openTopicFeed(TopicBean topic) {
        ITopicProvider.TopicParamsBean paramsBean = new ITopicProvider.TopicParamsBean();
        paramsBean.setData(topic);
        paramsBean.setTag("关注流");
        ProviderHub.getTopicProvider().openTopicWithParams(getContext(), paramsBean);
    }

    /**
     * Fills the three avatar slots in order from avatarList: slot i uses entry i when the list has
     * that many entries and its URL is non-empty, otherwise the default user icon. With two
     * entries, slots 1 and 2 load images and slot 3 shows the default.
     */
    private void loadAvatars() {
        if (avatarList != null && avatarList.size() >= 1 && !TextUtils.isEmpty(avatarList.get(0).getAvatar())) {
            ImageLoaderKt.loadCircleImage(findFragment(user1Avatar), user1Avatar, avatarList.get(0).getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user1Avatar.setImageResource(R.drawable.userinfo_usericon);
        }
        if (avatarList != null && avatarList.size() >= 2 && !TextUtils.isEmpty(avatarList.get(1).getAvatar())) {
            ImageLoaderKt.loadCircleImage(findFragment(user2Avatar), user2Avatar, avatarList.get(1).getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user2Avatar.setImageResource(R.drawable.userinfo_usericon);
        }

        if (avatarList != null && avatarList.size() >= 3 && !TextUtils.isEmpty(avatarList.get(2).getAvatar())) {
            ImageLoaderKt.loadCircleImage(findFragment(user3Avatar), user3Avatar, avatarList.get(2).getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user3Avatar.setImageResource(R.drawable.userinfo_usericon);
        }
    }

    private Fragment findFragment(View view) {
        try {
            // FragmentManager.findFragment throws when the view is not inside a fragment; that
            // case becomes null here, and callers pass the result to the image loader unchanged.
            return FragmentManager.findFragment(view);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Main data binder, called by the query callback or directly. It returns early when the bean
     * has no stockGuess, after overwriting the stored stockGuess with that null.
     */
    public void bindData(StockGuessDataBean data, boolean isRefresh) {
        stockGuess = data.getStockGuess();

        if (stockGuess == null) {
            return;
        }

        // Button backgrounds follow the theme setting for whether red means rise, so colours stay
        // consistent with the rest of the app.
        if (ThemeUtils.isRedRise()) {
            btnRise.setBackgroundResource(R.drawable.guess_rise_btn_bg);
        } else {
            btnRise.setBackgroundResource(R.drawable.guess_rise_btn_bg1);
        }

        if (ThemeUtils.isRedRise()) {
            btnFall.setBackgroundResource(R.drawable.guess_fall_btn_bg);
        } else {
            btnFall.setBackgroundResource(R.drawable.guess_fall_btn_bg1);
        }

        // Stored for showCurrentGuessUserAnim, which reuses the same list after a vote.
        avatarList = data.getAvatarList();


        loadAvatars();

        stockPriceText.setText(data.getLastPrice());
        // The colour comes from the sign of the change string, with a fallback colour resource,
        // and is applied to both the price and the change text.
        int color = ColorUtils2.getTextColorOr(getContext(), data.getHighAndLowLimited(), R.color.hszq_title_text_light);

        // Formatting the change: "1.5" gives "+1.5%", "-0.3" gives "-0.3%", "0" gives "0%" because
        // zero is not greater than zero, and an empty string clears the text.
        if (TextUtils.isEmpty(data.getHighAndLowLimited())) {
            risePercentChangeText.setText("");
        } else {
            if (Float.parseFloat(data.getHighAndLowLimited()) > 0) {
                risePercentChangeText.setText("+" + data.getHighAndLowLimited() + "%");
            } else {
                risePercentChangeText.setText(data.getHighAndLowLimited() + "%");
            }
        }

        risePercentChangeText.setTextColor(color);
        stockPriceText.setTextColor(color);

        // Rebound on every bindData so the tap opens the full guess screen for the stock currently
        // stored.
        hotGuessContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockGuess == null) {
                    return;
                }

                if (positionType == GUESS_TYPE_SINGLESTOCK) {
                    EventTracker2.logEventArgs("HS_SD_DiscussTab_guessstocks", "个股讨论页点击正在竞猜头像");
                }

                GuessUI.start(getContext(), stockGuess.getStockCode(), stockGuess.getDataType() + "");
            }
        });


        // The database lookup runs off the main thread. Its result callback then sets the stock
        // name, so the name can appear after the other fields.
        RxUtils.<StockBean>runOnNewThread(() -> {
            return queryStock();
        }, stockBean -> {
            setStockName(stockBean);
        });

        // The API gives whole percentages, so 85 becomes 0.85 here before setPercentage clamps it.
        setPercentage(stockGuess.getBullishPercent() / 100f);

        riseCountText.setText(getContext().getString(R.string.people_count, stockGuess.getBullishCount()));
        fallCountText.setText(getContext().getString(R.string.people_count, stockGuess.getBearishCount() + ""));
        risePercentageText.setText(stockGuess.getBullishPercent() + "%");

        fallPercentageText.setText(stockGuess.getBearishPercent() + "%");

        // The voted state replaces the matching label with the voted wording and prepares the
        // share button text; initShareContainer then decides which of the two is visible.
        if (stockGuess.getGuessed() == 1) {
            // With a red-rise theme a rise vote uses the rise background; otherwise the two
            // backgrounds are swapped to follow the inverted colours.
            if (stockGuess.getGuessAnswer() == 0) {
                guessRiseText.setText(R.string.guessed_rise);
                if (ThemeUtils.isRedRise()) {
                    guessedShareButton.setBackgroundResource(R.drawable.guessed_rise_bg);
                } else {
                    guessedShareButton.setBackgroundResource(R.drawable.guessed_fall_bg);
                }
                String tips = getResources().getString(R.string.guessed_to_share, getResources().getString(R.string.guessed_rise));
                guessedShareButton.setText(tips);
            } else {
                guessFallText.setText(R.string.guessed_fall);
                if (ThemeUtils.isRedRise()) {
                    guessedShareButton.setBackgroundResource(R.drawable.guessed_fall_bg);
                } else {
                    guessedShareButton.setBackgroundResource(R.drawable.guessed_rise_bg);
                }
                String tips = getResources().getString(R.string.guessed_to_share, getResources().getString(R.string.guessed_fall));
                guessedShareButton.setText(tips);
            }
        }
        // Must run after stockGuess is set, since it reads getGuessed() without a null check.
        initShareContainer();
    }


    /**
     * Toggles between the vote buttons and the share button according to whether the user has
     * already voted, and attaches the share handler in the voted case.
     */
    public void initShareContainer() {
        if (stockGuess.getGuessed() == 1) {
            guessContainer.setVisibility(GONE);
            guessedShareButton.setVisibility(VISIBLE);
            guessedShareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stockGuess == null) {
                        return;
                    }
                    if (UiUtil.isFastClick(1000)) {
                        return;
                    }

                    // Exits without posting when the login check says a login is needed.
                    if (LoginStateUtil.needLogin()) {
                        return;
                    }

                    EventTracker2.logContextEvent(getContext(), "GuessShareButtonClicks", "猜涨跌分享按钮点击数");

                    StockGuessArticle article = new StockGuessArticle();
                    article.dataType = stockGuess.getDataType() + "";
                    article.stockCode = stockGuess.getStockCode();
                    article.stockName = currentStockName;
                    article.text = stockGuess.getText();
                    article.tradeDate = stockGuess.getTradeDate();

                    // The context is cast to Activity, so this view must be hosted directly in an
                    // Activity context for sharing to work.
                    WeiboLauncher.postStockGuess((Activity) getContext(), article);
                }
            });
        } else {
            // Not yet voted: the vote buttons are shown and the share button is hidden, so a
            // refresh after voting flips this state.
            guessContainer.setVisibility(VISIBLE);
            guessedShareButton.setVisibility(GONE);
        }
    }


    @SensorsDataInstrumented
    private void onMarqueeClick(Context context, View v) {
        // The tracking call reads stockGuess, so it is skipped until bindData has set a non-null
        // stockGuess.
        if (marqueeBean != null) {
            // The redirect type and value come from the parsed marquee JSON and are dispatched
            // without further checks here.
            ProviderHub.dispatchRedirect(context, marqueeBean.getRedirectType(), marqueeBean.getRedirectValue());
            if (stockGuess != null) {
                StockBaseInfo baseInfo = new StockBaseInfo();
                baseInfo.stockCode = stockGuess.getStockCode();
                baseInfo.dataType = TextFormatUtils.parseIntOrZero(stockGuess.getDataType() + "");
                CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(baseInfo, "猜涨跌");
            }
        }
    }

    /**
     * Both topic entry points share toTalkAbout so they report and navigate identically.
     */
    @SensorsDataInstrumented
    private void onTalkAboutClick(View v) {
        toTalkAbout();
    }

    @SensorsDataInstrumented
    private void onTopicClick(View v) {
        toTalkAbout();
    }

    /**
     * Expects topic to have been set by setTopicView with a non-null bean before the topic area is
     * tapped; it reports the click, then opens the feed.
     */
    public void toTalkAbout(){
        CommunitySensorManager.reportTopicClick(topic.id, topic.name);
        openTopicFeed(topic);
    }


    public void setStockMarqueeBeanString(String json) {

        // A non-empty string replaces the marquee bean and loads its icon; an empty string shows
        // the hot-guess area and hides the marquee row.
        if (!json.isEmpty()) {
            marqueeBean = JsonParser.parseObjectWithDefaults(json, StockMarqueeBean.class);


            ImageLoaderKt.loadImage(findFragment(marqueeIcon), marqueeIcon, marqueeBean.getImageUrl());
        } else {
            hotGuessContainer.setVisibility(VISIBLE);
            stockMarqueeRoot.setVisibility(GONE);
        }
    }

    /**
     * A null result from the database lookup leaves both the displayed name and currentStockName
     * unchanged.
     */
    private void setStockName(StockBean stockBean) {
        if (stockBean != null) {
            currentStockName = stockBean.getStockName();
            stockNameText.setText(currentStockName);
        }
    }


    /**
     * Looks up the local stock record by the code of the current stockGuess; called from a
     * background thread by bindData.
     */
    private StockBean queryStock() throws Exception {
        return StockDao.findByCode(stockGuess.getStockCode());
    }

    /**
     * Only stores the value; it takes effect at the next successful vote, when guess(int)
     * re-queries with it.
     */
    public void setDataSource(@DataSource int dataSource) {
        this.dataSource = dataSource;
    }

    public int getDataSource() {
        return dataSource;
    }

    /**
     * Stores the placement and sets section visibility: single-stock hides stock info and hot
     * guesses but shows the marquee; square and find show stock info and hot guesses and hide the
     * marquee; the tab variant hides all three plus the go icon. Other values only store the type.
     */
    public void setPositionType(int positionType) {
        this.positionType = positionType;
        if (positionType == GUESS_TYPE_SINGLESTOCK) {
            stockInfoContainer.setVisibility(GONE);
            hotGuessContainer.setVisibility(View.GONE);
            stockMarqueeRoot.setVisibility(VISIBLE);
        } else if (positionType == GUESS_TYPE_SQUARE) {
            stockInfoContainer.setVisibility(VISIBLE);
            hotGuessContainer.setVisibility(VISIBLE);
            stockMarqueeRoot.setVisibility(View.GONE);
        } else if (positionType == GUESS_TYPE_FIND) {
            stockInfoContainer.setVisibility(VISIBLE);
            hotGuessContainer.setVisibility(View.VISIBLE);
            stockMarqueeRoot.setVisibility(View.GONE);

            // The find placement overrides the theme colours set in init with the secondary text
            // colour for both labels.
            guessRiseText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            guessFallText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        } else if (positionType == GUESS_TYPE_SINGLE_STOCK_TAB) {
            goIcon.setVisibility(GONE);
            stockInfoContainer.setVisibility(GONE);
            hotGuessContainer.setVisibility(View.GONE);
            stockMarqueeRoot.setVisibility(View.GONE);

        }
    }

    /**
     * Updates price and change from an outside quote feed without a new guess query, using the
     * same sign formatting and colour rule as bindData, and makes the stock info row visible.
     */
    public void updatePrice(String price, String brokenRate) {
        stockInfoContainer.setVisibility(VISIBLE);
        stockPriceText.setText(price);

        int color = ColorUtils2.getTextColorOr(getContext(), brokenRate, R.color.hszq_title_text_light);

        if (TextUtils.isEmpty(brokenRate)) {
            risePercentChangeText.setText("");
        } else {
            if (Float.parseFloat(brokenRate) > 0) {
                risePercentChangeText.setText("+" + brokenRate + "%");
            } else {
                risePercentChangeText.setText(brokenRate + "%");
            }
        }

        risePercentChangeText.setTextColor(color);
        stockPriceText.setTextColor(color);
    }

    /**
     * Clamps the bullish share so neither side of the bar looks vanishingly thin, then animates
     * the bar from its current value over one second.
     */
    public void setPercentage(float newPercentage) {

        // Examples: 0.85 becomes 0.80 and 0.05 becomes 0.20. Exactly 1 and exactly 0 stay as they
        // are, so a unanimous result still fills or empties the bar.
        if (newPercentage > 0.8 && newPercentage != 1f) {
            newPercentage = 0.80f;
        } else if (newPercentage < 0.2 && newPercentage != 0f) {
            newPercentage = 0.20f;
        }


        // Starts from the view's current percentage, so repeated binds animate from the last shown
        // value rather than from zero.
        ValueAnimator percentHolderAnim = ValueAnimator.ofFloat(percentageView.getPercentage(),
                newPercentage);
        percentHolderAnim.setDuration(1 * 1000);
        percentHolderAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float percent = (float) animator.getAnimatedValue();
                percentageView.setPercentage(percent);
            }
        });
        percentHolderAnim.start();
    }

    /**
     * Overridable so subclasses can supply another layout; it must contain every id that init
     * looks up.
     */
    protected int getContentLayoutId() {
        return R.layout.guess_view_layout;

    }

    /**
     * Tracking label for the vote event. The single-stock-tab type and unknown types fall through
     * to the default label.
     */
    public String getFrompara() {
        if (positionType == GUESS_TYPE_SINGLESTOCK) {
            return "讨论页";
        } else if (positionType == GUESS_TYPE_SQUARE) {
            return "猜涨跌";
        } else if (positionType == GUESS_TYPE_FIND) {
            return "发现页";
        }

        return "猜涨跌";
    }

    /**
     * Submits a vote for the current stockGuess with 0 for rise or 1 for fall. On success it posts
     * an EventBus event, may complete a point mission, animates and re-queries; on failure it
     * shows the error text as a toast.
     */
    public void guess(int guessAnswer) {
        // An empty token only resets the login flag; the method still continues and sends the
        // request when stockGuess is set.
        if (LoginStateUtil.isTokenEmpty()) {
            LoginHelper.setLoginFlag(false);
        }
        if (stockGuess == null) {
            return;
        }

        EventTracker2.logEventArgs("GuessButtonClicks", "猜涨跌0涨1跌", new String[]{"guessAnswer", guessAnswer + ""}, new String[]{"code", stockGuess.getStockCode()}, new String[]{"from", getFrompara()});

        // The vote carries the stock name from the database lookup, which is still empty if that
        // lookup has not finished or found nothing.
        ForumApi.submitGuess(stockGuess.getStockCode(), stockGuess.getDataType(), currentStockName, guessAnswer + "", null, null, new
                JsonResponseCallback<JSONObject>() {
                    @Override
                    public void logError(@Nullable String prefixMsg, @Nullable String errorMsg, @Nullable Exception exception) {
                        ToastUtil.showShortText(errorMsg);
                    }

                    @Override
                    public void onResult(JSONObject data) {
                        // Posts the stockGuess bean held before the refresh, so subscribers
                        // receive the pre-vote counts.
                        EventBus.getDefault().post(stockGuess);

                        JSONObject guess = data.getJSONObject("stockGuess");

                        // Both a present and a true addPoint flag are needed; a missing value or
                        // false skips the mission call.
                        if (guess != null && guess.getBoolean("addPoint") != null && guess.getBoolean("addPoint")) {
                            MissionPointProvider missionPointProvider = new MissionPointProvider();
                            missionPointProvider.finishMission("13", true);
                        }

                        // The animation runs on the avatar list from the previous bind; the
                        // re-query below brings fresh data afterwards.
                        showCurrentGuessUserAnim();

                        // Re-queries with isRefresh false using dataSource, so the counts,
                        // percentages and voted state refresh through bindData.
                        guess(stockGuess.getStockCode(), stockGuess.getDataType() + "", false, dataSource);
                    }
                });
    }

    /**
     * 投票动画
     */
    public void showCurrentGuessUserAnim() {
        // Shifts the earlier guessers one slot right: entry 0 goes to slot 2 and entry 1 to slot
        // 3, freeing slot 1 for the current user.
        if (avatarList != null && avatarList.size() >= 1 && !TextUtils.isEmpty(avatarList.get(0).getAvatar())) {
            ImageLoaderKt.loadCircleImage(findFragment(user2Avatar), user2Avatar, avatarList.get(0).getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user2Avatar.setImageResource(R.drawable.userinfo_usericon);
        }
        if (avatarList != null && avatarList.size() >= 2 && !TextUtils.isEmpty(avatarList.get(1).getAvatar())) {
            ImageLoaderKt.loadCircleImage(findFragment(user3Avatar), user3Avatar, avatarList.get(1).getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user3Avatar.setImageResource(R.drawable.userinfo_usericon);
        }

        // Slot 1 shows the logged-in forum user's large avatar, or the default icon when there is
        // no user or no avatar URL.
        if (AppSession.forumUser != null && !TextUtils.isEmpty(AppSession.forumUser.avatarLarge)) {
            ImageLoaderKt.loadCircleImage(findFragment(user1Avatar), user1Avatar, AppSession.forumUser.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            user1Avatar.setImageResource(R.drawable.userinfo_usericon);

        }

        // Animations are loaded lazily and cached, so later votes reuse the same instances.
        if (scaleAnim == null) {
            scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.guess_user_scale);
        }

        if (translateAnim == null) {
            translateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.guess_user_translate);
        }


        // Slot 1 scales in to highlight the new vote, while slots 2 and 3 play the shared
        // translate animation together.
        user1Container.startAnimation(scaleAnim);
        user2Container.startAnimation(translateAnim);
        user3Container.startAnimation(translateAnim);

    }

    /**
     * A null bean shows the participant count area and hides the topic block. A non-null bean
     * stores the topic, fills the title and counts, and restyles this whole view as a card.
     */
    public void setTopicView(TopicBean bean) {
        if (bean == null) {
            personNumContainer.setVisibility(VISIBLE);
            discussDisplay.setVisibility(GONE);
        } else {
            topic = bean;
            personNumContainer.setVisibility(GONE);
            discussDisplay.setVisibility(VISIBLE);

            // Four leading spaces leave room for a marker drawn at the start of the title in the
            // layout.
            topicTitle.setText("    " + bean.title);

            // Browse and active counts are formatted with two decimals, falling back to "--" when
            // formatting fails; both counts are read with toString(), so they must be non-null.
            topicReadText.setText(ResourceUtils.getFormattedString(R.string.cm_focus_feed_interested_topic_read_talk, NumberFormatter.formatOrDefault(bean.browsesCount.toString(), 2, "--"), NumberFormatter.formatOrDefault(bean.activeCount.toString(), 2, "--")));

            // Replaces this view's own layout params with full width, wrap height and 15 dp
            // margins on the left, right and bottom, and the card background below completes the
            // styling.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) UiUtil.dipToPx(getContext(), 15), 0, (int) UiUtil.dipToPx(getContext(), 15), (int) UiUtil.dipToPx(getContext(), 15));
            setLayoutParams(layoutParams);

            setBackground(getResources().getDrawable(R.drawable.guess_out_bg));


        }
    }

}
