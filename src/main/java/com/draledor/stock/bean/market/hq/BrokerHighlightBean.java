/*
 * Holds one page of highlighted broker seats: a data holder wraps the list of seat entries. Each
 * entry can travel between components as a Parcelable, and entries compare by seat alone, so sets
 * and lookups treat entries with the same seat as one.
 */
package com.draledor.stock.bean.market.hq;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.BaseBean;

import java.util.List;

import java.util.Objects;

/**
 * 已设置高亮的券商席位，一页一页地返回
 */
public class BrokerHighlightBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the page carries no list.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One highlighted seat; two entries are the same seat when their seat strings match.
         */
        public static class DataListBean implements Parcelable {
            private String brokerId;
            private String brokerSeat;

            public DataListBean() {
            }

            /**
             * Reads the two strings in the order writeToParcel writes them; changing one order
             * without the other swaps id and seat.
             */
            protected DataListBean(Parcel in) {
                brokerId = in.readString();
                brokerSeat = in.readString();
            }

            /**
             * Parcelable requires this static field to rebuild entries and arrays of them from a
             * parcel.
             */
            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            public String getBrokerId() {
                return brokerId;
            }

            public void setBrokerId(String brokerId) {
                this.brokerId = brokerId;
            }

            public String getBrokerSeat() {
                return brokerSeat;
            }

            public void setBrokerSeat(String brokerSeat) {
                this.brokerSeat = brokerSeat;
            }

            @Override
            public boolean equals(Object o) {
                // The id is ignored: two entries with the same seat but different ids are equal,
                // and two entries whose seats are both null are equal too.
                return o instanceof DataListBean && Objects.equals(brokerSeat, ((DataListBean) o).brokerSeat);
            }

            @Override
            public int hashCode() {
                // Hashes the seat only, so it agrees with equals; a null seat hashes to 0.
                return Objects.hashCode(brokerSeat);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are set.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The id is written first and the seat second, the order the parcel constructor
                // reads them in.
                dest.writeString(brokerId);
                dest.writeString(brokerSeat);
            }
        }
    }
}
