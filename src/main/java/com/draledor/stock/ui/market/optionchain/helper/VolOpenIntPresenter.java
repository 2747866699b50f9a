/*
 * Turns a page of daily option ratio rows into chart markers for two holders. For each row, update
 * builds six DateContentMarkerBean objects and adds them in place to the lists the holders return:
 * three to the PcrChartViewHolder's lists and three to the VolOpenIntViewHolder's. The first list
 * also serves as the record of dates already shown, so repeated rows are skipped. The callback is
 * told the first row's date and when a load is finished.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import static com.draledor.common.tools.ResourceUtils.getStringById;

import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.bean.market.hq.DateContentMarkerBean;
import com.draledor.stock.bean.market.option.VolOpenIntBean;
import com.draledor.stock.bean.market.option.VolOpenIntBean.UsOptionRatio;

import java.util.List;

public class VolOpenIntPresenter {
    private PresenterCallback callback;

    private VolOpenIntViewHolder secondaryChart;

    private PcrChartViewHolder primaryChart;

    /**
     * A page with fewer rows than this fires onFinished(false). The value is 0 until setMinCount
     * is called, so until then only an empty page does so.
     */
    private int minCount;

    public VolOpenIntPresenter(PcrChartViewHolder primaryChart, VolOpenIntViewHolder secondaryChart) {
        this.primaryChart = primaryChart;
        this.secondaryChart = secondaryChart;
    }

    public void update(VolOpenIntBean result) {

        // Without both holders nothing happens, not even a callback.
        if (primaryChart == null || secondaryChart == null) {

            return;
        }

        // This list, from getVolumeList, receives the close-price markers, and it is the one
        // checked for emptiness and existing dates.
        List<DateContentMarkerBean> volumeDataList = primaryChart.getVolumeList();
        List<DateContentMarkerBean> pcrVolumeDataList = primaryChart.getPcrList();
        List<DateContentMarkerBean> pcrOpenIntDataList = primaryChart.getOpenIntList();

        List<DateContentMarkerBean> openIntDataList = secondaryChart.getCloseMarkers();
        List<DateContentMarkerBean> volumeDataList2 = secondaryChart.getPcrMarkers();
        List<DateContentMarkerBean> pcrOpenIntDataList2 = secondaryChart.getOpenIntMarkers();

        // A null result returns silently with no callback, whereas an empty list below reports
        // onFinished(false).
        if (result == null) {

            return;
        }

        List<UsOptionRatio> list = result.getList();

        if (CollectionUtils2.isEmptyCollection(list)) {
            //最终完成
            if (callback != null) {
                callback.onFinished(false);
            }

            return;
        }

        int size = list.size();
        // A short page still gets merged; it only fires onFinished(false) first. For example, with
        // minCount 30 a page of 20 rows calls onFinished(false), and then all 20 rows are added.
        if (size < minCount) {
            if (callback != null) {
                callback.onFinished(false);
            }
        }

        // The first row must be non-null here; the loops skip null rows, but this call does not.
        if (callback != null) {
            callback.onDateSelected(list.get(0).getTradeDate());
        }

        // An empty first list means a fresh load, so rows are appended in page order; otherwise
        // the page is placed ahead of what is already shown.
        if (CollectionUtils2.isEmptyCollection(volumeDataList)) {

            appendRows(volumeDataList, pcrVolumeDataList, pcrOpenIntDataList, openIntDataList, volumeDataList2, pcrOpenIntDataList2, list, size);
        } else {

            prependRows(volumeDataList, pcrVolumeDataList, pcrOpenIntDataList, openIntDataList, volumeDataList2, pcrOpenIntDataList2, list, size);
        }
    }

    /**
     * Walks the page backwards and inserts each row at index 0, so the page keeps its own order
     * ahead of existing items. Existing [C] with page [A, B] gives [B, C] and then [A, B, C].
     */
    private void prependRows(List<DateContentMarkerBean> closePriceData,
                             List<DateContentMarkerBean> pcrVolumeData,
                             List<DateContentMarkerBean> pcrOpenIntData,
                             List<DateContentMarkerBean> openIntData,
                             List<DateContentMarkerBean> volumeData2,
                             List<DateContentMarkerBean> pcrOpenIntData2, List<UsOptionRatio> list, int size) {
        for (int i = size - 1; i >= 0; i--) {
            UsOptionRatio o_entity = list.get(i);
            if (o_entity == null) {
                continue;
            }

            String data_date = o_entity.getTradeDate();

            // Only the first list is checked. A row whose date is already there is skipped for all
            // six lists. Within one page, a repeated date keeps the copy nearer the end, because
            // that copy is inserted first.
            if (containsDate(closePriceData, data_date)) {

                continue;
            }

            String close_price = o_entity.getClosePrice();
            String volume_pcr = o_entity.getVolumeSellToBuyRatio();

            String open_int_pcr = o_entity.getOpenInterestSellToBuyRatio();

            DateContentMarkerBean closeMarker = buildMarker(data_date, close_price, getStringById(R.string.qt_tp_volume_pcr), getStringById(R.string.qt_tp_open_int_pcr),
                    close_price, volume_pcr, open_int_pcr);
            // Each list gets one marker per row, so as long as the six lists start equal in length
            // they stay aligned by index.
            closePriceData.add(0, closeMarker);

            DateContentMarkerBean volumePcrMarker = buildMarker(data_date, volume_pcr, getStringById(R.string.qt_tp_volume_pcr), getStringById(R.string.qt_tp_open_int_pcr),
                    close_price, volume_pcr, open_int_pcr);
            pcrVolumeData.add(0, volumePcrMarker);

            DateContentMarkerBean openIntPcrMarker = buildMarker(data_date, open_int_pcr, getStringById(R.string.qt_tp_volume_pcr), getStringById(R.string.qt_tp_open_int_pcr),
                    close_price, volume_pcr, open_int_pcr);
            pcrOpenIntData.add(0, openIntPcrMarker);

            String volume = o_entity.getVolume();
            String open_int = o_entity.getOpenInterestVolume();

            // Markers for the second chart take the close price, the raw volume text or the raw
            // open-interest text as Y.
            DateContentMarkerBean secondCloseMarker = buildMarker(data_date, close_price, getStringById(R.string.qt_tp_option_volume), getStringById(R.string.qt_tp_option_open_int),
                    close_price, AmountFormatter.formatAmountAuto(volume), AmountFormatter.formatAmountAuto(open_int));
            openIntData.add(0, secondCloseMarker);

            DateContentMarkerBean volumeMarker = buildMarker(data_date, volume, getStringById(R.string.qt_tp_option_volume), getStringById(R.string.qt_tp_option_open_int),
                    close_price, AmountFormatter.formatAmountAuto(volume), AmountFormatter.formatAmountAuto(open_int));
            volumeData2.add(0, volumeMarker);

            DateContentMarkerBean openIntMarker = buildMarker(data_date, open_int, getStringById(R.string.qt_tp_option_volume), getStringById(R.string.qt_tp_option_open_int),
                    close_price, AmountFormatter.formatAmountAuto(volume), AmountFormatter.formatAmountAuto(open_int));
            pcrOpenIntData2.add(0, openIntMarker);
        }
    }

    /**
     * Appends rows in page order to the ends of the lists.
     */
    private void appendRows(List<DateContentMarkerBean> closePriceData,
                            List<DateContentMarkerBean> pcrVolumeData,
                            List<DateContentMarkerBean> pcrOpenIntData,
                            List<DateContentMarkerBean> openIntData,
                            List<DateContentMarkerBean> volumeData2,
                            List<DateContentMarkerBean> pcrOpenIntData2, List<UsOptionRatio> list, int size) {
        for (int i = 0; i < size; i++) {
            UsOptionRatio o_entity = list.get(i);
            if (o_entity == null) {
                continue;
            }

            String data_date = o_entity.getTradeDate();

            // Skips a date already present, including one from an earlier row of this same page,
            // so the first copy wins.
            if (containsDate(closePriceData, data_date)) {

                continue;
            }

            String close_price = o_entity.getClosePrice();
            String volume_pcr = o_entity.getVolumeSellToBuyRatio();
            String open_int_pcr = o_entity.getOpenInterestSellToBuyRatio();

            DateContentMarkerBean closeMarker = buildMarker(data_date, close_price, getStringById(R.string.qt_tp_volume_pcr), getStringById(R.string.qt_tp_open_int_pcr),
                    close_price, volume_pcr, open_int_pcr);
            closePriceData.add(closeMarker);
            DateContentMarkerBean volumePcrMarker = buildMarker(data_date, volume_pcr, getStringById(R.string.qt_tp_volume_pcr),
                    getStringById(R.string.qt_tp_open_int_pcr), close_price, volume_pcr, open_int_pcr);
            pcrVolumeData.add(volumePcrMarker);
            DateContentMarkerBean openIntPcrMarker = buildMarker(data_date, open_int_pcr, getStringById(R.string.qt_tp_volume_pcr),
                    getStringById(R.string.qt_tp_open_int_pcr), close_price, volume_pcr, open_int_pcr);
            pcrOpenIntData.add(openIntPcrMarker);

            String volume = o_entity.getVolume();
            String open_int = o_entity.getOpenInterestVolume();

            DateContentMarkerBean secondCloseMarker = buildMarker(data_date, close_price, getStringById(R.string.qt_tp_option_volume),
                    getStringById(R.string.qt_tp_option_open_int), close_price, AmountFormatter.formatAmountAuto(volume),
                    AmountFormatter.formatAmountAuto(open_int));
            openIntData.add(secondCloseMarker);
            DateContentMarkerBean volumeMarker = buildMarker(data_date, volume, getStringById(R.string.qt_tp_option_volume),
                    getStringById(R.string.qt_tp_option_open_int), close_price, AmountFormatter.formatAmountAuto(volume),
                    AmountFormatter.formatAmountAuto(open_int));
            volumeData2.add(volumeMarker);
            DateContentMarkerBean openIntMarker = buildMarker(data_date, open_int, getStringById(R.string.qt_tp_option_volume),
                    getStringById(R.string.qt_tp_option_open_int), close_price, AmountFormatter.formatAmountAuto(volume),
                    AmountFormatter.formatAmountAuto(open_int));
            pcrOpenIntData2.add(openIntMarker);
        }
    }

    /**
     * Stores the date as both X and date, the value to plot as Y, and the close price.
     */
    private DateContentMarkerBean buildMarker(String data_date, String y, String firstTitle, String secondTitle, String close_price, String volume_pcr, String open_int_pcr) {
        DateContentMarkerBean marker = new DateContentMarkerBean();
        marker.setX(data_date);
        marker.setY(y);
        marker.setDate(data_date);
        marker.setClose(close_price);
        return marker;
    }

    /**
     * Scans the markers in order and compares each X with the date. TextUtils.equals treats two
     * nulls as equal, so a null date matches a marker whose X is null.
     */
    private boolean containsDate(List<DateContentMarkerBean> closePriceData, String data_date) {
        if (!CollectionUtils2.isEmptyCollection(closePriceData)) {

            for (int i = 0, size = closePriceData.size(); i < size; i++) {

                DateContentMarkerBean info = closePriceData.get(i);
                if (info != null && TextUtils.equals(info.getX(), data_date)) {

                    return true;
                }
            }
        }

        return false;
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    /**
     * Both calls in update pass false to onFinished.
     */
    public interface PresenterCallback {

        void onFinished(boolean localHasCache);

        void onDateSelected(String date);
    }

    /**
     * Takes effect on the next update.
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
}
