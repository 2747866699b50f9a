/*
 * A list footer that shows the load-more state as text and a progress bar, and lets the user retry
 * after an error. The load-more container drives it through the LoadMoreUIHandler callbacks, which
 * set visibility, progress and the message. A click on the text runs the retry callback only while
 * the error message is showing. The layout comes from getLayout, so a subclass can supply its own,
 * as long as it contains the same two view ids.
 */
package com.dordevo.feed.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreUIHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class BaseFeedLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView textView;
    private ProgressBar progressBar;
    private Runnable errorRetryCallback;

    public BaseFeedLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public BaseFeedLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist as soon as the footer is constructed.
     */
    public BaseFeedLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SensorsDataInstrumented
    private void onFooterClick(View v) {
        MethodInfo.onClickEventEnter(v, BaseFeedLoadMoreFooterView.class);
        // The displayed text doubles as state: only the error message makes a click retry, so
        // clicks while loading or after finishing are only tracked.
        if (textView.getText().equals(ResourceUtils.getStringById(R.string.cube_views_load_more_error))) {
            Runnable callback = this.errorRetryCallback;
            if (callback != null) {
                callback.run();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // getLayout is called from the constructor, so an override runs before the subclass's own
        // fields are initialized and must not depend on them.
        int layout = getLayout();
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layout, this);
        }
        textView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        progressBar = findViewById(R.id.progressbar);
        // Default end-of-list message; setNoMoreText can replace it later.
        noMoreText = getContext().getString(R.string.cube_views_load_more_loaded_no_more);

        textView.setOnClickListener(v -> onFooterClick(v));
    }

    public int getLayout(){
        return R.layout.cube_views_load_more_default_footer;
    }

    public TextView getTextView() {
        return textView;
    }
    /**
     * Hides the progress bar but leaves the footer's own visibility as it was.
     */
    @Override
    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.cube_views_load_more_error);
    }

    /**
     * When more pages remain, the text is left as it was. When none remain, an empty result and a
     * non-empty one get different messages.
     */
    @Override
    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean empty, boolean hasMore) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (!hasMore) {
            if (empty) {
                textView.setText(R.string.cube_views_load_more_loaded_empty);
            } else {
                textView.setText(noMoreText);
            }
        }
    }

    @Override
    public void onLoading(LoadMoreContainer loadMoreContainer) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer) {
        setVisibility(VISIBLE);
        textView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    /**
     * 加载数据失败时用户点击提示后的callback
     */
    public void setErrorRetryCallBack(Runnable errorRetryCallback) {
        this.errorRetryCallback = errorRetryCallback;
    }

    private CharSequence noMoreText;

    /**
     * Affects only later onLoadFinish calls, not text already on screen.
     */
    public void setNoMoreText(CharSequence text) {
        this.noMoreText = text;
    }


}
