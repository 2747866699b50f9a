package com.dordevo.post.post.editor.entity;

/** A user mentioned ("@name") in a post; the id is resolved when the mention is inserted. */
public class AtItem {
    private String id;
    private final String name;

    public AtItem(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
