/*
 * Response to an image upload, giving the picture id and its thumbnail, middle and original
 * renditions.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

public class PostImgResultBean extends BaseBean {
	public DataBean data;
	public static class DataBean extends BaseBean {
		public String thumbnailPicpicId;
		public String bmiddlePic;
		public String originalPic;
		public String picId;
	}
}
