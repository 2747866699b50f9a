/*
 * Computes technical indicator series over a list of StockQuote bars and writes each bar's results
 * into that bar's own keyed maps, such as indexValues1 for DIF, DEA and MACD or indexValues2 for
 * K, D and J. Each indicator method makes one forward pass over the inherited
 * allKlineTradeEntities list and reads its periods from IndicatorConfig. Most of them keep running
 * window sums that add the newest value and subtract the one leaving the window, and they write
 * null while a window is not yet full. initMainData picks the main-chart computation by indicator
 * name. addDataSetTradeEntityToList prepends older bars to each data set.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import androidx.annotation.Nullable;

import com.draledor.stock.ui.widget.kChart.entity.index.BOLLBean;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import chart.dataset.VisibleDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds MultiCandleEntity to StockQuote bars held in VisibleDataSet containers; every indicator
 * method here iterates allKlineTradeEntities from oldest to newest.
 */
public class IndexCandleEntity extends MultiCandleEntity<StockQuote, VisibleDataSet<StockQuote>> {

    public IndexCandleEntity(ArrayList<StockQuote> klineTradeEntities, int dataType, float preClosePrice) {
        super(klineTradeEntities, dataType, preClosePrice);
    }

    /**
     * Pairs data sets by position and inserts each history set's bars at the front of the matching
     * current set, so the older bars come first. Only the first min(current count, history count)
     * pairs are merged, and extra sets on either side are left alone. A null list on either side
     * makes the call a no-op.
     */
    @Override
    public void addDataSetTradeEntityToList(@Nullable List<? extends VisibleDataSet<StockQuote>> mHistoryDataSetList) {
        List<VisibleDataSet<StockQuote>> mMainDataSetList = getMDataSets();
        if (mMainDataSetList == null || mHistoryDataSetList == null) {
            return;
        }
        int thisListSize = mMainDataSetList.size();
        int historyListSize = mHistoryDataSetList.size();
        for (int idx = 0; idx < thisListSize && idx < historyListSize; idx++) {
            ArrayList<StockQuote> historyList = mHistoryDataSetList.get(idx).getAllKlineTradeEntities();
            VisibleDataSet<StockQuote> thisEntity = mMainDataSetList.get(idx);
            ArrayList<StockQuote> thisList = thisEntity.getAllKlineTradeEntities();
            // Inserting at index 0 keeps the history block in its own order ahead of the existing
            // bars; history [a,b] and current [c] become [a,b,c].
            thisList.addAll(0, historyList);
        }
    }

    /**
     * Bollinger bands from numericValue, with window n and width multiplier p taken from the BOLL
     * config. Upper, middle and lower bands are stored under keys 1, 2 and 3 of indexValues5.
     */
    private void initBoll() {
        BOLLBean bollBean = IndicatorConfig.getBollBean();

        int n = bollBean.computeCycle;
        int p = bollBean.stockCharaParam;
        ArrayList<Float> maList = new ArrayList<>();
        float temp = 0;
        for (int i=0; i< allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            // 计算移动平均线MA
            float ma;
            // Before the window fills, temp is the total of every bar so far and the average uses
            // i + 1 bars. Afterwards the bar n places back is subtracted, so temp stays a sum of
            // exactly n values. With n = 3 and values 1,2,3,4, bar 3 gives temp 9 and ma 3.
            if (i < n) {
                ma = temp + entity.numericValue;
                temp = ma;
                ma /= i + 1;
            } else {
                ma = temp + entity.numericValue - allKlineTradeEntities.get(i - n).numericValue;
                temp = ma;
                ma /= n;
            }
            maList.add(ma);

            // 计算标准差MD
            double sum, md;
            float liveMA = maList.get(i);
            sum = 0.0;
            // Squared deviations are summed over the same bars that formed the average, and the
            // total is divided by n in both branches.
            if (i < n) {
                for (int j = 0; j <= i; j++) {
                    sum += Math.pow((allKlineTradeEntities.get(j).numericValue) - liveMA, 2);
                }
            } else {
                for (int j = i + 1 - n; j <= i; j++) {
                    sum += Math.pow((allKlineTradeEntities.get(j).numericValue) - liveMA, 2);
                }
            }
            md = Math.sqrt(sum / n);

            // 计算上中下轨线
            entity.indexValues5.put(1, (float) (ma + (p * md)));
            entity.indexValues5.put(2, ma);
            entity.indexValues5.put(3, (float) (ma - (p * md)));
        }
    }

    /**
     * Exponential average of numericValue with weight 2/(period+1) on the newest value, seeded
     * with the first bar's value and stored in indexValues6 under the period as key. With period 3
     * and values 10 then 16, the second EMA is 16×0.5 + 10×0.5 = 13.
     */
    private void initEma(int period){
        ArrayList<Float> emaList = new ArrayList<>();
        float ema,temp;
        for (int i=0; i< allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            //计算EMA值
            temp = entity.numericValue;
            if (i!=0) {
                float Pre=emaList.get(i-1);
                ema= ((temp * 2) / (period + 1)) + (Pre * (period - 1) / (period + 1));
            }else {
                ema=temp;
            }
            emaList.add(ema);
            entity.indexValues6.put(period,ema);
        }
    }

    /**
     * Simple moving average of numericValue over period bars, kept in extraValues under the period
     * as key. The first period-1 bars get null, and a period below 1 returns with nothing written.
     */
    private void initScaleMini(int period){
        if (period<1)return;
        float temp=0,ma;
        for (int i=0; i< allKlineTradeEntities.size(); i++) {
            StockQuote entity = allKlineTradeEntities.get(i);
            float closePrice = entity.numericValue;
            if (i < period-1) {
                temp += closePrice;
                entity.extraValues.put(period,null);
            } else if (i==period-1){
                temp += closePrice;
                ma = temp / period;
                entity.extraValues.put(period,ma);
            } else {
                // This is the sliding step: with period 3 and values 1,2,3,4, temp goes from 6 to
                // 9 at bar 3 and the stored average becomes 3.
                temp = temp + closePrice - allKlineTradeEntities.get(i - period).numericValue;
                ma = temp / period;
                entity.extraValues.put(period,ma);
            }
        }
    }

    //更新主图指标数据
    @Override
    public void initMainData() {
        // Uses main_index when it is set and otherwise falls back to
        // ChartSettings.defaultMainIndicator. A name not listed in the switch leaves every series
        // untouched.
        String type = ChartSettings.defaultMainIndicator;
        if (this.main_index != null) {
            type = this.main_index;
        }
        switch (type) {
            case "MA":
                // MA and EMA first rebuild their line item lists and then compute one series per
                // item, using that item's period.
                this.maTypes = MaLineItem.createMaItems();
                for (MaLineItem maItem : this.maTypes) {
                    initMA(maItem.period);
                }
                break;
            case "BBI":
                //"BBI(N1,N2,N3,N4) = (MA( CLOSE, N1 ) + MA ( CLOSE, N2 ) + MA ( CLOSE, N3 ) + MA ( CLOSE, N4 )) / 4"
                initBBI();
                break;
            case "EMA":
                this.emaTypes = EmaLineItem.createEmaItems();
                for (EmaLineItem emaItem : this.emaTypes) {
                    initEMA(emaItem.period);
                }
                break;
            case "SAR":
                initSAR();
                break;
            case "BOLL":
                //计算布林带
                initBOLL();
                break;
            case "VWAP":
                //计算VWAP
                initVWAP();
                break;
            default:
                break;
        }
    }

    /**
     * 计算ARBR
     */
    @Override
    protected void initARBR() {
        // AR and BR over a window of n bars, stored under keys 1 and 2 of indexValues8. Here
        // getLowerBound() is read as high, getUpperBound() as low, changeRate as the previous
        // close and currentValue as the close. Each component is kept per bar in a list so that
        // the value leaving the window can be subtracted later.
        int n = IndicatorConfig.getArbrBean().computeCycle;
        float ar1 = 0, ar2 = 0, br1 = 0, br2 = 0, ar = 0, br = 0;
        ArrayList<Float> highPreList = new ArrayList<>();
        ArrayList<Float> preLowList = new ArrayList<>();
        ArrayList<Float> highCloseList = new ArrayList<>();
        ArrayList<Float> closeLowList = new ArrayList<>();
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            StockQuote entity = allKlineTradeEntities.get(i);

            float high = entity.getLowerBound();
            float low = entity.getUpperBound();
            float pre_close = entity.changeRate;
            float close = entity.currentValue;

            float highPre = high - pre_close;
            // Only BR's terms are floored at zero; AR's terms highPre and preLow can be negative.
            float highClose = Math.max(0, high - close);
            float preLow = pre_close - low;
            float closeLow = Math.max(0, close - low);

            highPreList.add(highPre);
            preLowList.add(preLow);
            highCloseList.add(highClose);
            closeLowList.add(closeLow);

            // When a denominator sums to exactly zero, the ratio is reported as 0 instead of
            // dividing. For example, highPre totalling 3 and preLow totalling 2 give AR = 150.
            if (i < n) {
                ar1 = ar1 + highPre;
                ar2 = ar2 + preLow;
                ar = ar2 == 0 ? 0 : ar1 / ar2 * 100;

                br1 = br1 + highClose;
                br2 = br2 + closeLow;
                br = br2 == 0 ? 0 : br1 / br2 * 100;
            } else if (i >= n) {
                ar1 = ar1 + highPre - highPreList.get(i - n);
                ar2 = ar2 + preLow - preLowList.get(i - n);
                ar = ar2 == 0 ? 0 : ar1 / ar2 * 100;

                br1 = br1 + highClose - highCloseList.get(i - n);
                br2 = br2 + closeLow - closeLowList.get(i - n);
                br = br2 == 0 ? 0 : br1 / br2 * 100;
            }
            entity.indexValues8.put(1, ar);
            entity.indexValues8.put(2, br);
        }
    }

    /**
     * Commodity Channel Index over n bars, stored under key 1 of indexValues9 and null until n
     * bars are available. The typical price averages getLowerBound(), getUpperBound() and
     * numericValue.
     */
    @Override
    protected void initCCI() {
        int n = IndicatorConfig.getCciBean().computeCycle;
        ArrayList<Float> tpList = new ArrayList<>();
        float temp = 0;
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            // 计算典型价格TP(TYPICAL PRICE)=(最高价+最低价+收盘价)/3
            float tp = (entity.getLowerBound() + entity.getUpperBound() + entity.numericValue) / 3;
            tpList.add(tp);
            // 计算tp的移动平均值MA=N日内的TP之和/N
            float ma;
            // The first n-1 bars only add to temp and skip the rest through continue. From bar n-1
            // on, temp holds exactly the last n typical prices.
            if (i < n - 1) {
                temp += tp;
                entity.indexValues9.put(1,null);
                continue;
            } else if (i == n - 1) {
                temp += tp;
            } else {
                temp = temp + tp - tpList.get(i - n);
            }
            ma = temp / n;


            // The mean deviation walks back over the same n typical prices that formed ma.
            float sum = 0;
            for (int j = i; j >= (i - n + 1); j--) {
                sum += Math.abs(ma - tpList.get(j));
            }
            float md = sum / n;
            // A zero mean deviation, as when all n typical prices are equal, is replaced by 1. In
            // that case tp equals ma and the CCI comes out 0.
            if (md == 0) md = 1;

            // tp 106, ma 100 and md 4 give 6 / 4 / 0.015 = 100.
            float cci = (float) ((tp - ma) / md / 0.015);
            entity.indexValues9.put(1, cci);
        }
    }

    /**
     * DMA: the difference of two moving averages of numericValue, stored under key 1 of
     * indexValues10, and its moveCycle-bar average, stored under key 2.
     */
    @Override
    protected void initDMA() {
        DMABean dmaBean = IndicatorConfig.getDmaBean();
        int shortCycle = dmaBean.shortCycle;
        int longCycle = dmaBean.longCycle;
        int moveCycle = dmaBean.moveAverageCycle;

        // shortCycle 最终保存较大的周期，差值方向由 negative 修正
        boolean negative;
        // negative records whether the configured order was kept. When longCycle is already the
        // smaller value, the computed difference is negated. Either way the stored difference is
        // the average over the configured short cycle minus the average over the configured long
        // cycle.
        if (longCycle < shortCycle) {
            negative = true;
        } else {
            int temp = longCycle;
            longCycle = shortCycle;
            shortCycle = temp;
            negative = false;
        }

        float diff = 0, dif = 0, sumDif = 0;
        ArrayList<Float> difList = new ArrayList<>();
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);

            if (i < shortCycle - 1) {
                entity.indexValues10.put(1,null);
                entity.indexValues10.put(2,null);
            } else if (i >= shortCycle - 1 && i < shortCycle + moveCycle - 2) {
                float sum2 = 0, temp = 0;
                // One backward pass over the larger window fills both sums: temp takes all
                // shortCycle prices and sum2 only the last longCycle of them. Prices 1..5 with
                // windows 5 and 2 give 15 and 9, so diff is 4.5 - 3 = 1.5 before any sign change.
                for (int j = i; j >= i - shortCycle + 1; j--) {
                    float price = allKlineTradeEntities.get(j).numericValue;
                    temp += price;
                    if (j >= (i - longCycle + 1)) {
                        sum2 += price;
                    }
                }
                diff = (sum2 / longCycle - temp / shortCycle);
                if (negative) diff = -diff;

                sumDif += diff;
                difList.add(diff);

                entity.indexValues10.put(1,diff);
                entity.indexValues10.put(2,null);
            } else if (i >= shortCycle + moveCycle - 2) {
                float sum2 = 0, temp = 0;
                for (int j = i; j >= i - shortCycle + 1; j--) {
                    float price = allKlineTradeEntities.get(j).numericValue;
                    temp += price;
                    if (j >= (i - longCycle + 1)) {
                        sum2 += price;
                    }
                }
                diff = (sum2 / longCycle - temp / shortCycle);
                if (negative) diff = -diff;

                // The bar at shortCycle+moveCycle-2 adds the moveCycle-th difference. Later bars
                // drop the oldest entry from difList, so the list holds moveCycle values and
                // sumDif is their total.
                if (i == shortCycle + moveCycle - 2) {
                    sumDif += diff;
                    difList.add(diff);
                } else {
                    sumDif = sumDif + diff - difList.get(0);
                    difList.remove(0);
                    difList.add(diff);
                }
                dif = sumDif / moveCycle;

                entity.indexValues10.put(1,diff);
                entity.indexValues10.put(2,dif);
            }
        }
    }
    /**
     * EMV and its average, stored under keys 1 and 2 of indexValues16, using volume from
     * getValue() and a bar range of getLowerBound() minus getUpperBound(). Three windows are
     * stacked: n bars for the volume and range averages, then n EMV values, then m of those
     * averages. So key 1 first appears at bar 2n-2 and key 2 at bar 2n+m-3.
     */
    @Override
    protected void initEMV() {
        EMVBean emvBean = IndicatorConfig.getEmvBean();
        int n = emvBean.moveAverageCycle1;
        int m = emvBean.moveAverageCycle2;
        // A cycle below 1 returns before anything is written.
        if (n<1) return;
        ArrayList<Double> volList = new ArrayList<>();
        ArrayList<Float> amptList = new ArrayList<>();
        ArrayList<Double> emvList = new ArrayList<>();
        ArrayList<Double> maEmvList = new ArrayList<>();
        double volSum = 0, maVOL = 0, emvSum = 0, emv = 0, maEmvSum = 0;
        float amptSum = 0, maAmpt = 0;

        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            double vol = entity.getValue();

            // 计算振幅
            float high = entity.getLowerBound();
            float low = entity.getUpperBound();
            float amplitude = high - low;
            volList.add(vol);
            amptList.add(amplitude);

            // 成交量与振幅的N日平均值
            if (i < n - 1) {
                volSum += vol;
                amptSum += amplitude;
            } else {
                if (i == n - 1) {
                    volSum += vol;
                    amptSum += amplitude;
                } else {
                    volSum = volSum + vol - volList.get(i - n);
                    amptSum = amptSum + amplitude - amptList.get(i - n);
                }
                maAmpt = amptSum / n;
                maVOL = volSum / n;
            }

            if (i >= n - 1) {
                //计算EMV值
                ChartDataBean entity1 = allKlineTradeEntities.get(Math.max(i - 1, 0));
                float high1 = entity1.getLowerBound();
                float low1 = entity1.getUpperBound();
                float highLow = high + low;
                // mid is the percentage change of high + low against the previous bar; 22 after 20
                // gives (22-20)×100/22, about 9.09.
                float mid = (highLow - high1 - low1) * 100 / highLow;
                double lastEMV;
                // lastEMV is average volume / volume × mid × range / average range. It is 0
                // whenever the volume or the average range is 0.
                if (vol != 0 && maAmpt != 0) {
                    lastEMV = maVOL / vol * mid * amplitude / maAmpt;
                } else {
                    lastEMV = 0;
                }
                emvList.add(lastEMV);

                // EMV的N日平均值
                int emvIndex = i - (n - 1);
                if (emvIndex < n - 1) {
                    emvSum += lastEMV;
                    entity.indexValues16.put(1, null);
                } else {
                    if (emvIndex == n - 1) {
                        emvSum += lastEMV;
                    } else {
                        emvSum = emvSum + lastEMV - emvList.get(emvIndex - n);
                    }
                    emv = emvSum / n;
                    entity.indexValues16.put(1, emv);
                }

                // EMV均值的M日平均值
                if (i >= 2 * n - 2) {
                    int maIndex = i - (2 * n - 2);
                    maEmvList.add(emv);
                    if (maIndex < m - 1) {
                        maEmvSum += emv;
                        entity.indexValues16.put(2, null);
                    } else {
                        if (maIndex == m - 1) {
                            maEmvSum += emv;
                        } else {
                            maEmvSum = maEmvSum + emv - maEmvList.get(maIndex - m);
                        }
                        double maEMV = maEmvSum / m;
                        entity.indexValues16.put(2, maEMV);
                    }
                } else {
                    entity.indexValues16.put(2, null);
                }
            } else {
                entity.indexValues16.put(2, null);
                entity.indexValues16.put(1, null);
            }
        }
    }


    /**
     * 计算KDJ
     */
    @Override
    protected void initKDJ() {
        // KDJ with an n-bar window and smoothing factors m1 and m2, stored as K, D and J under
        // keys 1 to 3 of indexValues2. getLowerBound() fills the maximum list and getUpperBound()
        // fills the minimum list. Both lists grow to n entries and then drop their oldest entry
        // each bar, so Collections.max and min scan at most n values.
        KDJBean kdjBean = IndicatorConfig.getKdjBean();
        int n = kdjBean.computeCycle;
        int m1 = kdjBean.moveAverageCycle1;
        int m2 = kdjBean.moveAverageCycle2;
        float rsv = 0;
        float k = 100;
        float d = 100;
        float j = 0;
        ArrayList<Float> maxList = new ArrayList<>();
        ArrayList<Float> minList = new ArrayList<>();
        ArrayList<Float> kList = new ArrayList<>();
        ArrayList<Float> dList = new ArrayList<>();
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            float clsPrice = entity.numericValue;

            //计算第初日的kdj
            if (i == 0) {
                minList.add(entity.getUpperBound());
                maxList.add(entity.getLowerBound());

                float max = Collections.max(maxList);
                float min = Collections.min(minList);

                float subMax = max - min;
                // A flat window gives an RSV of 0 instead of dividing by zero.
                if (subMax == 0) {
                    rsv = 0;
                } else {
                    rsv = ((clsPrice - min) / (max - min)) * 100;
                }
                // The first bar seeds both K and D with its RSV, so J equals the RSV as well.
                k = rsv;
                d = rsv;
                j = 3 * k - 2 * d;

            } else if (i < n && i > 0) {
                //计算初日至第n日的kdj
                minList.add(entity.getUpperBound());
                maxList.add(entity.getLowerBound());

                float max = Collections.max(maxList);
                float min = Collections.min(minList);

                float subMax = max - min;
                if (subMax == 0) {
                    rsv = 0;
                } else {
                    rsv = ((clsPrice - min) / (max - min)) * 100;
                }

                // K is the m1-period smoothing of RSV: RSV 80, previous K 50 and m1 3 give (80 +
                // 2×50)/3 = 60. D smooths K the same way with m2.
                k = (rsv + (m1 - 1) * kList.get(i - 1)) / m1;
                d = (k + (m2 - 1) * dList.get(i - 1)) / m2;
                j = 3 * k - 2 * d;

            } else if (i >= n) {
                //计算n日后的kdj
                minList.remove(0);
                minList.add(entity.getUpperBound());

                maxList.remove(0);
                maxList.add(entity.getLowerBound());

                float max = Collections.max(maxList);
                float min = Collections.min(minList);
                float subMax = max - min;
                if (subMax == 0) {
                    rsv = 0;
                } else {
                    rsv = ((clsPrice - min) / (max - min)) * 100;
                }

                k = (rsv + (m1 - 1) * kList.get(i - 1)) / m1;
                d = (k + (m2 - 1) * dList.get(i - 1)) / m2;
                j = 3 * k - 2 * d;
            }

            kList.add(k);
            dList.add(d);

            entity.indexValues2.put(1, k);
            entity.indexValues2.put(2, d);
            entity.indexValues2.put(3, j);
        }
    }

    /**
     * 计算MACD
     */
    @Override
    protected void initMACD() {
        // MACD with short, long and signal periods n1, n2 and n3, storing DIF, DEA and MACD under
        // keys 1 to 3 of indexValues1. Both EMAs start at the first bar's price, so the first bar
        // has all three values at 0 and DEA builds up from 0.
        MACDBean macdBean = IndicatorConfig.getMacdBean();
        int n1 = macdBean.shortCycle;
        int n2 = macdBean.longCycle;
        int n3 = macdBean.moveAverageCycle;
        float dif = 0;
        float dea = 0;
        float macd = 0;
        float preDea = 0, preEma12 = 0, preEma26 = 0;

        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            float price = entity.numericValue;
            float ema12, ema26;
            if (i == 0) {
                ema12 = price;
                ema26 = price;
                dif = 0;
                dea = 0;
                macd = 0;
            } else {
                //EMA（n）= 前一日EMA（n）×(n - 1)/(n+1)+当日收盘价×2/(n+1)
                ema12 = preEma12 * (n1 - 1) / (n1 + 1) + price * 2 / (n1 + 1);
                ema26 = preEma26 * (n2 - 1) / (n2 + 1) + price * 2 / (n2 + 1);

                //DIF = 今日EMA（n1） - 今日EMA（n2）
                //DEA = 前一日DEA×(n3-1)/(n3+1)+今日DIF×2/(n3+1)
                //MACD =（DIF-DEA) * 2
                dif = ema12 - ema26;
                dea = (preDea * (n3 - 1) / (n3 + 1)) + (dif * 2 / (n3 + 1));
                macd = 2 * (dif - dea);
            }

            // Previous values are carried in locals rather than lists, because each EMA and the
            // DEA depend only on the bar before.
            preDea = dea;
            preEma12 = ema12;
            preEma26 = ema26;

            entity.indexValues1.put(1, dif);
            entity.indexValues1.put(2, dea);
            entity.indexValues1.put(3, macd);
        }
    }


    /**
     * 计算MTM
     * MTM=C-C（n前）
     * 式中：C为当日的收盘价，C（n前）为N天前的收盘价。
     */
    @Override
    protected void initMTM() {
        // Momentum is stored under key 1 of indexValues11 and its m-bar average under key 2.
        MTMBean mtmBean = IndicatorConfig.getMtmBean();
        int n = mtmBean.computeCycle;
        int m = mtmBean.moveAverageCycle;
        float mtm = 0;
        float result = 0;
        ArrayList<Float> mtmList = new ArrayList<>();
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            float price = entity.numericValue;

            float clsPrice;
            // For bars up to and including index n, the reference is the first bar. Later bars use
            // the bar exactly n back. With n = 2, bar 2 compares with bar 0 and bar 3 with bar 1.
            if (i > n) {
                clsPrice = allKlineTradeEntities.get(i - n).numericValue;
            } else {
                clsPrice = allKlineTradeEntities.get(0).numericValue;
            }
            mtm = price - clsPrice;

            entity.indexValues11.put(1,mtm);
            mtmList.add(mtm);


            // The MTM average follows the same fill-then-slide pattern and is null for the first
            // m-1 bars.
            if (i < m - 1) {
                result += mtm;
                entity.indexValues11.put(2,null);
            } else if (i == m - 1) {
                result += mtm;
                entity.indexValues11.put(2,result / m);
            } else {
                result = result + mtm - mtmList.get(i - m);
                entity.indexValues11.put(2, result / m);
            }
        }
    }

    /**
     * On-balance volume goes in key 1 of indexValues15 and its n-bar average in key 2. OBV starts
     * at 0 on bar 0. After that it adds the bar's getValue() when numericValue rises against the
     * previous bar, subtracts it when numericValue falls, and adds nothing when it is unchanged.
     */
    @Override
    protected void initOBV() {
        int n = IndicatorConfig.getObvBean().computeCycle;
        ArrayList<Double> obvArrayList = new ArrayList<>();
        double sumObv = 0;
        for(int i=0 ;i<allKlineTradeEntities.size();i++){
            ChartDataBean entity = allKlineTradeEntities.get(i);
            if(i == 0){
                obvArrayList.add(0.0);
                entity.indexValues15.put(1,0.0);
            } else {
                ChartDataBean preEntity = allKlineTradeEntities.get(i-1);
                double volume = 0;
                float clsPrice = entity.numericValue;
                float clsPrice1 = preEntity.numericValue;
                if (clsPrice == clsPrice1){
                    volume = 0;
                } else if (clsPrice > clsPrice1){
                    volume = entity.getValue();
                } else {
                    volume = - entity.getValue();
                }
                double obv = volume + obvArrayList.get(i-1);
                obvArrayList.add(obv);
                entity.indexValues15.put(1,obv);

                //算n日MA
                if(i < n-1) {
                    sumObv = sumObv + obv;
                    entity.indexValues15.put(2,null);
                } else if(i == n-1){
                    sumObv = sumObv + obv;
                    entity.indexValues15.put(2,sumObv/n);
                } else {
                    sumObv = sumObv + obv - obvArrayList.get(i-n);
                    entity.indexValues15.put(2,sumObv/n);
                }
            }
        }
    }

    @Override
    protected void initPSY() {
        // The psychological line stores the share of rising bars in key 1 of indexValues12 and its
        // m-bar average in key 2. peak is 1 when numericValue rose against the previous bar and 0
        // otherwise, and bar 0 counts as 0.
        PSYBean psyBean = IndicatorConfig.getPsyBean();
        int n = psyBean.computeCycle;
        int m = psyBean.moveAverageCycle;
        float psySum=0,maSum=0;
        ArrayList<Float> psyList = new ArrayList<>();
        ArrayList<Float> ma = new ArrayList<>();
        for (int i=0 ;i<allKlineTradeEntities.size();i++){
            ChartDataBean entity = allKlineTradeEntities.get(i);

            //若（当日价-前一日价）>0,则休息点-1 = 1
            //若（当日价-前一日价）≤0,则休息点-1 = 0
            float currentPrice = entity.numericValue;
            float lastPrice;
            float peak;
            if (i==0){
                lastPrice = 0;
                peak = 0;
            } else{
                lastPrice = allKlineTradeEntities.get(i-1).numericValue;
                if ((currentPrice - lastPrice) > 0) {
                    peak = 1;
                } else {
                    peak = 0;
                }
            }
            psyList.add(peak);

            // psySum accumulates every peak through bar n and then slides, subtracting the peak
            // from bar i-n. It is scaled by 100/n from the first bar on, so key 1 is never null.
            // For example, n = 4 with three rises in the window gives 75.
            if (i <= n) {
                psySum += peak;
            } else {
                //PSY= 上涨天数之和/最近N日*100
                psySum = psySum + peak - psyList.get(i - n);
            }

            float psy = 100 * psySum / n;

            entity.indexValues12.put(1,psy);
            ma.add(psy);

            //PSYMA = MA（PSY，M）
            if (i < m - 1) {
                maSum = maSum + psy;
                entity.indexValues12.put(2,null);
            } else {
                if (i == m - 1) {
                    maSum = maSum + psy;
                } else {
                    maSum=maSum + psy-ma.get(i-m);
                }
                float aSum = maSum / m;
                entity.indexValues12.put(2,aSum);
            }
        }
    }

    /**
     * RSI for one period, stored in indexValues3 under the period as key. Each bar's change is its
     * numericValue minus its own currentValue. Gains and absolute changes are smoothed as
     * (previous × (period-1) + new) / period, starting from 0 at bar 0. RSI is smoothed gain /
     * smoothed absolute change × 100, and it is 0 while the absolute average is 0.
     */
    @Override
    protected void initRSI(int period) {
        float temp, rsi;
        float up, abs;
        float avgUp, avgAbs;
        ArrayList<Float> avgUpList = new ArrayList<>();
        ArrayList<Float> avgAbsList = new ArrayList<>();
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            float referPrice = entity.currentValue;
            temp = entity.numericValue;
            temp = temp - referPrice;
            rsi = 0;
            up = Math.max(temp, 0);
            abs = Math.abs(temp);
            if (i == 0) {
                avgUp = 0;
                avgAbs = 0;
            } else {
                // With period 6, previous averages 1 and 2 and a change of +4 give avgUp (5+4)/6 =
                // 1.5 and avgAbs (10+4)/6 ≈ 2.33, so RSI is about 64.3.
                avgUp = (avgUpList.get(i - 1) * (period - 1) + up) / period;
                avgAbs = (avgAbsList.get(i - 1) * (period - 1) + abs) / period;
            }
            if (avgAbs != 0) {
                rsi = avgUp / avgAbs * 100;
            }
            avgUpList.add(avgUp);
            avgAbsList.add(avgAbs);
            entity.indexValues3.put(period,rsi);
        }

    }

    @Override
    protected void initVOL(int period) {
        // Moving average of getValue() over period bars, stored in indexValues7 under the period
        // as key and null until period bars exist. A period below 1 writes nothing.
        if (period<1)return;
        double temp=0,ma;
        for (int i=0; i< allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            double closePrice =entity.getValue();
            if (i < period-1) {
                temp += closePrice;
                entity.indexValues7.put(period,null);
            } else if (i==period-1){
                temp += closePrice;
                ma = temp / period;
                entity.indexValues7.put(period,ma);
            } else {
                temp = temp + closePrice - allKlineTradeEntities.get(i - period).getValue();
                ma = temp / period;
                entity.indexValues7.put(period,ma);
            }
        }
    }

    @Override
    protected void initVR() {
        // The volume ratio is stored in key 1 of indexValues13 and its m-bar average in key 2.
        // Each bar's getValue() goes to the up, down or unchanged bucket according to numericValue
        // against the previous bar; bar 0 counts as unchanged.
        VRBean vrBean = IndicatorConfig.getVrBean();
        int m = vrBean.moveAverageCycle;
        int n = vrBean.computeCycle;
        ArrayList<Double> vrList = new ArrayList<>();
        double tempV = 0, tempEQ = 0, tempQ = 0;
        ArrayList<Double> listV = new ArrayList<>();
        ArrayList<Double> listEQ = new ArrayList<>();
        ArrayList<Double> listQ = new ArrayList<>();
        double lastVR = 0, vrMA, vrSum = 0;
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);
            float price = entity.numericValue;
            float diff;
            if (i == 0) {
                diff = 0;
            } else {
                diff = price - allKlineTradeEntities.get(i - 1).numericValue;
            }

            double upVol;
            double downVol;
            double eqVol;
            if (diff > 0) {
                upVol = entity.getValue();
                downVol = 0;
                eqVol = 0;
            } else if (diff == 0) {
                eqVol = entity.getValue();
                downVol = 0;
                upVol = 0;
            } else {
                downVol = entity.getValue();
                eqVol = 0;
                upVol = 0;
            }
            listV.add(upVol);
            listQ.add(downVol);
            listEQ.add(eqVol);
            // The bucket totals cover at most n bars, adding the newest bar and subtracting the
            // one n back.
            if (i < n) {
                tempV += upVol;
                tempQ += downVol;
                tempEQ += eqVol;
            } else {
                tempV = tempV + upVol - listV.get(i - n);
                tempQ = tempQ + downVol - listQ.get(i - n);
                tempEQ = tempEQ + eqVol - listEQ.get(i - n);
            }

            if (tempV < 0) {
                tempV = 0;
            }
            if (tempQ < 0) {
                tempQ = 0;
            }
            if (tempEQ < 0) {
                tempEQ = 0;
            }

            // VR is (2×up + unchanged)×100 / (2×down + unchanged), and it is 100 when the
            // denominator is 0. Up 300, down 100 and unchanged 50 give 650×100/250 = 260.
            double c = 100;
            if ((tempQ * 2 + tempEQ) != 0) {
                c = (tempV * 2 + tempEQ) * 100 / (tempQ * 2 + tempEQ);
            }
            lastVR = c;
            entity.indexValues13.put(1,lastVR);
            vrList.add(lastVR);

            if (i < m - 1) {
                vrSum = vrSum + lastVR;
                entity.indexValues13.put(2,null);
            } else {
                if (i == m - 1) {
                    vrSum = vrSum + lastVR;
                } else {
                    vrSum = vrSum + lastVR - vrList.get(i - m);
                }
                vrMA = vrSum / m;
                entity.indexValues13.put(2,vrMA);
            }
        }
    }

    /**
     * Williams %R for one period, stored in indexValues14 under the period as key. It takes the
     * maximum of getLowerBound() and the minimum of getUpperBound() over the last period bars.
     */
    @Override
    protected void initWR(int period) {
        float Cn;
        float max;
        float min;

        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            ChartDataBean entity = allKlineTradeEntities.get(i);

            max = -Float.MAX_VALUE;
            min = Float.MAX_VALUE;
            // The window is clipped at the start of the list, so the earliest bars use fewer than
            // period bars. Max and min are rescanned for every bar.
            for (int j = i; (j >= i - period + 1) && j >= 0; j--) {
                ChartDataBean entity1 = allKlineTradeEntities.get(j);
                if (max < entity1.getLowerBound()) {
                    max = entity1.getLowerBound();
                }
                if (min > entity1.getUpperBound()) {
                    min = entity1.getUpperBound();
                }
            }

            Cn = entity.numericValue;
            float dist = max - min;
            float wr;
            // WR is (max - close)×100 / (max - min), and 0 for a flat window; max 20, min 10 and
            // close 12 give 80.
            if (dist != 0) {
                wr = (max - Cn) * 100 / dist;
            } else {
                wr = 0;
            }

            entity.indexValues14.put(period,wr);
        }
    }
}
