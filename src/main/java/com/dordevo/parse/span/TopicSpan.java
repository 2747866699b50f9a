/*
 * Span for a topic name; getTopicUrl returns an empty string for a null or empty name, otherwise
 * the setting stored under it.
 */
package com.dordevo.parse.span;

import android.content.Context;
import android.text.TextUtils;

import com.draledor.common.tools.SettingsStore;

public class TopicSpan extends WeiBoContentClickableSpan {

    private String topicName;
    public TopicSpan(Context content) {
        super(content);
    }


    public String getTopicUrl(){
        if(TextUtils.isEmpty(getTopicName())){
            return "";
        }else {
            // The key is the name exactly as set, with nothing stripped.
            return SettingsStore.getStringPref(getContext(),getTopicName());
        }

    }
    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

}
