/*
 * Groups trade records into minute buckets and then spreads those buckets across the points of a
 * minute chart. groupTradesByMinute turns each trade's date and adjusted time into a
 * month-day-hour-minute key in a sorted map, and attachTradesToMinutes takes such a map and fills
 * each chart point's item list with the trades of the keys it claims. Two small converters remap
 * kline type and data type codes. Apart from the lazily created shared instance the class keeps no
 * state.
 */
package app.entrust;

import android.text.TextUtils;

import com.dordevo.kchart.biz.util.KChartDayEntrustUtil;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;
import app.log.Logger;
import chart.ChartPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ExtraDataUtil {
    private static ExtraDataUtil instance;
    public static ExtraDataUtil getInstance(){
        if(instance==null){
            instance = new ExtraDataUtil();
        }
        return instance;
    }

    /***
     * 将分时逐笔按分钟进行分类
     *
     * @param securityCode     证券代码
     * @param type             kline type
     * @param tradeListEntitys 需要分组的逐笔列表
     * @return 以MMddHHmm为key的逐笔分组
     */
    public TreeMap<String, List<TradeListBean>> groupTradesByMinute(String securityCode, int type, List<TradeListBean> tradeListEntitys) {
        //把成交单按照分钟分类
        TreeMap<String, List<TradeListBean>> timeMap = new TreeMap<String, List<TradeListBean>>();
        // tradeListEntitys must not be null; an empty list yields an empty map.
        for (int i = 0; i < tradeListEntitys.size(); i++) {
            TradeListBean tradeListEntity = tradeListEntitys.get(i);
            // The raw trade time is remapped by kline type and security before grouping, and the
            // result must be an HH:mm string for the parse below to succeed.
            String mapTradeTime = KChartDayEntrustUtil.Companion.getInstance().adjustBusinessTime(tradeListEntity.getTradeTime(),type , securityCode);
            String tradeDateTime = tradeListEntity.getTradeDate() + " " + mapTradeTime;
            // A null Date means the combined string did not match yyyy-MM-dd HH:mm; such trades
            // are logged and left out of the result.
            Date date = DateUtil2.parseDateOrNull(tradeDateTime, "yyyy-MM-dd HH:mm");
            if (date != null) {
                // Keys carry no year, so the TreeMap's string order is chronological only within
                // one year, and trades from different years on the same month, day and minute
                // share a key.
                String shortDateTime = DateUtil2.formatDate(date,"MMddHHmm");
                List<TradeListBean> trades = timeMap.get(shortDateTime);
                if (trades == null) {
                    trades = new ArrayList<>();
                }
                trades.add(tradeListEntity);
                timeMap.put(shortDateTime, trades);
            }else{
                Logger.debug("ExtraDataUtil","getMin5Map: str2Date is null, "+tradeDateTime);
            }
        }
        return timeMap;
    }

    /**
     * Remaps 5 to 1, 6 to 9, 7 to 10, 8 to 11, 9 to 12, 10 to 13 and 14 to 8, and returns any
     * other code unchanged; because 11 itself is not remapped, both 8 and 11 return 11.
     */
    public int convertKlineType(int type) {
        switch (type) {
            case 5: {
                type = 1;
            } break;
            case 6: {
                type = 9;
            } break;
            case 7: {
                type = 10;
            } break;
            case 8: {
                type = 11;
            } break;
            case 9: {
                type = 12;
            } break;
            case 10: {
                type = 13;
            } break;
            case 14: {
                type = 8;
            } break;
        }
        return type;
    }

    /**
     * Only 11 and 12 change, to 6 and 7; 2, 3 and 4 map to themselves and every other value is
     * returned as given.
     */
    public int convertDataType(int dataType) {
        switch (dataType){
            case 2:
                dataType = 2;
                break;
            case 3:
                dataType = 3;
                break;
            case 4:
                dataType = 4;
                break;
            case 11:
                dataType = 6;
                break;
            case 12:
                dataType = 7;
                break;
        }
        return dataType;
    }

    /**
     * 将逐笔按照时间分配到分时点上
     * @param bean     分时数据
     * @param trades   分时分钟逐笔
     * @param dataType 数据类型
     */
    public void attachTradesToMinutes(MinsChartData bean, TreeMap<String, List<TradeListBean>> trades, int dataType) {
        if (bean == null || trades == null || trades.isEmpty()) {//没有分类
            return;
        }
        ArrayList<LastDayQuote> minsChartDataList = bean.allMinsTradeEntitysList;
        // On a null or empty point list nothing is touched, so items attached by an earlier call
        // stay in place.
        if (minsChartDataList == null || minsChartDataList.size() == 0) {
            return;
        }
        Set<String> keys = trades.keySet();
        // The keys are copied in ascending order so the index cursor below can resume scanning
        // where the previous point stopped.
        List<String> keyList = new ArrayList<String>(keys);
        //提供开始查询的index
        int lastTradeListIndexForNextRound = 0;
        // Keys before lastTradeListIndexForNextRound were already claimed and are never revisited;
        // keys passed over because their day did not match stay available to later points.
        for (int i = 0; i < minsChartDataList.size(); ++i) {
            ChartDataBean minsChartData = minsChartDataList.get(i);
            if (minsChartData == null) {
                continue;
            }
            String timeName = minsChartData.getName();
            if (StringUtils2.isBlank(timeName)) {
                continue;
            }
            ChartDataBean preMinsChartData = null;
            if (i > 0) {
                preMinsChartData = minsChartDataList.get(i-1);
            }else{
                preMinsChartData = minsChartData ;//第一个值，使用自己代替
            }
            if(preMinsChartData == null){
                preMinsChartData = minsChartData;
            }

            String mathTime = DateExtKt.min2MMddHHmm(timeName);
            // The first four characters of the MMddHHmm form are month and day, used to compare
            // days without parsing.
            String simpleMathTime = StringUtils2.substringRange(mathTime, 0, 4);

            String prevMathTime = DateExtKt.min2MMddHHmm(preMinsChartData.getName());
            String prevSimpleMathTime = StringUtils2.substringRange(prevMathTime, 0, 4);


            Date dateNow = com.draledor.stock.ext.DateExtKt.toDate(mathTime, "MMddHHmm");
            Date datePre = com.draledor.stock.ext.DateExtKt.toDate(prevMathTime,"MMddHHmm");


                // Clearing drops items left by an earlier call; no trades from this call are lost,
                // because point i only receives trades in iterations i and i+1, and iteration i+1
                // adds to it without clearing.
                ArrayList<ChartPoint> items = minsChartData.items;
                if(items == null){
                    minsChartData.items = new ArrayList<ChartPoint>();
                }else{
                    items.clear();
                }

                if(preMinsChartData.items == null){
                    preMinsChartData.items = new ArrayList<ChartPoint>();
                }

                for (int j = 0; j < keyList.size(); j++) {
                    if (j < lastTradeListIndexForNextRound) {
                        continue;
                    }

                    String mappedTradeTime = keyList.get(j);
                    Date tdate = com.draledor.stock.ext.DateExtKt.toDate(mappedTradeTime,"MMddHHmm");

                    String gradSimpleTime = StringUtils2.substringRange(mappedTradeTime, 0, 4);
                    if (TextUtils.equals(simpleMathTime, gradSimpleTime) && TextUtils.equals(simpleMathTime, prevSimpleMathTime)) {//只处理与当前点、前一点同一天的逐笔
                        // When isSameDay reports the key and the current point as one day, the
                        // scan for this point stops and the cursor stays at that key for the next
                        // point.
                        boolean isToday = com.draledor.stock.ext.DateExtKt.isSameDay(tdate, dateNow);
                        if(isToday){
                            break;
                        }
                        boolean isCrossMonth = com.draledor.stock.ext.DateExtKt.isSameMonth(tdate, datePre);
                        // Only when isSameMonth reports false is the key claimed: the cursor moves
                        // past it even if its trade list is empty or a date failed to parse.
                        if(!isCrossMonth){
                            lastTradeListIndexForNextRound = j + 1;
                            List<TradeListBean> itemTrades = trades.get(mappedTradeTime);
                            if (!CollectionUtils2.isEmptyCollection(itemTrades) && tdate != null && dateNow != null && datePre != null) {
                                long tdateTime = tdate.getTime();
                                long dateNowTime = dateNow.getTime();
                                long datePreTime = datePre.getTime();
                                // disNow is the distance in milliseconds to the previous point and
                                // disPre the distance to the current one. Example: previous point
                                // 09:30, current 09:32; key 09:30 gives 0 < 120000 and goes to the
                                // previous point, while key 09:31 gives 60000 and 60000, a tie,
                                // and goes to the current point.
                                long disNow = Math.abs(tdateTime - datePreTime);//时间差值
                                long disPre = Math.abs(dateNowTime - tdateTime);//时间差值


                                boolean isAdd = disNow < disPre;//离前一个点更近时，逐笔归到前一个点
                                if(isAdd){
                                    preMinsChartData.items.addAll(itemTrades);
                                }else{
                                    minsChartData.items.addAll(itemTrades);
                                }
                            }
                        }
                    }
                }
        }
    }

    public interface MinuteTradeCallback {
        void onTradeMapReady(HashMap<String,ArrayList<TradeListBean>> map );
    }
}
