/*
 * Computes technical-indicator series over the bar list allKlineTradeEntities and stores each
 * bar's results in per-indicator maps on that bar (indexValues1 to indexValues16), keyed by line
 * number or by period. Each method walks the bars once in order, keeping running window sums or
 * recursively smoothed values in local lists, so a bar's value depends only on that bar and
 * earlier ones. Most methods read their periods from IndicatorConfig, while initRSI, initVOL and
 * initWR take the period as an argument and use it as the map key. Bars still inside a warm-up
 * window get null entries where a method writes them. initMainData picks the main-chart overlay to
 * compute from main_index, falling back to ChartSettings.defaultMainIndicator.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.QuoteUtils2;

import chart.dataset.VisibleDataSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Bars are held as MinuteTradeEntity, but several methods cast them to StockQuote or
 * ChartDataBean, so those methods fail with a ClassCastException unless the list elements are
 * instances of those types.
 */
public class TechnicalIndexEntity extends MultiCandleEntity<MinuteTradeEntity, VisibleDataSet<MinuteTradeEntity>> {
    public TechnicalIndexEntity(ArrayList<MinuteTradeEntity> klineTradeEntities, int dataType, float preClosePrice) {
        super(klineTradeEntities, dataType, preClosePrice);
    }

    @Override
    protected void initARBR() {
        StockQuote chartEntity;
        // Window length N for both AR and BR.
        int cycle = IndicatorConfig.getArbrBean().computeCycle;
        ArrayList<Float> hStoOPList = new ArrayList<>();//MaxHigh-Open
        ArrayList<Float> oStoLList = new ArrayList<>();//Open-MinLow
        ArrayList<Float> hStoCYList = new ArrayList<>();//MaxHigh-PrevClose
        ArrayList<Float> cYtoLList = new ArrayList<>();//PrevClose-MinLow
        // ar and br persist across iterations, and the four sums are running totals over at most
        // cycle bars.
        float ar = 0.0f, sumHStoOP = 0.0f, sumOStoL = 0.0f, sumHStoCY = 0.0f, sumCYtoL = 0.0f, br = 0.0f;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartEntity = (StockQuote) this.allKlineTradeEntities.get(i);
            // Following the list comments, getLowerBound() is used as the high term,
            // getUpperBound() as the low term, changeRate as the open term and currentValue as the
            // previous-close term.
            float maxHigh = chartEntity.getLowerBound();
            float minLow = chartEntity.getUpperBound();
            float hStoOP = maxHigh - chartEntity.changeRate;
            float oStoL = chartEntity.changeRate - minLow;
            float hStoCY = maxHigh - chartEntity.currentValue;
            float cYtoL = chartEntity.currentValue - minLow;
            // Only the BR terms are clamped at zero, so a bar whose reference price lies outside
            // that range adds nothing instead of a negative amount; the AR terms keep their sign.
            float max1 = Math.max(0.0f, hStoCY);//OS大于HS的情况判断,取0，否则取正
            float max2 = Math.max(0.0f, cYtoL);

            // Every term is kept so that the sliding window can later subtract the value that
            // falls out of it.
            hStoOPList.add(hStoOP);
            oStoLList.add(oStoL);
            hStoCYList.add(max1);
            cYtoLList.add(max2);
            // During the first cycle bars the sums only grow, so AR and BR are written from a
            // partial window rather than as null; with cycle 26, bar 0 uses a one-bar sum.
            if (i < cycle) {
                sumHStoOP += hStoOP;
                sumOStoL += oStoL;
                sumHStoCY += max1;
                sumCYtoL += max2;
                // A zero denominator yields 0 instead of an Infinity or NaN ratio.
                ar = sumOStoL == 0.0f ? 0.0f : (sumHStoOP / sumOStoL) * 100.0f;
                br = sumCYtoL == 0.0f ? 0.0f : (sumHStoCY / sumCYtoL) * 100.0f;
            } else if (i >= cycle) {
                // Adds the new term and subtracts the one from cycle bars back; with cycle 3 at i
                // = 5 it drops bar 2, leaving bars 3 to 5.
                sumHStoOP = (sumHStoOP + hStoOP) - hStoOPList.get(i - cycle);
                sumOStoL = (sumOStoL + oStoL) - oStoLList.get(i - cycle);
                sumHStoCY = (sumHStoCY + max1) - hStoCYList.get(i - cycle);
                sumCYtoL = (sumCYtoL + max2) - cYtoLList.get(i - cycle);
                ar = sumOStoL == 0.0f ? 0.0f : (sumHStoOP / sumOStoL) * 100.0f;
                br = sumCYtoL == 0.0f ? 0.0f : (sumHStoCY / sumCYtoL) * 100.0f;
            }
            chartEntity.indexValues8.put(1, ar);
            chartEntity.indexValues8.put(2, br);
        }
    }

    @Override
    protected void initCCI() {
        int computeCycle = IndicatorConfig.getCciBean().computeCycle;
        ArrayList<Float> typicalPrices = new ArrayList<>();
        float sumMtd = 0;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            float md;
            ChartDataBean chartEntity = (ChartDataBean) this.allKlineTradeEntities.get(i);
            // Typical price is the mean of getLowerBound(), getUpperBound() and numericValue; for
            // 110, 90 and 100 it is 100.
            float mt = (chartEntity.getLowerBound() + chartEntity.getUpperBound() + chartEntity.numericValue) / 3.0F;//TYPE
            typicalPrices.add(mt);
            // The first N-1 bars only build the sum and get null, because no full window exists
            // yet.
            if (i < computeCycle - 1) {
                sumMtd += mt;//MA(TYPE,N)
                chartEntity.indexValues9.put(1, null);
                continue;
            } else if (i >= computeCycle - 1) {
                // At i = N-1 the sum first covers N bars; after that each step drops the bar at
                // i-N.
                if (i == computeCycle - 1)
                    sumMtd += mt;//MA(TYPE,N)
                else
                    sumMtd = (sumMtd + mt) - typicalPrices.get(i - computeCycle);
                float MA = sumMtd / computeCycle;
                float sumCHA = 0;//CHA+ABS(MA-TYPE)
                // The mean deviation is recomputed over the whole N-bar window on every bar,
                // because each term depends on the current MA.
                for (int j = i; j >= i - computeCycle + 1; j--) {
                    sumCHA += Math.abs(MA - typicalPrices.get(j));
                }
                md = sumCHA / computeCycle;//MD,MEAN DEVIATION mean()
                // md is 0 only when every typical price in the window equals MA, so mt-MA is about
                // 0 and forcing md to 1 keeps the result finite instead of NaN.
                if (md == 0)
                    md = 1;//纠正公式的缺陷
                // Example: mt 105, MA 100 and md 5 give (5 / 5) / 0.015, about 66.67.
                float CCI = (float) ((mt - MA) / md / 0.015);
                chartEntity.indexValues9.put(1, CCI);
            }
        }
    }

    @Override
    protected void initDMA() {
        DMABean dmaBean = IndicatorConfig.getDmaBean();
        int dma1 = dmaBean.shortCycle;
        int dma2 = dmaBean.longCycle;
        int dma3 = dmaBean.moveAverageCycle;
        boolean isDMAReverse;
        // After this block dma1 always holds the larger period and dma2 the smaller one;
        // isDMAReverse is true only when the configured long cycle is shorter than the short
        // cycle.
        if (dma2 < dma1) {
            isDMAReverse = true;
        } else {
            isDMAReverse = false;
            int temp = dma2;
            dma2 = dma1;
            dma1 = temp;
        }
        ArrayList<Float> dmaArray = new ArrayList<>();
        float sumDma = 0;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            ChartDataBean chartEntity = (ChartDataBean) this.allKlineTradeEntities.get(i);
            float closingPriceSum1 = 0;
            float closingPriceSum2 = 0;
            // Bars before the longer window fills get null for both DMA and AMA.
            if (i < dma1 - 1) {
                chartEntity.indexValues10.put(1, null);
                chartEntity.indexValues10.put(2, null);
            } else if (i >= dma1 - 1 && i < (dma1 + dma3 - 2)) {
                // A single backward pass sums the long window into closingPriceSum2 and, for the
                // newest dma2 bars, the short window into closingPriceSum1.
                for (int j = i; j >= i - dma1 + 1 && j >= 0; j--) {
                    float closingPrice = this.allKlineTradeEntities.get(j).numericValue;
                    closingPriceSum2 += closingPrice;
                    if (j >= i - dma2 + 1) {
                        closingPriceSum1 += closingPrice;
                    }

                }
                // This is the short average minus the long average; when the periods were swapped
                // the negation below restores MA(shortCycle) - MA(longCycle) in both branches.
                float dma = (closingPriceSum1 / dma2) - closingPriceSum2 / dma1;
                if (isDMAReverse) {
                    dma = -dma;
                }
                sumDma += dma;
                dmaArray.add(dma);
                chartEntity.indexValues10.put(1, dma);
                chartEntity.indexValues10.put(2, null);
            } else if (i >= dma1 + dma3 - 2) {
                for (int j = i; j >= i - dma1 + 1 && j >= 0; j--) {
                    float closingPrice = this.allKlineTradeEntities.get(j).numericValue;
                    closingPriceSum2 += closingPrice;
                    if (j >= i - dma2 + 1) {
                        closingPriceSum1 += closingPrice;
                    }
                }
                float dma = (closingPriceSum1 / dma2) - closingPriceSum2 / dma1;
                if (isDMAReverse) {
                    dma = -dma;
                }
                // At i = dma1+dma3-2, dmaArray reaches dma3 entries; later bars drop the oldest
                // entry at the front, so the list always holds the latest dma3 DMA values.
                if (i == dma1 + dma3 - 2) {
                    sumDma += dma;
                    dmaArray.add(dma);
                } else {
                    sumDma = (sumDma + dma) - dmaArray.get(0);
                    dmaArray.remove(0);
                    dmaArray.add(dma);
                }
                // Example: cycles 10, 50 and 10 give the first DMA at bar 49 and the first AMA at
                // bar 58.
                float ama = sumDma / dma3;

                chartEntity.indexValues10.put(1, dma);
                chartEntity.indexValues10.put(2, ama);
            }
        }

    }

    @Override
    protected void initEMV() {
        MinuteTradeEntity chartDataBean;
        EMVBean emvBean = IndicatorConfig.getEmvBean();
        int emvDay1 = emvBean.moveAverageCycle1;//N
        int emvDay2 = emvBean.moveAverageCycle2;// M
        // With N below 1 the method returns before writing anything, so indexValues16 keeps
        // whatever it held before.
        if (emvDay1 < 1)
            return;
        ArrayList<Double> amountArray = new ArrayList<>();//用来存放每天的amount
        ArrayList<Float> hlArrr = new ArrayList<>();//用来存放每天的hl差值
        ArrayList<Double> emvAvgArray = new ArrayList<>();//用来存放每天的emv值
        ArrayList<Double> maemaArray = new ArrayList<>();//用来存放计算好的多日emv线
        double amountCountCycle1 = 0d;//N日内每日成交额之和
        float hlCountOfCycle1 = 0;//N日内每日HL差值和
        float hlAvg = 0;//N日内每日HL平均值/N日内每日HL差值和
        double amountAvg = 0d;//N日内成交量平均值/
        double maEmvCycle1 = 0d;// EMV的N 日移动平均
        double maEmvCycle2 = 0d;

        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBean = this.allKlineTradeEntities.get(i);
            double amount;
            // When dataType is 10001, the amount is parsed from getLegacySecondText(); otherwise
            // getValue() is used.
            if (this.dataType == 10001) {
                amount = TextFormatUtils.parseDoubleOrZero(chartDataBean.getLegacySecondText());
            } else {
                amount = chartDataBean.getValue();
            }
            // hl is getLowerBound() minus getUpperBound() for this bar.
            float hl = chartDataBean.getLowerBound() - chartDataBean.getUpperBound();
            amountArray.add(amount);
            hlArrr.add(hl);
            // Running N-bar sums of amount and hl; amountAvg and hlAvg first become valid at i =
            // N-1.
            if (i < emvDay1 - 1) {
                amountCountCycle1 += amount;
                hlCountOfCycle1 += hl;
            } else {
                if (i == emvDay1 - 1) {
                    hlCountOfCycle1 += hl;
                    amountCountCycle1 += amount;
                    amountAvg = amountCountCycle1 / emvDay1;// AV
                } else {
                    amountCountCycle1 = (amountCountCycle1 + amount) - amountArray.get(i - emvDay1);
                    hlCountOfCycle1 = (hlCountOfCycle1 + hl) - hlArrr.get(i - emvDay1);
                    amountAvg = amountCountCycle1 / emvDay1;
                }
                hlAvg = hlCountOfCycle1 / emvDay1;//HL均值
            }
            // EMV values start at bar N-1, once both averages exist; earlier bars get nulls in the
            // else branch.
            if (i >= emvDay1 - 1) {
                // Reads the previous bar. Bar 0 has none, so it is compared with itself.
                MinuteTradeEntity forwardEntity = this.allKlineTradeEntities.get(Math.max(i - 1, 0));
                //H+L
                float highPlusLow = chartDataBean.getLowerBound() + chartDataBean.getUpperBound();
                //(H+L-前日H-前日L)*100/(H+L)
                float midChange = (highPlusLow - forwardEntity.getLowerBound() - forwardEntity.getUpperBound()) * 100.0f / highPlusLow;

                double latedEmv;
                // A zero amount or zero hlAvg yields 0 instead of dividing by zero.
                if (amount == 0d || hlAvg == 0f) {
                    latedEmv = 0d;
                } else {
                    // EMV scales midChange by the average amount over the bar's amount and by the
                    // bar's hl over the average hl.
                    latedEmv = amountAvg / amount * midChange * hl / hlAvg;//简易波动指标
                }
                //计算EMV的N 日移动平均
                emvAvgArray.add(latedEmv);
                // emvAvgArray index k equals i-(N-1); MAEMV is the N-average of those EMV values
                // and first appears at k = N-1, i.e. i = 2N-2 (bar 26 when N is 14).
                if (i - (emvDay1 - 1) < emvDay1 - 1) {
                    maEmvCycle1 = maEmvCycle1 + latedEmv;//MAEMV的N 日移动平均
                    chartDataBean.indexValues16.put(1, null);

                } else {
                    if (i - (emvDay1 - 1) == emvDay1 - 1) {
                        maEmvCycle1 += latedEmv;
                    } else {
                        // Drops the EMV at list index k-N, which is the one that has just left the
                        // N window.
                        maEmvCycle1 = (maEmvCycle1 + latedEmv) - emvAvgArray.get((i - (emvDay1 - 1)) - emvDay1);
                    }
                    double MAEMV = maEmvCycle1 / emvDay1;
                    chartDataBean.indexValues16.put(1, MAEMV);
                }
                //计算MAEMV的M日移动平均（最后均线）
                if (i >= emvDay1 * 2 - 2) {
                    // emvCycle21 indexes the MAEMV series; its M-average first appears at
                    // emvCycle21 = M-1, so with N 14 and M 9 the first value lands on bar 34.
                    int emvCycle21 = i - (emvDay1 * 2 - 2);
                    // The stored value equals the MAEMV written for this bar.
                    maemaArray.add(maEmvCycle1 / emvDay1);
                    if (emvCycle21 < emvDay2 - 1) {
                        maEmvCycle2 += (maEmvCycle1 / emvDay1);
                        chartDataBean.indexValues16.put(2, null);

                    } else {
                        if (emvCycle21 == emvDay2 - 1) {
                            maEmvCycle2 += (maEmvCycle1 / emvDay1);
                        } else {
                            maEmvCycle2 = (maEmvCycle2 + (maEmvCycle1 / emvDay1)) - maemaArray.get(emvCycle21 - emvDay2);
                        }
                        double maemaValue = maEmvCycle2 / emvDay2;
                        chartDataBean.indexValues16.put(2, maemaValue);
                    }
                } else {
                    chartDataBean.indexValues16.put(2, null);
                }
            } else {
                chartDataBean.indexValues16.put(2, null);
                chartDataBean.indexValues16.put(1, null);
            }
        }
    }

    @Override
    protected void initKDJ() {
        KDJBean kdjBean = IndicatorConfig.getKdjBean();
        int kdjCycle1 = kdjBean.computeCycle;//N
        int kdjCycle2 = kdjBean.moveAverageCycle1;//M1
        int kdjCycle3 = kdjBean.moveAverageCycle2;//M2
        // priceArray1 holds getUpperBound() values and its minimum serves as LOW; priceArray2
        // holds getLowerBound() values and its maximum serves as HIGH.
        ArrayList<Float> priceArray1 = new ArrayList<>();
        ArrayList<Float> priceArray2 = new ArrayList<>();
        ArrayList<Float> kArray = new ArrayList<>();
        ArrayList<Float> dArray = new ArrayList<>();
        float rsv = 0.0f;
        float k = 100.0f;
        float d = 100.0f;
        ChartDataBean chartDataBean = null;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBean = (ChartDataBean) this.allKlineTradeEntities.get(i);
            float closingPrice = chartDataBean.numericValue;//收盘价
            float j = 3.0f;
            // The first bar seeds K and D with its RSV directly, with no smoothing.
            if (i == 0) {
                priceArray1.add(chartDataBean.getUpperBound());
                priceArray2.add(chartDataBean.getLowerBound());
                Float max1 = (Float) Collections.max(priceArray2);//N日内最高价中的最大值，也就是HIGH
                Float min1 = (Float) Collections.min(priceArray1);  //N日内最小价中的最小值，也就是LOW

                // A zero HIGH-LOW range gives RSV 0 instead of dividing by zero.
                if (max1.floatValue() - min1.floatValue() == 0.0f) {
                    rsv = 0;
                } else {// RSV=(C-LOW)/(HIGH-LOW)*100
                    rsv = ((closingPrice - min1.floatValue()) / (max1.floatValue() - min1.floatValue())) * 100;
                }
                k = rsv;
                d = k;
            } else if (i < kdjCycle1 && i > 0) {
                priceArray1.add(chartDataBean.getUpperBound());
                priceArray2.add(chartDataBean.getLowerBound());

                Float max2 = (Float) Collections.max(priceArray2);
                Float min2 = (Float) Collections.min(priceArray1);

                if (max2.floatValue() - min2.floatValue() == 0.0f) {
                    rsv = 0;
                } else {// RSV=(C-LOW)/(HIGH-LOW)*100
                    rsv = ((closingPrice - min2.floatValue()) / (max2.floatValue() - min2.floatValue())) * 100;
                }
                // K = ((M1-1)*prevK + RSV) / M1; with M1 3, prevK 50 and RSV 80, K is 60, and D
                // with M2 3 and prevD 40 is (80+60)/3, about 46.67.
                k = (((kArray.get(i - 1).floatValue() * (kdjCycle2 - 1)) + rsv) / kdjCycle2);
                d = (((dArray.get(i - 1).floatValue() * (kdjCycle3 - 1)) + k) / kdjCycle3);
            } else if (i >= kdjCycle1) {
                // Once i >= N each window drops its front value before adding the new one, so it
                // keeps exactly N bars.
                priceArray1.remove(0);//删掉第一个元素
                priceArray1.add(chartDataBean.getUpperBound());

                priceArray2.remove(0);
                priceArray2.add(chartDataBean.getLowerBound());

                Float max3 = (Float) Collections.max(priceArray2);
                Float min3 = (Float) Collections.min(priceArray1);
                if (max3.floatValue() - min3.floatValue() == 0.0f) {
                    rsv = 0;
                } else {// RSV=(C-LOW)/(HIGH-LOW)*100
                    rsv = ((closingPrice - min3.floatValue()) / (max3.floatValue() - min3.floatValue())) * 100;
                }
                k = (((kArray.get(i - 1).floatValue() * (kdjCycle2 - 1)) + rsv) / kdjCycle2);
                d = (((dArray.get(i - 1).floatValue() * (kdjCycle3 - 1)) + k) / kdjCycle3);
            }
            // J=3K-2D
            j = (3 * k) - (2 * d);
            // Only the previous bar's K and D are read back, through index i-1.
            kArray.add(Float.valueOf(k));
            dArray.add(Float.valueOf(d));

            chartDataBean.indexValues2.put(1, k);
            chartDataBean.indexValues2.put(2, d);
            chartDataBean.indexValues2.put(3, j);
        }

    }

    @Override
    protected void initMACD() {
        ChartDataBean chartDataBean;

        MACDBean macdBean = IndicatorConfig.getMacdBean();
        int macdCycle1 = macdBean.shortCycle;
        int macdCycle2 = macdBean.longCycle;
        int macdCycle3 = macdBean.moveAverageCycle;

        ArrayList<Float> ema1ArrayList = new ArrayList<>();
        ArrayList<Float> ema2ArrayList = new ArrayList<>();
        ArrayList<Float> deaArrayList = new ArrayList<>();
        // 计算macd指标
        float ema1 = 0f;
        float ema2 = 0f;
        float ema1L = 0f;
        float ema2L = 0f;
        float dif = 0;
        float dea = 0;// DEA
        float macd = 0;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBean = (ChartDataBean) this.allKlineTradeEntities.get(i);
            // Bar 0 seeds both EMAs with its close; dif, dea and macd stay 0, so bar 0 is written
            // as zeros.
            if (i == 0) {
                ema1 = chartDataBean.numericValue;
                ema2 = chartDataBean.numericValue;
            } else {
                float numericValue = chartDataBean.numericValue;
                // EMA = 2*close/(n+1) + prev*(n-1)/(n+1); with n 12, close 10 and previous EMA 9
                // this is 119/13, about 9.154.
                ema1 = (float) ((numericValue * 2.0f) / (macdCycle1 + 1) + (ema1L * (macdCycle1 - 1)) / (macdCycle1 + 1));// short EMA
                ema2 = (float) ((numericValue * 2.0f) / (macdCycle2 + 1) + (ema2L * (macdCycle2 - 1)) / (macdCycle2 + 1));// long EMA
                dif = ema1 - ema2;// DIF 计算以及赋值

                // DEA is an EMA of DIF with period macdCycle3, seeded from the 0 stored for bar 0.
                dea = (float) ((dif * 2.0f) / (macdCycle3 + 1)
                        + (deaArrayList.get(i - 1).floatValue() * (macdCycle3 - 1)) / (macdCycle3 + 1));
                // The histogram value is twice DIF minus DEA; DIF 0.5 and DEA 0.3 give 0.4.
                macd = (dif - dea) * 2;// MACD 柱值的计算以及赋值
            }
            ema1ArrayList.add(Float.valueOf(ema1));
            ema2ArrayList.add(Float.valueOf(ema2));
            deaArrayList.add(Float.valueOf(dea));

            chartDataBean.indexValues1.put(1, dif);
            chartDataBean.indexValues1.put(2, dea);
            chartDataBean.indexValues1.put(3, macd);


            // ema1L and ema2L carry this bar's EMAs into the next iteration's recursion.
            ema1L = ema1;
            ema2L = ema2;
        }
    }

    @Override
    protected void initMTM() {
        MinuteTradeEntity chartDataBean;
        MTMBean mtmBean = IndicatorConfig.getMtmBean();
        int computeCycle = mtmBean.computeCycle;
        int moveAverageCycle = mtmBean.moveAverageCycle;
        float sumMtmAmaCycle = 0f;//MTMMA的N日求和值
        float mtmArr[] = new float[this.allKlineTradeEntities.size()];//用来存放多日的mtm

        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            float mtm;
            chartDataBean = this.allKlineTradeEntities.get(i);
            // Up to bar N the momentum is measured against bar 0, so bars 1 to N-1 get a shorter
            // lookback instead of null; from bar N+1 the base is bar i-N.
            if (i <= computeCycle) {
                mtm = chartDataBean.numericValue - this.allKlineTradeEntities.get(0).numericValue;
            } else {
                mtm = chartDataBean.numericValue - this.allKlineTradeEntities.get(i - computeCycle).numericValue;// MTM,动量线
            }
            chartDataBean.indexValues11.put(1, mtm);
            mtmArr[i] = mtm;
            // MTMMA is an M-bar running average of MTM, null for the first M-1 bars.
            if (i < moveAverageCycle - 1) {
                sumMtmAmaCycle = sumMtmAmaCycle + mtmArr[i];
                chartDataBean.indexValues11.put(2, null);
            } else {
                if (i == moveAverageCycle - 1) {
                    sumMtmAmaCycle += mtmArr[i];
                } else {
                    sumMtmAmaCycle = (sumMtmAmaCycle + mtmArr[i]) - mtmArr[i - moveAverageCycle];
                }
                float MTMMA = sumMtmAmaCycle / moveAverageCycle;// MTMMA,MTM的平均线
                chartDataBean.indexValues11.put(2, MTMMA);
            }
        }
    }

    @Override
    public void initMainData() {
        // A non-null main_index overrides the default; a value matching no case computes nothing.
        String mainIndexType = ChartSettings.defaultMainIndicator;
        if (this.main_index != null) {
            mainIndexType = this.main_index;
        }
        switch (mainIndexType) {
            case "VWAP":
                initMinuteVWAP();
                break;
            case "MA":
                // The maTypes field is rebuilt from MaLineItem.createMaItems(), and one MA series
                // is computed for each item's period; EMA works the same way with emaTypes.
                maTypes = MaLineItem.createMaItems();
                for (MaLineItem maLineItem : maTypes) {
                    initMA(maLineItem.period);
                }
                break;
            case "EMA":
                emaTypes = EmaLineItem.createEmaItems();
                for (EmaLineItem emaLineItem : emaTypes) {
                    initEMA(emaLineItem.period);
                }
                break;
            case "BOLL":
                initBOLL();
                break;
            case "BBI":
                initBBI();
                break;
            case "SAR":
                initSAR();
                break;
        }
    }

    @Override
    protected void initOBV() {
        int computeCycle = IndicatorConfig.getObvBean().computeCycle;
        ArrayList<Double> obvArray = new ArrayList<>();
        double obv = 0d;//OBV 能量潮指标
        double sumobvs = 0d;// obv的N日和
        double sign = 0;
        double obvs = 0d;//OBV,N 日 OBV 均量
        MinuteTradeEntity chartDataBean;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBean = this.allKlineTradeEntities.get(i);
            // Bar 0 has OBV 0 and writes only key 1; since its value is 0, leaving it out of
            // sumobvs does not change the N-bar total.
            if (i == 0) {
                obv = 0;
                obvArray.add(obv);
                chartDataBean.indexValues15.put(1, obv);
                continue;
            }
            float numericValue = chartDataBean.numericValue;//收盘价
            double amount;
            // When dataType is 10001, the amount is parsed from getLegacySecondText(); otherwise
            // getValue() is used.
            if (this.dataType == 10001) {
                amount = TextFormatUtils.parseFloatOrZero(chartDataBean.getLegacySecondText());
            } else {
                amount = chartDataBean.getValue();
            }
            float prevClose = this.allKlineTradeEntities.get(i - 1).numericValue;//前一天的收盘价
            // An unchanged close adds 0, a rise adds the amount and a fall subtracts it.
            if (numericValue == prevClose) {
                sign = 0;
            } else if (numericValue > prevClose) {
                sign = amount;
            } else {
                sign = -amount;
            }
            // OBV is cumulative; previous OBV 1000 and a rise with amount 300 give 1300.
            obv = sign + obvArray.get(i - 1);
            obvArray.add(obv);
            chartDataBean.indexValues15.put(1, obv);
            // The OBV average over N bars is null until bar N-1, then slides by dropping the value
            // at i-N.
            if (i < computeCycle - 1) {
                sumobvs += obv;
                chartDataBean.indexValues15.put(2, null);
            } else {
                if (i == computeCycle - 1) {
                    sumobvs += obv;
                } else {
                    sumobvs = (sumobvs + obv) - obvArray.get(i - computeCycle);
                }
                obvs = sumobvs / computeCycle;

                chartDataBean.indexValues15.put(2, obvs);
            }
        }
    }

    @Override
    protected void initPSY() {
        PSYBean psyBean = IndicatorConfig.getPsyBean();
        int computeCycle = psyBean.computeCycle;//N
        int moveAverageCycle1 = psyBean.moveAverageCycle;//M
        ArrayList<Float> psyList = new ArrayList<>();
        ArrayList<Float> signList = new ArrayList<>();
        float sumUp = 0f;//求和上涨天数
        float sumPsy = 0f;//求和psy
        float psyAma = 0f;//PSY的M日均值
        float sign = 0;//收盘价是否上涨

        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            ChartDataBean chartDataBean = (ChartDataBean) this.allKlineTradeEntities.get(i);
            // sign is 1 only when the close rises strictly; bar 0 and flat or falling bars count
            // 0.
            if (i == 0) {
                sign = 0;
            } else if ((chartDataBean.numericValue - this.allKlineTradeEntities.get(i - 1).numericValue) > 0) {
                sign = 1;
            } else {
                sign = 0;
            }
            signList.add(sign);
            // For i <= N the sum takes N+1 signs, but bar 0's is always 0, so at i = N it covers
            // bars 1 to N; later bars drop the sign at i-N.
            if (i <= computeCycle) {
                sumUp += sign;
            } else {
                sumUp = (sumUp + sign) - signList.get(i - computeCycle);//最近N天上涨天数之和
            }
            // Early bars divide a partial count by N; with N 12 and 7 rises PSY is 58.33.
            float psy = (sumUp * 100) / computeCycle;//计算PSY = N日内的上涨天数/N*100
            chartDataBean.indexValues12.put(1, psy);

            psyList.add(psy);

            // PSYMA is the M-bar average of PSY, null for the first M-1 bars.
            if (i < moveAverageCycle1 - 1) {
                sumPsy += psy;
                chartDataBean.indexValues12.put(2, null);
            } else {
                if (i == moveAverageCycle1 - 1) {
                    sumPsy += psy;
                } else {
                    sumPsy = (sumPsy + psy) - psyList.get(i - moveAverageCycle1);
                }
                psyAma = sumPsy / moveAverageCycle1;//PSYMA为PSY的M日简单移动平均
                chartDataBean.indexValues12.put(2, psyAma);
            }
        }

    }

    /**
     * Keys the result by day, so several RSI periods can sit side by side in indexValues3.
     */
    @Override
    protected void initRSI(int day) {
        ArrayList<Float> upArray = new ArrayList<>();//存放每日N日内上涨天数和的数组
        ArrayList<Float> absArray = new ArrayList<>();//存放每日N日内上涨天数和加上下跌天数和的绝对值的数组
        float rsi = 0f;
        float su = 0;//N日内上涨数和/N
        float sa = 0;//N日内上涨数和加上下跌天数和的绝对值/N
        ChartDataBean bean = null;
        for (int i = 0; i < allKlineTradeEntities.size(); i++) {
            bean = (ChartDataBean) allKlineTradeEntities.get(i);
            // The per-bar change is numericValue minus currentValue on the same bar; up keeps only
            // its positive part, abs its size.
            float nowClose = bean.currentValue;
            float lastClose = bean.numericValue;
            float up = Math.max(lastClose - nowClose, 0);
            float abs = Math.abs(lastClose - nowClose);
            // Bar 0 seeds both smoothed values at 0, so its RSI is 0.
            if (i == 0) {
                su = 0f;
                sa = 0f;
            } else {
                float upUpValue = upArray.get(i - 1);
                float absValue = absArray.get(i - 1);
                // Smoothed value = (prev*(day-1) + x) / day; with day 6, previous su 2 and up 4
                // this is 14/6, about 2.33.
                su = (upUpValue * (day - 1) + up) / day;
                sa = (absValue * (day - 1) + abs) / day;
            }

            // When sa is 0 there has been no change at all, and RSI is written as 0.
            rsi = sa == 0 ? 0 : (su / sa) * 100;
            upArray.add(Float.valueOf(su));
            absArray.add(Float.valueOf(sa));
            bean.indexValues3.put(day, rsi);
        }
    }

    @Override
    protected void initVOL(int day) {
        // A day below 1 writes nothing.
        if (day >= 1) {
            double vols = 0d;
            for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
                MinuteTradeEntity chartDataBean = this.allKlineTradeEntities.get(i);
                double amount;
                // QuoteUtils2.isTargetCode decides whether the amount is parsed from
                // getLegacySecondText() or read from getValue().
                if (QuoteUtils2.isTargetCode(this.dataType)) {
                    amount = TextFormatUtils.parseFloatOrZero(chartDataBean.getLegacySecondText());
                } else {
                    amount = chartDataBean.getValue();
                }
                // A day-bar moving average of the amount, null for the first day-1 bars.
                if (i < day - 1) {
                    vols += amount;
                    chartDataBean.indexValues7.put(day, null);
                } else {
                    if (i == day - 1) {
                        vols += amount;
                    } else {
                        // No amount list is kept, so the value leaving the window is read again
                        // from bar i-day through the same source chosen above.
                        if (QuoteUtils2.isTargetCode(this.dataType)) {
                            vols = (vols + amount) - TextFormatUtils.parseFloatOrZero(this.allKlineTradeEntities.get(i - day).getLegacySecondText());
                        } else {
                            vols = (vols + amount) - this.allKlineTradeEntities.get(i - day).getValue();
                        }
                    }
                    double ma = vols / day;
                    chartDataBean.indexValues7.put(day, ma);
                }
            }
        }
    }

    @Override
    protected void initVR() {
        VRBean vrBean = IndicatorConfig.getVrBean();
        int moveAverageCycle = vrBean.moveAverageCycle;
        int computeCycle = vrBean.computeCycle;
        ArrayList<Double> vrArray1 = new ArrayList<>(); // 每日上涨成交量
        ArrayList<Double> vrArray2 = new ArrayList<>(); // 每日下跌成交量
        ArrayList<Double> vrArray3 = new ArrayList<>(); // 每日平盘成交量
        ArrayList<Double> vrArray4 = new ArrayList<>(); // VR值
        double vr = 0d;
        double sumVR = 0d;
        double su = 0d;//N日内上涨成交量和
        double sd = 0d;//N日内下跌成交量和
        double sv = 0d;//N日内平盘成交量和
        double sign = 0d;//时刻价格与前一时刻价格差
        MinuteTradeEntity chartDataBean;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBean = this.allKlineTradeEntities.get(i);
            double dailyVolume;
            if (this.dataType == 10001) {
                dailyVolume = TextFormatUtils.parseFloatOrZero(chartDataBean.getLegacySecondText());
            } else {
                dailyVolume = chartDataBean.getValue();
            }

            // Bar 0 has no previous close, so it counts as flat and its volume goes into sv.
            if (i == 0) {
                sign = 0f;
            } else {
                sign = chartDataBean.numericValue - this.allKlineTradeEntities.get(i - 1).numericValue;
            }
            double upVolume;
            double downVolume;
            double flatVolume;
            // Each bar's volume goes into exactly one of the up, down or flat buckets by the sign
            // of the close change.
            if (sign > 0.0f) {
                upVolume = dailyVolume;
                downVolume = 0;
                flatVolume = 0;
            } else if (sign == 0.0f) {
                upVolume = 0;
                downVolume = 0;
                flatVolume = dailyVolume;
            } else {
                upVolume = 0;
                downVolume = dailyVolume;
                flatVolume = 0;
            }
            vrArray1.add(upVolume);
            vrArray2.add(downVolume);
            vrArray3.add(flatVolume);

            // Running sums over the last N bars, sliding from bar N on by dropping bar i-N.
            if (i < computeCycle) {
                su += upVolume;
                sd += downVolume;
                sv += flatVolume;
            } else {
                su = (su + upVolume) - vrArray1.get(i - computeCycle);
                sd = (sd + downVolume) - vrArray2.get(i - computeCycle);
                sv = (sv + flatVolume) - vrArray3.get(i - computeCycle);
            }
            // Negative sums are set to 0 in place, so later subtractions start from the clamped
            // value.
            if (su < 0.0d)
                su = 0;
            if (sd < 0.0d)
                sd = 0d;
            if (sv < 0.0d)
                sv = 0d;

            // VR = (2*su + sv)*100 / (2*sd + sv), or 100 when that denominator is 0; su 300, sd
            // 100 and sv 50 give 650*100/250 = 260.
            vr = sd * 2.0d + sv == 0.0d ? 100.0d : ((su * 2.0d + sv) * 100.0d) / (sd * 2.0d + sv);
            chartDataBean.indexValues13.put(1, vr);
            vrArray4.add(vr);
            // The M-bar average of VR is null for the first M-1 bars, then slides by dropping the
            // value at i-M.
            if (i < moveAverageCycle - 1) {
                sumVR = sumVR + vr;
                chartDataBean.indexValues13.put(2, null);
            } else {
                if (i == moveAverageCycle - 1) {
                    sumVR += vr;
                } else {
                    sumVR = (sumVR + vr) - vrArray4.get(i - moveAverageCycle);
                }
                chartDataBean.indexValues13.put(2, sumVR / moveAverageCycle);
            }

        }
    }

    @Override
    protected void initWR(int computeCycle) {
        // The sentinels are reset after each bar so every window scan starts fresh.
        float maxPrice = -Float.MAX_VALUE;
        float minPrice = Float.MAX_VALUE;
        float wr = 0f;
        ChartDataBean chartDataBeans1 = null;
        ChartDataBean chartDataBeans2 = null;
        for (int i = 0; i < this.allKlineTradeEntities.size(); i++) {
            chartDataBeans1 = (ChartDataBean) this.allKlineTradeEntities.get(i);
            // Scans back up to computeCycle bars, stopping at bar 0, taking the maximum of
            // getLowerBound() and the minimum of getUpperBound().
            for (int j = i; j >= i - (computeCycle - 1) && j >= 0; j--) {
                chartDataBeans2 = (ChartDataBean) this.allKlineTradeEntities.get(j);
                if (maxPrice < chartDataBeans2.getLowerBound()) {
                    maxPrice = chartDataBeans2.getLowerBound();
                }
                if (minPrice > chartDataBeans2.getUpperBound()) {
                    minPrice = chartDataBeans2.getUpperBound();
                }
            }
            // WR = (max - close)*100 / (max - min), or 0 for a zero range; max 110, min 90 and
            // close 95 give 25*100/20 = 125.
            wr = maxPrice - minPrice == 0 ? 0 : ((maxPrice - chartDataBeans1.numericValue) * 100) / (maxPrice - minPrice);
            // Keyed by computeCycle, so several WR periods can be held in indexValues14.
            chartDataBeans1.indexValues14.put(computeCycle, wr);
            maxPrice = -Float.MAX_VALUE;
            minPrice = Float.MAX_VALUE;
        }
    }

}
