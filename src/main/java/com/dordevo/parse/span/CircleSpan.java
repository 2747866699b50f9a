/*
 * Span for a circle name whose link is read from stored settings under that name, or is empty when
 * the name is null or empty.
 */
package com.dordevo.parse.span;

import android.content.Context;
import android.text.TextUtils;

import com.draledor.common.tools.SettingsStore;

public class CircleSpan extends WeiBoContentClickableSpan {
    private String circleName;

    public CircleSpan(Context context) {
        super(context);
    }

    public String getCircleUrl(){
        if(TextUtils.isEmpty(getCircleName())){
            return "";
        }else {
            return SettingsStore.getStringPref(getContext(),getCircleName());
        }
    }
    /**
     * The cleaned name is written back to the field, so getCircleUrl and every later call use the
     * name without those characters.
     */
    public String getCircleName() {
        // strip zero-width spaces
        if (!TextUtils.isEmpty(circleName)) {
            circleName = circleName.replaceAll("\\u200B", "");
        }
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
