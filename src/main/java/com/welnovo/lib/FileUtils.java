/*
 * Static helpers for an Android app: reading and writing files as bytes or text, copying assets
 * and files, deleting directory trees, hex digests, a device fingerprint, process-name lookup, an
 * APK install intent, NV21 frame rotation and regex matching. Most readers and writers catch their
 * exceptions, print them and return null, false or an empty string, while writeBytes, copyFile and
 * readFileBytes(File) throw IOException. Several helpers delegate: readFileTextDefault to
 * readFileText to readFileBytes(String), writeTextFile to writeTextFileWithCharset to
 * writeBytesToPath, digestHex to toHexString, and deletePath to deleteRecursively. The only fields
 * are constants.
 */
package com.welnovo.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import unnamed.FieldHandle;
import unnamed.HttpsSchemeName;

public class FileUtils {

	private static final String placeholderOne = "";
	private static final String placeholderTwo = "";
	private static final String placeholderThree = "";
	private static final String placeholderFour = "";
	private static final Pattern pattern = Pattern.compile("");

	/**
	 * Appends a prefix, then twelve digits, each the last digit of one Build field's length. For
	 * example, a BRAND of "google" (6 characters) adds 6, and a 12-character MODEL adds 2.
	 */
	public static String buildFingerprint(){
		StringBuilder builder = new StringBuilder();
		builder.append(HttpsSchemeName.decode(""));
		builder.append(Build.BOARD.length() % 10);
		builder.append(Build.BRAND.length() % 10);
		builder.append(Build.DEVICE.length() % 10);
		builder.append(Build.DISPLAY.length() % 10);
		builder.append(Build.HOST.length() % 10);
		builder.append(Build.ID.length() % 10);
		builder.append(Build.MANUFACTURER.length() % 10);
		builder.append(Build.MODEL.length() % 10);
		builder.append(Build.PRODUCT.length() % 10);
		builder.append(Build.TAGS.length() % 10);
		builder.append(Build.TYPE.length() % 10);
		builder.append(Build.USER.length() % 10);
		return builder.toString();
	}

	/**
	 * Scans the running app processes for one with the given pid and returns null when none
	 * matches.
	 */
	public static String getProcessName(Context context, int pid) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(FieldHandle.unscrambleString(""));
		for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
			if (processInfo != null && processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return null;
	}

	/**
	 * readLine drops line terminators, so a separator is appended after every line, including the
	 * last one.
	 */
	private static String readStreamText(InputStream inputStream) throws IOException {
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			sb.append(line);
			sb.append(FieldHandle.unscrambleString(""));
		}
		return sb.toString();
	}

	public static String readFileTextDefault(String path) {
		return readFileText(path, HttpsSchemeName.decode(""));
	}

	/**
	 * Returns the digest as uppercase hex, or null when the algorithm is not available.
	 */
	public static String digestHex(byte[] data) {
		try {
			return toHexString(MessageDigest.getInstance("").digest(data));
		} catch (NoSuchAlgorithmException ignored) {
			return null;
		}
	}

	/**
	 * On Android N and later the APK is exposed through a FileProvider whose authority is the
	 * package name plus a suffix, and read permission is granted. Earlier versions use a plain
	 * file URI and the new-task flag. setFlags replaces all earlier flags, so each branch sets
	 * only its own.
	 */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(HttpsSchemeName.decode(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(context, new StringBuilder().insert(0, context.getPackageName()).append(FieldHandle.unscrambleString("")).toString(), new File(apkPath));
			intent.putExtra(HttpsSchemeName.decode(""), true);
			intent.setDataAndType(apkUri, FieldHandle.unscrambleString(""));
		} else {
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), HttpsSchemeName.decode(""));
			intent.putExtra(FieldHandle.unscrambleString(""), true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * A path whose listing has entries is treated as a directory: the target directory is created
	 * and each child is copied recursively. An empty listing is treated as a file and copied in 1
	 * KB chunks. Any error is printed and ends that copy.
	 */
	public static void copyAssetDirectory(Context context, String assetPath, String targetPath) {
		try {
			String[] children = context.getAssets().list(assetPath);
			if (children.length > 0) {
				new File(targetPath).mkdirs();
				for (String child : children) {
					copyAssetDirectory(context, assetPath + HttpsSchemeName.decode("") + child, targetPath + FieldHandle.unscrambleString("") + child);
				}
				return;
			}
			InputStream input = context.getAssets().open(assetPath);
			FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath));
			byte[] buffer = new byte[1024];
			while (true) {
				int read = input.read(buffer);
				if (read != -1) {
					fileOutputStream.write(buffer, 0, read);
				} else {
					fileOutputStream.flush();
					input.close();
					fileOutputStream.close();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stream is closed in finally even when write throws, and close errors are ignored so the
	 * write's exception is the one that propagates.
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		OutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(data);
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The return inside try still runs finally, which closes both streams. Closing the buffered
	 * output flushes the bytes still in its buffer.
	 */
	public static void copyFile(String sourcePath, String targetPath) throws IOException {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(sourcePath));
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetPath));
			byte[] buffer = new byte[8192];
			while (true) {
				int read = bufferedInputStream.read(buffer);
				if (read != -1) {
					bufferedOutputStream.write(buffer, 0, read);
				} else {
					return;
				}
			}
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception ignored) {
				}
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * An unknown charset or a write failure is printed, not thrown.
	 */
	public static void writeTextFileWithCharset(String path, String text, String charset) {
		try {
			writeBytesToPath(path, text.getBytes(charset));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Returns false on any exception and true only after the stream has closed.
	 */
	public static boolean writeBytesToPath(String path, byte[] data) {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			fileOutputStream.write(data);
			fileOutputStream.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks.
	 */
	public static byte[] readFileBytes(File file) throws IOException {
		InputStream fileInputStream = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			while (true) {
				int read = fileInputStream.read(buffer);
				if (read != -1) {
					byteArrayOutputStream.write(buffer, 0, read);
				} else {
					byte[] byteArray = byteArrayOutputStream.toByteArray();
					byteArrayOutputStream.close();
					return byteArray;
				}
			}
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Rotates an NV21 frame (a luma plane of width*height bytes, then half-height rows of
	 * interleaved chroma pairs) 90 degrees counterclockwise, so the output is height wide and
	 * width tall. Each luma column, starting with the rightmost, becomes one output row read top
	 * to bottom. For width 4 and height 2 the output starts data[3], data[7], data[2], data[6].
	 * Chroma is moved in column pairs (x-1, x) from the right, keeping the order of the two bytes
	 * in each pair, which assumes an even width.
	 */
	public static byte[] rotateNv21(byte[] data, int width, int height) {
		int frameSize = width * height;
		byte[] output = new byte[(frameSize * 3) / 2];
		int lastColumn = width - 1;
		int index = 0;
		// Luma plane: columns from right to left become rows
		for (int x = lastColumn; x >= 0; x--) {
			for (int y = 0; y < height; y++) {
				output[index] = data[(y * width) + x];
				index++;
			}
		}
		// Interleaved chroma plane, two bytes per column pair
		int uvIndex = frameSize;
		for (int x = lastColumn; x > 0; x -= 2) {
			for (int y = 0; y < height / 2; y++) {
				int rowOffset = (y * width) + frameSize;
				output[uvIndex] = data[(x - 1) + rowOffset];
				output[uvIndex + 1] = data[rowOffset + x];
				uvIndex += 2;
			}
		}
		return output;
	}

	/**
	 * Returns "" when the asset cannot be opened or read.
	 */
	public static String readAssetText(Context context, String assetPath) {
		String text = "";
		try {
			InputStream inputStream = context.getAssets().open(assetPath);
			text = readStreamText(inputStream);
			inputStream.close();
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
	}

	/**
	 * Returns null when the bytes cannot be read (the resulting NullPointerException is caught) or
	 * when the charset is unknown.
	 */
	public static String readFileText(String path, String charset) {
		byte[] data = readFileBytes(path);
		try {
			return new String(data, charset);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}

	/**
	 * Uppercase digits, indexed by a 4-bit nibble value from 0 to 15.
	 */
	private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * Writes each byte as two hex digits, high nibble first; for example, 0x3C becomes "3C".
	 * Masking with 240 and 15 prevents sign extension, so -1 becomes "FF".
	 */
	private static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(hexDigits[(data[i] & 240) >> 4]);
			sb.append(hexDigits[data[i] & 15]);
		}
		return sb.toString();
	}

	/**
	 * Children are deleted before their directory, because a non-empty directory cannot be
	 * deleted. The results of delete are ignored.
	 */
	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			for (int i = 0; i < listFiles.length; i++) {
				deleteRecursively(listFiles[i]);
			}
		}
		file.delete();
	}

	public static void deletePath(String path) {
		deleteRecursively(new File(path));
	}

	/**
	 * Creates the parent directories, then copies in 1 KB chunks. A zero-length read falls back to
	 * a single-byte read, so the loop either moves forward or stops at end of stream. Returns true
	 * only if no exception occurred and the target file exists afterward.
	 */
	public static boolean copyAssetFile(Context context, String assetPath, String targetPath) {
		File file = new File(targetPath);
		try {
			InputStream inputStream = context.getAssets().open(assetPath);
			file.getParentFile().mkdirs();
			OutputStream fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);
				if (read != -1) {
					if (read != 0) {
						fileOutputStream.write(buffer, 0, read);
						continue;
					}
					int singleByte = inputStream.read();
					if (singleByte >= 0) {
						fileOutputStream.write(singleByte);
						continue;
					}
				}
				fileOutputStream.close();
				inputStream.close();
				break;
			}
		} catch (Exception e) {
			return false;
		}
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * Decodes the asset into a bitmap and wraps it in a drawable; returns null on an I/O failure.
	 */
	public static Drawable loadAssetDrawable(Context context, String path) {
		AssetManager assetManager = context.getResources().getAssets();
		try {
			InputStream inputStream = assetManager.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeTextFile(String path, String text) {
		writeTextFileWithCharset(path, text, FieldHandle.unscrambleString(""));
	}

	/**
	 * Sizes the buffer from available() and fills it with a single read; any exception is printed
	 * and null is returned.
	 */
	public static byte[] readFileBytes(String path) {
		try {
			FileInputStream fileInputStream = new FileInputStream(path);
			byte[] data = new byte[fileInputStream.available()];
			fileInputStream.read(data);
			fileInputStream.close();
			return data;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}

	/**
	 * matches() requires the whole text to fit the pattern, not just part of it.
	 */
	public static boolean matchesPattern(String text) {
		return pattern.matcher(text).matches();
	}
}
