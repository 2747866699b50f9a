/*
 * Describes one saved favorite: content identity, type, URL, text and image, a favorite ID and an
 * optional nested author.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class FavoriteData extends BaseBean {
    public String contentDescription;
    public String contentId;
    public String contentTime;
    public String contentType;
    public String contentUrl;
    /**
     * A long that reads as 0 when absent, unlike the String contentId beside it.
     */
    public long favoriteId;
    public boolean isComb;
    public boolean isSpecialColumn;
    public String showTitle;
    public String tag;
    public String title;
    public String titleImg;
    /**
     * Null when no author data was set, so callers must check it before reading avatar or
     * screenName.
     */
    public User user;

    public static class User implements IBean {
        public String avatar;
        public long id;
        public long memberId;
        public String screenName;
    }
}
