/*
 * Response fields shared by beans, exposed as public fields that parsers and callers read and
 * write directly.
 */
package com.draledor.common.domain;

/** 以下是一些通用的返回字段 */
public class BaseBean implements IBean {
	public Ro ro;
	public String USLV1Status;
	public String BMPLV2Status;
}
