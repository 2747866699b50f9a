/*
 * Holds a list of per-day trading entries, each with a date, an out time, a status code and a list
 * of string lists of times. Entries compare and hash only by their date, so two entries with the
 * same date count as equal whatever their other fields hold.
 */
package com.dordevo.trade.condorder.createcond.timecond;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;

import java.util.List;
import java.util.Objects;

public class TradeDayDataVoListBean implements IBean
{
    private List<TradeDayDataVoBean> tradeDayDataVoList;

    public List<TradeDayDataVoBean> getTradeDayDataVoList()
    {
        return tradeDayDataVoList;
    }

    public void setTradeDayDataVoList(List<TradeDayDataVoBean> tradeDayDataVoList)
    {
        this.tradeDayDataVoList = tradeDayDataVoList;
    }

    public static class TradeDayDataVoBean implements IBean
    {
        private String date;
        private String outTime;
        private int status;
        private List<List<String>> times;

        @Override
        public boolean equals(@Nullable Object obj)
        {
            // Only the date is compared; outTime, status and times are ignored, and two null dates
            // are equal.
            if (obj instanceof TradeDayDataVoBean)
            {
                TradeDayDataVoBean other = (TradeDayDataVoBean) obj;
                return Objects.equals(other.date, date);
            }
            // A String argument counts as equal when it matches the date; a null date never equals
            // a String.
            if (obj instanceof String)
            {
                return obj.equals(date);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            // Uses the same single field as equals, so a null date hashes to 0.
            return Objects.hashCode(date);
        }

        public String getDate()
        {
            return date;
        }

        public String getOutTime()
        {
            return outTime;
        }

        public int getStatus()
        {
            return status;
        }

        public List<List<String>> getTimes()
        {
            return times;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public void setOutTime(String outTime)
        {
            this.outTime = outTime;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setTimes(List<List<String>> times)
        {
            this.times = times;
        }

        /**
         * True only for status 2; every other value, including the default 0, gives false.
         */
        public boolean isHalf()
        {
            return status == 2;
        }
    }
}
