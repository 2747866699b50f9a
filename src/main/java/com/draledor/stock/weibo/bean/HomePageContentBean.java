/*
 * Holds the display content of one home page item, with title, desc, img and type, plus
 * screenName, authInfo, characterType and forumUserId strings. It is Serializable, so it can
 * travel inside a Bundle or be stored as a whole.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class HomePageContentBean implements IBean, Serializable {
    private String title;
    private String desc;
    private String img;
    private String type;
    private String authInfo;
    private String screenName;
    private String characterType;
    private String forumUserId;

    /**
     * The only constructor sets all eight fields, so there is no empty instance. Every parameter
     * is a String, so swapping two arguments still compiles and silently stores values in the
     * wrong fields.
     */
    public HomePageContentBean(String title, String desc, String img, String type, String authInfo, String screenName, String characterType, String forumUserId) {
        this.title = title;
        this.desc = desc;
        this.img = img;
        this.type = type;
        this.authInfo = authInfo;
        this.screenName = screenName;
        this.characterType = characterType;
        this.forumUserId = forumUserId;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getCharacterType() {
        return characterType;
    }

    public String getDesc() {
        return desc;
    }

    public String getForumUserId() {
        return forumUserId;
    }

    public String getImg() {
        return img;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters let single fields change after construction; none of them checks its value.
     */
    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setCharacterType(String characterType) {
        this.characterType = characterType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForumUserId(String forumUserId) {
        this.forumUserId = forumUserId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
