/*
 * Enumerates order types, giving each a type number t, a name resource, a Chinese display name, a
 * flag for whether a price is shown, a market data type, and its own lot-size label. The same t is
 * reused across markets (5 for HK, US and crypto market orders, 99 for conditions), so two
 * factories resolve a number together with a market: one takes a Market2, the other a market-code
 * string. Predicates combine typeInt with dataType through FutureDataTypeUtil and StockCodeUtils
 * to classify market-style orders. The futures constants read their data type from
 * DataTypeStrategy when the enum initialises.
 */
package com.dordevo.trade.common.enums;

import com.hs.kmp.biz.constant.CRYPTO;
import com.dordevo.trade.R;
import com.dordevo.trade.common.utils.StockInfoUtilKt;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.FutureDataTypeUtil;

import stock2.Market2;

/**
 * Each constant overrides the abstract getLotSizeText; the three futures constants also override
 * getEStatisticsType.
 */
public enum TradeOrderType {

  /**
   * 普通港股 t=2
   */
  HK_NORMAL(2, R.string.trade_type_auction_normal, "增强限价单", true, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      // The HK format receives the raw int, whereas the odd-lot and US variants pass the number as
      // a string via toStringOrEmpty.
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 取价港股 t=1
   */
  HK_AUCTION(1, R.string.trade_type_auction_auction, "竞价单", false, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },
  /**
   * 取价限价，港美股 t=0
   */
  HK_AUCTION_LIMIT(0, R.string.trade_type_auction_limit, "竞价限价单", true, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 暗盘限价/限价 t=6，
   */
  HK_LIMIT_PRE(6, R.string.trade_type_auction_limit_pre, "暗盘限价单", true, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 碎股限价 t=7
   */
  HK_TYPE_ODD_LOT(7, R.string.trade_type_auction_odd_lot, "碎股限价单", true, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us, TextFormatUtils.toStringOrEmpty(shareHandNum));
    }
  },

  /**
   * 港股市价t=5
   */
  HK_TYPE_MARKET(5, R.string.trade_type_auction_market, "市价单", false, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 美股最优价和普通限价 t=3
   */
  US_TYPE_GENERAL(3, R.string.trade_type_auction_normal_limit, "限价单", true, 20000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      // isOption selects the options wording over the plain US share wording.
      return ResourceUtils.getFormattedString(isOption ? R.string.ts_lot_size_format_us_options : R.string.ts_lot_size_format_us, TextFormatUtils.toStringOrEmpty(shareHandNum));
    }
  },
  /**
   * 美股市价t=5
   */
  US_TYPE_MARKET(5, R.string.trade_type_auction_market, "市价单", false, 20000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(isOption ? R.string.ts_lot_size_format_us_options : R.string.ts_lot_size_format_us, TextFormatUtils.toStringOrEmpty(shareHandNum));
    }
  },
  /**
   * A股 t=3
   */
  A_TYPE_NORMAL(3, R.string.trade_type_auction_normal_limit, "限价单", true, 30000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 期货限价
   */
  FUTURES_TYPE_NORMAL(0, R.string.trade_type_auction_normal_limit, "限价单", true, DataTypeStrategy.getFuturesStrategy().getMarketCode()) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, shareHandNum);
    }

    // Futures report statistics codes that differ from their t: 0 gives 8, 1 gives 10 and 2 gives
    // 9.
    @Override
    public int getEStatisticsType() {
      return 8;
    }
  },
  /**
   * 期货竞价
   */
  FUTURES_TYPE_AUCTION(1, R.string.trade_type_auction_auction, "竞价单", false, DataTypeStrategy.getFuturesStrategy().getMarketCode()) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, shareHandNum);
    }

    @Override
    public int getEStatisticsType() {
      return 10;
    }
  },
  /**
   * 期货市价
   */
  FUTURES_TYPE_MARKET(2, R.string.trade_type_auction_market, "市价单", false, DataTypeStrategy.getFuturesStrategy().getMarketCode()) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, shareHandNum);
    }

    @Override
    public int getEStatisticsType() {
      return 9;
    }
  },

  /**
   * The crypto data type is the CRYPTO_ALL data-type string parsed to an int by parseIntOrZero.
   */
  CRYPTO_TYPE_LIMIT(3, R.string.trade_type_auction_normal_limit, "限价单", true, TextFormatUtils.parseIntOrZero(CRYPTO.CRYPTO_ALL.getDataType())) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      // Crypto orders show no lot-size label, so both crypto constants return an empty string.
      return "";
    }
  },

  CRYPTO_TYPE_MARKET(5, R.string.trade_type_auction_market, "市价单", false, TextFormatUtils.parseIntOrZero(CRYPTO.CRYPTO_ALL.getDataType())) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return "";
    }
  },


  /**
   * 港股条件
   */
  HK_CONDITIONS(99, R.string.trade_type_auction_conditions, "条件单", true, 10000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  },

  /**
   * 美股条件
   */
  US_CONDITIONS(99, R.string.trade_type_auction_conditions, "条件单", true, 20000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(isOption ? R.string.ts_lot_size_format_us_options : R.string.ts_lot_size_format_us, TextFormatUtils.toStringOrEmpty(shareHandNum));
    }
  },

  /**
   * A股条件
   */
  A_CONDITIONS(99, R.string.trade_type_auction_conditions, "条件单", true, 30000) {
    @Override
    public String getLotSizeText(int shareHandNum, boolean isOption) {
      return ResourceUtils.getFormattedString(R.string.ts_lot_size_format, shareHandNum);
    }
  };

  // 业务上，类型定义还应增加市场类型（港股、美股...）
  // 详见 getEnnumForTypeNum()
  private int typeInt;
  private int nameRes;
  private String cnName;
  private boolean showPrice;

  /**
   * The market this constant belongs to; the predicates below test it through FutureDataTypeUtil
   * and StockCodeUtils.
   */
  private int dataType;

  TradeOrderType(int typeInt, int nameRes, String cnName, boolean showPrice, int dataType) {
    this.typeInt = typeInt;
    this.nameRes = nameRes;
    this.cnName = cnName;
    this.showPrice = showPrice;
    this.dataType = dataType;
  }



  /**
   * Futures markets map 1 to auction, 2 to market, and every other number to the limit type.
   * Securities map by t, with 3 always giving US_TYPE_GENERAL. For example, a non-HK market with 5
   * gives US_TYPE_MARKET, and an unknown number gives HK_NORMAL.
   */
  public static TradeOrderType getEnnumForTypeNum(Market2 market, int typeNum) {
    if (market.isFutures()) {
      //期货市场
      switch (typeNum) {
        case 1:
          return FUTURES_TYPE_AUCTION;
        case 2:
          return FUTURES_TYPE_MARKET;
        case 0:
        default:
          return FUTURES_TYPE_NORMAL;
      }
    } else {
      // 证券市场
      switch (typeNum) {
        case 0:
          return HK_AUCTION_LIMIT;
        case 1:
          return HK_AUCTION;
        case 2:
          return HK_NORMAL;
        case 6:
          return HK_LIMIT_PRE;
        case 3:
          return US_TYPE_GENERAL;
        case 5:
          return market.isHk() ? HK_TYPE_MARKET : US_TYPE_MARKET;
        case 7:
          return HK_TYPE_ODD_LOT;
        case 99:
          // Condition orders all share t=99, so the market decides the constant: A-share, then US,
          // otherwise HK.
          if (market.isAShare()) {
            return TradeOrderType.A_CONDITIONS;
          } else if (market.isUs()) {
            return TradeOrderType.US_CONDITIONS;
          } else {
            return TradeOrderType.HK_CONDITIONS;
          }
        default:
          return HK_NORMAL;
      }
    }
  }

  public static TradeOrderType getEnumForTypeNum(int typeNum, String marketCode) {
    // Futures are chosen when the code names a futures exchange or is blank, matching the
    // blank-code rule in DataTypeStrategy.
    if (StockInfoUtilKt.isFutureExchange(marketCode) || TextFormatUtils.isBlank(marketCode)) {
      //期货市场
      switch (typeNum) {
        case 1:
          return FUTURES_TYPE_AUCTION;
        case 2:
          return FUTURES_TYPE_MARKET;
        case 0:
        default:
          return FUTURES_TYPE_NORMAL;
      }
    } else {
      // This switch has no case 99, so a condition number falls through to default and yields
      // HK_NORMAL.
      switch (typeNum) {
        case 0:
          return HK_AUCTION_LIMIT;
        case 1:
          return HK_AUCTION;
        case 2:
          return HK_NORMAL;
        case 6:
          return HK_LIMIT_PRE;
        case 3:
          return US_TYPE_GENERAL;
        case 5:
          // 5 becomes the HK market type only when the code is an HK market letter; any other code
          // gets US_TYPE_MARKET.
          return StockCodeUtils.isHkMarketLetter(marketCode) ? HK_TYPE_MARKET : US_TYPE_MARKET;
        case 7:
          return HK_TYPE_ODD_LOT;
        default:
          return HK_NORMAL;
      }
    }
  }

  /**
   * 类型值是否与竞价限价单相同（t=0）
   */
  public boolean isHK_AUCTION_LIMIT() {
    // Compares only the number, so FUTURES_TYPE_NORMAL, which also has t=0, returns true as well.
    return typeInt == HK_AUCTION_LIMIT.typeInt;
  }

  public boolean isCondition() {
    // True for all three condition constants, whatever their market.
    return typeInt == 99;
  }

  public boolean isHkMarketType() {
    // Needs a non-futures HK data type and t=5; the US variant below applies the same test to a US
    // data type.
    return !FutureDataTypeUtil.isFutureDataType(dataType) && StockCodeUtils.isHkMarket(dataType) && this.typeInt == 5;
  }

  public boolean isUsMarketType() {
    return !FutureDataTypeUtil.isFutureDataType(dataType) && StockCodeUtils.isUsMarket(dataType) && this.typeInt == 5;
  }

  /**
   * 是否为市价类委托：期货竞价/市价，或 t=1、t=5
   *
   * @return true-市价类委托
   */
  public boolean isMarketEntrustType() {
    // Any t of 1 or 5 counts regardless of market, so HK_AUCTION qualifies, as do futures auction
    // and market orders through isFuturesMarketType.
    return (isFuturesMarketType() || typeInt == 1 || typeInt == 5);
  }


  public boolean isFuturesMarketType() {
    return FutureDataTypeUtil.isFutureDataType(dataType) && (this.typeInt == 1 || this.typeInt == 2);
  }

  public boolean isRealMarketEntrustType() {
    boolean isFuturesType = FutureDataTypeUtil.isFutureDataType(dataType);
    // Narrower than isMarketEntrustType: futures need t=2, and securities need t=5 in a US or HK
    // data type. For example, HK_AUCTION (t=1) and FUTURES_TYPE_AUCTION (futures, t=1) both give
    // false.
    return (isFuturesType && this.typeInt == 2) || (!isFuturesType && (StockCodeUtils.isUsMarket(dataType) || StockCodeUtils.isHkMarket(dataType)) && this.typeInt == 5);
  }

  public int getTypeInt() {
    return typeInt;
  }

  public boolean isOddLot() {
    return typeInt == 7;
  }

  public boolean isLimitPre() {
    return typeInt == 6;
  }

  public int getEStatisticsType() {
    // By default the statistics code is t itself; only the futures constants override it.
    return typeInt;
  }

  public int getNameRes() {
    return nameRes;
  }

  /**
   * Implemented by every constant; shareHandNum is the lot size inserted into the formatted text.
   */
  public abstract String getLotSizeText(int shareHandNum, boolean isUsOption);

  public String getCnName() {
    return cnName;
  }

  public boolean isShowPrice() {
    return showPrice;
  }
}
