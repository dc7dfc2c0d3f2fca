package com.sec.osdm.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Translates English keys into the language chosen by USER_LANG. English is the key itself, so
 * a key with no entry in the current table is returned as it is, and null is never returned.
 */
public class AppLang {
	private static Hashtable m_language = null;

	public static String getText(String key) {
		if (key == null)
			return "";
		if (m_language == null || !m_language.containsKey(key))
			return key;
		return (String) m_language.get(key);
	}

	public static Hashtable getLanguage() {
		return m_language;
	}

	/**
	 * null turns translation off.
	 */
	public static void setLanguage(Hashtable language) {
		m_language = language;
	}

	/**
	 * Loads the table of a USER_LANG code ("0" English ... "6" Spanish) from
	 * /resources/lang/lang_<code>.txt, one "key=text" a line. English, or a code without a
	 * table, turns translation off.
	 */
	@SuppressWarnings("unchecked")
	public static void loadLanguage(String code) {
		m_language = null;
		InputStream is = AppLang.class.getResourceAsStream("/resources/lang/lang_" + code + ".txt");
		if (is == null)
			return;

		Hashtable table = new Hashtable();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					int pos = line.indexOf('=');
					if (pos > 0)
						table.put(line.substring(0, pos), line.substring(pos + 1));
				}
			} finally {
				br.close();
			}
		} catch (Exception e) {
			return;
		}
		m_language = table;
	}
}
