/*
 * Carries the state of a post being composed between Android components as a Parcelable. That
 * state is the text, the picked images, the circle, the topic, the form, a trade id, a portfolio
 * string and two flags. writeToParcel and the Parcel constructor are mirror images that must stay
 * in step field by field. CREATOR uses that constructor to rebuild copies. stockGuessArticle is
 * not part of the parcel, so a rebuilt copy has it null.
 */
package com.dordevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import java.util.ArrayList;

public class WeiboBuildBean extends BaseBean implements Parcelable {
    public boolean isFromAttention;
    public ArrayList<ImageInfo> selectImgList;
    public String content;
    public String circleName;
    public boolean isCheckWeibo;
    public String topic;
    public String form;
    private StockGuessArticle stockGuessArticle;
    public String targetTradeId;
    public String optionPortfolioStr;

    public String getCircleName() {
        return circleName;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<ImageInfo> getSelectImgList() {
        return selectImgList;
    }

    public StockGuessArticle getStockGuessArticle() {
        return stockGuessArticle;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isCheckWeibo() {
        return isCheckWeibo;
    }

    public boolean isFromAttention() {
        return isFromAttention;
    }

    public void setCheckWeibo(boolean checkWeibo) {
        isCheckWeibo = checkWeibo;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAttention(boolean fromAttention) {
        isFromAttention = fromAttention;
    }

    public void setSelectImgList(ArrayList<ImageInfo> selectImgList) {
        this.selectImgList = selectImgList;
    }

    public void setStockGuessArticle(StockGuessArticle stockGuessArticle) {
        this.stockGuessArticle = stockGuessArticle;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is: images, content, circleName, isCheckWeibo, isFromAttention, topic, form,
        // targetTradeId, optionPortfolioStr. The constructor below reads in exactly this order, so
        // adding or moving a field means changing both places or every later value shifts.
        dest.writeTypedList(this.selectImgList);
        dest.writeString(this.content);
        dest.writeString(this.circleName);
        // Parcel has no boolean writer used here, so each flag goes out as byte 1 or 0 and is read
        // back as true for any non-zero byte.
        dest.writeByte((byte) (this.isCheckWeibo ? 1 : 0));
        dest.writeByte((byte) (this.isFromAttention ? 1 : 0));
        dest.writeString(this.topic);
        dest.writeString(this.form);
        dest.writeString(this.targetTradeId);
        dest.writeString(this.optionPortfolioStr);
    }

    /**
     * Leaves every field at its Java default: null references and false flags.
     */
    public WeiboBuildBean() {

    }

    public WeiboBuildBean(Parcel in) {
        // Pairs with writeTypedList above and uses ImageInfo.CREATOR to rebuild each image entry.
        this.selectImgList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.content = in.readString();
        this.circleName = in.readString();
        this.isCheckWeibo = in.readByte() != 0;
        this.isFromAttention = in.readByte() != 0;
        this.topic = in.readString();
        this.form = in.readString();
        this.targetTradeId = in.readString();
        this.optionPortfolioStr = in.readString();
    }

    /**
     * The Android framework finds this static field by name to unparcel the class and to allocate
     * typed arrays of it.
     */
    public static final Creator<WeiboBuildBean> CREATOR = new Creator<WeiboBuildBean>() {
        @Override
        public WeiboBuildBean createFromParcel(Parcel source) {
            return new WeiboBuildBean(source);
        }

        @Override
        public WeiboBuildBean[] newArray(int size) {
            return new WeiboBuildBean[size];
        }
    };
}
