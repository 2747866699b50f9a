/*
 * Wraps one Module that describes a data source: where its data lives, its type, the redirect used
 * to open it and a local cache file. Both classes keep their fields private behind plain getters
 * and setters and implement Serializable.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class DsUploadBean implements Serializable, IBean {

    private Module module;

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // Embeds Module.toString, so printing the wrapper shows every module field; a null module
        // prints as "null".
        return "DsUploadBean{" +
                "module=" + module +
                '}';
    }

    /**
     * The fields stay null, and type stays 0, until their setters run.
     */
    public static class Module implements Serializable, IBean {
        private String id;

        //数据地址
        private String dataUrl;

        //类型
        private int type;

        //跳转链接协议
        private String redirectType;

        //跳转链接url
        private String redirectValue;

        //门户页面缓存文件
        private String dsJsonLocal;

        public String getDataUrl() {
            return dataUrl;
        }

        public String getDsJsonLocal() {
            return dsJsonLocal;
        }

        public String getId() {
            return id;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public int getType() {
            return type;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public void setDsJsonLocal(String dsJsonLocal) {
            this.dsJsonLocal = dsJsonLocal;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // String values are wrapped in single quotes, so an empty value shows as '' in the
            // output.
            return "Module{" +
                    "id='" + id + '\'' +
                    ", dataUrl='" + dataUrl + '\'' +
                    ", type=" + type +
                    ", redirectType='" + redirectType + '\'' +
                    ", redirectValue='" + redirectValue + '\'' +
                    ", dsJsonLocal='" + dsJsonLocal + '\'' +
                    '}';
        }
    }
}
