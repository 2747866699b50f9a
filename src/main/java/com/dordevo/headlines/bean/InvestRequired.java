/*
 * Holds a type string and a list of Invest entries, each with image, title, id, release date and
 * redirect fields.
 */
package com.dordevo.headlines.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class InvestRequired extends BaseBean {

    /**
     * data is rendered with the list's own toString; for standard lists that calls Invest.toString
     * on each element, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return "InvestRequired{" +
                "data=" + data +
                ", type='" + type + '\'' +
                '}';
    }

    public List<Invest> data;
    public String type;

    /**
     * Invest is Serializable, so entries can travel inside Intents or Bundles on their own.
     */
    public static class Invest implements IBean, Serializable {
        public String titleImage;
        public int relatedType;
        public String releaseDate;
        public String id;
        public String redirectType;
        public String title;
        /**
         * Includes redirectValue even though that field is declared below this method.
         */
        @Override
        public String toString() {
            return "Invest{" +
                    "titleImage='" + titleImage + '\'' +
                    ", relatedType=" + relatedType +
                    ", releaseDate='" + releaseDate + '\'' +
                    ", id='" + id + '\'' +
                    ", redirectType='" + redirectType + '\'' +
                    ", title='" + title + '\'' +
                    ", redirectValue='" + redirectValue + '\'' +
                    '}';
        }

        public String redirectValue;
    }

}
