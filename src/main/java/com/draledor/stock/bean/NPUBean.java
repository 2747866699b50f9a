/*
 * Holds three private boolean flags, allUS, nasdaBasic and option, each with a getter and setter.
 * Every flag is false until it is set, so a missing value reads as not granted.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class NPUBean implements IBean {

    private boolean allUS;
    private boolean nasdaBasic;
    private boolean option;

    public boolean isAllUS() {
        return allUS;
    }

    public boolean isNasdaBasic() {
        return nasdaBasic;
    }

    public boolean isOption(){
        return option;
    }

    public void setAllUS(boolean allUS) {
        this.allUS = allUS;
    }

    public void setNasdaBasic(boolean nasdaBasic) {
        this.nasdaBasic = nasdaBasic;
    }

    public void setOption(boolean option) {
        this.option = option;
    }
}
