package com.dordevo.network;

/***
 * 常量类
 */
public final class R {
	private R() {
	}

	public static final class string {
		/***
		 * json 解析异常提醒
		 */
		public static final int json_parse_error = 2131888455;
		
		private string() {
		}

	}
}
