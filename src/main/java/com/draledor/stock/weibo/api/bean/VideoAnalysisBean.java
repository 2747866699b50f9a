/*
 * Describes a third-party video by its cover image, detail and play URLs, name, and a source type
 * code with its description.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class VideoAnalysisBean implements IBean {
	public String thirdImage;
	public String thirdDetailUrl;
	public String thirdPlayUrl;
	public String thirdName;
	public int sourceType;
	public String sourceTypeDesc;
}
