/*
 * Holds a module list response whose types object carries four lists of ModuleBean, named VISITOR,
 * OPENED, DEPOSITED and REGISTED, reached only through plain getters and setters. Each ModuleBean
 * has a help URL, a name in three fields, a type and a code. Equality and hashing use only type
 * and code, so entries that differ only in names or help URL count as the same in sets, maps and
 * contains checks.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.util.List;

public class ModuleListBean extends BaseBean {
    /**
     * Null until set or parsed; getTypes returns it as is.
     */
    private TypesBean types;

    public TypesBean getTypes() {
        return types;
    }

    public void setTypes(TypesBean types) {
        this.types = types;
    }

    public static class TypesBean implements IBean {
        private List<ModuleBean> VISITOR;
        private List<ModuleBean> OPENED;
        private List<ModuleBean> DEPOSITED;
        private List<ModuleBean> REGISTED;

        public List<ModuleBean> getDEPOSITED() {
            return DEPOSITED;
        }

        public List<ModuleBean> getOPENED() {
            return OPENED;
        }

        public List<ModuleBean> getREGISTED() {
            return REGISTED;
        }

        public List<ModuleBean> getVISITOR() {
            return VISITOR;
        }

        public void setDEPOSITED(List<ModuleBean> DEPOSITED) {
            this.DEPOSITED = DEPOSITED;
        }

        public void setOPENED(List<ModuleBean> OPENED) {
            this.OPENED = OPENED;
        }

        public void setREGISTED(List<ModuleBean> REGISTED) {
            this.REGISTED = REGISTED;
        }

        public void setVISITOR(List<ModuleBean> VISITOR) {
            this.VISITOR = VISITOR;
        }

        /**
         * Using the sample values, a bean with type OPEN_AC and code CRTFC equals any other bean
         * with those two values, whatever its names or help URL.
         */
        public static class ModuleBean implements IBean {

            /**
             * name : 实名认证
             * name_en : certification
             * name_hk : 實名認證
             * type : OPEN_AC
             * code : CRTFC
             */
            private String help_url;
            private String name;
            private String name_en;
            private String name_hk;
            private String type;
            private String code;

            public String getCode() {
                return code;
            }

            public String getHelp_url() {
                return help_url;
            }

            public String getName() {
                return name;
            }

            public String getName_en() {
                return name_en;
            }

            public String getName_hk() {
                return name_hk;
            }

            public String getType() {
                return type;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setHelp_url(String help_url) {
                this.help_url = help_url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setName_en(String name_en) {
                this.name_en = name_en;
            }

            public void setName_hk(String name_hk) {
                this.name_hk = name_hk;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // Comparing getClass rather than using instanceof keeps a subclass instance from
                // ever equaling a ModuleBean.
                if (o == null || getClass() != o.getClass()) return false;
                ModuleBean that = (ModuleBean) o;
                // A null type or code on this bean throws NullPointerException; nulls on the other
                // bean simply give false.
                return type.equals(that.type) &&
                        code.equals(that.code);
            }

            @Override
            public int hashCode() {
                // Built from the same two fields as equals, so equal beans hash alike;
                // Objects.hash accepts null values here.
                return Objects.hash(type, code);
            }
        }
    }
}
