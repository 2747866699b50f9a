package com.dordevo.stock.watchlist.bean;

import com.draledor.common.domain.BaseBean;

public class PostImgResultBean extends BaseBean {
    /**
     * Stays null until filled; the picture fields are read through it.
     */
    public DataBean data;

    public static class DataBean extends BaseBean {

        public String bmiddlePic;//中等尺寸图片 URL
        public String originalPic;//原始图片 URL

        public String picId;//图片 ID
        public String thumbnailPicpicId;//缩略图 URL
    }
}
