/*
 * Error value that pairs a numeric code with a text label, both held by IndexedLabel; toString
 * joins them as "code, label".
 */
package com.dordevo.web.error;

import app.model6.IndexedLabel;

public final class WebError extends IndexedLabel {
    public WebError(int index, String label) {
        super(index, label);
    }

    public int getErrorCode() {
        return getIndex();
    }

    public String getErrorInfo() {
        return getLabel();
    }

    @Override
    public String toString() {
        return getIndex() + ", " + getLabel();
    }

}
