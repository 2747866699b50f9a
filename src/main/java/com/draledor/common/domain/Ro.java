/*
 * Response header carrying respCode, respMsg, sid, an ok flag and a nested Result holding imei.
 */
package com.draledor.common.domain;

public class Ro {
	public String respCode;
	public String respMsg;
	public String sid;
	public Result result;
	public boolean ok;
	
	public static class  Result implements IBean{
		public String imei;
	}
	
}
