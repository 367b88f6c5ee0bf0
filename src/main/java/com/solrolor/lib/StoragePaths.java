/*
 * Builds file paths in an app-specific folder on external storage. The folder is named by the
 * package name placed between strings returned by PathPartA.decodeString and
 * HttpClient2.decodeString. buildTempFilePath and buildAppFilePath create the folder when it is
 * missing, then append fileName wrapped in the same two fragments. getPath returns the folder path
 * without creating it. Any exception is printed and leaves an empty string as the result.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.HttpClient2;
import unnamed.PathPartA;

public class StoragePaths {
	public static String buildTempFilePath(Context context, String fileName, int type) {
		String path = "";
		try {
			File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PathPartA.decodeString("") +
					context.getPackageName() + HttpClient2.decodeString(""));
			if (!rootDir.exists()) {
				rootDir.mkdirs();
			}
			if (type == 1) {
				path = rootDir.getAbsolutePath() + PathPartA.decodeString("") + fileName + HttpClient2.decodeString("");
			} else {
				path = rootDir.getAbsolutePath() + PathPartA.decodeString("") + fileName + HttpClient2.decodeString("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;

	}

	public static String buildAppFilePath(Context context, String fileName, int type) {
		String path = "";
		try {
			File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PathPartA.decodeString("") +
					context.getPackageName() + HttpClient2.decodeString(""));
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			if (type == 1) {
				path = appDir.getAbsolutePath() + PathPartA.decodeString("") + fileName + HttpClient2.decodeString("");
			} else {
				path = appDir.getAbsolutePath() + PathPartA.decodeString("") + fileName + HttpClient2.decodeString("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	public static String getPath(Context context, String fileName) {
		String path = "";
		try {
			File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PathPartA.decodeString("") +
					context.getPackageName() + HttpClient2.decodeString(""));
			path = appDir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
