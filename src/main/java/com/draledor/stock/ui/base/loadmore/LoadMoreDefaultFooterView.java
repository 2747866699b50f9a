/*
 * The view inflates its layout into itself and looks up the text and spinner once. The container
 * then drives it through the handler methods, and each method sets the footer's visibility, the
 * spinner's and the text. The no-more text comes from a string resource until setNoMoreText
 * replaces it.
 */
package com.draledor.stock.ui.base.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevo.common.R;

/**
 * The load-more containers' default footer (useDefaultFooter): a spinner and one line of state
 * text (loading, no more, error). An empty list with no more data hides it.
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private final TextView textView;
    private final ProgressBar progressBar;
    private CharSequence noMoreText;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so the lookups below search this
        // footer.
        LayoutInflater.from(context).inflate(R.layout.cube_views_load_more_default_footer, this);
        textView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        progressBar = findViewById(R.id.progressbar);
        noMoreText = context.getString(R.string.cube_views_load_more_loaded_no_more);
    }

    public TextView getTextView() {
        return textView;
    }

    /** Shown from the next finish without more data. */
    public void setNoMoreText(CharSequence text) {
        noMoreText = text;
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With more pages the footer stays shown but blank until the next load. With none, it
        // shows the no-more text, or hides when the list came back empty.
        progressBar.setVisibility(View.GONE);
        if (hasMore) {
            setVisibility(VISIBLE);
            textView.setText(null);
        } else {
            setVisibility(empty ? GONE : VISIBLE);
            textView.setText(noMoreText);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText(null);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // The error code and message are not shown; a fixed error text is.
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.cube_views_load_more_error_two);
    }
}
