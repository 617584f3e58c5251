/*
 * Returns a named folder under external storage, creating it and any missing parent folders first.
 */
package wawj.soft.utils;

import android.os.Environment;

import java.io.File;

public class Files {

	/**
	 * The folder of that name under external storage, made if missing.
	 */
	public static File createFolder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
