/*
 * One preset comment text returned by the server.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;

public class CommentTemplate extends BaseBean {
        public String text;
}
