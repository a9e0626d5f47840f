/*
 * Holds one path constant under external storage, fixed once when the class loads.
 */
package com.wellebex.flyfish.ui.view;

import android.os.Environment;

public class MyGlobal {
	public static final String mLocalSavePath = Environment.getExternalStorageDirectory() + "/SyncImage/";
}
