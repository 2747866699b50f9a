/*
 * Static helpers for a watchlist quotes screen. They turn watchlist entries into a JSON array
 * string for a quotes request and count Hong Kong entries under a no-realtime config. They also
 * merge watchlist entries with quote snapshots into a display list, sort stocks so that certain
 * statuses come last, and build the detail page's pop-up menu. The rest fill option titles and
 * show purchase and add-to-group dialogs. The class holds no fields; methods read shared global
 * state such as QuotesConfig.instance, login state and WatchList. buildCodeListWithCount and
 * countRestrictedItems apply the same counting rule through isHiddenOrRestricted.
 */
package app.chart2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.constant.US;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.DataTypePermissionUtil;
import com.dordevo.common.utils.ReflectUtils;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.TypeUtil;
import com.dordevo.stock.bean.QuotesSnapshot;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.market.PopClickBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.StockTypeCatalog;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.market.widget.StockDetailDialog;
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.device.FlagChecker;

import j$.util.Objects;

import listadapter.Dismissible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import router.ProviderHub;

@Instrumented
public class WatchlistHelper {

  /**
   * 构建自选行情请求码列表，返回 Pair(codeNo json, 需要过滤的港股数量)
   */
  public static Pair<String, Integer> buildCodeListWithCount(List<WatchlistBean> list) {
    // A null or empty list yields null rather than "[]", so callers must handle a null Pair.
    if (CollectionUtils2.isEmptyCollection(list)) {
      return null;
    }

    int count = 0;
    StringBuilder codeNo = new StringBuilder("[");
    int len = list.size();
    // Both branches produce the same count and differ only in how each entry is written; the else
    // branch writes {"dataType":N,"securityCode":"..."} objects via toWatchlistItemJson. A comma
    // follows every entry except the last, so three entries give "[a,b,c]".
    if (FlagChecker.isEnabled()) {
      for (int i = 0; i < len; i++) {
        WatchlistBean watchlistBean = list.get(i);
        codeNo.append(
          OptionStrategyUtil.codeStr(watchlistBean.getDataType(), watchlistBean.getSecurityCode()));
        if (i != len - 1) {
          codeNo.append(",");
        }

        // An entry counts only if it is in the Hong Kong market, the config reports no realtime,
        // and it is neither a fund type nor gray; for example two Hong Kong entries, one of them a
        // fund type, give a count of 1.
        if (StockCodeUtils.isHkMarket(watchlistBean.getDataType()) && QuotesConfig.instance.isNoRealtime()) {
          if (!isHiddenOrRestricted(watchlistBean.getSecurityCode(), watchlistBean.getDataType())) {
            count++;
          }
        }
      }
    } else {
      for (int i = 0; i < len; i++) {
        WatchlistBean watchlistBean = list.get(i);
        codeNo.append(toWatchlistItemJson(watchlistBean.getDataType(), watchlistBean.getSecurityCode()));
        if (i != len - 1) {
          codeNo.append(",");
        }

        if (StockCodeUtils.isHkMarket(watchlistBean.getDataType()) && QuotesConfig.instance.isNoRealtime()) {
          if (!isHiddenOrRestricted(watchlistBean.getSecurityCode(), watchlistBean.getDataType())) {
            count++;
          }
        }
      }
    }
    codeNo.append("]");
    return new Pair<>(codeNo.toString(), count);
  }

  /**
   * 构建自选股列表的 JSON 字符串
   */
  public static String buildWatchlistJson(List<WatchlistBean> list) {
    if (CollectionUtils2.isEmptyCollection(list)) {
      return null;
    }

    StringBuilder codeNo = new StringBuilder("[");
    int len = list.size();
    for (int i = 0; i < len; i++) {
      WatchlistBean watchlistBean = list.get(i);
      codeNo.append(toWatchlistItemJson(watchlistBean.getDataType(), watchlistBean.getSecurityCode()));
      if (i != len - 1) {
        codeNo.append(",");
      }
    }
    codeNo.append("]");
    return codeNo.toString();
  }

  /**
   * dataType 不属于下列类型时返回 true
   */
  public static boolean isSupportedType(int dataType) {
    return dataType != 10000
           && dataType != 10003
           && dataType != 10004
           && dataType != 10016
           && dataType != 20000
           && dataType != 20003
           && dataType != 20005
           && dataType != 30000
           && dataType != StringUtils2.parseIntOrZero(
        US.OPTION_RG_US.getDataType())
           && dataType != StringUtils2.parseIntOrZero(US.OPTION_R_US.getDataType());
  }

  /** Shows a watchlist entry's own name and its code as displayed for its type (a crypto pair as "BASE/QUOTE"). */
  public static void bindNameAndCode(TextView nameView, TextView codeView, String name, String code, int dataType) {
    nameView.setText(name);
    codeView.setText(com.hs.kmp.biz.ext.StringExtKt.formatHashKeyPair(code, dataType));
  }

  /**
   * 将单条自选信息转为 JSON 片段字符串
   */
  public static String toWatchlistItemJson(int dataType, String securityCode) {
    // Built by plain concatenation with no escaping: dataType 7 and code "ABC" give
    // {"dataType":7,"securityCode":"ABC"}, and a null code becomes the quoted text null.
    return "{" +
           "\"dataType\":" + dataType + "," +
           "\"securityCode\":\"" + securityCode + "\"" +
           "}";
  }

  /**
   * 统计列表中需要过滤的港股数量
   */
  public static int countRestrictedItems(List<WatchlistBean> list) {
    // Same rule as the count in buildCodeListWithCount, but a null list is not checked here and
    // throws.
    int count = 0;
    int len = list.size();
    for (int i = 0; i < len; i++) {
      WatchlistBean watchlistBean = list.get(i);
      if (StockCodeUtils.isHkMarket(watchlistBean.getDataType()) && QuotesConfig.instance.isNoRealtime()) {
        if (!isHiddenOrRestricted(watchlistBean.getSecurityCode(), watchlistBean.getDataType())) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * 构建详情页弹出菜单项
   */
  @NonNull public static List<PopClickBean> buildPopMenuItems(int dataType, String securityCode,
      String defaultChart, boolean isSelfStock, StockDetailDialog.ItemClickListener popListener) {
    // Items are added in a fixed order and the menu shows them in that order; the int passed to
    // each PopClickBean is the id the listener receives, so ids must stay stable when items are
    // reordered.
    List<PopClickBean> popClickBeans = new ArrayList<>();
    // 是否为指数类型
    if (StockTypeUtil.isTradableType(dataType, securityCode)) {
      popClickBeans.add(new PopClickBean(ResourceUtils.getStringById(R.string.qt_text_condition),
          R.drawable.qt_trans_condition, 11, popListener));
    }
    // 是否为ETF类型
    if (StockTypeUtil.isStockEtfOrBondType(dataType)) {
      popClickBeans.add(new PopClickBean(ResourceUtils.getStringById(R.string.qt_text_grid_back_test),
          R.drawable.qt_grid_back_test, 12, popListener));
    }

    // 是否为支持的类型
    if (StockTypeUtil.isSupported(dataType, securityCode)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.remind), R.drawable.stock_remind,
              0, popListener));
    }

    if (TypeUtil.INSTANCE.isSubscribable(dataType, securityCode)) {
      popClickBeans.add(
          new PopClickBean(ProviderHub.getMarketMonitorProvider().getModuleName(),
              R.drawable.qt_monitor, 7, popListener));
    }

    // 是否为港股
    if (StockTypeUtil.isHkMarketStockOrEtf(dataType)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.market_block_cbbc),
              R.drawable.stock_bear_and_bull, 2, popListener));
    }

    // 是否为权证或ETF类型
    if (StockTypeUtil.isWarrantLikeType(dataType)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.market_simulate),
              R.drawable.market_simulate, 5, popListener));
    }

    // 是否有五档
    if (TypeUtil.INSTANCE.hasLevel2Access(dataType)) {

      // defaultChart must be non-null whenever this branch runs, since equals is called on it; "0"
      // selects the simple-quotation label, any other value the simple-chart label.
      if (defaultChart.equals("0")) {
        popClickBeans.add(
            new PopClickBean(ResourceUtils.getStringById(R.string.market_simple_quotation),
                R.drawable.single_simple, 6, popListener));
      } else {
        popClickBeans.add(
            new PopClickBean(ResourceUtils.getStringById(R.string.market_simple_chart),
                R.drawable.single_chart, 6, popListener));
      }
    }

    if (StockTypeUtil.isMainStockType(dataType)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.qt_k_similar),
              R.drawable.qt_k_similar, 8, popListener));
    }

    if (StockTypeUtil.isThirdMarketType(dataType)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.qt_form_select),
              R.drawable.qt_form_select, 9, popListener));
    }

    // 在自选分组中
    if (WatchList.isStockInAnyGroup(securityCode, dataType)) {
      popClickBeans.add(
          new PopClickBean(ResourceUtils.getStringById(R.string.single_stockGroup),
              R.drawable.stock_group_edit_icon, 3, popListener));
    }

    // Notes, share and page settings are always added, so the list holds at least three items and
    // the remove(0) below cannot fail.
    popClickBeans.add(
        new PopClickBean(ResourceUtils.getStringById(R.string.qt_notes), R.drawable.icon_qt_notes, 13,
            popListener));
    popClickBeans.add(
        new PopClickBean(ResourceUtils.getStringById(R.string.qt_share), R.drawable.qt_bottom_share, 14,
            popListener));

    popClickBeans.add(
        new PopClickBean(ResourceUtils.getStringById(R.string.qt_page_set), R.drawable.k_setting,
            1, popListener));
    if (!isSelfStock) {

      // Removes whichever item is first: the condition item when the type was tradable, otherwise
      // the first item added after it.
      popClickBeans.remove(0);
    }

    return popClickBeans;
  }

  /**
   * @param watchlist    自选股
   * @param apiSnapshots 快照
   * @return 合并后的SnapshotList
   */
  public static List<QuotesSnapshot> mergeWithSnapshots(List<WatchlistBean> watchlist,
      List<QuotesSnapshot> apiSnapshots) {//合并自选和数据的list
    // Passes true, so the watchlist's option date, option price and alias are always copied onto
    // the results.
    return mergeSnapshots(watchlist, apiSnapshots, true);
  }

  /**
   * 合并自选股与行情数据
   *
   * @param watchlist                 自选股列表
   * @param apiSnapshots              行情数据列表
   * @param handlerFirstQtAndOptionId 是否填充期权日期、期权价格和别名
   */
  public static List<QuotesSnapshot> mergeSnapshots(List<WatchlistBean> watchlist,
      List<QuotesSnapshot> apiSnapshots, boolean handlerFirstQtAndOptionId) {//合并自选和数据的list
    List<QuotesSnapshot>
        list = new ArrayList<>();

    // Output has exactly one snapshot per watchlist entry, in watchlist order; the inner scan
    // makes this O(watchlist × snapshots).
    for (WatchlistBean watchlistBean : watchlist) {
      QuotesSnapshot quotesSnapshot = null;

      for (QuotesSnapshot snapshot : apiSnapshots) {//合并自选股和请求过来的数据
        //期货特殊处理：无权限时不匹配快照
        if (FutureDataTypeUtil.isFutureDataType(watchlistBean.getDataType())) {//自选中的类型是期货
          // For a future type without permission the loop stops on its first pass before any
          // match, so the entry always gets a placeholder; with an empty snapshot list the check
          // never runs but the result is the same.
          if (!DataTypePermissionUtil.hasPermission(
              watchlistBean.getDataType())) {
            break;
          }
        }
        // Matching is by security code only, and the first matching snapshot wins even if its data
        // type differs; null snapshots are skipped.
        if (snapshot != null && TextUtils.equals(watchlistBean.getSecurityCode(),
            snapshot.getSecurityCode())) {//找到对应的快照。
          // The matched object from apiSnapshots is reused, so the setters below change the
          // caller's snapshot too.
          quotesSnapshot = snapshot;
          break;
        }
      }

      // A placeholder carries only code, type and name, so the row can still be shown without
      // quote data.
      if (quotesSnapshot == null) {//quotesSnapshot是null
        quotesSnapshot = new QuotesSnapshot();
        quotesSnapshot.setSecurityCode(watchlistBean.getSecurityCode());
        quotesSnapshot.setDataType(watchlistBean.getDataType());
        quotesSnapshot.setName(watchlistBean.getName());
      }

      if (handlerFirstQtAndOptionId) {
        quotesSnapshot.setOptionDate(watchlistBean.getOptionDate());
        quotesSnapshot.setOptionPrice(watchlistBean.getOptionPrice());
        quotesSnapshot.setStockAlias(watchlistBean.getStockAlias());
      }

      list.add(quotesSnapshot);
    }

    return list;
  }

  public static boolean isQuotesAvailable(int dataType, String securityCode) {
    // Zero returns true at once; a type for which isSupportedType is true returns false; for the
    // remaining listed types the result depends only on the code being empty or equal to "4", "5"
    // or "8".
    if (dataType == 0) {
      return true;
    } else if (isSupportedType(dataType)) {
      return false;
    }
    return TextUtils.isEmpty(securityCode)
        || Objects.equals(securityCode, "4")
        || Objects.equals(securityCode, "5")
        || Objects.equals(securityCode, "8");
  }

  /* 按排序字段排序，特定状态的股票和 dataType 为 0 的股票排在最后显示 */
  public static <T extends StockBase> List<T> sortStocks(int priceIncreaseRate, String sortField,
      List<T> stockList) {
    // Only 1 selects ascending; any other value sorts descending.
    boolean isAscend = priceIncreaseRate == 1;
    return sortStocksByStatus(sortField, isAscend, stockList);
  }

  public static <T extends StockBase> List<T> sortStocksByStatus(String sortField,
      boolean isAscend, List<T> stockList) {
    // A null list gives a new empty list; otherwise the given list is sorted in place and the same
    // instance is returned.
    if (stockList == null) {
      return new ArrayList<>();
    }

    // 移出特定状态的股票，排序后再按状态顺序追加到末尾
    Map<T, Integer> map = new HashMap<>();
    // Null elements are skipped and stay in the list for the main sort. Status takes precedence
    // over dataType, so a status-"2" stock with dataType 0 gets rank 1, not 5.
    Iterator<T> iterator = stockList.iterator();
    while (iterator.hasNext()) {
      T element = iterator.next();
      if (element == null) {
        continue;
      }

      String stockStatus = element.getStockStatus();
      if ("2".equals(stockStatus)) {
        // Ranks set the tail order: status "2", then "1", then "4", then "5", then dataType 0.
        map.put(element, 1);
        iterator.remove();
      } else if ("1".equals(stockStatus)) {
        map.put(element, 2);
        iterator.remove();
      } else if ("4".equals(stockStatus)) {
        map.put(element, 3);
        iterator.remove();
      } else if ("5".equals(stockStatus)) {
        map.put(element, 4);
        iterator.remove();
      } else if (element.getDataType() == 0) {
        map.put(element, 5);
        iterator.remove();
      }
    }

    // Raw ReflectUtils comparator ordering by the named field; ascending uses its reversed() form.
    ReflectUtils comparator = new ReflectUtils<>();
    comparator.setSortField(sortField);

    // Sets a process-wide system property that the JDK reads to choose legacy merge sort over
    // TimSort in Arrays sorting; it stays set for every later sort in the process.
    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    Collections.sort(stockList, isAscend ? comparator.reversed() : comparator);

    // Elements equal under equals share one map entry, so only one copy is appended back; within a
    // rank, order follows HashMap iteration, not the original list order.
    List<Map.Entry<T, Integer>> mapList = new ArrayList<>(map.entrySet());
    // 根据value值的大小进行排序
    Collections.sort(mapList, (o1, o2) -> o1.getValue() - o2.getValue());

    // Ranked stocks go after all sorted ones, so the tail order ignores sortField and isAscend.
    for (Map.Entry<T, Integer> entry : mapList) {
      stockList.add(entry.getKey());
    }

    return stockList;
  }

  /**
   * 判断区域
   *
   * @param stockCode 股票代码
   * @param dataType  市场
   */
  public static boolean isHiddenOrRestricted(String stockCode, int dataType) {
    // True for fund types or codes HiddenUtil marks gray; such entries are left out of the counts
    // above.
    return StockTypeCatalog.isFundType(dataType) || HiddenUtil.isGray(stockCode);
  }

  /**
   * 填充期权标题
   *
   * @param tvTitleName     标题名称
   * @param tvTitleSubName  子标题名称
   * @param stockName       股票名称
   * @param securityCode    代码
   * @param dataType        数据类型
   */
  public static void fillOptionTitles(TextView tvTitleName, TextView tvTitleSubName,
      String stockName , String securityCode, int dataType) {
    String[] arr;
    String subName = null;
    // For a US option name of exactly four space-separated parts, "ABC X C 150" shows "ABC CALL"
    // as title and "X 150" as subtitle; any third part other than C (case ignored) gives PUT.
    if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
      if (!TextUtils.isEmpty(stockName)) {
        arr = stockName.split(" ");
        // Names with any other part count, or split on repeated spaces, keep the original name and
        // fall back to the stripped code as subtitle.
        if (arr.length == 4) {
          StringBuilder titleName = new StringBuilder(arr[0]);
          if (arr[2].equalsIgnoreCase("C")) {
            titleName.append(" CALL");
          } else {
            titleName.append(" PUT");
          }
          stockName = titleName.toString();
          subName = arr[1] + " " + arr[3];
        }
      }
    } else if (dataType == 20005) {
      // 组合期权
      subName = OptionStrategyUtil.showCombineLegsCode(securityCode);
    }

    // Also covers type 20005 when showCombineLegsCode returns null, and every other type.
    if (subName == null) {
      subName = StockCodeUtils.stripSuffixByMarket(dataType, securityCode);
    }

    tvTitleName.setText(stockName);
    tvTitleSubName.setText(subName);
  }

  /**
   * 显示未购买弹窗
   *
   * @param activity        当前页面
   * @param message         展示文案
   * @param needFinishOnDismiss  Dismiss的时候是否需要关闭页面
   */
  public static void showNotBuyDialog(Activity activity, String message,
      boolean needFinishOnDismiss) {
    DialogWidget alertDialog = new DialogWidget(activity);
    alertDialog.addNoTitleView(message, true);
    // The left button only dismisses; closing the page is left to the dismiss listener below.
    alertDialog.setLeftButton(activity.getResources().getString(R.string.do_not_buy_now), v -> {
      MethodInfo.onClickEventEnter(v, WatchlistHelper.class);
      alertDialog.dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      MethodInfo.onClickEventEnd();
    });
    alertDialog.setRightButton(activity.getResources().getString(R.string.buy_now), v -> {
      MethodInfo.onClickEventEnter(v, WatchlistHelper.class);
      String url = AppConfigBean.getH5Url().VIP_QUOTES_MALL;
      // With an empty mall URL the click does nothing and the dialog stays open.
      if (!TextUtils.isEmpty(url)) {
        ProviderHub.openLiveUrl(activity, url);
        alertDialog.dismiss();
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      MethodInfo.onClickEventEnd();
    });
    // Runs on every dismissal, from either button or any other dismissal of the dialog, so with
    // the flag set any close finishes the activity.
    alertDialog.setOnDismissListener(binding -> {
      if (needFinishOnDismiss) {
        activity.finish();
      }
    });
    alertDialog.show();
  }

  // region 添加标的到自选组

  /**
   * 添加到自选弹窗，已登录并且已加入过自选才弹
   *
   * @param fragmentManager   管理fragment
   * @param securityCode      证券码
   * @param dataType          数据类型
   * @param name              名称
   */
  public static void addToGroupIfAllowed(FragmentManager fragmentManager, String securityCode, int dataType, String name) {
    // Shown only when a login token exists and the WatchList list for "0" is not empty.
    if (!LoginStateUtil.isTokenEmpty() && !WatchList.getStocks("0").isEmpty()) {
      showAddToGroupDialog(fragmentManager, securityCode, dataType, name);
    }
  }

  /**
   * 显示添加到自选弹窗
   *
   * @param fragmentManager   管理fragment
   * @param securityCode      证券码
   * @param dataType          数据类型
   * @param name              名称
   */
  public static void showAddToGroupDialog(FragmentManager fragmentManager, String securityCode, int dataType, String name) {
    showAddToGroupDialogWithCallback(fragmentManager, securityCode, dataType, name, null);
  }

  /**
   * 显示添加到自选弹窗，可指定关闭后的回调
   *
   * @param fragmentManager   管理fragment
   * @param securityCode      证券码
   * @param dataType          数据类型
   * @param name              名称
   */
  public static void showAddToGroupDialogWithCallback(FragmentManager fragmentManager,
      String securityCode, int dataType, String name,
      Dismissible onDismissCallback) {
    // A fresh bean carries only code, type and name into the dialog, so no other watchlist data
    // reaches it.
    WatchlistBean stock = new WatchlistBean();
    stock.setSecurityCode(securityCode);
    stock.setDataType(dataType);
    stock.setName(name);
    StockAddToGroupDialog dialog = new StockAddToGroupDialog(false, false, onDismissCallback);
    dialog.setStock(stock);
    // Any exception from show is caught and printed, so the dialog silently does not appear.
    try {
      dialog.show(fragmentManager, "optionDialog");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  // endregion

  /**
   * 显示未购买弹窗
   *
   * @param activity          当前页面
   * @param message           展示文案
   * @param needFinishOnDismiss  点击暂不购买时是否需要关闭页面
   */
  public static DialogWidget createNotBuyDialog(Activity activity, String message, boolean needFinishOnDismiss) {
    DialogWidget alertDialog = new DialogWidget(activity);
    alertDialog.addNoTitleView(message, true);
    alertDialog.setLeftButton(
        activity.getResources().getString(R.string.do_not_buy_now), v -> {
          MethodInfo.onClickEventEnter(v, WatchlistHelper.class);
          // Unlike showNotBuyDialog, no dismiss listener is set; the page closes only through this
          // left button, and no other dismissal finishes it.
          if (needFinishOnDismiss) {
            activity.finish();
          }
          alertDialog.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          MethodInfo.onClickEventEnd();
        });
    alertDialog.setRightButton(
        activity.getResources().getString(R.string.buy_now), v -> {
          MethodInfo.onClickEventEnter(v, WatchlistHelper.class);
          String url = AppConfigBean.getH5Url().VIP_QUOTES_MALL;
          // With an empty mall URL the right button leaves the dialog open.
          if (!TextUtils.isEmpty(url)) {
            ProviderHub.openLiveUrl(activity, url);
            alertDialog.dismiss();
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          MethodInfo.onClickEventEnd();
        });
    // The dialog is already shown when returned, so callers can keep the reference to dismiss it
    // later.
    alertDialog.show();
    return alertDialog;
  }
}
