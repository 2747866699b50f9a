/*
 * Groups app and device settings as public fields, with nested BaseBean types for device details
 * and purchase options.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class HsAppConfig extends BaseBean {

    public static class devicebean extends BaseBean {

        public String type;
        public String version;
        public String deviceNo;
        public String oemVersion;
        public String name;
    }

    public String appuid;
    public String appType;
    public String appTypeValue;
    public String version;
    public int versionCode;
    public String Path_Chain_Record;
    public Boolean notice;
    public String sellClient;
    public String sellChannel;
    /**
     * device and options start as empty objects rather than null, so their fields can be set right
     * after construction.
     */
    public devicebean device = new devicebean();
    public static class OptionsBean extends BaseBean {

        public Boolean firstPurchase;
    }
    public  OptionsBean options = new OptionsBean();
}
