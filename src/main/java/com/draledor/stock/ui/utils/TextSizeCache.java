/*
 * Remembers the pixel text size a ResizeTextView settles on, per caller key and view id, so later
 * calls apply it directly instead of resizing again.
 */
package com.draledor.stock.ui.utils;

import android.util.TypedValue;

import com.draledor.controls.text.ResizeTextView;

import java.util.HashMap;
import java.util.Map;

public class TextSizeCache {
    private final Map<String, Float> sizes = new HashMap<>();

    public void applyCachedTextSize(String key, ResizeTextView view, int startSize){
        // Appending the view id keeps sizes apart per view, e.g. "name" plus id 2131 gives
        // "name2131".
        key += view.getId();
        Float sizeFloat = sizes.get(key);
        if(sizeFloat!=null){
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFloat);
            return;
        }
        // The copy exists because key is reassigned, and the anonymous listener can capture only
        // an effectively final variable.
        String fKey = key;
        view.resizeText(startSize, new ResizeTextView.OnTextSizeListener() {
            @Override
            public void onTextSizeChanged(float textSize) {
                sizes.put(fKey, textSize);
            }
        });
    }
}
