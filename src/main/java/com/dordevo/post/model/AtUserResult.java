package com.dordevo.post.model;

import java.io.Serializable;

/**
 * The user picked for a mention, handed back to the editor.
 */
public class AtUserResult implements Serializable {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
