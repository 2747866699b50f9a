package com.dordevo.post.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dordevo.post.model.AtUserResult;
import com.dordevo.post.model.StockModel;
import com.dordevo.post.model.TopicModel;
import com.dordevo.post.utils.HtmlRenderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field of the long-text editor's blocks (the title among them), drawn bold or plain. The
 * mentions of the given users ("@name"), topics ("#name#") and stocks ("$keyword$") show in their
 * link colours; typing "@", "$" or "#" calls the jump listener's onStart, onFinish or onReset (the
 * at, stock and topic tools, as in RichEditText2).
 */
public class RichEditText extends AppCompatEditText {
    /** Listeners the long-text editor hands each block; they carry no calls of their own. */
    public interface OnSelectChangeListener {
    }

    public interface EditorCallback {
    }

    public interface EditorListener {
    }

    private OnSelectChangeListener selectChangeListener;
    private EditorCallback textSelectionListener;
    private EditorListener applyStyleListener;
    private HtmlRenderListener jumpListener;
    private List<AtUserResult> users = new ArrayList<>();
    private List<TopicModel> topics = new ArrayList<>();
    private List<StockModel> stocks = new ArrayList<>();
    private int userColor = Color.BLUE;
    private int topicColor = Color.BLUE;
    private int stockColor = Color.BLUE;

    public RichEditText(Context context) {
        super(context);
        watchMentions();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchMentions();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watchMentions();
    }

    public void setBold(boolean bold) {
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** The text trimmed, backspace marks as spaces (as HsEditText). */
    public String getRealText() {
        return TextUtils.isEmpty(getText()) ? "" : getText().toString().trim().replace("\u0008", " ");
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public void setOnTextSelectionListener(EditorCallback listener) {
        textSelectionListener = listener;
    }

    public void setOnApplyStyleListener(EditorListener listener) {
        applyStyleListener = listener;
    }

    public void setEditTextAtUtilJumpListener(HtmlRenderListener listener) {
        jumpListener = listener;
    }

    public void setModelList(List<AtUserResult> users, List<TopicModel> topics, List<StockModel> stocks) {
        this.users = users;
        this.topics = topics;
        this.stocks = stocks;
        colorMentions(getText());
    }

    public void setColorAtUser(String color) {
        userColor = Color.parseColor(color);
        colorMentions(getText());
    }

    public void setColorTopic(String color) {
        topicColor = Color.parseColor(color);
        colorMentions(getText());
    }

    public void setColorStock(String color) {
        stockColor = Color.parseColor(color);
        colorMentions(getText());
    }

    private void watchMentions() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && jumpListener != null) {
                    char c = s.charAt(start);
                    if (c == '@') {
                        jumpListener.onStart();
                    } else if (c == '$') {
                        jumpListener.onFinish();
                    } else if (c == '#') {
                        jumpListener.onReset();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                colorMentions(s);
            }
        });
    }

    private void colorMentions(Editable text) {
        if (text == null || users == null || topics == null || stocks == null) {
            return;
        }
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            text.removeSpan(span);
        }
        for (AtUserResult user : users) {
            colorAll(text, "@" + user.getUser_name(), userColor);
        }
        for (TopicModel topic : topics) {
            colorAll(text, "#" + topic.getTopicName() + "#", topicColor);
        }
        for (StockModel stock : stocks) {
            colorAll(text, "$" + stock.getKeyword() + "$", stockColor);
        }
    }

    private static void colorAll(Editable text, String mention, int color) {
        String s = text.toString();
        for (int i = s.indexOf(mention); i >= 0; i = s.indexOf(mention, i + mention.length())) {
            text.setSpan(new MentionSpan(color), i, i + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static final class MentionSpan extends ForegroundColorSpan {
        MentionSpan(int color) {
            super(color);
        }
    }
}
