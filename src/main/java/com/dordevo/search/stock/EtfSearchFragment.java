/*
 * Shows, for a searched security, two lists of related securities: the ETFs it belongs to and the
 * securities it holds. A KeyValueLabel event on the main thread carries the name (key), code
 * (label), numeric data type (value) and search source (extra). The handler sets the two section
 * titles, then queries the quote API. The reply fills two adapters, shows or hides each section,
 * and tells the parent SearchMergedFragment whether this tab has anything to show. Each row opens
 * quote details on tap, and its button adds the row's security to the watchlist or removes it.
 */
package com.dordevo.search.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.common.R;
import com.dordevo.search.base.GrowingEventSearchUtil;
import com.dordevo.search.tab.SearchMergedFragment;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.search.SearchEtfinfoBean;
import com.draledor.stock.bean.search.SearchEtfinfoBean.EtfInfoBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.base.ChildBaseFragment;
import com.draledor.stock.ui.market.PageContentBundles;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.api2.ApiProvider;
import app.api2.StockHqApi;
import app.bus.event.KeyValueLabel;
import app.tracking.search.SearchResultTracker;
import app.ui.binding2.FragmentEtfSearchBinding;

import hr.ResultCallback;

import router.ProviderHub;

import theme.ThemeUtils;

import stock.watchlist.WatchListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State is shared across events: each KeyValueLabel event replaces stockName and sourceName, and
 * each API reply replaces both lists.
 */
public class EtfSearchFragment extends ChildBaseFragment {

  private String stockName;
  /**
   * After the first non-null reply, belongList and holdingList are never null, because missing
   * server lists are replaced with empty ones.
   */
  private List<EtfInfoBean> belongList;
  private List<EtfInfoBean> holdingList;
  private FragmentEtfSearchBinding binding;
  /**
   * Starts empty and is replaced by each event's extra; row clicks pass it to the search trackers,
   * so clicks before any event report an empty source.
   */
  private String sourceName = "";

  /**
   * Both adapters are built in initRecyclerViews with no data and only receive rows in
   * loadEtfRelations.
   */
  HeaderFooterAdapter<EtfInfoBean> belongAdapter, holdingAdapter;

  public static EtfSearchFragment newInstance() {
    return new EtfSearchFragment();
  }

  /**
   * Runs on the main thread because it writes to views; it needs binding, which exists only while
   * the fragment is registered with the bus.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void EtfSearch(final KeyValueLabel event) {
    stockName = event.getKey();
    sourceName = event.getExtra();
    // A blank name skips the request entirely, hides both sections and reports the tab as empty to
    // the parent.
    if (TextFormatUtils.isNonBlank(stockName)) {
      this.binding.holdingValuesTitle.setText(
          this.getString(R.string.etf_search_hold, stockName));
      // Colors sourceName inside the belong title with the theme's accent color.
      CharSequence belongTitle = SpanTextUtils.highlightFirst(
          ThemeUtils.getAttrColor(activity, R.attr.colorAccent),
          this.getString(R.string.etf_search_belong, stockName),
          sourceName);
      this.binding.belongValuesTitle.setText(belongTitle);
      // Both title listeners capture this event and parse its value with Integer.parseInt on each
      // tap, so the value must be an integer string or the tap throws.
      this.binding.belongValuesTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          StockBaseInfo info = new StockBaseInfo();
          info.stockName = event.getKey();
          info.stockCode = event.getLabel();
          info.dataType = Integer.parseInt(event.getValue());
          ProviderHub.openQuotesDetail(activity, info);
        }
      });
      this.binding.holdingValuesTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          StockBaseInfo info = new StockBaseInfo();
          info.stockName = event.getKey();
          info.stockCode = event.getLabel();
          info.dataType = Integer.parseInt(event.getValue());
          ProviderHub.openQuotesDetail(activity, info);
        }
      });
      // The argument order is (dataType, code): the event's value is the data type and its label
      // is the code.
      this.loadEtfRelations(event.getValue(), event.getLabel());
    } else {
      this.binding.belongValuesLayout.setVisibility(View.GONE);
      this.binding.holdingValuesLayout.setVisibility(View.GONE);
      notifyParentTab(true);
    }
  }

  @Override protected void onVisible2() {
    super.onVisible2();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    this.binding = FragmentEtfSearchBinding.inflate(inflater, container, false);
    // Registering here and unregistering in onDestroyView keeps events from reaching EtfSearch
    // once the view binding is gone.
    EventBus.getDefault().register(this);
    this.initRecyclerViews();
    return this.binding.getRoot();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  private void initRecyclerViews() {
    // Nested scrolling is turned off on both lists, so they do not scroll independently inside the
    // enclosing scrolling layout.
    this.binding.belongValuesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.binding.belongValuesRecycler.setNestedScrollingEnabled(false);
    this.binding.holdingValuesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    this.binding.holdingValuesRecycler.setNestedScrollingEnabled(false);
    // Binds rows of the "belong" section; row taps open details with a "search" source bundle and
    // log the belong label.
    this.belongAdapter = new HeaderFooterAdapter<EtfInfoBean>(getActivity(), null, R.layout.listitem_search_etf){
      @Override protected void convert(ItemViewHolder holder, EtfInfoBean item) {
        if (item != null) {
          holder.setText3(R.id.search_stock_name, item.name);
          holder.setText3(R.id.search_stock_code, item.securityCode);
          {
            // The text is always built but shown only when the change value is non-blank; a blank
            // value shows "--". The color is derived from the same raw value.
            String text =
                TextFormatUtils.addPlusPrefix(item.getHighAndLowLimited()) + "%";
            holder.setText3(R.id.tv_updown,
                    !TextFormatUtils.isNonBlank(item.getHighAndLowLimited()) ? "--" : text);
            holder.setTextColor2(R.id.tv_updown, ColorUtils2.getTextColor(
                    getActivity(), item.getHighAndLowLimited()));
          }
          holder.setText3(R.id.tv_parent, !TextFormatUtils.isNonBlank(item.portfolioPer) ? "--"
                  : item.portfolioPer);
          holder.setBackgroundRes(R.id.label,
                  MarketIconMapper.getIconByCode(item.securityCode, item.dataType));
          // The button's tag records watchlist state for onAddClick: null means the security is
          // already in the watchlist, non-null means it is not. It is reset on every bind, so
          // recycled views never keep a stale state.
          View addImageView = holder.findView(R.id.search);
          if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(item.securityCode, item.dataType)) {
            holder.setImageRes(R.id.search_image, R.drawable.icon_delete_stock);
            addImageView.setTag(null);
          } else {
            addImageView.setTag(new Object());
            holder.setImageRes(R.id.search_image, R.drawable.icon_add_stock);
          }
          // The hold marker uses WatchList.isStockWatched, a separate check from the provider used
          // for the add and delete icon.
          View hold = holder.findView(R.id.iv_hold_position);
          if (WatchList.isStockWatched(item.securityCode, item.dataType)) {
            hold.setVisibility(View.VISIBLE);
          } else {
            hold.setVisibility(View.GONE);
          }
          addImageView.setOnClickListener(view -> onAddClick(item, view));
          // Rows with data type 0 get no add or delete button.
          if (item.dataType == 0) {
            addImageView.setVisibility(View.GONE);
          } else {
            addImageView.setVisibility(View.VISIBLE);
          }
          holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              StockBaseInfo info =
                      new StockBaseInfo(item.name, item.securityCode, item.dataType);
              ProviderHub.openQuotesDetail(activity, info,
                      PageContentBundles.toBundle("search", "主动搜索"));
              // update event tracker
              String[] params = new String[] { "code", item.securityCode };
              String[] eventName = new String[] { "para", "所属ETF" };
              EventTracker2.logEventWithArgs("Search_etfholiding_click", "ETF搜索点击", eventName, params);
              GrowingEventSearchUtil.INSTANCE.reportSearchResultClickWithStock(sourceName, "股票", item.securityCode, item.name);
              SearchResultTracker.trackSearchResultClick(sourceName, "ETF", holder.getPosition(), item.securityCode, "", item.dataType + "");
            }
          });
        }
      }

      /**
       * 点击添加或删除自选
       */
      private void onAddClick(EtfInfoBean item, View view) {
        //tag 为空表示已在自选中
        if (view.getTag() == null) {
          // A null tag means the row is already in the watchlist, so it is removed. The last
          // tracker argument is "0" for a removal and "1" for an addition.
          removeStock(belongAdapter, item);
          GrowingEventSearchUtil.reportAddToWatchlist(item.securityCode, item.name, TextFormatUtils.toStringOrEmpty(item.dataType), "0");
        } else {
          addStock(belongAdapter, item.securityCode, item.name, item.dataType);
          GrowingEventSearchUtil.reportAddToWatchlist(item.securityCode, item.name, TextFormatUtils.toStringOrEmpty(item.dataType), "1");
        }
      }
    };
    this.binding.belongValuesRecycler.setAdapter(belongAdapter);
    // Same as belongAdapter, with three differences: this section's percent label text, quote
    // details opened without a source bundle, and the holding tracking label.
    this.holdingAdapter = new HeaderFooterAdapter<EtfInfoBean>(getActivity(), null, R.layout.listitem_search_etf){
      @Override protected void convert(ItemViewHolder holder, EtfInfoBean item) {
        if (item != null) {
          holder.setText3(R.id.search_stock_name, item.name);
          holder.setText3(R.id.search_stock_code, item.securityCode);
          {
            String text = TextFormatUtils.addPlusPrefix(item.getHighAndLowLimited())
                + "%";
            holder.setText3(R.id.tv_updown,
                !TextFormatUtils.isNonBlank(item.getHighAndLowLimited()) ? "--" : text);
            holder.setTextColor2(R.id.tv_updown, ColorUtils2.getTextColor(
                getActivity(), item.getHighAndLowLimited()));
          }
          holder.setText3(R.id.tv_parent,
              !TextFormatUtils.isNonBlank(item.portfolioPer) ? "--" : item.portfolioPer);
          holder.setTextRes(R.id.hold_belong_tv, R.string.search_etf_percent);
          holder.setBackgroundRes(R.id.label,
              MarketIconMapper.getIconByCode(item.securityCode, item.dataType));
          View addImageView = holder.findView(R.id.search);
          if (ProviderHub.getWatchlistCoreProvider().isInWatchlist(item.securityCode, item.dataType)) {
            holder.setImageRes(R.id.search_image, R.drawable.icon_delete_stock);
            addImageView.setTag(null);
          } else {
            addImageView.setTag(new Object());
            holder.setImageRes(R.id.search_image, R.drawable.icon_add_stock);
          }
          View hold = holder.findView(R.id.iv_hold_position);
          if (WatchList.isStockWatched(item.securityCode, item.dataType)) {
            hold.setVisibility(View.VISIBLE);
          } else {
            hold.setVisibility(View.GONE);
          }
          addImageView.setOnClickListener(view -> onAddClick(item, view));
          holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              StockBaseInfo info =
                      new StockBaseInfo(item.name, item.securityCode, item.dataType);
              ProviderHub.openQuotesDetail(activity, info);
              // update event tracker
              String[] params = new String[] { "code", item.securityCode };
              String[] eventName = new String[] { "para", "ETF持仓" };
              EventTracker2.logEventWithArgs("Search_etfholiding_click", "ETF搜索点击", eventName, params);
              GrowingEventSearchUtil.INSTANCE.reportSearchResultClickWithStock(sourceName, "股票", item.securityCode, item.name);
              SearchResultTracker.trackSearchResultClick(sourceName, "ETF", holder.getPosition(), item.securityCode, "", item.dataType + "");
            }
          });
          // As in the belong list, data type 0 hides the add or delete button.
          if (item.dataType == 0) {
            addImageView.setVisibility(View.GONE);
          } else {
            addImageView.setVisibility(View.VISIBLE);
          }
        }
      }

      /**
       * 点击添加或删除自选
       */
      private void onAddClick(EtfInfoBean item, View view) {
        //tag 为空表示已在自选中
        if (view.getTag() == null) {
          // Mirrors the belong handler, but refreshes holdingAdapter after the watchlist change.
          removeStock(holdingAdapter, item);
          GrowingEventSearchUtil.reportAddToWatchlist(item.securityCode, item.name, TextFormatUtils.toStringOrEmpty(item.dataType), "0");
        } else {
          addStock(holdingAdapter, item.securityCode, item.name, item.dataType);
          GrowingEventSearchUtil.reportAddToWatchlist(item.securityCode, item.name, TextFormatUtils.toStringOrEmpty(item.dataType), "1");
        }
      }
    };
    this.binding.holdingValuesRecycler.setAdapter(this.holdingAdapter);
  }

  private void loadEtfRelations(String dataType, final String code) {
    // ValueObserver delivers only successful replies here, and nothing is shown while the request
    // is pending.
    ApiProvider.getStockQuoteApi().queryEtfBelongOrHolding(code, dataType).subscribe(new ValueObserver<SearchEtfinfoBean>() {
      @Override public void onResult(@NonNull SearchEtfinfoBean data) {
        // A null reply changes nothing, so both sections keep whatever visibility and rows they
        // had before.
        if (data != null) {
          belongList = data.belongValues == null ? new ArrayList<EtfInfoBean>() : data.belongValues;
          holdingList =
              data.holdingValues == null ? new ArrayList<EtfInfoBean>() : data.holdingValues;
          // Example: 3 belong rows and 0 holding rows → the parent is told the tab is not empty,
          // the belong section is shown and logged once, and the holding section is hidden.
          notifyParentTab(belongList.isEmpty() && holdingList.isEmpty());
          if (belongList.size() > 0) {
            binding.belongValuesLayout.setVisibility(View.VISIBLE);
            belongAdapter.setData(belongList);
            String[] params = new String[] { "code", code };
            String[] eventName = new String[] { "para", "所属ETF" };
            EventTracker2.logEventWithArgs("Search_etfholiding_show", "ETF搜索展示", eventName, params);
          } else {
            binding.belongValuesLayout.setVisibility(View.GONE);
          }
          if (holdingList.size() > 0) {
            binding.holdingValuesLayout.setVisibility(View.VISIBLE);
            holdingAdapter.setData(holdingList);
            String[] params = new String[] { "code", code };
            String[] eventName = new String[] { "para", "ETF持仓" };
            EventTracker2.logEventWithArgs("Search_etfholiding_show", "ETF搜索展示", eventName, params);
          } else {
            binding.holdingValuesLayout.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  private void addStock(HeaderFooterAdapter<EtfInfoBean> adapter, final String code, final String name,
                        final int dataType) {
    // The add is recorded with the quote API before the watchlist call, so it is recorded even if
    // adding fails.
    StockHqApi.recordStockAdd(code, String.valueOf(dataType), null, null);
    WatchList.addStock(code, dataType, name, new ResultCallback<Object>() {
      @Override public void onFailed(String code, String message) {
        ToastUtil.showShortText(message);
      }

      // The stock fragment opens only while the fragment is live. The adapter refresh runs in
      // every case, and rebinding re-reads watchlist state, so the row's icon turns into the
      // delete icon.
      @Override public void onSuccess(Object data) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess));
        if (isLive()) {
          ProviderHub.getQuotesProvider().showStockFragment(getFragmentManager(),
              code, dataType, name);
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void removeStock(HeaderFooterAdapter<EtfInfoBean> adapter, EtfInfoBean item) {
    // On success the toast and refresh run only while the fragment is live; a failure shows the
    // server's message whatever the state.
    WatchListManager.deleteByCode("1", item.securityCode, item.dataType,
        new ResultCallback<Object>() {
          @Override
          public void onFailed(String code, String message) {
            ToastUtil.showShortText(message);
          }

          @Override
          public void onSuccess(Object data) {
            if(isLive()){
              ToastUtil.showShortText(getString(R.string.deleteSuccess));
              adapter.notifyDataSetChanged();
            }
          }
        });
  }

  /**
   * Only a SearchMergedFragment parent is told, under the key "tag_search_etf", whether this tab
   * is empty; any other parent, or none, is ignored.
   */
  private void notifyParentTab(boolean empty) {
    Fragment parent = getParentFragment();
    if (parent instanceof SearchMergedFragment) {
      ((SearchMergedFragment) parent).updateChildVisibility("tag_search_etf", empty);
    }
  }
}
