/*
 * Shows app features that match a search keyword as a list under a label that starts hidden.
 * onKeywordChanged stores the keyword and asks a SearchFunctionVM, shared with the parent
 * fragment, to search. Results and errors arrive through LiveData observers registered in
 * initViews. Because functionVM is assigned in initViews, keyword changes depend on that having
 * run. A list of two or more items drops its first item and shows the rest with the label;
 * otherwise the list is cleared and the label hidden.
 */
package com.dordevo.search.function;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.bizsearch.bean.FeatureItem;
import com.dordevo.search.R;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.viewmodel.SearchFunctionVM;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;

import app.tracking.search.SearchResultTracker;
import base.presenter.Presenter;
import router.ProviderHub;
import adapter.ItemViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 介绍：搜索页 - 功能 tab内容
 */
public class FunctionSearchFragment<P extends Presenter> extends RecyclerFragment<FeatureItem, P> implements
        SearchKeywordListener {

    private View labelView;
    private String keyword;
    /**
     * Scoped to the parent fragment, so every child that asks the parent's ViewModelProvider gets
     * this same instance.
     */
    private SearchFunctionVM functionVM;
    private Disposable disposable;

    public static Fragment newInstance() {
        return new FunctionSearchFragment();
    }

    @Override
    protected void convertItem(ItemViewHolder helper, final FeatureItem feature) {

        // Highlights the first match of the current keyword in the feature name with a fixed
        // highlight colour.
        helper.setText3(R.id.title, SpanTextUtils.highlightFirst(ResourceUtils.getColor(R.color.search_new_function_title_hight_light_color),
                feature.getName(), keyword));
        helper.setImageUrl(R.id.icon, feature.getIcon());
        helper.setOnClickListener2(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProviderHub.dispatchRedirect(activity, feature.getRedirectType(), feature.getRedirectValue());
                EventTracker2.logEventArgs("Search", "超级搜索", new String[][]{{"para", feature.getName()}});

                // A redirect type that parses to 94 also logs an extra ETF jump event.
                if (StringUtils2.parseIntOrZero(feature.getRedirectType()) == 94){
                    EventTracker2.logEventArgs("Search_ETF", "搜索-跳转ETF",
                            new String[][]{{"para",  feature.getName()}});
                }
                //搜索结果跳转埋点上报
                SearchResultTracker.trackSearchResultClick(keyword, "功能",helper.getPosition(), feature.getName(), "", "");
            }
        });
    }

    @Override
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword;
        // Results come back later through the observers set up in observeData, not from this call.
        functionVM.searchFunctions(keyword);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_search_function;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        functionVM = getViewModel();
        View label = getLayoutInflater().inflate(R.layout.search_function_label, (ViewGroup) view, false);
        labelView = inflateTopLayout(label);
        // Keeps the label hidden after its first layout; showFunctionList shows it again once a
        // usable list arrives.
        labelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                labelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                labelView.setVisibility(View.GONE);
            }
        });
        statusView.setEnabled(false);
        recyclerView.removeItemDecoration(itemDecoration);
        observeData();
    }

    private void observeData() {
        // Both observers are bound to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        functionVM.getFunctionList().observe(this, this::showFunctionList);
        functionVM.getErrorData().observe(this, this::showError);
    }

    private void showFunctionList(List<FeatureItem> functionList) {
        if (functionList != null) {
            // Example: with 3 features, items 2 and 3 show under the label; with 1 feature, the
            // list is cleared and the label hidden.
            if (functionList.size() < 2) {
                adapter.clearData();
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                //去掉第一个条目
                adapter.setData(functionList.subList(1, functionList.size()));
            }
        } else {
            adapter.clearData();
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * An error is handled like an empty result: no items and no label.
     */
    private void showError(HSException error) {
        adapter.clearData();
        labelView.setVisibility(View.GONE);
    }

    private SearchFunctionVM getViewModel() {
        if (functionVM == null) {
            // Created on first use; requireParentFragment throws if this fragment has no parent.
            functionVM = new ViewModelProvider(requireParentFragment()).get(SearchFunctionVM.class);
        }
        return functionVM;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Refresh does nothing here; only onKeywordChanged loads new data.
     */
    @Override
    public void onRefresh() {

    }
}
