/*
 * Each command is a static Action whose Runnable does the work. The actions move the run mode in
 * AppRunInfo: login sets 2 and starts an idle timer, openDatabase sets 1 after loading a file, and
 * disconnectSystem and closeDatabase set 0. AppGlobal.g_database is the shared database in memory.
 * downloadDatabase, Import and openDatabase replace it, closeDatabase clears it, and
 * g_bIsDbChanged records whether it still needs saving. The ID and password of the last successful
 * login are kept for Quick Connect and for the password of a downloaded database.
 */
package com.sec.osdm.main.view;

import com.sec.osdm.common.AppFileBrowser;
import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.help.AppHelp;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.io.AppModem;
import com.sec.osdm.main.utils.AppAllUpLoad;
import com.sec.osdm.main.utils.AppCompatibilityTable;
import com.sec.osdm.main.utils.AppFileControl;
import com.sec.osdm.main.utils.AppMigration;
import com.sec.osdm.main.utils.AppNewConvert;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The actions of the menu bar.
 */
public class AppMenuActions {
	/** Messages downloaded after the login, for their side effects in AppDownRequest */
	private static final String[] LOGIN_MESSAGES = {"2103", "2217", "2800", "3302", "5210", "5D06", "9101", "9102"};

	/**
	 * Set only after a successful login. Quick Connect reuses both, and downloadDatabase writes
	 * the password into table 0001.
	 */
	private static String m_lastUserId = null;
	private static String m_lastPassword = null;

	/**
	 * An action named by its translated text; run() does its work.
	 */
	private static class MenuAction extends AbstractAction {
		/**
		 * Null for the menu titles, which then do nothing when fired.
		 */
		private Runnable m_run;

		MenuAction(String name, Runnable run) {
			super(AppLang.getText(name));
			m_run = run;
		}

		public void actionPerformed(ActionEvent e) {
			if (m_run != null)
				m_run.run();
		}
	}

	/**
	 * The titles of the menus themselves: they carry a name and no work.
	 */
	public static Action s_actSystem = new MenuAction("System", null);
	public static Action s_actFile = new MenuAction("File", null);
	public static Action s_actOptions = new MenuAction("Options", null);
	public static Action s_actLanguage = new MenuAction("Language", null);
	public static Action s_actUtil = new MenuAction("Util", null);
	public static Action s_actTab = new MenuAction("Tab", null);
	public static Action s_actHelp = new MenuAction("Help", null);
	public static Action s_actIVM = new MenuAction("IVM", null);

	public static Action s_actConnect = new MenuAction("Connect", new Runnable() {
		public void run() {
			showConnectDialog();
		}
	});
	public static Action s_actQConnect = new MenuAction("Quick Connect", new Runnable() {
		public void run() {
			// With no earlier successful login, Quick Connect falls back to the full dialog.
			if (m_lastUserId == null)
				showConnectDialog();
			else
				login(m_lastUserId, m_lastPassword);
		}
	});
	public static Action s_actDisconnect = new MenuAction("Disconnect", new Runnable() {
		public void run() {
			disconnectSystem();
		}
	});
	/**
	 * The download runs on its own thread so the event thread stays free for the progress window
	 * and its Cancel. downloadDatabase hands its result back to the event thread.
	 */
	public static Action s_actDownload = new MenuAction("Download", new Runnable() {
		public void run() {
			if (isConnected())
				new Thread(new Runnable() {
					public void run() {
						downloadDatabase();
					}
				}).start();
		}
	});
	public static Action s_actUpload = new MenuAction("Upload", new Runnable() {
		public void run() {
			// Needs both run mode 2 and a database in memory; AppAllUpLoad is given g_database
			// itself.
			if (isConnected() && hasDatabase())
				new AppAllUpLoad(AppGlobal.g_database);
		}
	});
	public static Action s_actCommSetup = new MenuAction("Comm Setup", new Runnable() {
		public void run() {
			showCommSetup();
		}
	});

	public static Action s_actOpenDB = new MenuAction("Open DB", new Runnable() {
		public void run() {
			openDatabase();
		}
	});
	public static Action s_actCloseDB = new MenuAction("Close DB", new Runnable() {
		public void run() {
			closeDatabase();
		}
	});
	public static Action s_actMigration = new MenuAction("Migration", new Runnable() {
		public void run() {
			new AppMigration();
		}
	});
	/**
	 * Pages are closed first, then the link is dropped if there is one (run mode 2), and the
	 * settings file is written last before the process ends. Closing the main window also comes
	 * here.
	 */
	public static Action s_actExit = new MenuAction("Exit", new Runnable() {
		public void run() {
			AppGlobal.g_frmMain.m_pagePane.closeAllPages();
			if (AppRunInfo.getRunMode() == 2)
				AppComm.getInstance().disconnect();
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
			System.exit(0);
		}
	});

	public static Action s_environSettings = new MenuAction("Environment Settings", new Runnable() {
		public void run() {
			showEnvironSettings();
		}
	});
	/**
	 * Each code is the USER_LANG value stored; showHelpTopics reads "1" as Korean.
	 */
	public static Action s_actEnglish = new LanguageAction("English", "0");
	public static Action s_actKorean = new LanguageAction("Korean", "1");
	public static Action s_actRussian = new LanguageAction("Russian", "2");
	public static Action s_actGermany = new LanguageAction("German", "3");
	public static Action s_actItalian = new LanguageAction("Italian", "4");
	public static Action s_actChinese = new LanguageAction("Chinese", "5");
	public static Action s_actSpanish = new LanguageAction("Spanish", "6");
	public static Action s_actPartial = new MenuAction("Partial Request", new Runnable() {
		public void run() {
			// The check box state is stored as a Boolean under PART_REQUEST and written to the
			// settings file at once.
			AppProperty.m_properties.put("PART_REQUEST", AppGlobal.g_frmMain.m_menuBar.m_request.isSelected());
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		}
	});
	public static Action s_actToolbar = new MenuAction("Tool Bar", new Runnable() {
		public void run() {
			AppGlobal.g_frmMain.m_toolBar.setVisible(AppGlobal.g_frmMain.m_menuBar.m_toolbar.isSelected());
		}
	});

	public static Action s_actUpdate = new MenuAction("Update", new Runnable() {
		public void run() {
			new AppNewConvert();
		}
	});
	public static Action s_actFileControl = new MenuAction("File Control", new Runnable() {
		public void run() {
			new AppFileControl();
		}
	});
	public static Action s_actImport = new MenuAction("Import", new Runnable() {
		public void run() {
			Hashtable database = readDatabase();
			// Import replaces only the database in memory and clears the changed flag. Unlike Open
			// DB, it leaves the run mode and the link data as they are.
			if (database != null) {
				AppGlobal.g_database = database;
				AppGlobal.g_bIsDbChanged = false;
			}
		}
	});
	public static Action s_actExport = new MenuAction("Export", new Runnable() {
		public void run() {
			if (hasDatabase())
				saveDatabase();
		}
	});
	public static Action s_actDbCompare = new MenuAction("DB Compare", new Runnable() {
		public void run() {
			if (hasDatabase())
				compareDatabase();
		}
	});

	public static Action s_actTabClose = new MenuAction("Close", new Runnable() {
		public void run() {
			// Goes through the page's own Close handling instead of removing the tab directly.
			Component page = AppGlobal.g_frmMain.m_pagePane.getSelectedComponent();
			if (page != null)
				((AppPage) page).actionToolButton("Close");
		}
	});

	public static Action s_actCompatibility = new MenuAction("Compatibility Table", new Runnable() {
		public void run() {
			new AppCompatibilityTable();
		}
	});
	public static Action s_actHelpTopics = new MenuAction("Help Topics", new Runnable() {
		public void run() {
			showHelpTopics();
		}
	});
	public static Action s_actAbout = new MenuAction("About", new Runnable() {
		public void run() {
			JOptionPane.showMessageDialog(AppGlobal.g_frmMain, "OSDM\n" + AppLang.getText("Version") + " V5.01",
					AppLang.getText("About"), JOptionPane.INFORMATION_MESSAGE);
		}
	});

	/**
	 * Saves USER_LANG; the menus take the language at the next start.
	 */
	private static class LanguageAction extends MenuAction {
		LanguageAction(String name, final String code) {
			super(name, new Runnable() {
				public void run() {
					AppProperty.m_properties.put("USER_LANG", code);
					AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
					AppGlobal.showInfoMessage("", "The language changes at the next start.");
				}
			});
		}
	}

	/**
	 * Shows the help viewer at the topic of the shown page (PFFFF when no page is open), in Korean
	 * when USER_LANG is Korean and in English otherwise.
	 */
	private static void showHelpTopics() {
		Component page = AppGlobal.g_frmMain.m_pagePane.getSelectedComponent();
		// For example, a shown page of menu 2103 opens topic P2103.
		String helpId = page == null ? "PFFFF" : "P" + ((AppPage) page).m_pageInfo.getMsgId();
		String language = "1".equals(AppProperty.m_properties.get("USER_LANG")) ? "ko_KR" : "en_US";
		AppHelp.main(new String[] {language, helpId});
	}

	private static void showConnectDialog() {
		// The ID field is filled with the last login's ID; the password field always starts empty.
		JTextField userId = new JTextField(m_lastUserId == null ? "" : m_lastUserId);
		JPasswordField password = new JPasswordField();
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		AppGlobal.addField(panel, "User ID", userId, "USER_ID");
		AppGlobal.addField(panel, "Password", password, "PASSWORD");

		if (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Connect"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			login(userId.getText().trim(), new String(password.getPassword()));
	}

	/**
	 * Logs in with message FFFF (user ID and password, 16 bytes each), whose reply is the link
	 * data, then downloads the start-up messages. Run mode 2 on success. An open link or database
	 * file is closed first; the database stays in memory. The modem dials first; a failed dial
	 * leaves the line closed, and the login request then reports the link failure. The LAN link
	 * connects with its first message.
	 */
	public static boolean login(String userId, String password) {
		// Any open link or database mode is ended first. disconnectSystem leaves g_database in
		// place and offers no save.
		if (AppRunInfo.getRunMode() != 0)
			disconnectSystem();

		AppComm comm = AppComm.getInstance();
		AppPageInfo pageInfo = new AppPageInfo("FFFF");
		// 32 bytes: str2byte writes the user ID into bytes 0-15 and the password into bytes 16-31,
		// each in its own 16-byte field.
		byte[] reqData = new byte[32];
		AppFunctions.str2byte(reqData, 0, 16, userId);
		AppFunctions.str2byte(reqData, 16, 16, password);
		pageInfo.setDownMsgType(AppIOConst.REQUEST_CONNECT);
		pageInfo.setReqData(reqData);

		// The flag stays set through the login request and the start-up downloads, and finally
		// clears it even when one of them throws.
		AppGlobal.g_bIsLoginReq = true;
		try {
			if (comm instanceof AppModem)
				comm.connect();
			// A refused or failed login closes the link and returns before the credentials, run
			// mode 2 and the idle timer are set.
			if (!comm.requestDownload(pageInfo)) {
				comm.disconnect();
				return false;
			}
			AppRunInfo.setLinkData(pageInfo.getRespData());
			AppRunInfo.setFtpAccount(userId, password);
			// Their results are not checked, so a failed start-up message does not undo the login.
			for (int i = 0; i < LOGIN_MESSAGES.length; i++)
				comm.requestDownload(new AppPageInfo(LOGIN_MESSAGES[i]));
		} finally {
			AppGlobal.g_bIsLoginReq = false;
		}

		m_lastUserId = userId;
		m_lastPassword = password;
		AppRunInfo.setRunMode(2);
		// The new timer starts at once. The timeout of an older AppLockOut does nothing, because
		// it no longer matches g_lockOut.
		AppGlobal.g_lockOut = new AppLockOut();
		return true;
	}

	/**
	 * Closes every page and drops the link: run mode 0.
	 */
	public static void disconnectSystem() {
		// The frame check lets this run even when there is no main window.
		if (AppGlobal.g_frmMain != null)
			AppGlobal.g_frmMain.m_pagePane.closeAllPages();
		AppComm.getInstance().disconnect();
		// Once g_lockOut is cleared, a pending timeout of the dropped link finds itself replaced
		// and returns.
		AppGlobal.g_lockOut = null;
		AppRunInfo.setRunMode(0);
	}

	/**
	 * This check and hasDatabase show their own error message, so callers only need to stop.
	 */
	private static boolean isConnected() {
		if (AppRunInfo.getRunMode() == 2)
			return true;
		AppGlobal.showErrorMessage("", AppLang.getText("Connect to the system first."));
		return false;
	}

	private static boolean hasDatabase() {
		if (AppGlobal.g_database != null)
			return true;
		AppGlobal.showErrorMessage("", AppLang.getText("There is no database. Download, open or import one first."));
		return false;
	}

	/**
	 * Downloads every menu in use that allows all-upload, each as its whole reply packet, into a
	 * new database in memory with the link data and the login's password as the database
	 * password; then offers to save it. Cancel in the progress window keeps the old database.
	 */
	@SuppressWarnings("unchecked")
	private static void downloadDatabase() {
		ArrayList menus = new ArrayList();
		// The TreeSet sorts the menu codes, so menus download in code order, for example "2103"
		// before "5210".
		Iterator it = new TreeSet(AppGlobal.g_useMenu.keySet()).iterator();
		while (it.hasNext()) {
			Object msgId = it.next();
			AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(msgId);
			// A menu is taken only when g_useMenu marks it "0", the tree knows its code, and its
			// node allows all-upload.
			if ("0".equals(AppGlobal.g_useMenu.get(msgId)) && node != null && node.getAllUpload())
				menus.add(node);
		}
		final Hashtable database = new Hashtable();
		// Tables 0000 and 0001 hold a copy of the link data and the password padded into 50 bytes.
		// readDatabase checks that same 50-byte field, and openDatabase reads the link data back
		// from 0000.
		database.put("0000", AppRunInfo.getLinkData().clone());
		byte[] password = new byte[50];
		AppFunctions.str2byte(password, 0, 50, m_lastPassword);
		database.put("0001", password);

		AppComm comm = AppComm.getInstance();
		for (int i = 0; i < menus.size(); i++) {
			AppTreeNode node = (AppTreeNode) menus.get(i);
			// The count starts at 1: the third of 40 menus shows "(3/40)".
			AppGlobal.showProgress(AppLang.getText("Download"), AppLang.getText(node.getTitle()) + " (" + (i + 1) + "/" + menus.size() + ")");
			AppPageInfo pageInfo = new AppPageInfo(node.getMsgId());
			pageInfo.setDownMsgType(AppIOConst.REQUEST_ALL_DOWNLOAD);
			// Cancel or a failed request ends the download at once. The partial database is
			// dropped and g_database stays as it was.
			if (AppGlobal.g_bIsCancel || !comm.requestDownload(pageInfo)) {
				AppGlobal.hideProgress();
				return;
			}
			// Only replies with response code 0 are kept, so a menu that the system refuses is
			// left out of the database.
			if (pageInfo.getRespData()[AppIOConst.OFF_MSG_MSG_RESPONSE] == 0)
				database.put(node.getMsgId(), pageInfo.getRespData());
		}
		AppGlobal.hideProgress();
		// This method runs on the download thread, so the new database is put in place on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AppGlobal.g_database = database;
				AppGlobal.g_bIsDbChanged = false;
				if (AppGlobal.showConfirmMessage(AppLang.getText("Download"),
						AppLang.getText("Download is complete. Do you want to save the database to a file?")) == JOptionPane.YES_OPTION)
					saveDatabase();
			}
		});
	}

	/**
	 * Open DB, Import, Export, DB Compare and the save after a download all use this browser with
	 * its .odm filter.
	 */
	private static AppFileBrowser newBrowser() {
		AppFileBrowser browser = new AppFileBrowser();
		browser.setFileFilter(AppLang.getText("OSDM File") + "(*.odm)", "odm");
		return browser;
	}

	/**
	 * Saves the database in memory to a file the user chooses.
	 */
	private static boolean saveDatabase() {
		AppFileBrowser browser = newBrowser();
		// A cancelled dialog or a failed write leaves g_bIsDbChanged as it was and returns false,
		// which is what lets closeDatabase stop.
		if (!browser.saveBrowserWithExtender("odm") || !browser.writeDatabase(AppGlobal.g_database))
			return false;
		AppGlobal.g_bIsDbChanged = false;
		return true;
	}

	/**
	 * A database file that the user chooses, once its password (the first 50 bytes of table
	 * "0001") is given; null when cancelled or refused.
	 */
	private static Hashtable readDatabase() {
		AppFileBrowser browser = newBrowser();
		// checkDatabaseFile runs before the password prompt, so a file it refuses never asks for a
		// password.
		if (!browser.openBrowser() || !browser.checkDatabaseFile())
			return null;
		JPasswordField password = new JPasswordField();
		password.setName("PASSWORD");
		if (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, new Object[] {AppLang.getText("Database password"), password},
				AppLang.getText("Password"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		Hashtable database = browser.getDatabase();
		// The typed password must equal the text of the first 50 bytes of table 0001, as
		// downloadDatabase wrote it.
		if (!new String(password.getPassword()).equals(AppFunctions.byte2str((byte[]) database.get("0001"), 0, 50))) {
			AppGlobal.showErrorMessage("", AppLang.getText("The password is not correct."));
			return null;
		}
		return database;
	}

	/**
	 * Opens a database file: the pages then run against it (run mode 1). An open database is
	 * closed and the link dropped first; the messages that a login reads for their settings are
	 * read from the database where it holds them.
	 */
	private static void openDatabase() {
		Hashtable database = readDatabase();
		// The file is read and its password checked before anything is closed, so a cancel here
		// keeps the current state. A closeDatabase that returns false, because its save was
		// cancelled, also stops here.
		if (database == null || !closeDatabase())
			return;
		// In run mode 2 closeDatabase did nothing, so here the link is dropped and the database in
		// memory is replaced without an offer to save it.
		if (AppRunInfo.getRunMode() == 2)
			disconnectSystem();
		AppGlobal.g_database = database;
		AppGlobal.g_bIsDbChanged = false;
		AppRunInfo.setLinkData((byte[]) database.get("0000"));
		AppRunInfo.setRunMode(1);
		AppComm comm = AppComm.getInstance();
		// Only start-up messages that the database holds are requested.
		for (int i = 0; i < LOGIN_MESSAGES.length; i++)
			if (database.containsKey(LOGIN_MESSAGES[i]))
				comm.requestDownload(new AppPageInfo(LOGIN_MESSAGES[i]));
	}

	/**
	 * Closes the open database file (run mode 0) after offering to save its changes; false when
	 * that save is cancelled.
	 */
	private static boolean closeDatabase() {
		// Outside run mode 1 there is no open database file, so this returns true at once;
		// openDatabase relies on that.
		if (AppRunInfo.getRunMode() != 1)
			return true;
		// Asks only when the database has changed. No closes without saving; Yes followed by a
		// cancelled or failed save keeps the database open and returns false.
		if (AppGlobal.g_bIsDbChanged && AppGlobal.showConfirmMessage(AppLang.getText("Close DB"),
				AppLang.getText("The database has changed. Do you want to save it?")) == JOptionPane.YES_OPTION && !saveDatabase())
			return false;
		AppGlobal.g_frmMain.m_pagePane.closeAllPages();
		AppGlobal.g_database = null;
		AppGlobal.g_bIsDbChanged = false;
		AppRunInfo.setRunMode(0);
		return true;
	}

	/**
	 * Lists each menu of the database in memory and of a database file as the same, different
	 * (their packets differ from the record size on), or in one of them only.
	 */
	@SuppressWarnings("unchecked")
	private static void compareDatabase() {
		Hashtable other = readDatabase();
		if (other == null)
			return;
		// The sorted union of both key sets, without the link data table and the password table.
		TreeSet ids = new TreeSet(AppGlobal.g_database.keySet());
		ids.addAll(other.keySet());
		ids.remove("0000");
		ids.remove("0001");
		String[][] rows = new String[ids.size()][];
		int i = 0;
		Iterator it = ids.iterator();
		while (it.hasNext()) {
			Object id = it.next();
			byte[] mine = (byte[]) AppGlobal.g_database.get(id);
			byte[] theirs = (byte[]) other.get(id);
			String result = (mine == null) ? "Only in the file" : (theirs == null) ? "Only in memory"
					: Arrays.equals(mine, AppIOConst.OFF_MSG_RECORD_SIZE, mine.length, theirs, AppIOConst.OFF_MSG_RECORD_SIZE, theirs.length) ? "Same" : "Different";
			AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(id);
			// A code the menu tree does not know is shown as it is, with an empty description.
			rows[i++] = new String[] {(node == null) ? (String) id : node.getIndex(),
					(node == null) ? "" : AppLang.getText(node.getTitle()), AppLang.getText(result)};
		}
		JTable table = new JTable(rows, new String[] {AppLang.getText("Menu"), AppLang.getText("Description"), AppLang.getText("Result")});
		table.setName("COMPARE");
		table.setEnabled(false);
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(450, 250));
		JOptionPane.showMessageDialog(AppGlobal.g_frmMain, pane, AppLang.getText("DB Compare"), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * LINK_INFO: the link kind, the LAN address and ports, and the modem's port, speed and number.
	 * A port that is empty or not a number is refused.
	 */
	@SuppressWarnings("unchecked")
	private static void showCommSetup() {
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		String[] keys = {"IP_ADDRESS", "DATA_PORT", "VM_PORT", "FTP_PORT", "TEL_NUMBER"};
		String[] titles = {"IP Address", "Data Port", "VM Port", "FTP Port", "Phone Number"};
		JComboBox kind = new JComboBox(new String[] {"LAN", "MODEM"});
		JComboBox comPort = new JComboBox(new String[] {"1", "2", "3", "4", "5", "6", "7", "8"});
		JComboBox baudRate = new JComboBox(new String[] {"2400", "9600", "19200", "38400", "57600", "115200"});
		JTextField[] fields = new JTextField[keys.length];

		// keys.length + 3 rows: the link kind, the five text fields, the COM port and the baud
		// rate.
		JPanel panel = new JPanel(new GridLayout(keys.length + 3, 2, 5, 5));
		AppGlobal.addField(panel, "Link", kind, "LINK_KIND");
		// setSelectedItem on a non-editable combo keeps the current selection when the stored
		// value is not one of the items.
		kind.setSelectedItem(linkInfo.get("LINK_KIND"));
		for (int i = 0; i < keys.length; i++) {
			fields[i] = new JTextField((String) linkInfo.get(keys[i]));
			AppGlobal.addField(panel, titles[i], fields[i], keys[i]);
		}
		AppGlobal.addField(panel, "COM Port", comPort, "COM_PORT");
		comPort.setSelectedItem(linkInfo.get("COM_PORT"));
		AppGlobal.addField(panel, "Baud Rate", baudRate, "BAUD_RATE");
		baudRate.setSelectedItem(linkInfo.get("BAUD_RATE"));

		while (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Comm Setup"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			boolean valid = true;
			// Only indexes 1 to 3 are checked, which are the Data, VM and FTP ports. For example,
			// "8000" passes while "80a0" and "" are refused. The IP address and the phone number
			// are stored as typed.
			for (int i = 1; i <= 3; i++)
				valid &= fields[i].getText().trim().matches("\\d{1,5}");
			if (!valid) {
				AppGlobal.showErrorMessage("", AppLang.getText("Enter a number for each port."));
				// The same panel is shown again, so the typed values stay for correction.
				continue;
			}
			linkInfo.put("LINK_KIND", kind.getSelectedItem());
			for (int i = 0; i < keys.length; i++)
				linkInfo.put(keys[i], fields[i].getText().trim());
			linkInfo.put("COM_PORT", comPort.getSelectedItem());
			linkInfo.put("BAUD_RATE", baudRate.getSelectedItem());
			// linkInfo is the Hashtable held inside m_properties, so saving m_properties writes
			// the new link settings.
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
			return;
		}
	}

	/**
	 * OPEN_PAGE: at ten open pages, close the oldest one (true) or refuse a new one.
	 */
	private static void showEnvironSettings() {
		// OPEN_PAGE is read as a Boolean. The radio buttons start from it, and the one selected on
		// OK is stored back.
		boolean closeOldest = (Boolean) AppProperty.m_properties.get("OPEN_PAGE");
		JRadioButton close = new JRadioButton(AppLang.getText("Close the oldest page when ten pages are open"), closeOldest);
		JRadioButton refuse = new JRadioButton(AppLang.getText("Refuse a new page when ten pages are open"), !closeOldest);
		close.setName("CLOSE_OLDEST");
		refuse.setName("REFUSE");
		ButtonGroup group = new ButtonGroup();
		group.add(close);
		group.add(refuse);
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.add(close);
		panel.add(refuse);

		if (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Environment Settings"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			AppProperty.m_properties.put("OPEN_PAGE", close.isSelected());
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		}
	}
}
