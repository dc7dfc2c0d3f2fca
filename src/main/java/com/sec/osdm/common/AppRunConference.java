package com.sec.osdm.common;

/**
 * The conference link data that the start-up download of message 9102 gives.
 */
public class AppRunConference {
	private static byte[] m_linkData = null;

	public static void setLinkData(byte[] data) {
		m_linkData = data.clone();
	}
}
