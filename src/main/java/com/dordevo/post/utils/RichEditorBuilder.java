/*
 * Collects a RichEditText, a jump listener, three model lists and three colour strings, then build
 * applies them all to that editor and returns the same instance. The setters return the builder
 * for chaining, and only the editor is required before build.
 */
package com.dordevo.post.utils;

import com.dordevo.post.model.AtUserResult;
import com.dordevo.post.model.StockModel;
import com.dordevo.post.model.TopicModel;
import com.dordevo.post.widget.RichEditText;

import java.util.List;

public class RichEditorBuilder {
    private RichEditText editText;
    private List<AtUserResult> topicModels;
    private List<TopicModel> userModels;
    private List<StockModel> stockModels;
    private HtmlRenderListener jumpListener;
    /**
     * All three colours default to the same value unless their setter is called.
     */
    private String topicColor = "#537FAF";
    private String userColor = "#537FAF";
    private String stockColor = "#537FAF";

    public RichEditorBuilder() {
    }


    /**
     * setEditText must be called first, or the first line throws NullPointerException; model lists
     * and the listener left unset are passed as null.
     */
    public RichEditText build(){
        editText.setEditTextAtUtilJumpListener(jumpListener);
        // Lists go in the order topicModels, userModels, stockModels; setTopicModels stores a
        // List<AtUserResult> and setUserModels a List<TopicModel>.
        editText.setModelList(topicModels,userModels,stockModels);
        editText.setColorAtUser(userColor);
        editText.setColorTopic(topicColor);
        editText.setColorStock(stockColor);
        return editText;
    }

    /**
     * Each setter only stores its value; nothing reaches the editor until build.
     */
    public RichEditorBuilder setUserColor(String userColor) {
        this.userColor = userColor;
        return this;
    }

    public RichEditorBuilder setStockColor(String stockColor) {
        this.stockColor = stockColor;
        return this;
    }

    public RichEditorBuilder setTopicColor(String topicColor) {
        this.topicColor = topicColor;
        return this;
    }

    public RichEditorBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditorBuilder setJumpListener(HtmlRenderListener jumpListener) {
        this.jumpListener = jumpListener;
        return this;
    }

    public RichEditorBuilder setStockModels(List<StockModel> stockModels) {
        this.stockModels = stockModels;
        return this;
    }

    public RichEditorBuilder setUserModels(List<TopicModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditorBuilder setTopicModels(List<AtUserResult> topicModels) {
        this.topicModels = topicModels;
        return this;
    }
}
