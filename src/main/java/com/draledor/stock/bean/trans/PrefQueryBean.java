/*
 * Models the preference query response as a list of type/value entries plus a notifyAgInfo object.
 * Each DataBean accessor checks the entry's type code and returns its value only when the code
 * matches, so reading one preference means finding the entry with that code. The string accessors
 * return an empty string on a mismatch, and the list and map accessors return null.
 */
package com.draledor.stock.bean.trans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.TextFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import common.json.JsonParser;

/**
 * @descption:偏好查询接口实体
 */
public class PrefQueryBean extends BaseBean implements Serializable {

    /**
     * Builds an instance whose data list and notifyAgInfo are both non-null. bean.new is required
     * because notifyAgInfobean is an inner class and needs an enclosing PrefQueryBean.
     */
    public static PrefQueryBean empty() {
        PrefQueryBean bean = new PrefQueryBean();
        bean.data = new ArrayList<>();
        bean.notifyAgInfo = bean.new notifyAgInfobean();
        return bean;
    }


    /**
     * type: 偏好类型
     * value: 对应的偏好值
     */
    public List<DataBean> data;
    public notifyAgInfobean notifyAgInfo;

    public class notifyAgInfobean extends BaseBean {
        public String notifyOption;
        public String notifyRemark;
    }

    public static class DataBean extends BaseBean {
        public String type;
        public String value;


        public String getLanguage() {
            // Example: an entry with type "4" and value "X" gives "X" from getPriceMode but ""
            // from getLanguage.
            if (TextUtils.equals(type, "5")) {
                return value;
            }
            return "";
        }

        public String getPriceMode() {
            if (TextUtils.equals(type, "4")) {
                return value;
            }
            return "";
        }

        public String getKeepLoginTime() {
            if (TextUtils.equals(type, "2")) {
                return value;
            }
            return "";
        }




        /**
         * 复权/非复权
         */
        public String getK_exRight() {
            if (TextUtils.equals(type, "18")) {
                return value;
            }
            return "";
        }

        /**
         * 主指标
         */
        public String getK_main() {
            if (TextUtils.equals(type, "25")) {
                return value;
            }
            return "";
        }
        /***
         * 副指标
         */
        public List<String> getK_vice() {
            if (TextUtils.equals(type, "20")) {
                try {
                    // Uppercases the whole JSON text, parses it as an array, then round-trips it
                    // into a List<String>, so ["macd","kdj"] becomes ["MACD","KDJ"]. A null value,
                    // a non-array or bad JSON throws inside the try; the stack trace is printed
                    // and null is returned.
                    List<Object> parsearray = JSON.parseArray(value.toUpperCase());
                    return JSON.parseArray(JSON.toJSONString(parsearray, SerializerFeature.WriteClassName), String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public TreeMap<String,String> getMain_set() {
            if (TextUtils.equals(type,"23")) {
                if (TextFormatUtils.isNonBlank(value)) {
                    // A non-blank value is parsed as a string-to-string map, and copying it into a
                    // TreeMap makes iteration follow sorted key order. A null parse result, a
                    // blank value or another type code gives null.
                    Map<String,String> map= (Map<String, String>) JsonParser.parseMap(value,String.class,String.class);
                    if (map != null) {
                        return  new TreeMap<>(map);
                    }
                }
            }
           return null;
        }


        public TreeMap<String,String> getVice_set() {
            if (TextUtils.equals(type,"24")) {
                if (TextFormatUtils.isNonBlank(value)) {
                    // Works like getMain_set but reads type code "24".
                    Map<String,String> map= (Map<String, String>) JsonParser.parseMap(value,String.class,String.class);
                    if (map != null) {
                        return  new TreeMap<>(map);
                    }
                }
            }
            return null;
        }
    }
}
