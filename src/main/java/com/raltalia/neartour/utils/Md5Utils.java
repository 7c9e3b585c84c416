/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or null if any step
 * throws, including on a null input.
 */
package com.raltalia.neartour.utils;

import java.security.MessageDigest;

public class Md5Utils {
	
	/**
	 * md5编码
	 * @param oData 需要编码的字符串
	 * @return
	 */
	public static String Md5 (String oData) {
		 String mD5 = null;
		 try {
			 MessageDigest md = MessageDigest.getInstance("MD5");
			 md.update(oData.getBytes());
			 byte b[] = md.digest();
			 int i;
			 StringBuffer buf = new StringBuffer("");
			 for(int offset = 0; offset < b.length; offset++) {
				  i = b[offset];
				  // Bytes are signed, so -1 becomes 255; values under 16 get a leading zero so
				  // every byte gives exactly two hex digits.
				  if(i < 0)
				   i += 256;
				  if(i < 16)
				   buf.append("0");
				  buf.append(Integer.toHexString(i));
			 }
			 mD5 = buf.toString();
			 System.out.println("result: " + buf.toString());// 32位的加密
			 System.out.println("result: " + buf.toString().substring(8, 24));// 16位的加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mD5;
	}
}
