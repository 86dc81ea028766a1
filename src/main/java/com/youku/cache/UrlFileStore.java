/*
 * Keeps URLs in a private app file, one per CRLF-terminated line: saveUrl appends one, and
 * loadUrls reads all lines and then deletes the file, so each saved URL is handed out once.
 */
package com.youku.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class UrlFileStore {
	public static final String FILE_NAME = "vv_url";

	private static final String LINE_SEPARATOR = "\r\n";

	/**
	 * Returns true only when both writes and the close succeed; every exception is swallowed and
	 * yields false.
	 */
	public static boolean saveUrl(String url, Context appContext) {
		boolean success = false;
		try {
			// 存为简单的文本文件，每行一个url，追加写入
			FileOutputStream fos = appContext.openFileOutput(FILE_NAME,
					Context.MODE_APPEND);

			try {
				// getBytes uses the platform default charset, the same default the reader in
				// loadUrls decodes with.
				fos.write(url.getBytes());
				fos.write(LINE_SEPARATOR.getBytes());
			} finally {
				fos.close();
			}
			success = true;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		}
		return success;
	}

	public static ArrayList<String> loadUrls(Context appContext) {
		ArrayList<String> urls = new ArrayList<String>();
		try {
			FileInputStream fis = appContext.openFileInput(FILE_NAME);
			try {
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(isr);
				String line;
				while ((line = reader.readLine()) != null) {
					urls.add(line);
				}
				reader.close();
				isr.close();
			} finally {
				fis.close();
			}
			// Reached only after a full read; if reading throws, the file is kept for the next
			// call.
			appContext.deleteFile(FILE_NAME);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// A missing or empty file gives null rather than an empty list, so callers must check for
		// null.
		return !urls.isEmpty() ? urls : null;
	}
}
