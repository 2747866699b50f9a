/*
 * A candle entity that also carries a volume string, which getVolumeValue parses on each call for
 * the volume sticks.
 */
package com.draledor.stock.ui.widget.chart.entity;

import com.draledor.common.tools.TextFormatUtils;

public class VolumeEntity extends CandleEntity{

    private String volume;
    private String type = "VOL";

    public String getVolume(){
        return volume;
    }
    public  double getVolumeValue(){
        return  TextFormatUtils.parseDoubleOrZero(getVolume());
    }
    public void setVolume(String value){
       this.volume = value;
    }

}
