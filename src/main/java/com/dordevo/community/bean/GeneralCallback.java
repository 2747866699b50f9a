/*
 * Holds a callback result as success flag, type string and nested OtherData, which itself holds a
 * response string and a ParamsData with type and data strings. All three classes are plain beans
 * with setters and getters and implement Parcelable, so the whole tree can travel in a Bundle or
 * an Intent. Each writeToParcel has a matching Parcel constructor that reads the fields back in
 * exactly the same order. A null nested object is written as a null marker and comes back as null.
 */
package com.dordevo.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

/**
 * 用于接收回调结果的bean
 */
public class GeneralCallback implements Parcelable, IBean {
    private boolean success;
    private OtherData data;
    private String type;

    public OtherData getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(OtherData data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GeneralCallback() {
    }

    /**
     * The response field starts as an empty string for beans built with the no-argument
     * constructor. One rebuilt from a Parcel takes whatever readString returns, which can be null.
     */
    public static class OtherData implements Parcelable, IBean {
        private String response = "";
        private ParamsData params;


        public ParamsData getParams() {
            return params;
        }

        public String getResponse() {
            return response;
        }

        public void setParams(ParamsData params) {
            this.params = params;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public OtherData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here, params then response, must match the reads in the Parcel
            // constructor.
            dest.writeParcelable(this.params, flags);
            dest.writeString(this.response);
        }

        protected OtherData(Parcel in) {
            // The nested class's loader is passed so the Parcel can find ParamsData.CREATOR when
            // it rebuilds the object.
            this.params = in.readParcelable(ParamsData.class.getClassLoader());
            this.response = in.readString();
        }

        public static final Parcelable.Creator<OtherData> CREATOR = new Parcelable.Creator<OtherData>() {
            @Override
            public OtherData createFromParcel(Parcel source) {
                return new OtherData(source);
            }

            @Override
            public OtherData[] newArray(int size) {
                return new OtherData[size];
            }
        };
    }

    public static class ParamsData implements Parcelable, IBean {
        private String type;
        private String data;

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }


        public void setData(String data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ParamsData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here, type then data, is the only thing tying each string to its
            // field, because the constructor below reads them back by position.
            dest.writeString(this.type);
            dest.writeString(this.data);
        }

        protected ParamsData(Parcel in) {
            this.type = in.readString();
            this.data = in.readString();
        }

        public static final Parcelable.Creator<ParamsData> CREATOR = new Parcelable.Creator<ParamsData>() {
            @Override
            public ParamsData createFromParcel(Parcel source) {
                return new ParamsData(source);
            }

            @Override
            public ParamsData[] newArray(int size) {
                return new ParamsData[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer in this form, so the flag is stored as a byte: 1 for true
        // and 0 for false.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeParcelable(this.data, flags);
    }

    protected GeneralCallback(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: the success byte, then type, then data.
        this.success = in.readByte() != 0;
        this.type = in.readString();
        this.data = in.readParcelable(OtherData.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeneralCallback> CREATOR = new Parcelable.Creator<GeneralCallback>() {
        @Override
        public GeneralCallback createFromParcel(Parcel source) {
            return new GeneralCallback(source);
        }

        @Override
        public GeneralCallback[] newArray(int size) {
            return new GeneralCallback[size];
        }
    };
}
