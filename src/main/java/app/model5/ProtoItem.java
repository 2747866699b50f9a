/*
 * Wraps one protobuf message of type T and an optional list of child messages as a list entry.
 * Selection is a boolean set by setSelected and read back by isSelected. mergeFrom2 swaps in a
 * merged copy of the held message.
 */
package app.model5;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;

import java.util.List;

/**
 * 列表项数据，包装一条 protobuf 消息及其子项列表。
 */
public class ProtoItem<T extends GeneratedMessageV3> {

    private T message;
    private boolean isAvailable;
    private List<T> items;

    public ProtoItem() {
    }

    public ProtoItem(T message) {
        this.message = message;
    }

    public boolean isAvailable() {
        return true;
    }

    public T getMessage() {
        return message;
    }

    public String getTitle() {
        return "";
    }

    public String getKey() {
        return null;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isSelected() {
        return isAvailable;
    }

    /**
     * 以传入项的消息为基础合并当前消息，当前消息中已设置的字段优先；任一消息为空时不做处理。
     */
    @SuppressWarnings("unchecked")
    public void mergeFrom2(ProtoItem<T> item) {
        if (null != item) {
            Message mMessage = item.getMessage();
            if (null != mMessage && null != this.message) {
                // Builds from the passed item's message and merges this one over it. Singular
                // fields set here win, and repeated fields keep the passed item's entries first.
                // For example, {name:A, price:1} merged with this {price:2} gives {name:A,
                // price:2}.
                this.message = (T) mMessage.toBuilder().mergeFrom(this.message).build();
            }
        }
    }

    public boolean isHeader() {
        return false;
    }

    /**
     * 当前项的 key 为空时视为相同，否则比较两者的 key。
     */
    public boolean isSameKey(ProtoItem item) {
        String key = getKey();
        if (key == null) {
            return true;
        }
        return null != item
                && key.equals(item.getKey());
    }

    public void setSelected(boolean available) {
        this.isAvailable = available;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
