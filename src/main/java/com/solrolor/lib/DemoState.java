/*
 * Decides whether a demo limit applies by comparing the running versionCode with two stored
 * numbers. writeDemoCount stores a count as text in a file through FileStore, and readDemoCount
 * parses it back, giving 0 when the file is missing or not a number.
 */
package com.solrolor.lib;

import unnamed.FileStore;
import unnamed.ProxyApplication;

public class DemoState {
	public static final String DEMO_FILE_EXT = ".beautydemo";
	public static final String DEMO_PREFIX = "";

	public static boolean writeDemoCount(int count) {
		FileStore.writeFile(DEMO_PREFIX + count, DEMO_FILE_EXT);
		return true;
	}

	public static boolean isDemoLimitReached() {
		try {
			int versionCode = BeautyDataStore.getDemoVersion(ProxyApplication.getInstance().getContext());
			int currentVersion = DeviceInfo.versionCode;
			int lastDemoVersion = readDemoCount();
			// True only if the running version exceeds both the stored demo version and the file's
			// count. For example, version 5 with a stored 3 gives true when the file holds 4 and
			// false when it holds 5.
			if (currentVersion > versionCode && currentVersion > lastDemoVersion) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int readDemoCount() {
		try {
			return Integer.parseInt(FileStore.readFile(DEMO_FILE_EXT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	// Decodes by XOR-ing characters from the end with two alternating keys
	public static String decodeString(Object obj) {
		String src = (String) obj;
		int n = src.length();
		char[] buf = new char[n];
		for (int j = n - 1; j >= 0;) {
			buf[j] = (char) (src.charAt(j--) ^ 0x3f);
			if (j < 0) {
				break;
			}
			buf[j] = (char) (src.charAt(j--) ^ 0x65);
		}
		return new String(buf);
	}
}
