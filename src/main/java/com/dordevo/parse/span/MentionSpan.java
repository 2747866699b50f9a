/*
 * Clickable span that stores a mention name; click tracking and styling come from the parent span.
 */
package com.dordevo.parse.span;

import android.content.Context;

public class MentionSpan extends WeiBoContentClickableSpan {

    private String mentionName;

    public MentionSpan(Context context) {
        super(context);
    }

    public void setMentionName(String mentionName) {
        this.mentionName = mentionName;
    }
}
