/*
 * Adds a name, a code and a remark to ChartEntry so a chart entry can carry picker labels. All
 * three are null until set.
 */
package com.dordevo.ipo.bean;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class PickerEntry extends ChartEntry{

	/**
	 * Plain label fields with no link to the inherited chart values.
	 */
	private String name;
	private String remark;// 备注
	private String code;

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
