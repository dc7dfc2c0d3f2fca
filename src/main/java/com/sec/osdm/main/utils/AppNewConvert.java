package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFileBrowser;
import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * 데이터베이스 변환 다이얼로그
 */
public class AppNewConvert extends AppDialog {
	/**
	 * The same size is used for the layout and for openDialog.
	 */
	private final int SIZE_WIDTH  = 720;
	private final int SIZE_HEIGHT = 270;
	/**
	 * Label 0 holds the source path, 2 the source kind, 4 the source version and 5 the target
	 * path. Labels 1, 3 and 6 are captions.
	 */
	private JLabel[] m_lbData = new JLabel[7];
	private String[] m_lbTitles = new String[] { "", "Kind", "", "Version", "", "", "Version"};
	private JComboBox m_cbVersion = new JComboBox();
	
	private Socket m_sock       = null;
	private OutputStream m_os	= null;
	
	private ArrayList m_tableList  = new ArrayList();
	private Hashtable m_recvData = new Hashtable();
	private Hashtable m_readData = null;
	
	private String m_source = "";
	private String m_target = "";
	private AppFileBrowser m_targetBrowser = null;
	/** The system version of the databases that this program writes */
	private String m_version = "V5.01";

	/**
	 * Set from the chosen path: false when the file name ends in ".IUD", in any case.
	 */
	private boolean m_isDbOsdm = true;					// SOURCE 데이터베이스가 *.odm 파일인지 여부.
	
	public AppNewConvert() {
		super();
		// Dialog 레이아웃 초기화
		m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT);

		// Dialog 컴포넌트 생성
		createComponents();

		// Dialog 표시
		SwingUtilities.invokeLater(new Runnable() {
			// The dialog opens only after its components have been built.
			public void run() {
				openDialog("DB Conversion", SIZE_WIDTH, SIZE_HEIGHT);
			}
		});
	}
	
	/**
	 * Dialog 컴포넌트 생성
	 */
	private void createComponents() {
		JPanel panSource = new JPanel();
		JPanel panTarget = new JPanel();

		AppLayout layout1 = new AppLayout(panSource, 700, 100);
		AppLayout layout2 = new AppLayout(panTarget, 700, 100);

		String[] titles = { "...", "...", AppLang.getText("Start"), AppLang.getText("Close") };
		// These command strings are dispatched in runActionEvent.
		String[] command = { "File1", "File2", "Start", "Close" };
		JButton[] buttons = new JButton[4];

		panSource.setBorder(new TitledBorder(new LineBorder(Color.darkGray), AppLang.getText("Source File")));
		panTarget.setBorder(new TitledBorder(new LineBorder(Color.darkGray), AppLang.getText("Target File")));

		for (int i=0; i<4; i++) {
			buttons[i] = new JButton(titles[i]);
			buttons[i].setActionCommand(command[i]);
			buttons[i].addActionListener(this);
		}

		for (int i=0; i<m_lbData.length; i++)
			m_lbData[i] = new JLabel(AppLang.getText(m_lbTitles[i]));
		
		// 데이터 레이블 속성
		m_lbData[1].setHorizontalAlignment(SwingConstants.RIGHT);
		m_lbData[2].setHorizontalAlignment(SwingConstants.CENTER);
		m_lbData[3].setHorizontalAlignment(SwingConstants.RIGHT);
		m_lbData[4].setHorizontalAlignment(SwingConstants.CENTER);
		m_lbData[6].setHorizontalAlignment(SwingConstants.RIGHT);
		m_lbData[0].setBorder(new LineBorder(Color.darkGray));
		m_lbData[2].setBorder(new LineBorder(Color.darkGray));
		m_lbData[4].setBorder(new LineBorder(Color.darkGray));
		m_lbData[5].setBorder(new LineBorder(Color.darkGray));

		layout1.addComponent(m_lbData[0], 5, 30, 660, 20);
		layout1.addComponent(buttons[0], 670, 30, 30, 20);
		layout1.addComponent(m_lbData[1], 5, 60, 80, 20);
		layout1.addComponent(m_lbData[2], 90, 60, 150, 20);
		layout1.addComponent(m_lbData[3], 260, 60, 80, 20);
		layout1.addComponent(m_lbData[4], 345, 60, 150, 20);
		
		layout2.addComponent(m_lbData[5], 5, 30, 660, 20);
		layout2.addComponent(buttons[1], 670, 30, 30, 20);
		layout2.addComponent(m_lbData[6], 5, 60, 80, 20);
		layout2.addComponent(m_cbVersion, 90, 60, 150, 20);
		
		m_layout.addComponent(panSource, 5, 10, 705, 90);
		m_layout.addComponent(panTarget, 5, 120, 705, 90);
		m_layout.addComponent(buttons[2], 555, 213, 70, 20);
		m_layout.addComponent(buttons[3], 638, 213, 70, 20);
	}
	
	/**
	 * 업그레이드 되기 전 백업해둔 데이터베이스를 오픈한다.
	 * 데이터베이스 암호 체크가 실패하면 오픈하지않음.
	 * 1. *.IUD : 업그레이드 이관을 위해 백업한 데이터베이스.
	 * 2. *.odm : DB 변환 데이터베이스.
	 */
	private void openBackupDatabase() {
		AppFileBrowser browser = new AppFileBrowser();

		browser.setFileFilter(AppLang.getText("Backup Database") + "(*.IUD;*.odm)", "IUD", "odm");

		if (browser.openBrowser()) {
			m_source = browser.getFilePath();
			
			// Only the file's extension, in any case, selects the installation path.
			if (!m_source.toUpperCase().endsWith(".IUD"))
				m_isDbOsdm = true;
			else
				m_isDbOsdm = false;
			
			if (m_isDbOsdm) {
				if (browser.checkDatabaseFile()) {
					// 파일 브라우저가 읽은 데이터베이스 참조.
					m_readData = browser.getDatabase();
					
					// 컨버전을 위해 데이터베이스의 링크 정보를 참조.
					if (checkPassword()) {
						// Link data must be set from table 0000 before the system version is read
						// for label 4.
						AppRunInfo.setLinkData((byte[])m_readData.get("0000"));
						m_lbData[0].setText(m_source);
						m_lbData[2].setText("OSDM Database");
						m_lbData[4].setText(AppRunInfo.getSysVersion());
					}
				}
			}
			else {
				// Any AccessDB process already running is disconnected before a new one is
				// started.
				if (AppGlobal.g_accessProcess != null)
					disconnect();
				
				if (connect()) {
					m_lbData[0].setText(m_source);
					m_lbData[2].setText("Installation Database");
				}
			}
		}
	}

	private void createDatabase() {
		AppFileBrowser browser = new AppFileBrowser();
	
		browser.setFileFilter(AppLang.getText("OSDM File") + "(*.odm)", "odm");
	
		if (browser.saveBrowserWithExtender("odm")) {
			m_targetBrowser = browser;
			m_target = browser.getFilePath();
			m_lbData[5].setText(m_target);
		}
	}
	
	/**
	 * 변환하려는 데이터베이스가 *.IUD 파일일 경우 AccessDB.exe를 실행하고
	 * localhost로 통신하여 데이터베이스를 읽도록 설정.
	 * @return			데이터 베이스 연결 성공 여부.
	 */
	private boolean connect() {
		try {
			// AccessDB.exe 프로그램 실행.
			String[] path = null;
			// AccessDB.exe in the working directory is preferred over the one in m_runDirectory.
			// The source path is the program's one argument, kept whole.
			File file = new File(System.getProperty("user.dir") + File.separator + "AccessDB.exe");
			if (file.exists())
				path = new String[] { System.getProperty("user.dir") + File.separator + "AccessDB.exe", m_source };
			else				
				path = new String[] { AppProperty.m_runDirectory + "AccessDB.exe", m_source };
			
			// 프로세스 객체 생성.
			AppGlobal.g_accessProcess = Runtime.getRuntime().exec(path);

			// Socket 객체 생성 port - 9000 사용.
			// AccessDB.exe listens only once it has started: the connection is tried for ten seconds.
			for (int i = 0; m_sock == null; i++) {
				try {
					m_sock = new Socket("127.0.0.1", 9000);
				} catch (IOException e) {
					if (i == 100)
						throw e;
					Thread.sleep(100);
				}
			}
			// Any failure in starting the process or connecting to port 9000 makes connect()
			// return false.
			m_os = m_sock.getOutputStream();
			
			// Tables received from an earlier source are dropped.
			m_recvData.clear();
			
			return checkPassword();
		}
		catch (Exception e) {
			AppGlobal.hideProgress();
			return false;
		}
	}

	/**
	 * 입력받은 데이터베이스 암호를 확인한다.
	 * @return			암호 확인 성공 여부.
	 */
	private boolean checkPassword() {
		// The request is a 2-byte command followed by a 50-byte password field. The method keeps
		// asking until the password matches, and returns false on cancel or blank input.
		byte[] reqData = new byte[52];
		byte[] recv    = null;
		String inputPassword = "";
	
		reqData[0] = (byte)0xD3;
		reqData[1] = (byte)0x32;
		while (true) {
			inputPassword = JOptionPane.showInputDialog(AppLang.getText("Input the password of Installation DB."));
			if (inputPassword == null || inputPassword.trim().equals("")) return false;
			
			if (m_isDbOsdm) {
				recv = (byte[])m_readData.get("0001");
				// For .odm files the input is compared with the first 50 bytes of table 0001.
				if (inputPassword.equals(AppFunctions.byte2str(recv, 0, 50)))
					return true;
			}
			else {
				AppFunctions.str2byte(reqData, 2, 50, inputPassword);
				if (sendData(reqData)) {
					recv = recvData();
					if (recv != null) {
						// A first reply byte of 0x01 means the password was accepted. It is stored
						// under "0001" in the same 50-byte form as an .odm file.
						if (recv[0] == (byte)0x01) {
							// 접속 암호 확인 성공.
							byte[] password = new byte[50];
							AppFunctions.str2byte(password, 0, 50, inputPassword);
							m_recvData.put("0001", password);
							return true;
						}
					}
				}
			}
			AppGlobal.showErrorMessage("", AppLang.getText("Inputted password is wrong. Again input the password."));
		}
	}
	
	/**
	 * Writes the tables of the source to the target file, with the chosen version in the link
	 * data (table 0000: run version and system version).
	 */
	private void startConversion() {
		Hashtable database = m_isDbOsdm ? m_readData : m_recvData;
		String version = (String)m_cbVersion.getSelectedItem();
		byte[] linkData = ((byte[])database.get("0000")).clone();
		AppFunctions.short2byte(linkData, 2, (short)Integer.parseInt(version.replaceAll("\\D", "")));
		AppFunctions.str2byte(linkData, 4, 16, version);
		database.put("0000", linkData);
		if (m_targetBrowser.writeDatabase(database))
			AppGlobal.showInfoMessage("", "The database is converted.");
	}
	
	/**
	 * The list always starts with table 0000, followed by each 2-byte ID in the reply.
	 */
	private void getTableList() {
		byte[] reqData = new byte[2];
		byte[] tableId = null;

		m_tableList.clear();
		// 0000 테이블 추가.
		tableId = new byte[2]; tableId[0] = 0; tableId[1] = 0;
		m_tableList.add(0, tableId);
		
		try {
			reqData[0] = (byte)0xD1;
			reqData[1] = (byte)0x00;
			if (sendData(reqData)) {
				byte[] recv = recvData();
				if (recv != null) {
					for (int i=0; i<recv.length; i+=2) {
						tableId = new byte[2];
						System.arraycopy(recv, i, tableId, 0, 2);
						m_tableList.add(m_tableList.size(), tableId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getTableData() {
		byte[] reqData = new byte[4];
		byte[] tableId = null;
		String msgId = "";

		try {
			for (int i=0; i<m_tableList.size(); i++) {
				tableId = (byte[])m_tableList.get(i);
				msgId = AppFunctions.unsignedValue(AppFunctions.byte2short(tableId, 0));
				reqData[0] = (byte)0xD2;
				reqData[1] = (byte)0x02;
				System.arraycopy(tableId, 0, reqData, 2, 2);
				if (sendData(reqData)) {
					byte[] recv = recvData();
					if (recv != null) {
						// The key is the ID as four upper-case hex digits, so ID 298 becomes
						// "012A".
						String key = String.format("%04x", Integer.parseInt(msgId)).toUpperCase();
						m_recvData.put(key, recv);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * After the end request, the method waits one second before the connection is closed, the
	 * process ended and their references dropped.
	 */
	private void disconnect() {
		byte[] reqData = new byte[2];
		reqData[0] = (byte)0xD0;
		reqData[1] = (byte)0x00;
		sendData(reqData);
		
		try {
			Thread.sleep(1000);
			if (m_sock != null)
				m_sock.close();
			m_os = null;
			m_sock = null;
			if (AppGlobal.g_accessProcess != null)
				AppGlobal.g_accessProcess.destroy();
			AppGlobal.g_accessProcess = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean sendData(byte[] req) {
		// No connection is open before connect() succeeds or after disconnect().
		if (m_os == null)
			return false;
		try {
			m_os.write(req);
			m_os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 접속 서버로부터 응답 데이터를 수신한다. (길이[4] + 데이터)
	 */
	public byte[] recvData() {
		// Each reply is a 4-byte length followed by data, all of which must fit in 2,048,000
		// bytes. Reading goes on until length+4 bytes have arrived. A length of 10 needs 14 bytes
		// and returns bytes 4 to 13. A length of 0 returns null.
		byte [] bTemp = new byte [2048000];
		byte [] bData= null;
		int nRead=0;
		int nOffset=0;
		int msgLen = -1;

		InputStream is = null;
		try {
			is = m_sock.getInputStream();
			do {
				nRead = is.read(bTemp, nOffset, bTemp.length-nOffset);
				if (nRead < 0)
					return null;
				if (nRead >= 4) {
					if (msgLen == -1) {
						msgLen = AppFunctions.byte2int(bTemp, 0);
						if (msgLen == 0) return null;
					}
				}
				nOffset += nRead;
			} while (msgLen < 0 || nOffset < msgLen+4);

			bData = new byte [msgLen];
			System.arraycopy(bTemp, 4, bData, 0, msgLen);
			return bData;
		} catch (IOException e) {
			return null;
		}
	}
	
	@Override
	public void closeDialog() {
		// Closing also ends the AccessDB session if one is open.
		if (AppGlobal.g_accessProcess != null)
			disconnect();
		dispose();
	}

	@Override
	public void runActionEvent(String command) {
		if (command.equals("Start")) {
			// Start does nothing until both a source and a target path are chosen.
			if (m_lbData[0].getText().trim().equals("") ||
				m_lbData[5].getText().trim().equals(""))
				return;
			
			// An installation database is read in full over the socket, then disconnected, before
			// conversion starts.
			if (!m_isDbOsdm) {
				getTableList();		// 테이블 목록 구성.
				getTableData();		// 테이블별 데이터 수신.

				disconnect();
			}
			startConversion();
		}
		else if (command.equals("File1")) {
			// Choosing a new source clears the old source labels first.
			m_lbData[0].setText(""); m_lbData[2].setText(""); m_lbData[4].setText("");
			m_cbVersion.removeAllItems();
			openBackupDatabase();
			if (!m_lbData[0].getText().equals(""))
				m_cbVersion.addItem(m_version);
		}
		else if (command.equals("File2")) {
			m_lbData[5].setText("");
			createDatabase();
		}
		else if (command.equals("Close"))
			closeDialog();
	}
}
