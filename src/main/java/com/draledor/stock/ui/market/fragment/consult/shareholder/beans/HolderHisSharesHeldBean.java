/*
 * Holds a list of dated holding entries, each carrying a date, a sharesHeld figure and a
 * sharesOutstandingPer figure as unparsed strings. Entries extend BarEntity, so the same objects
 * can be passed to chart code that takes that type. The no-argument constructor lets an entry be
 * built empty and then filled through its setters.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder.beans;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;

import java.util.List;

/**
 * 主要机构历史股东比例 bean
 */

public class HolderHisSharesHeldBean implements IBean
{

    /**
     * Null until setValues is called. getValues returns this same list object, so changes made
     * through it show up in the bean.
     */
    private List<HolderHisSharesHeldContent> values;

    public List<HolderHisSharesHeldContent> getValues()
    {
        return values;
    }

    public void setValues(List<HolderHisSharesHeldContent> values)
    {
        this.values = values;
    }

    /**
     * Static nested, so entries can be created without an enclosing HolderHisSharesHeldBean.
     */
    public static class HolderHisSharesHeldContent extends BarEntity implements IBean
    {

        private String date;
        private String sharesHeld;
        private String sharesOutstandingPer;

        public HolderHisSharesHeldContent()
        {
            // Passes null for both BarEntity constructor arguments; how BarEntity treats them is
            // decided there.
            super(null, null);
        }

        public String getDate()
        {
            return date;
        }

        public String getSharesHeld()
        {
            return sharesHeld;
        }

        public String getSharesOutstandingPer()
        {
            return sharesOutstandingPer;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public void setSharesHeld(String sharesHeld)
        {
            this.sharesHeld = sharesHeld;
        }

        public void setSharesOutstandingPer(String sharesOutstandingPer)
        {
            this.sharesOutstandingPer = sharesOutstandingPer;
        }

        /**
         * Forwards data, labels and colors unchanged to the three-argument BarEntity constructor.
         * The entry's own String fields stay null until their setters are called.
         */
        public HolderHisSharesHeldContent(String data, String[] labels, List<Integer> colors)
        {
            super(data, labels, colors);
        }
    }

}
