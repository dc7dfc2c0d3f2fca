package com.sec.osdm.common;

/**
 * The system's clock (message 2103) and time zone (message 9101), as the start-up download gives
 * them.
 */
public class AppDateTimer {
	private static byte[] m_systemTime = null;
	private static byte m_timeZone = 0;

	public static void setTimeZone(byte[] data, int off) {
		if (data.length > off)
			m_timeZone = data[off];
	}

	public static void setSystemTime(byte[] data) {
		m_systemTime = data.clone();
	}
}
