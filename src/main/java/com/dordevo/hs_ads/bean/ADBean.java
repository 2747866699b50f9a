/*
 * Holds parsed banner data as a plain bean: a list of image entries, each with an id, a title, an
 * image address and a redirect given as URL, type and value strings. Every field is only set and
 * read through its accessor pair; nothing is checked or defaulted, so an unset list or string
 * stays null.
 */
package com.dordevo.hs_ads.bean;

import java.util.List;

/**
 * A banner ad: the list of images a banner pager shows, each with its title, image and redirect.
 */
public class ADBean {
    /**
     * Stays null until setImages runs, so code that iterates it gets null rather than an empty
     * list.
     */
    private List<ImagesEntity> images;

    public List<ImagesEntity> getImages() {
        return images;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    /**
     * Static nested, so entries can be created on their own without an enclosing ADBean.
     */
    public static class ImagesEntity {
        private String id;
        private String title;
        private String imageUrl;
        private String redirectUrl;
        private String redirectType;
        private String redirectValue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }
    }
}
