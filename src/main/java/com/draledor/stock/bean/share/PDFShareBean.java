/*
 * Carries two strings between Android components as a Parcelable: writeToParcel writes title then
 * description, and CREATOR rebuilds the object through the Parcel constructor; the no-argument
 * constructor and setters build the sending side.
 */
package com.draledor.stock.bean.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title and description of a PDF to share, handed to the PDF share page under "hs_pdf_shareBean".
 */
public class PDFShareBean implements Parcelable {
    private String title;
    private String description;

    public PDFShareBean() {
    }

    /**
     * Reads must follow writeToParcel's order; swapping them would put each string in the other
     * field.
     */
    protected PDFShareBean(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Only strings are written, no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<PDFShareBean> CREATOR = new Creator<PDFShareBean>() {
        @Override
        public PDFShareBean createFromParcel(Parcel in) {
            return new PDFShareBean(in);
        }

        @Override
        public PDFShareBean[] newArray(int size) {
            return new PDFShareBean[size];
        }
    };
}
