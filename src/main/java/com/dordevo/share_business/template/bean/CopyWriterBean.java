/*
 * Describes one entry of the share copy configuration that ShareContentHelper reads: a type string
 * and an ordered list of content items. Each item holds a range to test an amount against, slogan
 * text lists, an image value and four colour strings. RangeBean carries two sets of bounds, amount
 * and percent, and the caller's cost type picks one. AmountBean's min, max and type then decide
 * whether a value falls inside.
 */
package com.dordevo.share_business.template.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 分享内容配置数据格式
 */
public class CopyWriterBean implements IBean {
    /**
     * Matched exactly against the requested share type; the first entry with an equal type is the
     * one used.
     */
    private String type;
    /**
     * Ordered: the first item whose range accepts the amount is returned, and for the two IPO
     * types only the first item is used.
     */
    private List<ContentBean> content;

    public static class ContentBean implements IBean {
        private RangeBean range;
        private SloganBean slogan ;
        private String mood_img;
        private String RedRiseTextColor;
        private String RedLossTextColor;
        private String RedRiseBackgroundColor;
        private String RedLossBackgroundColor;
        /**
         * When true, a min of 0 or a max of 0 is read as an open bound on that side instead of a
         * literal limit.
         */
        private boolean isUnlimitedType;

        public static class RangeBean implements IBean {
            public static class AmountBean implements  IBean {
                /**
                 * Whole numbers compared against a double amount, so fractional amounts still fall
                 * between them, e.g. 10.5 lies in (10, 11].
                 */
                private int min;
                private int max;
                /**
                 * Chooses which ends are inclusive: 1 gives (min, max], 0 gives (min, max), -1
                 * gives [min, max); any other value matches only through the zero and open-bound
                 * checks.
                 */
                private int type;

                public int getMax() {
                    return max;
                }

                public int getMin() {
                    return min;
                }

                public int getType() {
                    return type;
                }

                public void setMax(int max) {
                    this.max = max;
                }

                public void setMin(int min) {
                    this.min = min;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Used when the cost type is 0, percent for any other cost type; a null here makes the
             * item skipped for that cost type.
             */
            private AmountBean amount;
            private AmountBean percent;

            public AmountBean getAmount() {
                return amount;
            }

            public AmountBean getPercent() {
                return percent;
            }

            public void setAmount(AmountBean amount) {
                this.amount = amount;
            }

            public void setPercent(AmountBean percent) {
                this.percent = percent;
            }
        }

        public static class SloganBean implements IBean {
            /**
             * Three slogan text lists kept under the keys cn, ft and en.
             */
            private List<String> cn;
            private List<String> ft;
            private List<String> en;

            public List<String> getCn() {
                return cn;
            }

            public List<String> getEn() {
                return en;
            }

            public List<String> getFt() {
                return ft;
            }

            public void setCn(List<String> cn) {
                this.cn = cn;
            }

            public void setEn(List<String> en) {
                this.en = en;
            }

            public void setFt(List<String> ft) {
                this.ft = ft;
            }
        }

        public String getMood_img() {
            return mood_img;
        }

        public RangeBean getRange() {
            return range;
        }

        public String getRedLossBackgroundColor() {
            return RedLossBackgroundColor;
        }

        public String getRedLossTextColor() {
            return RedLossTextColor;
        }

        public String getRedRiseBackgroundColor() {
            return RedRiseBackgroundColor;
        }

        public String getRedRiseTextColor() {
            return RedRiseTextColor;
        }

        public SloganBean getSlogan() {
            return slogan;
        }

        public boolean isUnlimitedType() {
            return isUnlimitedType;
        }

        public void setMood_img(String mood_img) {
            this.mood_img = mood_img;
        }

        public void setRange(RangeBean range) {
            this.range = range;
        }

        public void setRedLossBackgroundColor(String redLossBackgroundColor) {
            RedLossBackgroundColor = redLossBackgroundColor;
        }

        public void setRedLossTextColor(String redLossTextColor) {
            RedLossTextColor = redLossTextColor;
        }

        public void setRedRiseBackgroundColor(String redRiseBackgroundColor) {
            RedRiseBackgroundColor = redRiseBackgroundColor;
        }

        public void setRedRiseTextColor(String redRiseTextColor) {
            RedRiseTextColor = redRiseTextColor;
        }

        public void setSlogan(SloganBean slogan) {
            this.slogan = slogan;
        }

        public void setUnlimitedType(boolean unlimitedType) {
            isUnlimitedType = unlimitedType;
        }
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
