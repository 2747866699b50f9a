/*
 * Lists news for one tender table and remembers which items were read. onRefresh loads the list
 * through the tender-table API, and NewsLoadCallback feeds the result back into the
 * RecyclerFragment base. convertItem binds each row's title, date and tag. A click opens the
 * article and marks it read in a SearchHistory that is saved when the fragment detaches.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ipo.model.TenderTableNewsBean;
import com.dordevo.ipos.R;
import app.ipo.ApiProvider;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import router.ProviderHub;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TenderTableNewsFragment<P extends Presenter> extends RecyclerFragment<TenderTableNewsBean.DataBean, P> {

    /**
     * Read from arguments in onCreate and sent with every news query. Arguments must be present,
     * or getArguments() would throw.
     */
    private long tenderTableId;

    /**
     * Created in onCreate and flushed in onDetach. It must exist before convertItem or onDetach
     * runs.
     */
    private SearchHistory readTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tenderTableId = getArguments().getLong("tender_table_id");
        readTracker = new SearchHistory(getActivity(), SearchHistory.tenderTableNewsType);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        readTracker.saveAll();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.tender_table_news_item;
    }

    @Override
    protected int getLoadMode() {
        return 2;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tender_news_ptr;
    }

    @Override
    public void onRefresh() {
        loadNews();
    }

    @Override
    protected void notifyVisible(boolean isFirst) {
        super.notifyVisible(isFirst);
        EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击", new String[]{"para", "资讯"},
                new String[]{"from", "已递表"});
    }

    @Override
    protected void convertItem(ItemViewHolder holder, final TenderTableNewsBean.DataBean item) {
        TextView titleTv = (TextView) holder.findView(R.id.consult_title_tv);
        TextView readTimeTv = (TextView) holder.findView(R.id.consult_time_tv);
        TextView typeTv = (TextView) holder.findView(R.id.type_tag);

        titleTv.setText(item.getTitle());

        //是否已读显示
        if (readTracker.hasHistory(item.getContentId())) {
            titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        } else {
            titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }

        readTimeTv.setText(item.getReleasedDate());

        /*
         *  0-不显示
         *  1-独家
         *  2-新
         * */
        switch (item.getShowTag()) {
            case 0:
                typeTv.setVisibility(View.GONE);
                break;
            case 1:
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setText(R.string.txt_dujia);
                typeTv.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                typeTv.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_15_ff8200));
                break;
            case 2:
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setText(R.string.txt_new);
                typeTv.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white));
                typeTv.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_15_ed4155));
                break;
        }

        // The listener captures this row's item, so a recycled holder gets a fresh listener on
        // each bind.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TenderTableNewsFragment.class);
                // A non-blank contentUrl is opened directly. Otherwise the URL is built from the
                // CMS base by appending contentId and "&from=stockNews". If any link of the config
                // chain is null, no page opens.
                if (TextFormatUtils.isNonBlank(item.getContentUrl())) {
                    ProviderHub.openWebPageWithTitle(getActivity(), item.getContentUrl(), getString(R.string.newsDetail));
                } else {
                    if (AppSession.appConfig != null && AppSession.appConfig.config != null
                            && AppSession.appConfig.config.h5Urls != null && AppSession.appConfig.config.h5Urls.cmsContent != null){
                        String url = AppSession.appConfig.config.h5Urls.cmsContent + item.getContentId() + "&from=stockNews";
                        ProviderHub.openWebPageWithTitle(getActivity(), url, getString(R.string.newsDetail));
                    }
                }
                // The item is marked read whether or not a page opened. Refreshing the whole
                // adapter re-runs convertItem so the title turns to the read color.
                readTracker.addHistory(item.getContentId());
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void loadNews() {
        // The callback is bound to this fragment so the result reaches onDataLoaded, showEmpty3 or
        // onLoadError.
        ApiProvider.getTenderTableApi().queryDeliveryStockNews(tenderTableId).subscribe(new NewsLoadCallback(TenderTableNewsFragment.this));
    }
}
