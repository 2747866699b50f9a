/*
 * A page of preset comment texts, with the cursor for the next page.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CommentTemplates extends BaseBean {
        public String nextCursor;
        public List<CommentTemplate> templates;
}
