/*
 * Holds a list of ad entries and, for each entry, the fields needed to show an ad and redirect
 * from it. Text and link fields come in base, English and Traditional Chinese forms, and
 * getPosition, getContent and getRedirectUrl pick one by the language currently selected in
 * LanguageUtils, falling back to the base form. Entries are Parcelable, so one can be passed
 * between Android components; writeToParcel and the Parcel constructor depend on one shared, fixed
 * field order.
 */
package com.dordevo.router.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;

import java.util.List;

public class ADImgesBean extends BaseBean {
    /**
     * Ad entries, each a DataBean; the list is a public field with no accessor.
     */
    public List<DataBean> data;

    /**
     * One ad entry; TeachAdvertiseBean.ImagesBean.convert also produces these through the no-arg
     * constructor and setters.
     */
    public static class DataBean implements IBean, Parcelable {
        private String position;
        private String content;
        private String imageUrl;
        private String redirectType;
        private String redirectUrl;
        private String title;
        private String id;
        private String redirectValue;
        /**
         * The En and Tc fields are read by the localized getters only when their language is
         * selected and the value is non-empty; otherwise the base field wins.
         */
        private String redirectUrlTc;
        private String positionEn;
        private String contentTc;
        private String positionTc;
        private String contentEn;
        private String redirectUrlEn;
        private int positionId;
        private String highLight;
        /**
         * Raw pop-up flag; isHightLightPopUp treats exactly 1 as on and every other value,
         * including the default 0, as off.
         */
        private int highLightPopUp;

        public String getContentEn() {
            return contentEn;
        }

        public String getContentTc() {
            return contentTc;
        }

        public int getPositionId() {
            return positionId;
        }

        public String getRedirectUrlEn() {
            return redirectUrlEn;
        }

        public String getPositionEn() {
            return positionEn;
        }

        public String getPositionTc() {
            return positionTc;
        }

        public String getRedirectUrlTc() {
            return redirectUrlTc;
        }

        /**
         * English is tested before Traditional Chinese, and a variant is used only if
         * TextUtils.isEmpty reports it non-empty. Example: with English selected, positionEn ""
         * and position "Home", the result is "Home"; when no language matches, position is
         * returned even if it is null.
         */
        public String getPosition() {
            if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(positionEn))
                return positionEn;
            else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(positionTc))
                return positionTc;
            return position;
        }

        /**
         * Same selection as getPosition, applied to content, contentEn and contentTc.
         */
        public String getContent() {
            if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(contentEn))
                return contentEn;
            else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(contentTc))
                return contentTc;
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectType() {
            return redirectType;
        }

        /**
         * Same selection as getPosition, applied to the three redirect URLs; the result can change
         * whenever the selected language changes.
         */
        public String getRedirectUrl() {
            if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(redirectUrlEn))
                return redirectUrlEn;
            else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(redirectUrlTc))
                return redirectUrlTc;
            return redirectUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public String getHighLight() {
            return highLight;
        }

        public int getHighLightPopUp() {
            return highLightPopUp;
        }

        public boolean isHightLightPopUp() {
            return this.highLightPopUp == 1;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public void setRedirectUrlTc(String redirectUrlTc) {
            this.redirectUrlTc = redirectUrlTc;
        }

        public void setPositionEn(String positionEn) {
            this.positionEn = positionEn;
        }

        public void setContentTc(String contentTc) {
            this.contentTc = contentTc;
        }

        public void setPositionTc(String positionTc) {
            this.positionTc = positionTc;
        }

        public void setContentEn(String contentEn) {
            this.contentEn = contentEn;
        }

        public void setRedirectUrlEn(String redirectUrlEn) {
            this.redirectUrlEn = redirectUrlEn;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public void setHighLight(String highLight) {
            this.highLight = highLight;
        }

        public void setHighLightPopUp(int highLightPopUp) {
            this.highLightPopUp = highLightPopUp;
        }

        /**
         * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
         * returns an array of nulls of the requested size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because an entry holds no file descriptor or other special object.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.position);
            dest.writeString(this.redirectUrl);
            dest.writeString(this.highLight);
            dest.writeInt(this.highLightPopUp);
            dest.writeInt(this.positionId);
            dest.writeString(this.imageUrl);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.redirectType);
            dest.writeString(this.redirectValue);
            dest.writeString(this.redirectUrlTc);
            dest.writeString(this.positionEn);
            dest.writeString(this.contentTc);
            dest.writeString(this.positionTc);
            dest.writeString(this.contentEn);
            dest.writeString(this.redirectUrlEn);
        }

        /**
         * Empty entry meant to be filled through setters, as ImagesBean.convert does.
         */
        public DataBean() {
        }

        /**
         * Reads back in exactly the order writeToParcel wrote; the two ints sit between highLight
         * and imageUrl.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.position = in.readString();
            this.redirectUrl = in.readString();
            this.highLight = in.readString();
            this.highLightPopUp = in.readInt();
            this.positionId = in.readInt();
            this.imageUrl = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.redirectType = in.readString();
            this.redirectValue = in.readString();
            this.redirectUrlTc = in.readString();
            this.positionEn = in.readString();
            this.contentTc = in.readString();
            this.positionTc = in.readString();
            this.contentEn = in.readString();
            this.redirectUrlEn = in.readString();
        }
    }
}
