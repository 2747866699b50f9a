/*
 * Hosts the search screen: a text field whose content switches between a history pane and a
 * results pane, and typed text reaches the results fragment after a 300 ms pause. onCreate wires
 * the field and adds the history fragment at once. It adds the results fragment on a later post,
 * then fills the field from the launching intent; onNewIntent refills it. Both fragments share the
 * activity's SearchViewModel, whose search-source label is rewritten on every text change. Time
 * spent with history showing is measured from showHistory or onResume and reported when results
 * appear or the screen pauses.
 */
package com.dordevo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.search.base.viewmodel.SearchViewModel;
import com.dordevo.search.guide.CommonGuideHelper;
import com.dordevo.search.tab.SearchTabFragment;
import com.dordevo.widget.ViewFocusHelper;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.guide.core.Controller;
import com.draledor.stock.bean.home.SearchHintRedirectBean;
import com.draledor.stock.db.search.SearchHintRedirectManager;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import router.ProviderHub;
import app.search2.SearchTrack;
import app.stock.update.StockUpdater;

@Route(path = "/search/commonSearchPage")
@Redirect(
        androidType = "/search/commonSearchPage",
        redirectType = "commonSearchPage\n搜索结果页跳转\n{\n    \"keyWord\": \"\"\n}\nandroidValue\n{\n    \"params\": [\n        {\n            \"classType\": \"String\",\n            \"key\": \"keywords\",\n            \"value\": \"#{keyWord}\"\n        }\n    ],\n    \"customTransition\": true\n}"
)
public class SearchActivity extends BaseActivity {
    /**
     * Boolean extra; when true, finish plays the stay and slide-down animations instead of the
     * default exit.
     */
    public static final String EXA_CUSTOM_TRANSITION = "custom_transition";
    /**
     * String extra that applyKeywordsFromIntent copies into the search field, with the caret
     * placed at the end.
     */
    public static final String EXA_KEYWORDS = "keywords";

    private SearchHistoryFragment historyFragment;
    /**
     * Null until the post in initSearchFragment runs; showHistory, showSearchResult, the text
     * watcher's debounce and searchRunnable all skip their work while it is null.
     */
    private SearchTabFragment tabFragment;
    private SearchViewModel viewModel;

    private View searchContainer;
    private View stockSelectionButton;
    private View searchBar;
    private EditText searchEdit;

    private Controller guideController;
    /**
     * Built after the text watcher is registered but before any text can change, since intent
     * keywords are applied only on a delayed post.
     */
    private Runnable searchRunnable;

    /**
     * Zero means the history timer was never started, so reportSearchDuration reports nothing.
     */
    private long searchStartTime = 0;
    private boolean historyVisible = true;
    /**
     * Holds whether the login token was empty when the activity was constructed; onResume compares
     * it with the current token state to detect a login that happened meanwhile.
     */
    private boolean ocrPermissionGranted = LoginStateUtil.isTokenEmpty();

    private void applyKeywordsFromIntent(Intent intent) {
        // Waits 20 ms, then re-posts itself on each pass until R.id.iv_moreNews can be found, so
        // the text is set only once that view exists. Setting text fires the text watcher, which
        // uses viewModel; onCreate assigns viewModel synchronously, before this post can run.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the retry loop once the activity is no longer live.
                if (!isLive()) return;

                // Retry until the layout is ready
                if (findViewById(R.id.iv_moreNews) == null) {
                    HandlerUtil.post(this);
                    return;
                }

                String keywords = intent.getStringExtra(EXA_KEYWORDS);
                // A missing extra leaves the field untouched.
                if (keywords != null) {
                    searchEdit.setText(keywords);
                    searchEdit.setSelection(searchEdit.length());
                }
            }
        }, 20L);
    }

    private void reportSearchDuration() {
        if (searchStartTime != 0 && historyVisible) {
            // Rounds elapsed milliseconds up to whole seconds: 2300 ms gives ceil(2.3) = 3, and
            // even 1 ms counts as 1.
            long duration = (long) Math.ceil((System.currentTimeMillis() - searchStartTime) / 1000.0);
            SearchTrack.reportRecommendStayTime(duration);
        }
    }

    private void showHistory() {
        // Returns early when searchContainer is already GONE, meaning history is already showing,
        // so clearing an already empty field does not restart the timer.
        if (searchContainer.getVisibility() == View.GONE || tabFragment == null || historyFragment == null) {
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .hide(tabFragment)
                .show(historyFragment)
                .commitAllowingStateLoss();

        searchContainer.setVisibility(View.GONE);
        findViewById(R.id.historyContainer).setVisibility(View.VISIBLE);
        // Starts the stay timer that reportSearchDuration reads.
        searchStartTime = System.currentTimeMillis();
        historyVisible = true;
    }

    private void initSearchFragment() {
        // Defers adding the results fragment to a post on the search bar, so it attaches after the
        // current creation pass; until then tabFragment stays null.
        searchBar.post(new Runnable() {
            @Override
            public void run() {
                if (!isLive()) return;

                tabFragment = SearchTabFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.searchContainer, tabFragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    private void showSearchResult() {
        if (tabFragment == null || historyFragment == null) {
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .show(tabFragment)
                .hide(historyFragment)
                .commitAllowingStateLoss();

        searchContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.historyContainer).setVisibility(View.GONE);
        // No visibility check guards this method, but the report only happens while historyVisible
        // is true, and the flag is cleared right after. So only the first switch from history to
        // results reports a duration.
        reportSearchDuration();
        historyVisible = false;
    }

    /**
     * Launches without extras, so there are no keywords and no custom transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The animation override comes after super.finish so that it replaces the default exit
        // animation.
        if (getIntent().getBooleanExtra(EXA_CUSTOM_TRANSITION, false)) {
            overridePendingTransition(R.anim.activity_stay, R.anim.slide_out_down);
        }
        // Moves the manager to its next redirect, which setupSearchHint reads as current when the
        // screen is created again.
        SearchHintRedirectManager.getInstance().nextRedirect();
    }

    @Override
    protected boolean isShouldHideInput(View v, MotionEvent ev) {
        // True for any touch outside the search bar, including taps on the history or result
        // panes.
        return !UiUtil.isTouchInView(searchBar, ev);
    }

    @Override
    public void onBackPressed() {
        // Marks the state as not saved before the default back handling, which the cancel button
        // also reaches.
        this.onStateNotSaved();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.search_activity);

        stockSelectionButton = findViewById(R.id.stockSelectionBtn);
        stockSelectionButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ServiceAllFragment.Companion.start(getContext(), null);
            }
        });

        searchBar = findViewById(R.id.layout_searchBar);
        searchEdit = findViewById(R.id.edit_search);
        // On each change the watcher removes a showing guide and relabels the search source. It
        // then switches panes by whether the field is empty, reports the request for non-empty
        // text and restarts the 300 ms debounce.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (guideController != null && guideController.isShowing()) {
                    guideController.remove();
                }

                // When a history chip sets the text, SearchHistoryFragment posts its own label
                // afterwards, so that label replaces this one.
                viewModel.setSearchFrom("主动搜索");

                if (TextUtils.isEmpty(s)) {
                    showHistory();
                } else {
                    showSearchResult();
                    SearchTrack.reportSearchRequest("自定义搜索", s.toString());
                    SearchTrack.reportStartSearch(s.toString());
                }

                if (tabFragment != null) {
                    // Removing the pending runnable before re-posting keeps only the last change
                    // within 300 ms: typing a, b, c quickly sends a single keyword, abc.
                    searchEdit.removeCallbacks(searchRunnable);
                    searchEdit.postDelayed(searchRunnable, 300);
                }
            }
        });

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                if (tabFragment != null) {
                    String text = searchEdit.getText().toString();
                    // Keep only letters, digits, CJK characters and common symbols
                    text = text.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5,.!?\\-_+&*^$#@]", "");
                    tabFragment.onKeywordChanged(text.trim());
                }
            }
        };

        ViewFocusHelper.requestFocusWhenReady(searchEdit);

        // History is added at once, so its container is filled before the results fragment exists.
        historyFragment = SearchHistoryFragment.newInstance();
        addFragment(R.id.historyContainer, historyFragment, false);

        searchContainer = findViewById(R.id.searchContainer);
        initSearchFragment();

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SearchActivity.class);
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Reads the current hint redirect, which finish advances.
        SearchHintRedirectBean.HintRedirect redirect = SearchHintRedirectManager.getInstance().getCurrentRedirect();
        setupSearchHint(redirect);

        applyKeywordsFromIntent(getIntent());
        // Obtained from this activity's ViewModelProvider, the same owner SearchHistoryFragment
        // uses, so both share one SearchViewModel.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        
        // On API 35 and above the target view is adjusted for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View targetView = findViewById(R.id.view_target_35);
            StatusBarUtils.adjustForStatusBar(targetView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same delayed fill, so a new intent carrying keywords replaces the field text.
        applyKeywordsFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the history stay time. While results are showing nothing is reported here,
        // because the switch to results already reported it.
        if (historyVisible) {
            reportSearchDuration();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer only while history shows, pairing with the report in onPause.
        if (historyVisible) {
            searchStartTime = System.currentTimeMillis();
        }

        StockUpdater.refreshStocks(mThis);
        EventTracker2.logStart("TradeEntrance_evar", "主动搜索");
        EventTracker2.logStart("CollectEntrance_evar", "主动搜索");

        boolean tokenEmpty = LoginStateUtil.isTokenEmpty();
        // True only when the token was empty at construction and is now present. Setting the flag
        // to false keeps the condition false on every later resume of this instance.
        if (ocrPermissionGranted != tokenEmpty && !tokenEmpty) {
            ProviderHub.getWatchlistProvider().startOcrChooseFragment(this);
            ocrPermissionGranted = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain asks for the option search guide and replaces the held controller, which
        // the text watcher removes once typing starts.
        if (hasFocus) {
            guideController = CommonGuideHelper.showOptionSearchGuide(this, searchBar);
        }
    }

    private void setupSearchHint(SearchHintRedirectBean.HintRedirect redirect) {
        if (redirect == null) {
            return;
        }

        // Redirect type 22 is dispatched immediately instead of becoming a hint. Any other type
        // sets the hint text and binds the keyboard's search action to that redirect.
        if (redirect.getRedirectType() == 22) {
            ProviderHub.dispatchRedirect(mThis, String.valueOf(redirect.getRedirectType()), redirect.getRedirectValue());
        } else {
            searchEdit.setHint(redirect.getContent());
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // With text entered, the action only hides the keyboard and returns false,
                    // leaving default handling. Only an empty field with the search action follows
                    // the hint's redirect and consumes the event.
                    if (!TextUtils.isEmpty(v.getText())) {
                        UiUtil.hideSoftInputFor(v);
                        return false;
                    }

                    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                        return false;
                    }

                    ProviderHub.dispatchRedirect(mThis, String.valueOf(redirect.getRedirectType()), redirect.getRedirectValue());
                    SearchTrack.reportSecretTextClick(redirect.getContent());
                    return true;
                }
            });
        }
    }
}
