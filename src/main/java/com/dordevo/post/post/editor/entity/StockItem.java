package com.dordevo.post.post.editor.entity;

/**
 * A stock mentioned in a post: the text typed to find it (key), the name shown in the editor, its
 * code and id, and its data type (set for the combined "other index" types, 0 otherwise).
 */
public class StockItem {
    private String key;
    private String name;
    private String code;
    private String id;
    private int dataType;

    public StockItem(String key, String name, String code, String id) {
        this.key = key;
        this.name = name;
        this.code = code;
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
