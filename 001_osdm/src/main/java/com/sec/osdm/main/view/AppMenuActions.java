package com.sec.osdm.main.view;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.help.AppHelp;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.main.utils.AppCompatibilityTable;
import com.sec.osdm.main.utils.AppFileControl;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The actions of the menu bar.
 */
public class AppMenuActions {
	/** Messages downloaded after the login, for their side effects in AppDownRequest */
	private static final String[] LOGIN_MESSAGES = {"2103", "2217", "2800", "3302", "5210", "5D06", "9101", "9102"};

	private static String m_lastUserId = null;
	private static String m_lastPassword = null;

	/**
	 * An action named by its translated text; run() does its work.
	 */
	private static class MenuAction extends AbstractAction {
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

	public static Action s_actSystem = new MenuAction("System", null);
	public static Action s_actFile = new MenuAction("File", null);
	public static Action s_actOptions = new MenuAction("Options", null);
	public static Action s_actLanguage = new MenuAction("Language", null);
	public static Action s_actUtil = new MenuAction("Util", null);
	public static Action s_actTab = new MenuAction("Tab", null);
	public static Action s_actHelp = new MenuAction("Help", null);
	public static Action s_actIVM = new MenuAction("IVM", null);

	public static Action s_actConnect = new MenuAction("Connect", () -> showConnectDialog());
	public static Action s_actQConnect = new MenuAction("Quick Connect", () -> {
		if (m_lastUserId == null)
			showConnectDialog();
		else
			login(m_lastUserId, m_lastPassword);
	});
	public static Action s_actDisconnect = new MenuAction("Disconnect", () -> disconnectSystem());
	public static Action s_actDownload = new MenuAction("Download", null);
	public static Action s_actUpload = new MenuAction("Upload", null);
	public static Action s_actCommSetup = new MenuAction("Comm Setup", () -> showCommSetup());

	public static Action s_actOpenDB = new MenuAction("Open DB", null);
	public static Action s_actCloseDB = new MenuAction("Close DB", null);
	public static Action s_actMigration = new MenuAction("Migration", null);
	public static Action s_actExit = new MenuAction("Exit", () -> {
		AppGlobal.g_frmMain.m_pagePane.closeAllPages();
		if (AppRunInfo.getRunMode() == 2)
			AppComm.getInstance().disconnect();
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		System.exit(0);
	});

	public static Action s_environSettings = new MenuAction("Environment Settings", () -> showEnvironSettings());
	public static Action s_actEnglish = new LanguageAction("English", "0");
	public static Action s_actKorean = new LanguageAction("Korean", "1");
	public static Action s_actRussian = new LanguageAction("Russian", "2");
	public static Action s_actGermany = new LanguageAction("German", "3");
	public static Action s_actItalian = new LanguageAction("Italian", "4");
	public static Action s_actChinese = new LanguageAction("Chinese", "5");
	public static Action s_actSpanish = new LanguageAction("Spanish", "6");
	public static Action s_actPartial = new MenuAction("Partial Request", () -> {
		AppProperty.m_properties.put("PART_REQUEST", AppGlobal.g_frmMain.m_menuBar.m_request.isSelected());
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
	});
	public static Action s_actToolbar = new MenuAction("Tool Bar", () ->
		AppGlobal.g_frmMain.m_toolBar.setVisible(AppGlobal.g_frmMain.m_menuBar.m_toolbar.isSelected()));

	public static Action s_actUpdate = new MenuAction("Update", null);
	public static Action s_actFileControl = new MenuAction("File Control", () -> new AppFileControl());
	public static Action s_actImport = new MenuAction("Import", null);
	public static Action s_actExport = new MenuAction("Export", null);
	public static Action s_actDbCompare = new MenuAction("DB Compare", null);

	public static Action s_actTabClose = new MenuAction("Close", () -> {
		Component page = AppGlobal.g_frmMain.m_pagePane.getSelectedComponent();
		if (page != null)
			((AppPage) page).actionToolButton("Close");
	});

	public static Action s_actCompatibility = new MenuAction("Compatibility Table", () -> new AppCompatibilityTable());
	public static Action s_actHelpTopics = new MenuAction("Help Topics", () -> showHelpTopics());
	public static Action s_actAbout = new MenuAction("About", () ->
		JOptionPane.showMessageDialog(AppGlobal.g_frmMain, "OSDM\n" + AppLang.getText("Version") + " V5.01",
				AppLang.getText("About"), JOptionPane.INFORMATION_MESSAGE));

	/**
	 * Saves USER_LANG; the menus take the language at the next start.
	 */
	private static class LanguageAction extends MenuAction {
		LanguageAction(String name, final String code) {
			super(name, () -> {
				AppProperty.m_properties.put("USER_LANG", code);
				AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
				AppGlobal.showInfoMessage("", "The language changes at the next start.");
			});
		}
	}

	/**
	 * Shows the help viewer at the topic of the shown page (PFFFF when no page is open), in Korean
	 * when USER_LANG is Korean and in English otherwise.
	 */
	private static void showHelpTopics() {
		Component page = AppGlobal.g_frmMain.m_pagePane.getSelectedComponent();
		String helpId = page == null ? "PFFFF" : "P" + ((AppPage) page).m_pageInfo.getMsgId();
		String language = "1".equals(AppProperty.m_properties.get("USER_LANG")) ? "ko_KR" : "en_US";
		AppHelp.main(new String[] {language, helpId});
	}

	private static void showConnectDialog() {
		JTextField userId = new JTextField(m_lastUserId == null ? "" : m_lastUserId);
		JPasswordField password = new JPasswordField();
		userId.setName("USER_ID");
		password.setName("PASSWORD");
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel(AppLang.getText("User ID")));
		panel.add(userId);
		panel.add(new JLabel(AppLang.getText("Password")));
		panel.add(password);

		if (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Connect"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			login(userId.getText().trim(), new String(password.getPassword()));
	}

	/**
	 * Logs in with message FFFF (user ID and password, 16 bytes each), whose reply is the link
	 * data, then downloads the start-up messages. Run mode 2 on success.
	 */
	public static boolean login(String userId, String password) {
		if (AppRunInfo.getRunMode() == 2)
			disconnectSystem();

		AppComm comm = AppComm.getInstance();
		AppPageInfo pageInfo = new AppPageInfo("FFFF");
		byte[] reqData = new byte[32];
		AppFunctions.str2byte(reqData, 0, 16, userId);
		AppFunctions.str2byte(reqData, 16, 16, password);
		pageInfo.setDownMsgType(AppIOConst.REQUEST_CONNECT);
		pageInfo.setReqData(reqData);

		AppGlobal.g_bIsLoginReq = true;
		try {
			if (!comm.requestDownload(pageInfo)) {
				comm.disconnect();
				return false;
			}
			AppRunInfo.setLinkData(pageInfo.getRespData());
			AppRunInfo.setFtpAccount(userId, password);
			for (String msgId : LOGIN_MESSAGES)
				comm.requestDownload(new AppPageInfo(msgId));
		} finally {
			AppGlobal.g_bIsLoginReq = false;
		}

		m_lastUserId = userId;
		m_lastPassword = password;
		AppRunInfo.setRunMode(2);
		AppGlobal.g_lockOut = new AppLockOut();
		return true;
	}

	/**
	 * Closes every page and drops the link: run mode 0.
	 */
	public static void disconnectSystem() {
		if (AppGlobal.g_frmMain != null)
			AppGlobal.g_frmMain.m_pagePane.closeAllPages();
		AppComm.getInstance().disconnect();
		AppGlobal.g_lockOut = null;
		AppRunInfo.setRunMode(0);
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

		JPanel panel = new JPanel(new GridLayout(keys.length + 3, 2, 5, 5));
		addRow(panel, "Link", kind, "LINK_KIND");
		kind.setSelectedItem(linkInfo.get("LINK_KIND"));
		for (int i = 0; i < keys.length; i++) {
			fields[i] = new JTextField((String) linkInfo.get(keys[i]));
			addRow(panel, titles[i], fields[i], keys[i]);
		}
		addRow(panel, "COM Port", comPort, "COM_PORT");
		comPort.setSelectedItem(linkInfo.get("COM_PORT"));
		addRow(panel, "Baud Rate", baudRate, "BAUD_RATE");
		baudRate.setSelectedItem(linkInfo.get("BAUD_RATE"));

		while (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Comm Setup"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			boolean valid = true;
			for (int i = 1; i <= 3; i++)
				valid &= fields[i].getText().trim().matches("\\d{1,5}");
			if (!valid) {
				AppGlobal.showErrorMessage("", AppLang.getText("Enter a number for each port."));
				continue;
			}
			linkInfo.put("LINK_KIND", kind.getSelectedItem());
			for (int i = 0; i < keys.length; i++)
				linkInfo.put(keys[i], fields[i].getText().trim());
			linkInfo.put("COM_PORT", comPort.getSelectedItem());
			linkInfo.put("BAUD_RATE", baudRate.getSelectedItem());
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
			return;
		}
	}

	private static void addRow(JPanel panel, String title, Component c, String name) {
		c.setName(name);
		panel.add(new JLabel(AppLang.getText(title)));
		panel.add(c);
	}

	/**
	 * OPEN_PAGE: at ten open pages, close the oldest one (true) or refuse a new one.
	 */
	private static void showEnvironSettings() {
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
