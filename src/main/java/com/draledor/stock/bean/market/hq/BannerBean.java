/*
 * Plain data holders for a banner block: a close mode, an update time and a list of images. Each
 * image carries a title, content, an image URL, a direct redirect URL and a nested redirect
 * type/value pair. There is no logic beyond getters and setters, so unset ints read as 0 and unset
 * references as null.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

public class BannerBean implements IBean {

    /**
     * Kept as an int code; the class attaches no meaning to its values, so interpretation lies
     * with the caller.
     */
    private int showCloseType;
    private String updatedTime;
    /**
     * May be null when never set, so callers iterating it must check first.
     */
    private List<ImagesBean> images;

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getShowCloseType() {
        return showCloseType;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setShowCloseType(int showCloseType) {
        this.showCloseType = showCloseType;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public static class ImagesBean implements IBean {

        private int id;
        private String title;
        private String content;
        private String imageUrl;
        /**
         * Two ways of describing a target coexist, the plain redirectUrl string and the structured
         * redirect object, and the bean does not reconcile them.
         */
        private String redirectUrl;
        private redirectBean redirect;
        private int type;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public redirectBean getRedirect() {
            return redirect;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRedirect(redirectBean redirect) {
            this.redirect = redirect;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The lower-case class name is kept as is; getRedirect and setRedirect refer to it by this
         * name, so renaming it touches both.
         */
        public static class redirectBean implements IBean {

            private String redirectType;
            private String redirectValue;

            public String getRedirectType() {
                return redirectType;
            }

            public String getRedirectValue() {
                return redirectValue;
            }

            public void setRedirectType(String redirectType) {
                this.redirectType = redirectType;
            }

            public void setRedirectValue(String redirectValue) {
                this.redirectValue = redirectValue;
            }
        }
    }
}
