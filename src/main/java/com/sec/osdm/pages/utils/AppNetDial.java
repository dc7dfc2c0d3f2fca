package com.sec.osdm.pages.utils;

/**
 * The network dial data that the start-up download of message 3302 gives.
 */
public class AppNetDial {
	private static byte[] m_netDialData = null;

	public static void setNetDialData(byte[] data) {
		m_netDialData = data.clone();
	}
}
