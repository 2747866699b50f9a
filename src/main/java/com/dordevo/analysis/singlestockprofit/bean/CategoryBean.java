/*
 * Models one filter category, such as stocks, products or industries, with its entries and a
 * two-stage selection. Edits go to the pending pair (tempSelection, tempSelectionName).
 * initSelection copies the committed pair into it before editing, and confirmSelection copies it
 * back once the user confirms. Parcelling carries the id, name, entries and committed pair in a
 * fixed order; the pending pair is not written and comes back null. The nested CatListBean is one
 * entry: a code, a name, an industry flag and linked product codes.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

import java.util.List;

public class CategoryBean implements IBean, Parcelable {
    /**
     * Ids compared against catId: the filter adapter skips stocks when restoring, and links
     * products with industries.
     */
    public static final int S_CAT_ID_STOCKS = 1;
    public static final int S_CAT_ID_PRODUCTS = 2;
    public static final int S_CAT_ID_INDUSTRIES = 3;

    private int catId;
    private String catName;
    private List<CatListBean> catList;

    private String tempSelection;// 筛选阶段，是否选中等状态的缓存
    private String tempSelectionName;
    private String selection;// 点击确定之后，才正式确认的筛选
    private String selectionName;

    /**
     * Commits the pending pair as it is, so a blank pending pair left by a reset is committed as
     * blank.
     */
    public void confirmSelection(){
        selection = tempSelection;
        selectionName = tempSelectionName;
    }

    public CategoryBean() {
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public List<CatListBean> getCatList() {
        return catList;
    }

    public String getSelection() {
        return selection;
    }

    public String getSelectionName() {
        return selectionName;
    }

    public String getTempSelection() {
        return tempSelection;
    }

    /**
     * 将正式的selection同步到临时selection（缓存）
     */
    public void initSelection(){
        // Any unconfirmed edit in the pending pair is overwritten here.
        tempSelection = selection;
        tempSelectionName = selectionName;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatList(List<CatListBean> catList) {
        this.catList = catList;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Writes the committed pair directly; the pending pair keeps its old value until initSelection
     * runs.
     */
    public void setSelectionAndName(String selection, String selectionName) {
        this.selection = selection;
        this.selectionName = selectionName;
    }

    public void setTempSelectionAndName(String tempSelection, String tempSelectionName) {
        this.tempSelection = tempSelection;
        this.tempSelectionName = tempSelectionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field by field; the
        // pending pair is not written.
        dest.writeInt(this.catId);
        dest.writeString(this.catName);
        dest.writeTypedList(this.catList);
        dest.writeString(this.selection);
        dest.writeString(this.selectionName);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; tempSelection and
     * tempSelectionName stay null until initSelection is called.
     */
    protected CategoryBean(Parcel in) {
        this.catId = in.readInt();
        this.catName = in.readString();
        // Each entry is rebuilt through CatListBean.CREATOR, pairing with writeTypedList above.
        this.catList = in.createTypedArrayList(CatListBean.CREATOR);
        this.selection = in.readString();
        this.selectionName = in.readString();
    }

    /**
     * Parcelable looks up this static CREATOR to rebuild single beans and arrays of them.
     */
    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel source) {
            return new CategoryBean(source);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    /**
     * One selectable entry; selections store and compare its code, and the checkbox shows its
     * name.
     */
    public static class CatListBean implements IBean, Parcelable {
        private String code;
        private String name;
        private boolean industryEnabled;//行业是否有效，1是，只在产品时有效
        /**
         * Product codes linked to an industry entry; the filter adapter selects the first one when
         * the industry is picked.
         */
        private List<String> productCodeList;

        public CatListBean() {
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<String> getProductCodeList() {
            return productCodeList;
        }

        public boolean isIndustryEnabled() {
            return industryEnabled;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIndustryEnabled(boolean industryEnabled) {
            this.industryEnabled = industryEnabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductCodeList(List<String> productCodeList) {
            this.productCodeList = productCodeList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
            // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
            dest.writeByte(this.industryEnabled ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.productCodeList);
        }

        protected CatListBean(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
            this.industryEnabled = in.readByte() != 0;
            this.productCodeList = in.createStringArrayList();
        }

        public static final Creator<CatListBean> CREATOR = new Creator<CatListBean>() {
            @Override
            public CatListBean createFromParcel(Parcel source) {
                return new CatListBean(source);
            }

            @Override
            public CatListBean[] newArray(int size) {
                return new CatListBean[size];
            }
        };
    }
}
