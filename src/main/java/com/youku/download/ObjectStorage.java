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

	/**
	 * Writes to the app-private file fileName + ".cs", replacing it. Returns false on any
	 * exception, including a non-Serializable object.
	 */
	public static boolean saveObject(Object ses, String fileName, Context context) {

		boolean tag = false;

		try {
			FileOutputStream fos = context.openFileOutput(fileName + ".cs", Context.MODE_PRIVATE);
			new ObjectOutputStream(fos).writeObject(ses);
			tag = true;
		} catch (Exception e) {
		}

		return tag;

	}

	/**
	 * Returns null if the file is missing or unreadable. Callers must cast the result.
	 */
	public static Object loadObject(String fileName, Context context) {
		Object ses = new Object();
		try {
			FileInputStream fis = context.openFileInput(fileName + ".cs");
			ses = new ObjectInputStream(fis).readObject();
		} catch (Exception e) {
			ses = null;
		}
		return ses;
	}

}
