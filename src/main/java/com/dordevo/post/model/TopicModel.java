/*
 * Serializable pair of topic id and name, filled by the two-argument constructor or by the
 * setters.
 */
package com.dordevo.post.model;

import java.io.Serializable;

public class TopicModel implements Serializable {
    private String topicId;
    private String topicName;

    public TopicModel(){
    }

    /**
     * Takes the name first and the id second, the reverse of the field order.
     */
    public TopicModel(String topicName, String topicId){
        this.topicName = topicName;
        this.topicId = topicId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Returns only topicName, so it yields null until a name is set.
     */
    @Override
    public String toString() {
        return topicName;
    }
}
