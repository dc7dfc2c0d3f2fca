package com.sec.osdm.common;

/**
 * What the program knows of the system it works with: the run mode (0 none, 1 a database file is
 * open, 2 connected) and the link data that the login reply or a database file gives.
 */
public class AppRunInfo {
	private static int m_runMode = 0;
	private static byte[] m_linkData = new byte[20];
	private static boolean m_vmSftpEnable = true;
	private static String m_ftpID = "";
	private static String m_ftpPW = "";

	public static int getRunMode() {
		return m_runMode;
	}

	public static void setRunMode(int mode) {
		m_runMode = mode;
	}

	/**
	 * Link data layout: [0] system code, [1] country code, [2..3] run version, [4..19] system
	 * version text.
	 */
	public static void setLinkData(byte[] data) {
		m_linkData = new byte[20];
		System.arraycopy(data, 0, m_linkData, 0, Math.min(data.length, 20));
	}

	public static byte[] getLinkData() {
		return m_linkData;
	}

	public static int getSystem() {
		return m_linkData[0] & 0xFF;
	}

	public static int getCountry() {
		return m_linkData[1] & 0xFF;
	}

	public static int getRunVersion() {
		return AppFunctions.byte2short(m_linkData, 2) & 0xFFFF;
	}

	public static String getSysVersion() {
		return AppFunctions.byte2str(m_linkData, 4, 16);
	}

	public static void setVmSftpEnable(boolean enable) {
		m_vmSftpEnable = enable;
	}

	public static boolean getVmSftpEnable() {
		return m_vmSftpEnable;
	}

	/**
	 * The FTP user of the system and of its voice-mail card is the user of the last login.
	 */
	public static void setFtpAccount(String id, String pw) {
		m_ftpID = id;
		m_ftpPW = pw;
	}

	public static String getFtpID() {
		return m_ftpID;
	}

	public static String getFtpPW() {
		return m_ftpPW;
	}

	public static String getVmFtpID() {
		return m_ftpID;
	}

	public static String getVmFtpPW() {
		return m_ftpPW;
	}
}
