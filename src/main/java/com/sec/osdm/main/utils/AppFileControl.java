/*
 * A modal Swing dialog for managing files on a remote system, with a Storage tab listing the files
 * it reports and a Program tab listing local files chosen for upload. The constructor only starts
 * an AppFileRequest thread in "Request" mode and passes itself. createComponents then builds both
 * tabs from the public fields m_fileList, m_recvData, m_useSlave and m_upList, and shows the
 * dialog. Button clicks reach actionPerformed, which either acts locally, starts an AppFileUpload
 * thread, or hands the command string to a new AppFileRequest. BootListener keeps at most one boot
 * radio selected per file type.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppControl;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AppFileControl extends JDialog implements ActionListener {
	public JTabbedPane m_tabMain = new JTabbedPane();
	private JPanel m_panStorage = new JPanel();
	private JPanel m_panProgram = new JPanel();
	
	/**
	 * Connection used for every request. It receives the system name through setSystemName and is
	 * disconnected in closeDialog.
	 */
	public AppControl m_comm = new AppControl();
	public AppTable m_table1 = null;
	public AppTable m_table2 = null;
	public AppTableModel m_model1 = null;
	public AppTableModel m_model2 = null;
	
	/**
	 * Storage table rows. Each row holds six components: the type text box, three text boxes for
	 * name, size and date, a boot radio button and a select check box. Model column c reads
	 * element c+1.
	 */
	private ArrayList m_component1 = new ArrayList();
	/**
	 * Program table rows of seven text boxes, one per column in order. The last box is left empty
	 * for the Result column.
	 */
	private ArrayList m_component2 = new ArrayList();
	private AppTextBox m_compText = null;
	private JRadioButton m_compRadio = null;
	private JCheckBox m_compCheck = null;
	private String[][] m_corner1 = {{"No", "Type"}};
	private String[][] m_colTitle1 = {{"File Name", "Size", "Date", "Boot", "Select"}};
	private String[][] m_rowTitle1 = {{}};
	private String[][] m_corner2 = {{""}};
	private String[][] m_colTitle2 = {{"File Name", "Size(byte(s))", "Modified Date", 
			"Name", "Version", "Date",
			"Result"}};
	private String[][] m_rowTitle2 = {{}};
	/**
	 * Filled in createStorageComponents. Index 0 is Restart and index 5 is Update(Slave);
	 * setStorageInfo and the m_useSlave check enable or disable these by index.
	 */
	private JButton m_buttons[] = new JButton[6];
	private JLabel m_lbSystem = new JLabel("", SwingConstants.CENTER);
	private JProgressBar m_used = new JProgressBar(0, 100);
	/**
	 * Raw status reply. setStorageInfo reads total bytes at offset 8, used bytes at 12, an 11-byte
	 * system name at 16, and a flag at 27.
	 */
	public byte[] m_recvData = null;
	
	/**
	 * Keyed by file type. Each value is a list of per-file lists whose first four strings are
	 * name, size, date and boot flag, where "1" means selected.
	 */
	public Hashtable m_fileList = new Hashtable();
	/**
	 * One ten-element list per chosen file: name, absolute path, modified date, file bytes, three
	 * header strings, int length, and two header bytes or empty strings.
	 */
	public ArrayList m_upList = new ArrayList();
	
	private AppLayout m_lmStorage = new AppLayout(m_panStorage, 685, 470);
	private AppLayout m_lmProgram = new AppLayout(m_panProgram, 685, 470);
	public boolean m_useSlave = false;
	public boolean m_oldVersion = false;
	public boolean m_iniChange = false;
	
	private String m_ftpPath = "";
	private String m_ftpID = "";
	private String m_ftpPassword = "";
	
	private String m_systemName = "";
	
	/**
	 * Time of the last accepted button action, used by actionPerformed to drop repeats within one
	 * second.
	 */
	private long m_previousClick = 0L;

	/**
	 * Selects .PKM over .PKG, both in the upload file filter and in which storage rows get a boot
	 * radio button.
	 */
	private boolean m_newFileSystemMode = false;

	public boolean getNewFileSystemMode()
	{
		return m_newFileSystemMode;
	}
	public void setNewFileSystemMode(boolean mode)
	{
		m_newFileSystemMode = mode;
	}

	public String getSystemName() {
		return m_systemName;
	} 
	
	/**
	 * Keeps the dialog and m_comm on the same system name, since getFtpPath and the connection
	 * both depend on it.
	 */
	public void setSystemName(String system_name) {
		this.m_systemName = system_name;
		m_comm.setSystemName(system_name);
	}

	/**
	 * Both names start empty, so getFtpPath returns the /mnt/mmc/dm/ default until setSystemName
	 * is called.
	 */
	public AppFileControl(){
		m_systemName = "";
		m_comm.setSystemName("");
		AppFileRequest request = new AppFileRequest("Request", this);
		request.start();
	}
	
	/**
	 * The path is recomputed on every call. OS7200 and OS7400 share one path, OS7070 has its own,
	 * and every other name, including an empty one, falls to the default.
	 */
	public String getFtpPath() 
	{
		if (getSystemName().equals("OS7200") ||
				getSystemName().equals("OS7400"))
		{
			m_ftpPath = "/card/dm/";
		}else if (getSystemName().equals("OS7070")) {
			m_ftpPath = "/usr/local/apache2/provision/";
		}else {
			m_ftpPath = "/mnt/mmc/dm/";
		}		
		
		return m_ftpPath;
	}
	
	/**
	 * Both tabs must be filled before setWindow, because setVisible(true) on a modal dialog blocks
	 * this call until the dialog closes.
	 */
	public void createComponents() {
		createStorageComponents();
		createProgramComponents();
		
		m_tabMain.add(AppLang.getText("Storage"), m_panStorage);
		m_tabMain.add(AppLang.getText("Program"), m_panProgram);
		
		setWindow();
	}
	
	/**
	 * Titles and commands are parallel arrays. "Change INI" sends "Change" and "Update(Slave)"
	 * sends "Update"; those two, along with Delete and Refresh, reach requestFileControl through
	 * actionPerformed's final branch.
	 */
	private void createStorageComponents() {
		String btTitle[] = { "Restart", "Cancel",
								"Delete", "Change INI",
								"Refresh", "Update(Slave)" };
		String btCommand[] = { "Restart", "Cancel",
								"Delete", "Change",
								"Refresh", "Update" };
		
		JLabel lbSystem = new JLabel(AppLang.getText("System"), SwingConstants.RIGHT);
		JLabel lbUsed = new JLabel(AppLang.getText("Used"), SwingConstants.RIGHT);
		
		for (int i = 0; i < m_buttons.length; i++) {
			m_buttons[i] = new JButton(AppLang.getText(btTitle[i]));
			m_buttons[i].setActionCommand(btCommand[i]);
			m_buttons[i].addActionListener(this);
		}
		// The Update button stays disabled unless m_useSlave was true when the buttons were built.
		if (!m_useSlave)
			m_buttons[5].setEnabled(false);
		m_lbSystem.setBorder(new LineBorder(Color.darkGray));
		m_used.setBorder(new LineBorder(Color.darkGray));
		m_used.setStringPainted(true);
		
		m_lmStorage.addComponent(lbSystem, 15, 15, 60, 20);
		m_lmStorage.addComponent(m_lbSystem, 80, 15, 140, 20);
		m_lmStorage.addComponent(lbUsed, 220, 15, 90, 20);
		m_lmStorage.addComponent(m_used, 315, 15, 220, 20);
		m_lmStorage.addComponent(m_buttons[0], 540, 15, 105, 20);
		m_lmStorage.addComponent(m_buttons[1], 650, 15, 80, 20);
		
		m_lmStorage.addComponent(m_buttons[2], 125, 442, 100, 20);
		m_lmStorage.addComponent(m_buttons[3], 245, 442, 120, 20);
		m_lmStorage.addComponent(m_buttons[4], 385, 442, 100, 20);
		m_lmStorage.addComponent(m_buttons[5], 505, 442, 200, 20);
		
		setStorageComponents();
	}
	
	private void createProgramComponents() {
		JButton btnFile = new JButton(AppLang.getText("File"));
		JButton btnUpload = new JButton(AppLang.getText("Upload"));
		
		btnFile.setActionCommand("File");
		btnFile.addActionListener(this);
		btnUpload.setActionCommand("Upload");
		btnUpload.addActionListener(this);

		m_lmProgram.addComponent(btnFile, 10, 15, 90, 20);
		m_lmProgram.addComponent(btnUpload, 621, 15, 100, 20);
		
		setProgramComponents();
	}
	
	/**
	 * Keys are sorted so rows of the same type sit next to each other, which the row-span merging
	 * in createStorageTable relies on. Each radio button's action command is its row index, which
	 * BootListener parses back.
	 */
	public void setStorageComponents(){
		Vector vtTemp;
		Iterator it;
		ArrayList recvData = new ArrayList();
		ArrayList fileData = new ArrayList();
		ArrayList compData = null;
		int cnt = 0;
		
		m_component1.clear();
		vtTemp = new Vector(m_fileList.keySet());
		Collections.sort(vtTemp);
		it = vtTemp.iterator();
		for (String key; it.hasNext();){
			key = (String)it.next();
			recvData = (ArrayList)m_fileList.get(key);
			for (int i=0; i<recvData.size(); i++){
				fileData = (ArrayList)recvData.get(i);
				compData = new ArrayList();
				
				m_compText = new AppTextBox(0, 0);
				m_compText.setText(key);
				compData.add(0, m_compText);
				for (int j=0; j<3; j++){
					m_compText = new AppTextBox(0, 0);
					m_compText.setText((String)fileData.get(j));
					compData.add(j+1, m_compText);
				}
				// A boot flag of "1" preselects the radio button for that file.
				if (((String)fileData.get(3)).equals("1")) {
					m_compRadio = new JRadioButton("", true);
				}
				else {
					m_compRadio = new JRadioButton("");
				}
				m_compRadio.setActionCommand(cnt+"");
				m_compRadio.addActionListener(new BootListener());
				m_compRadio.setHorizontalAlignment(SwingConstants.CENTER);
				compData.add(4, m_compRadio);

				m_compCheck = new JCheckBox();
				m_compCheck.setHorizontalAlignment(SwingConstants.CENTER);
				compData.add(5, m_compCheck);
				
				m_component1.add(cnt, compData);
				cnt++;
			}
		}
		// Each row title holds a 1-based number and the trimmed type, which getValueAt and
		// BootListener compare.
		m_rowTitle1 = new String[m_component1.size()][2];
		for (int i=0; i<m_rowTitle1.length; i++){
			m_rowTitle1[i][0] = (i+1)+"";
			compData = (ArrayList)m_component1.get(i);
			m_rowTitle1[i][1] = ((AppTextBox)compData.get(0)).getText().trim();
		}
		
		setStorageInfo();
		
		createStorageTable();
	}

	/**
	 * Requires at least 28 bytes, because byte 27 is read. Example: total 1073741824 and used
	 * 268435456 give "256.00MB / 1024.00MB (25.00%)" and a bar value of 25.
	 */
	private void setStorageInfo() {
		float total, used;
		String memory = "";

		if (this.m_recvData == null || this.m_recvData.length < 28)
			return;
		m_lbSystem.setText(AppFunctions.byte2str(this.m_recvData, 16, 11));
		total = (float)AppFunctions.byte2int(this.m_recvData, 8)/1048576;
		used = (float)AppFunctions.byte2int(this.m_recvData, 12)/1048576;
		memory = String.format("%.2f", used)+"MB / "+String.format("%.2f", total)+"MB (";
		memory += String.format("%.2f", (used/total)*100)+"%)";
		m_used.setValue((int)((used/total)*100));
		m_used.setString(memory);
		
		// A zero flag at byte 27 disables the Restart button.
		if (this.m_recvData[27] == 0)
			m_buttons[0].setEnabled(false);
	}
	
	/**
	 * Shows list elements 0, 7, 2, 4, 5 and 6; the path and file bytes are not displayed. The size
	 * is grouped, so 1234567 shows as "1,234,567". Row titles are single empty strings because the
	 * row header is hidden.
	 */
	private void setProgramComponents() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		
		DecimalFormat df = new DecimalFormat("#,###");
		
		m_component2.clear();
		for (int i=0; i<m_upList.size(); i++){
			recvData = (ArrayList)m_upList.get(i);
			
			compData = new ArrayList();
			m_compText = new AppTextBox(0, 0);
			m_compText.setText((String)recvData.get(0));
			compData.add(0, m_compText);
			m_compText = new AppTextBox(0, 0);
			m_compText.setText(df.format((Integer)recvData.get(7)));
			compData.add(1, m_compText);
			m_compText = new AppTextBox(0, 0);
			m_compText.setText((String)recvData.get(2));
			compData.add(2, m_compText);
			m_compText = new AppTextBox(0, 0);
			m_compText.setText((String)recvData.get(4));
			compData.add(3, m_compText);
			m_compText = new AppTextBox(0, 0);
			m_compText.setText((String)recvData.get(5));
			compData.add(4, m_compText);
			m_compText = new AppTextBox(0, 0);
			m_compText.setText((String)recvData.get(6));
			compData.add(5, m_compText);
			
			m_compText = new AppTextBox(0, 0);
			compData.add(6, m_compText);
			
			m_component2.add(i, compData);
		}
		m_rowTitle2 = new String[m_component2.size()][1];
		
		createProgramTable();
	}
	
	/**
	 * The previous table is removed from the panel first, so refreshes do not stack tables.
	 */
	private void createStorageTable(){
		if (m_table1 != null){
			m_panStorage.remove(m_table1);
			m_model1 = null;
			m_table1 = null;
		}
		m_model1 = new AppTableModel(m_rowTitle1, m_colTitle1, m_corner1){
			public Object getValueAt(int _row, int _col) {
				ArrayList compData = (ArrayList)m_component1.get(_row);
				// The Boot column shows a radio button only for .PGM files, or .PKM/.PKG files
				// depending on the mode, whose type is one of the eight listed. Any other row
				// returns null and shows no boot choice.
				if (_col == 3) {
					String fileName = "";
					// Column 0 resolves to element 1, so this reads the file name, not the type.
					fileName = ((AppTextBox)getValueAt(_row, 0)).getText().toUpperCase();
					if (!fileName.endsWith(".PGM")) {
						if (m_newFileSystemMode && !fileName.endsWith(".PKM")) {
							return null;
						}
						else if (!m_newFileSystemMode && !fileName.endsWith(".PKG"))	{
							return null;
						}
					}
					if (!m_rowTitle1[_row][1].equals("MCP") &&
							!m_rowTitle1[_row][1].equals("CS") &&
							!m_rowTitle1[_row][1].equals("MS") &&
							!m_rowTitle1[_row][1].equals("RD") &&
							!m_rowTitle1[_row][1].equals("AP") &&
							!m_rowTitle1[_row][1].equals("DR") &&
							!m_rowTitle1[_row][1].equals("WS") &&
							!m_rowTitle1[_row][1].equals("RT")
						)
						return null;
					return (JRadioButton)compData.get(_col+1);
				}else if (_col == 4)
					return (JCheckBox)compData.get(_col+1);
				return (AppTextBox)compData.get(_col+1);
			}
			// Only the Boot and Select columns accept edits.
			public boolean isCellEditable(int row, int col){
				if (col != 3 && 
					col != 4)
						return false;
				return true;
			}
		};
		
		m_model1.setRowWidth(new int[]{50, 60});
		m_model1.setColWidth(new int[]{140, 120, 150, 60, 60});
		int cnt = 1;
		// Merges the type cell across runs of equal adjacent types. For types CS, CS, MS, step 1
		// raises cnt to 2 and step 2 spans rows 0–1. For CS, MS, MS, the run is still open when
		// the loop ends, so the call after the loop spans rows 1–2.
		for (int i=1; i<m_model1.getRowHdrRowCount(); i++){
			if (((String)m_model1.getRowHdrName(i-1, 1)).equals(m_model1.getRowHdrName(i, 1))){
				cnt++;
			}else{
				m_model1.setRowHeaderRowSpan(i-cnt, 1, cnt);
				cnt = 1;
			}
		}
		if (cnt > 1){
			m_model1.setRowHeaderRowSpan(m_model1.getRowHdrRowCount()-cnt, 1, cnt);
		}
		m_table1 = new AppTable(m_model1, 2);
		m_lmStorage.addComponent(m_table1, 10, 40, 722, 400);
	}
	
	private void createProgramTable(){
		if (m_table2 != null){
			m_panProgram.remove(m_table2);
			m_model2 = null;
			m_table2 = null;
		}
		// Every cell is read-only, and column indexes map straight onto the row's components.
		m_model2 = new AppTableModel(m_rowTitle2, m_colTitle2, m_corner2){
			public Object getValueAt(int _row, int _col) {
				ArrayList compData = (ArrayList)m_component2.get(_row);
				return (AppTextBox)compData.get(_col);
			}
			public boolean isCellEditable(int row, int col){
				return false;
			}
		};
		m_model2.setRowWidth(new int[]{0});
		m_model2.setColWidth(new int[]{110, 80, 130, 130, 60, 60, 90});
		m_model2.setRowHeaderHidden();
		m_table2 = new AppTable(m_model2, 2);
		m_lmProgram.addComponent(m_table2, 2, 40, 722, 425);
	}
	
	/**
	 * Registers the dialog in the global list and routes the window close button through
	 * closeDialog, so the connection is always dropped on close.
	 */
	private void setWindow() {
		AppGlobal.g_dialogList.add(AppGlobal.g_dialogList.size(), this);
		
		setTitle(AppLang.getText("File Control"));
		setModal(true);
		setIconImage(AppImages.Img_Logo);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { closeDialog(); }
		});
		add(m_tabMain);
		
		setSize(755, 530);
		setResizable(false);
		setLocation(AppGlobal.getCenterPoint(getSize().width, getSize().height));
		
		setVisible(true);
	}

	/**
	 * Disconnects before dispose so the connection is released along with the window.
	 */
	public void closeDialog() { 
		m_comm.disconnect();
		
		dispose();
	}
	
	/**
	 * Any two actions less than 1000 ms apart are treated as one, even from different buttons, and
	 * the second is ignored.
	 */
	public void actionPerformed(ActionEvent ae) {
		Long ClickTime = System.currentTimeMillis();
		
		if (ClickTime - m_previousClick < 1000) // double click
			return;
		m_previousClick = ClickTime;
		
		String command = ae.getActionCommand();
		
		if (command.equals("Restart")) {
			if (AppGlobal.showConfirmMessage(
					AppLang.getText("Restart"), 
					AppLang.getText("Do you want to restart system?")
					) == JOptionPane.YES_OPTION) {
				requestSystemRestart();
			}
		}else if (command.equals("Cancel")) {
			closeDialog();
		}else if (command.equals("File")) {
			openUploadFile();
		}else if (command.equals("Upload")) {
			// Without status data, total and used stay 0, so any non-empty selection is refused,
			// while an empty list passes because 0 > 0 is false. Example: total 1000, used 900 and
			// files of 150 give 1050 > 1000, which is refused.
			long total = 0, used = 0, sum = 0;
			
			ArrayList recvData = new ArrayList();
			
			if (this.m_recvData == null || this.m_recvData.length < 12)
				;
			else {
				total = AppFunctions.byte2int(this.m_recvData, 8);
				used = AppFunctions.byte2int(this.m_recvData, 12);
			}
			
			for (int i=0; i<this.m_upList.size(); i++){
				recvData = (ArrayList)this.m_upList.get(i);
				// Sums element 7, the file length stored by openUploadFile.
				sum += Long.parseLong(recvData.get(7)+"");
			}
			
			if (used+sum > total) {
				AppGlobal.showErrorMessage("", AppLang.getText("The upload processing will cause the disk usage to reach full capacity. It needs to clean up the unnecessary files."));
				return;
			}
			
			AppFileUpload upload = new AppFileUpload(this);
			upload.start();
		}else {
			this.requestFileControl(command);
		}
	}
	
	/**
	 * Sends the restart message, then closes the dialog, which disconnects. In run mode 2 it also
	 * fires the global disconnect action.
	 */
	public void requestSystemRestart() {
		byte[] reqData = null;
		
		reqData = m_comm.makeMsgHeader(AppIOConst.MSGID_FILE_RESTART, (byte)0xFF, (byte)0xFF, (short)0, (byte)0xFF, (byte)0xEF);
		
		m_comm.requestFileControl(reqData, 0);
		
		this.closeDialog();
		
		if (AppRunInfo.getRunMode() == 2)
			AppMenuActions.s_actDisconnect.actionPerformed(null);
	}
	
	public void requestFileControl(String mode) {
		AppFileRequest request = new AppFileRequest(mode, this);
		request.start();
	}
	
	/**
	 * Clears the radio button of every row sharing the clicked row's type, skipping rows that show
	 * none, then selects the clicked one, so each type keeps a single boot file.
	 */
	class BootListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int row = Integer.parseInt(e.getActionCommand());
			String type = "";

			type = (String)m_model1.getRowHdrName(row, 1);
			
			for (int i=0; i<m_model1.getRowHdrRowCount(); i++){
				if (type.equals(m_model1.getRowHdrName(i, 1))){
					if (m_model1.getValueAt(i, 3) == null)
						continue;
					
					((JRadioButton)m_model1.getValueAt(i, 3)).setSelected(false);
				}
			}
			((JRadioButton)m_model1.getValueAt(row, 3)).setSelected(true);
			
			m_table1.repaint();
		}
	}
	
	/**
	 * The chooser opens in the saved USER_DIR and stores the first selected file's folder back
	 * there. The existing upload list is cleared on approval even if every file is then rejected.
	 */
	private void openUploadFile() {
		JFileChooser jfc = null;
		FileNameExtensionFilter filter = null;
		ArrayList upList = null;
		byte[] fileData = null;
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		File[] files;
		
		jfc = new JFileChooser((String)AppProperty.m_properties.get("USER_DIR"));
		if (this.m_newFileSystemMode)
			filter = new FileNameExtensionFilter(AppLang.getText("Program Files")+"(*.pgm;*.zpg;*.pkm;*.pre;*.inf;*.tar;*.tgz;*.jar;*.html;*.jpg;*.jnlp;*.exe;*.pem)", "pgm", "zpg", "pkm", "pre", "inf", "tar", "tgz", "jar", "html", "jpg", "jnlp", "exe", "pem");
		else
			filter = new FileNameExtensionFilter(AppLang.getText("Program Files")+"(*.pgm;*.zpg;*.pkg;*.pre;*.inf;*.tar;*.tgz;*.jar;*.html;*.jpg;*.jnlp;*.exe;*.pem)", "pgm", "zpg", "pkg", "pre", "inf", "tar", "tgz", "jar", "html", "jpg", "jnlp", "exe", "pem");
		jfc.setFileFilter(filter);
		jfc.setMultiSelectionEnabled(true);
		
		int yn = jfc.showOpenDialog(null);
		if (yn == JFileChooser.APPROVE_OPTION) {
			this.m_upList.clear();
			AppProperty.m_properties.put("USER_DIR", jfc.getSelectedFile().getParent());
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
			
			files = jfc.getSelectedFiles();
			for (int i=0; i<files.length; i++) {
				if (!files[i].exists())
					continue;
				
				// The lower-cased path is used only for the extension test below.
				String file = files[i].getAbsolutePath().toLowerCase();
				// The duplicate check runs first; because && short-circuits, a refused overwrite
				// skips the name check.
				if (this.checkFileUsed(files[i].getName()) && 
						this.checkFileSize(files[i].getName())) {
					upList = new ArrayList();
					upList.add(0, files[i].getName());
					upList.add(1, files[i].getAbsolutePath());
					Date today = new Date(files[i].lastModified());
					upList.add(2, simpleDate.format(today));
					// The buffer is sized from the length at selection time. A file that cannot be
					// read, or that grew since, is reported and left out of the list.
					fileData = new byte[(int)files[i].length()];
					// Reads the file in 1 KB chunks, copying each chunk into the buffer at the
					// running offset.
					byte[] readData = new byte[1024];
					int nOffset = 0;
					DataInputStream in = null;
					try {
						in = new DataInputStream(new FileInputStream(files[i].getAbsolutePath()));
						int len = 0;
						while((len=in.read(readData))>0) {
							System.arraycopy(readData, 0, fileData, nOffset, len);
							nOffset += len;
						}
						in.close();
					} catch(Exception exc){
						try {if (in != null) in.close();} catch(Exception e) {}
						AppGlobal.showErrorMessage("", "[" + files[i].getName() + "] " + AppLang.getText("file cannot upload, because it cannot be read."));
						continue;
					}
					upList.add(3, fileData);
					// Header files carry three 16-byte strings at offsets 0, 16 and 32, shown as
					// Name, Version and Date, plus two single bytes at 64 and 65. Other files, and
					// files shorter than that header, get empty strings in those slots.
					if (fileData.length >= 66 && (file.endsWith(".pgm") || 
							file.endsWith(".zpg") || 
							file.endsWith(".pkg") ||
							file.endsWith(".pre") ||
							file.endsWith(".inf") ||
							file.endsWith(".tar") ||
							file.endsWith(".pkm")) ) {
						upList.add(4, AppFunctions.byte2str(fileData, 0, 16));
						upList.add(5, AppFunctions.byte2str(fileData, 16, 16));
						upList.add(6, AppFunctions.byte2str(fileData, 32, 16));
						// The length is stored as an int, and the upload capacity check sums this
						// element.
						upList.add(7, (int)files[i].length());
						upList.add(8, fileData[64]);
		    			upList.add(9, fileData[65]);
					}else {
						upList.add(4, "");
						upList.add(5, "");
						upList.add(6, "");
						upList.add(7, (int)files[i].length());
						upList.add(8, "");
						upList.add(9, "");
					}
					this.m_upList.add(this.m_upList.size(), upList);
				}
			}
			// The program table is rebuilt even when no file was accepted, so it then shows an
			// empty list.
			setProgramComponents();
		}
	}
	
	/**
	 * Compares the name case-insensitively with the file name of every storage row. A .JNLP
	 * duplicate is refused outright. Other duplicates prompt, and only an explicit NO refuses; a
	 * name matching several rows prompts once per match.
	 */
	private boolean checkFileUsed(String file) {
		String fileName = "";
		
		for (int i=0; i<m_model1.getRowHdrRowCount(); i++) {
			fileName = ((AppTextBox)m_model1.getValueAt(i, 0)).getText().trim();
			if (file.toUpperCase().equals(fileName.toUpperCase())) {
				if (file.toUpperCase().contains(".JNLP")) {
					AppGlobal.showInfoMessage(
							"", 
							"[" + file + "] " + AppLang.getText("file cannot upload, because it is duplicated."));
					return false;
				}else {
					if (AppGlobal.showConfirmMessage(
							AppLang.getText("Overwrite"),
							"[" + file + "] " + 
							AppLang.getText("file is duplicated.") + "\n" +
							AppLang.getText("Do you want to overwrite?")
					) == JOptionPane.NO_OPTION)
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Checks only the name's length, not the file's size. Apart from .JAR, .JNLP and .EXE files,
	 * names longer than 12 characters are refused: "MCP12345.PGM" (12) passes, while
	 * "MCP123456.PGM" (13) is refused.
	 */
	private boolean checkFileSize(String file) {
		String fileName = file.toUpperCase();
		
		if (!fileName.endsWith(".JAR") && !fileName.endsWith(".JNLP") && !fileName.endsWith(".EXE") && 
				fileName.length() > 12) {
			AppGlobal.showErrorMessage(
					"", "[" + file + "] " + 
					AppLang.getText("file cannot upload, because file name is not valid."));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tests prefixes in order and returns the first match. For example, "SP1X" gives 2 and "CSX"
	 * gives 0x21. Unmatched names return 0, the same id as MCP.
	 */
	public byte getSubId(String name) {
		name = name.toUpperCase();
		if (name.startsWith("MCP") ||
				name.startsWith("OS1") ||
				name.startsWith("MPP") ||
				name.startsWith("MPE") ||
				name.startsWith("MP") ||
				name.startsWith("STA"))
			return 0;
		else if (name.startsWith("LAN"))
			return 1;
		else if (name.startsWith("SCP") ||
				name.startsWith("SP1") ||
				name.startsWith("SPP") || 
				name.startsWith("LPP") || 
				name.startsWith("LP4") || 
				name.startsWith("SP"))
			return 2;
		else if (name.startsWith("PRI") ||
				name.startsWith("PR2"))
			return 3;
		else if (name.startsWith("DAT"))
			return 0x11;
		else if (name.startsWith("CS"))
			return 0x21;
		else if (name.startsWith("MS"))
			return 0x22;
		else if (name.startsWith("RD"))
			return 0x23;
		else if (name.startsWith("AP"))
			return 0x24;
		else if (name.startsWith("DR"))
			return 0x25;
		else if (name.startsWith("WS"))
			return 0x26;
		else if (name.startsWith("RT"))
			return 0x27;
		else if (name.startsWith("WL"))
			return 0x28;
		else if (name.startsWith("VM"))
			return 0x29;
		else if (name.startsWith("SY"))
			return 0x2A;
		else return 0;
	}
	
	/**
	 * Maps ids back to one name per id, so the round trip is not exact: "LPP" gives id 2, which
	 * maps to "SCP". Unknown ids return an empty string, and 0x12 has a name that getSubId never
	 * produces.
	 */
	public String getSubName(byte id) {
		switch (id) {
		case 0:
			return "MCP";
		case 1:
			return "LAN";
		case 2:
			return "SCP";
		case 3:
			return "PRI";
		case 0x11:
			return "MCDB";
		case 0x12:
			return "SRAM";
		case 0x21:
			return "CS";
		case 0x22:
			return "MS";
		case 0x23:
			return "RD";
		case 0x24:
			return "AP";
		case 0x25:
			return "DR";
		case 0x26:
			return "WS";
		case 0x27:
			return "RT";
		case 0x28:
			return "WL";
		case 0x29:
			return "VM";
		case 0x2A:
			return "SY";
		default:
			return "";
		}
	}
}
