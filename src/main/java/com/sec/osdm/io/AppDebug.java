package com.sec.osdm.io;

/**
 * Writes each packet as hex to the error stream when the program runs with -Dosdm.debug=true.
 */
public class AppDebug {
	public static void sendDebugMsg(String title, byte[] data) {
		if (!Boolean.getBoolean("osdm.debug"))
			return;
		StringBuilder dump = new StringBuilder(title).append(" (").append(data.length).append(")");
		for (int i = 0; i < data.length; i++)
			dump.append(i % 16 == 0 ? "\n" : " ").append(String.format("%02X", data[i] & 0xFF));
		System.err.println(dump);
	}
}
