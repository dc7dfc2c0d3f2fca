package com.sec.osdm.common;

import com.sec.osdm.main.view.AppTreeNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The settings, kept in a file of the user's home folder, and the menu list that ships with the
 * program.
 */
public class AppProperty {
	public static Hashtable m_properties = new Hashtable();
	/** msg id -> AppTreeNode */
	public static Hashtable m_allMmcList = new Hashtable();
	/** The menu list in file order: group titles ("index\ttitle") and AppTreeNodes. */
	public static ArrayList m_menuList = new ArrayList();
	public static String m_runDirectory = null;
	public static String m_fileProperty = null;

	/**
	 * Reads the settings file, writing it with the defaults on the first start, then the menu
	 * list.
	 */
	@SuppressWarnings("unchecked")
	public static void loadProperty() {
		m_runDirectory = System.getProperty("user.home") + File.separator + ".osdm" + File.separator;
		m_fileProperty = m_runDirectory + "osdm.properties";
		new File(m_runDirectory).mkdirs();

		m_properties = new Hashtable();
		try {
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(m_fileProperty));
			try {
				m_properties = (Hashtable) is.readObject();
			} finally {
				is.close();
			}
		} catch (Exception e) {
		}

		Hashtable linkInfo = new Hashtable();
		linkInfo.put("LINK_KIND", "LAN");
		linkInfo.put("IP_ADDRESS", "");
		linkInfo.put("DATA_PORT", "5001");
		linkInfo.put("VM_PORT", "6001");
		linkInfo.put("FTP_PORT", "21");
		linkInfo.put("COM_PORT", "1");
		linkInfo.put("BAUD_RATE", "9600");
		linkInfo.put("TEL_NUMBER", "");
		putDefault("LINK_INFO", linkInfo);
		putDefault("USER_LANG", "0");
		putDefault("PART_REQUEST", Boolean.FALSE);
		putDefault("OPEN_PAGE", Boolean.TRUE);
		putDefault("USER_DIR", System.getProperty("user.home"));
		saveDataToFile(m_fileProperty, m_properties);

		loadMenuList();
	}

	@SuppressWarnings("unchecked")
	private static void putDefault(String key, Object value) {
		if (!m_properties.containsKey(key))
			m_properties.put(key, value);
	}

	public static void saveDataToFile(String fileName, Hashtable data) {
		try {
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fileName));
			try {
				os.writeObject(data);
			} finally {
				os.close();
			}
		} catch (Exception e) {
			AppGlobal.showErrorMessage("", AppLang.getText("Failed to save the settings.") + " " + fileName);
		}
	}

	/**
	 * /resources/menu/menulist.txt: a tab-separated line a menu (msg id, index, title, tab
	 * title, page class or "-", menu kind, tool bar flags, all-upload, partial request), or a
	 * group title (index, title).
	 */
	@SuppressWarnings("unchecked")
	public static void loadMenuList() {
		m_allMmcList = new Hashtable();
		m_menuList = new ArrayList();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					AppProperty.class.getResourceAsStream("/resources/menu/menulist.txt"), "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("#") || line.trim().equals(""))
						continue;
					String[] item = line.split("\t");
					if (item.length < 9) {
						m_menuList.add(line);
						continue;
					}
					AppTreeNode node = new AppTreeNode(item);
					m_allMmcList.put(node.getMsgId(), node);
					m_menuList.add(node);
				}
			} finally {
				br.close();
			}
		} catch (Exception e) {
			AppGlobal.showErrorMessage("", AppLang.getText("Failed to read the menu list."));
		}
	}
}
