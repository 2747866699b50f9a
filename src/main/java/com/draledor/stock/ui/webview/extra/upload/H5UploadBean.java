/*
 * Upload request sent by the web page. fetch says where and how to post the image, with extra form
 * fields and headers. data sets the size limits and the multipart field name for the image.
 */
package com.draledor.stock.ui.webview.extra.upload;

import com.alibaba.fastjson.JSONObject;
import com.draledor.common.domain.IBean;

public class H5UploadBean implements IBean {

    public String type;

    public class FetchBean implements IBean{
        public String origin;
        public String pathName;
        public JSONObject data;
        public JSONObject header;
    }
    public class ImageSizeBean implements IBean {
        public int limitMaxHeight;
        public int limitMaxWidth;
        /**
         * In kilobytes; the uploader multiplies it by 1024.
         */
        public int maxSize;
        public boolean permitShot;
        public String imageKey;
    }

    public FetchBean fetch;
    public ImageSizeBean data;

}
