/*
 * Describes one selectable reminder type for a list. Rows are grouped by a group id and section
 * title, and each has a display name, a numeric type, an entered value, and selection and red-dot
 * flags.
 */
package com.draledor.stock.bean.remind;

import com.draledor.common.domain.IBean;

public class RemindTypeBean implements IBean {
	private String sectionTitle;
	private String typeName;
	private boolean select;
	private int groupId;
	private boolean showRedDot;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Declared after its accessors. remindValue starts as "" rather than null, so it only reads
	 * null if it is set to null.
	 */
	private int type;
	private String remindValue="";
	
	public String getRemindValue() {
		return remindValue;
	}

	public void setRemindValue(String remindValue) {
		this.remindValue = remindValue;
	}

	public boolean isShowRedDot() {
		return showRedDot;
	}

	public void setShowRedDot(boolean showRedDot) {
		this.showRedDot = showRedDot;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	/**
	 * Leaves type and groupId at 0, the flags false, and every string except remindValue null.
	 */
	public RemindTypeBean(){}

	/**
	 * Leaves type at 0; use the four-argument constructor when the numeric type matters.
	 */
	public RemindTypeBean(int groupId,String sectionTitle,String typeName){
		this.groupId=groupId;
		this.sectionTitle=sectionTitle;
		this.typeName=typeName;
	}
	
	public RemindTypeBean(int groupId,String sectionTitle,String typeName,int type){
		this.groupId=groupId;
		this.sectionTitle=sectionTitle;
		this.typeName=typeName;
		this.type=type;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
