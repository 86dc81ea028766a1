/*
 * Saves and loads one Java-serialized object per name in the app's private storage, appending
 * ".cs" to the given name; both methods swallow every exception and report failure only through
 * the return value.
 */
package com.youku.download;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * Object serialization and helper
 *
 */
public class ObjectStorage {

	public static boolean saveObject(Object ses, String fileName, Context context) {

		boolean tag = false;

		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName + ".cs", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(ses);
			oos.close();
			tag = true;
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}

		// True only if writing and closing the object stream both succeeded.
		return tag;

	}

	public static Object loadObject(String fileName, Context context) {
		Object ses = new Object();
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName + ".cs");
			ses = new ObjectInputStream(fis).readObject();
		} catch (Exception e) {
			// Any failure, such as a missing file or a class that no longer matches, yields null;
			// callers must null-check and cast the result.
			ses = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return ses;
	}

}
