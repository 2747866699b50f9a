/*
 * Parses an integer with an optional leading minus, reading a leading 0 as octal and 0x, 0X or #
 * as hexadecimal; null returns defaultInt, while an empty string or a bare "-" throws
 * NumberFormatException.
 */
package com.dordevo.post.utils;

public class NumberParser
{
	public static final int parseInt(CharSequence cs, int defaultInt){
		if(cs==null){
			return defaultInt;
		}
		String s = cs.toString();

		int len = s.length();

		int sign = 1;
		int start = 0;
		if(len>0 && '-'==s.charAt(start)){
			sign = -1;
			start++;
		}
		if(start>=len){
			throw new NumberFormatException("For input string: \"" + s + "\"");
		}
		int radix =10;
		// Example: "-0x1F" sets sign -1 and start 1, sees 'x' and moves start to 3, parses "1F" in
		// radix 16 as 31 and returns -31.
		if('0'==s.charAt(start)){
			if(start==len-1){ //"0"
				return 0;
			}

			if('x' == s.charAt(start+1) || 'X'==s.charAt(start+1) ){
				radix = 16;
				start+=2;
			}else{
				radix = 8;
				start+=1;
			}
		}else if('#'==s.charAt(start)){
			radix = 16;
			start+=1;
		}

		CharSequence numPart = s.substring(start);
		int result = Integer.parseInt(numPart.toString(), radix);
		result = result*sign;
		return result;
	}
}
