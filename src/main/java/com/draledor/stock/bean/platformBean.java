/*
 * Groups four endpoint sets, for platform and quote traffic over HTTP and push, that share one
 * shape: a list of entries, each with a domain, ip, port and two text labels.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class platformBean implements IBean {
    public platformHttpBean platformHttp;  //平台http
    public platformHttpBean platformPush;  //平台push
    public platformHttpBean hqHttp;        //行情http
    public platformHttpBean hqPush;        //行情push


    public static class platformHttpBean implements IBean {
        public List<hqbgpBean> bgp;
    }

    public static class hqbgpBean implements IBean {
        public String domain;
        public String ip;
        public String port;
        public String text;
        public String tc_text;

        /**
         * Plain string concatenation prints a null ip or port as "null", so a null ip with port
         * "443" gives "null:443".
         */
        public String combineIpPort() {
            return ip + ":" + port;
        }
    }
}
