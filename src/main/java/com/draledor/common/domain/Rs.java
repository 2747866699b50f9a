/*
 * Generic response envelope with the same common fields as BaseBean, kept private behind
 * accessors, plus a typed payload. Its BizFieldName marks "data" as the JSON child that fills that
 * payload.
 */
package com.draledor.common.domain;

@BizFieldName("data")
public class Rs<T> implements IBean{
	//以下是一些通用的返回字段
	private Ro ro;
	private String USLV1Status;
	private String BMPLV2Status;
	//具体内容字段
	private T data;
		
	public String getBMPLV2Status() {
		return BMPLV2Status;
	}
	public T getData() {
		return data;
	}
	public Ro getRo() {
		return ro;
	}
	public String getUSLV1Status() {
		return USLV1Status;
	}
	public void setBMPLV2Status(String bMPLV2Status) {
		BMPLV2Status = bMPLV2Status;
	}
	public void setData(T data) {
		this.data = data;
	}
	public void setRo(Ro ro) {
		this.ro = ro;
	}
	public void setUSLV1Status(String uSLV1Status) {
		USLV1Status = uSLV1Status;
	}
	
		
}
