/*
 * Handles topic items written as #name#: getRichText wraps a name in hash signs with a space on
 * each side, and getRichSpannable colors a whole string with one color.
 */
package com.draledor.stock.weibo.widget.edittext.parser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dordevo.community.R;
import com.draledor.common.tools.ResourceUtils;

public class TopicRichParser extends AbstractRichParser {

    @Override
    public String getRichPattern() {
        // Matches "#", one or more non-"#" characters, then a closing "#".
        return "#[^#]+#";
    }


    @Override
    public String getRichText(String source) {
        if(source == null){
            return "";
        }else {
            // Null gives an empty string; "news" becomes " #news# ", which the pattern matches
            // without the spaces.
            return String.format(" #%s# ", source);
        }
    }



    @Override
    public SpannableString getRichSpannable(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        } else {
            SpannableString ss = new SpannableString(text);
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the color but text
            // inserted at the end does not.
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }
}
