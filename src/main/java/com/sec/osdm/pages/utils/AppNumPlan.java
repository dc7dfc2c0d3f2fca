package com.sec.osdm.pages.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.pages.AppPageInfo;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The numbering plan: the telephone number of each port, from the records of message 2800 (field
 * 0 the number, field 3 the port).
 */
public class AppNumPlan {
	private static Hashtable<Integer, String> m_telNumber = new Hashtable<Integer, String>();

	public static void setNumPlanData(byte[] data) {
		AppPageInfo pi = new AppPageInfo("2800");
		int portPos = pi.getDataSize(0) + pi.getDataSize(1) + pi.getDataSize(2);
		m_telNumber.clear();
		for (int i = 0; i + pi.getRecordSize() <= data.length; i += pi.getRecordSize()) {
			String tel = AppFunctions.byte2str(data, i, pi.getDataSize(0));
			if (!tel.equals(""))
				m_telNumber.put(AppFunctions.byte2short(data, i + portPos) & 0xFFFF, tel);
		}
	}

	public static String getTelNumber(int port) {
		String tel = m_telNumber.get(port);
		return (tel == null) ? "" : tel;
	}

	/**
	 * The port of a number. Without one, a number written in digits (hexDigits) is the port in the
	 * digit form that AppDownRequest shows for type 15, else the port is blank.
	 */
	public static int getPort(String tel, boolean hexDigits) {
		Iterator<Integer> it = m_telNumber.keySet().iterator();
		while (it.hasNext()) {
			Integer port = it.next();
			if (m_telNumber.get(port).equals(tel))
				return port;
		}
		if (tel.equals("") || !hexDigits)
			return 0xFFFF;
		byte[] digits = new byte[2];
		AppFunctions.tel2byte(digits, 0, tel);
		return AppFunctions.byte2short(digits, 0) & 0xFFFF;
	}
}
