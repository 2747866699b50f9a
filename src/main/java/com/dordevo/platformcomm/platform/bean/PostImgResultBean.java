/*
 * Holds a response whose data part carries a picture id and picture strings for several sizes;
 * data may be null.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;

public class PostImgResultBean extends BaseBean {
    public DataBean data;

    public static class DataBean extends BaseBean {
        public String bmiddlePic;
        public String originalPic;
        public String picId;
        public String thumbnailPicpicId;
    }
}
