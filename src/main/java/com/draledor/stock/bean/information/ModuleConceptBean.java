/*
 * Groups concept entries under one module ID and title, with a more flag beside the list.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ModuleConceptBean extends BaseBean {
    public List<ConceptListBean> conceptList;
    public String id;
    public boolean more;
    public String title;

    /**
     * Every value, including size and highAndLowLimited, is a String, so numbers must be parsed by
     * the reader.
     */
    public static class ConceptListBean extends BaseBean {
        public String bgImg;
        public String conceptId;
        public String conceptName;
        public String contentUrl;
        public String highAndLowLimited;
        public String plateCode;
        public String size;
    }
}
