package com.sec.osdm.pages.utils;

/**
 * Names of the features a programmable key can hold, by feature code.
 */
public class AppKeyProgram {
	private static final String[] m_keyFeature = {
		"None", "CALL", "DSS", "SPEED", "PAGE", "CONF", "TRANSFER", "HOLD", "PARK", "PICKUP",
		"DND", "FORWARD", "VMSG", "CAMP", "MUTE", "REDIAL", "MESSAGE", "AUTO ANSWER", "LINE", "LOOP",
		"ACCOUNT", "CALLBACK", "INTERCOM", "DIRECTORY", "MIC", "SPEAKER", "OHVA", "RECORD", "NIGHT", "BARGE"
	};

	/**
	 * "" for a code with no name.
	 */
	public static String getKeyFeature(int code) {
		if (code < 0 || code >= m_keyFeature.length)
			return "";
		return m_keyFeature[code];
	}
}
