package com.sec.osdm.io;

/**
 * Loads the native library of the serial port driver where one exists. A driver that needs none
 * leaves nothing to load.
 */
public class AppDllLoader {
	public static void loadLibrary() {
		try {
			System.loadLibrary("win32com");
		} catch (Throwable e) {
		}
	}
}
