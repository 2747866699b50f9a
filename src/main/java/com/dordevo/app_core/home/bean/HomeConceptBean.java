/*
 * Holds one concept module from the home page, with a name, an id, a more flag and a list of
 * plates, each plate carrying names, codes, a background image and a limit field.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * "stockPlateMo": [
 * {
 * "name": "行业概念",
 * "moduleId": "1-HangLv",
 * "plateList": [
 * {
 * "conceptName": "航运概念",
 * "size": 2,
 * "conceptId": "5282",
 * "plateCode": "BK5504"
 * },
 * ],
 * "more": "0"
 * }
 */
public class HomeConceptBean implements IBean {
    public String name;
    public String moduleId;
    public boolean more;
    public List<Plat> platList;

    public static class Plat implements IBean {
        public String conceptName;
        public String size;
        public String conceptId;
        public String bgImg;
        public String plateCode;
        public String highAndLowLimited;
    }
}
