/*
 * Holds a list of comments with nextCursor and timestamp kept as strings; totalNumber stays 0 when
 * not set.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Comment;
import com.draledor.common.domain.IBean;

import java.util.List;

public class Comments implements IBean {
    public String nextCursor;
    public String timestamp;

    public List<Comment> comments;

	/** 评论总数 */
	public int totalNumber = 0;
}
