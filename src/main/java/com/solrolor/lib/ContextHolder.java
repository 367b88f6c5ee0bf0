package com.solrolor.lib;

import android.content.Context;

import unnamed.ProxyApplication;

public class ContextHolder {
	
	public static Context getContext(){
		return ProxyApplication.getInstance().getContext();
	}
	
	// Decodes by XOR-ing characters from the end with two alternating keys
	public static String decodeString(Object obj) {
		String src = (String) obj;
		int n = src.length();
		char[] buf = new char[n];
		for (int j = n - 1; j >= 0;) {
			buf[j] = (char) (src.charAt(j--) ^ 1);
			if (j < 0) {
				break;
			}
			buf[j] = (char) (src.charAt(j--) ^ 0x47);
		}
		return new String(buf);
	}
}
