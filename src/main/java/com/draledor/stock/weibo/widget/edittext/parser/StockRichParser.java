/*
 * Handles stock items written as $name$: getRichText wraps a name in dollar signs with a space on
 * each side, getRichPattern gives the regex that finds such items, and getRichSpannable colors a
 * whole string.
 */
package com.draledor.stock.weibo.widget.edittext.parser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dordevo.community.R;
import com.draledor.common.tools.ResourceUtils;

public class StockRichParser extends AbstractRichParser {
    @Override
    public String getRichPattern() {
        // Excludes "$" inside, so "$AB$" matches but "$$" does not.
        return "\\$[^\\$]+[$]";
    }

    @Override
    public SpannableString getRichSpannable(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        } else {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    @Override
    public String getRichText(String source) {
        if(source == null){
            return "";
        }else {
            // Null gives an empty string; "AB" becomes " $AB$ ".
            return String.format(" $%s$ ", source);
        }
    }

}
