/*
 * Maps a market identifier to one of five shared Market2 instances held in a static SparseArray
 * keyed 0 HK, 1 US, 2 A-share, 3 futures, 4 crypto. A numeric data type is resolved by an ordered
 * chain: futures, then third market, then US, then crypto, with HK as the fallback. A market-code
 * string uses its own chain: blank or "F", then mixed, then P, then crypto, with A-share as the
 * fallback. The chosen instance then supplies exchange-type names and the fromType query suffix.
 */
package com.dordevo.trade.common.enums;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.util.ExchangeTypeUtilKt;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.trade.common.enums.stocktype.CryptoStockType;
import com.dordevo.trade.common.enums.stocktype.FuturesStockType;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.FutureDataTypeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import stock2.AShareMarket;
import stock2.HkMarket;
import stock2.Market2;
import stock2.UsMarket;

/**
 * 市场类型策略管理类 统一管理不同市场类型的Market实现
 */
public class DataTypeStrategy {

  /**
   * Sentinel data type that getStrategyByType treats as futures; getExchangeTypeName does not test
   * it.
   */
  public static int defaultType = -999999;

  // 存储所有Market实现，键 0港股 1美股 2A股 3期货 4加密货币
  private static final SparseArray<Market2> strategies = new SparseArray<>(4);

  static {
    // Each instance is created once at class load and shared by every caller, so the getters
    // return the same objects each time.
    strategies.put(0, new HkMarket());
    strategies.put(1, new UsMarket());
    strategies.put(2, new AShareMarket());
    strategies.put(3, new FuturesStockType());
    strategies.put(4, new CryptoStockType());
  }

  /**
   * Source-only marker with no members; it leaves nothing in the compiled class.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DataTypeKey {
  }

  /**
   * 根据dataType获取对应的Market实现
   *
   * @param dataType 市场数据类型
   * @return Market实现，不会返回null
   */
  @NonNull
  public static Market2 getStrategyByType(int dataType) {
    // Futures is tested first, so a futures data type can never reach the third-market, US or
    // crypto checks.
    if (FutureDataTypeUtil.isFutureDataType(dataType) || (dataType == DataTypeStrategy.defaultType)) {
      return strategies.get(3);
    }

    if (StockCodeUtils.isThirdMarket(dataType)) {
      return strategies.get(2);
    }

    if (StockCodeUtils.isUsMarket(dataType)) {
      return strategies.get(1);
    }

    // The crypto checker takes a string, so the int is converted first; for example, 5 is passed
    // as "5".
    String dataTypeStr = TextFormatUtils.toStringOrEmpty(dataType);
    if (MarketTypeChecker.INSTANCE.isCrypto(dataTypeStr)) {
      return strategies.get(4);
    }

    // Any type that no earlier check claims falls back to HK.
    return strategies.get(0);
  }

  /**
   * 根据marketCode获取对应的Market实现
   *
   * @param marketCode 市场代码
   * @return Market实现，不会返回null
   */
  @NonNull
  public static Market2 getStrategyByMarketCode(String marketCode) {
    // 优先处理空字符串和期货市场
    if (TextFormatUtils.isBlank(marketCode) || marketCode.equals("F")) {
      // Both blank codes and "F" resolve to the futures strategy before the other market checks
      // run.
      return strategies.get(3);
    }

    if (StockCodeUtils.isMixedMarket(marketCode)) {
      return strategies.get(0);
    } else if (StockCodeUtils.isPMarket(marketCode)) {
      return strategies.get(1);
    } else if (ExchangeTypeUtilKt.isCryptoHbl(marketCode)) {
      return strategies.get(4);
    } else {
      // Unlike the type-based lookup, an unrecognised market code falls back to A-share rather
      // than HK.
      return strategies.get(2);
    }
  }

  public static Market2 getDefaultStrategy() {
    return strategies.get(0);
  }

  public static Market2 getUsStrategy() {
    return strategies.get(1);
  }

  public static Market2 getFuturesStrategy() {
    return strategies.get(3);
  }

  public static Market2 getAStockStrategy() {
    return strategies.get(2);
  }

  public static Market2 getCryptoStrategy() {
    return strategies.get(4);
  }

  public static String getExchangeTypeName(int dataType, String exchangeId) {
    Market2 market2;
    // Uses the same order as getStrategyByType but omits the defaultType sentinel, so -999999 is
    // not forced to futures here.
    if (FutureDataTypeUtil.isFutureDataType(dataType)) {
      market2 = strategies.get(3);
    } else if (StockCodeUtils.isThirdMarket(dataType)) {
      market2 = strategies.get(2);
    } else if (StockCodeUtils.isUsMarket(dataType)) {
      market2 = strategies.get(1);
    } else {
      String dataTypeStr = TextFormatUtils.toStringOrEmpty(dataType);
      if (MarketTypeChecker.INSTANCE.isCrypto(dataTypeStr)) {
        market2 = strategies.get(4);
      } else {
        market2 = strategies.get(0);
      }
    }
    return market2.getExchangeType(exchangeId);
  }

  /**
   * 构建fromType查询参数
   *
   * @param marketCode 市场代码
   * @return fromType参数字符串
   */
  public static String getFromTypeQuery(String marketCode) {
    return buildFromTypeQuery(getStrategyByMarketCode(marketCode));
  }

  /**
   * 根据Market策略构建fromType查询参数
   *
   * @param strategy Market策略实现
   * @return fromType参数字符串
   */
  public static String buildFromTypeQuery(Market2 strategy) {
    // A-share is tested before US, and any strategy that reports neither gets "?fromType=K".
    if (strategy.isAShare()) {
      return "?fromType=" + "A";
    } else if (strategy.isUs()) {
      return "?fromType=" + "P";
    } else {
      return "?fromType=" + "K";
    }
  }
}
