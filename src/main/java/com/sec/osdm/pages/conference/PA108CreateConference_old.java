/*
 * Dialog for reserving a conference on one card slot. The date and quarter-hour range come from
 * the cells selected in the parent's table. The dialog asks the system for channel limits and
 * feature flags (page A102), checks a conference ID (A103), then validates the form and builds the
 * save record (A108) that saveDataToSystem sends. The shared state is the start, end and end-date
 * byte arrays, the slot numbers m_startMin and m_endMin, m_repeat, m_useChannel and m_bIsCheckID.
 * The ID must pass Check before Upload or OK work. Changing the repeat mode or the times
 * re-queries the channels and re-checks any ID already typed.
 */
package com.sec.osdm.pages.conference;

import com.sec.osdm.common.AppDateTimer;
import com.sec.osdm.common.AppFileBrowser;
import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppRunConference;
import com.sec.osdm.main.utils.AppDialog;
import com.sec.osdm.pages.AppConference;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNumPlan;
import com.sec.osdm.pages.utils.components.AppComboBox;
import com.sec.osdm.pages.utils.components.AppPattern;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class PA108CreateConference_old extends AppConference implements MouseListener, ItemListener, KeyListener {

	/**
	 * Size of both the dialog and its main layout.
	 */
	private final int SIZE_WIDTH = 500, SIZE_HEIGHT = 578;

	private JTextField m_txtCard = new JTextField();
	private JTextField m_txtDate = new JTextField();
	public  JTextField m_txtEndDate = new JTextField();
	private JTextField m_txtSubject = new JTextField();
	private JTextField m_txtId = new JTextField();
	private JTextField m_txtChannel = new JTextField();
	private JTextField m_txtPage = new JTextField();
	private JTextField m_txtOwner = new JTextField();
	private JScrollPane m_txtPartyScroll = new JScrollPane();
	private JTextArea m_txtParty = new JTextArea();
	private JPasswordField m_txtPassword = new JPasswordField();
	/**
	 * Indexed by the BTN_ constants; each button's title in createComponents also serves as its
	 * action command.
	 */
	private JButton[] m_buttons = new JButton[8];
	private JButton m_buttons1 = new JButton(AppLang.getText("Select"));

	private JRadioButton m_rbNoCheck = new JRadioButton(AppLang.getText("No Check"));
	private JRadioButton m_rbCheck = new JRadioButton(AppLang.getText("Check"), true);
	/**
	 * The selected button's index becomes m_repeat.
	 */
	public JRadioButton[] m_rbRepeat = new JRadioButton[4];

	private JCheckBox m_chkEmail = new JCheckBox(AppLang.getText("Send Invitation letter after confirming reservation"), false);
	private JCheckBox m_chkEarly = new JCheckBox(AppLang.getText("Early Entrance"));
	private JCheckBox m_chkRecording = new JCheckBox(AppLang.getText("Recording"));
	private JCheckBox m_chkPaging = new JCheckBox(AppLang.getText("Paging"));
	
	private JLabel m_lbChannel = new JLabel("");
	private JLabel m_lbFile = new JLabel("");
	private JLabel m_lbUseId = new JLabel("");
	private JLabel m_period = new JLabel("~");

	private AppComboBox m_cboStart = new AppComboBox();
	private AppComboBox m_cboEnd = new AppComboBox();

	/**
	 * Filled by PA104SearchParty; its size is the lowest channel count checkCreateData accepts.
	 */
	private Hashtable m_partyInfo = new Hashtable();
	private String m_promptFile = "";
	/**
	 * Twenty-four party slots, all set to -1 at start, sent as save entries 36 to 59.
	 */
	private short m_partyList[] = new short[24];
	/**
	 * Six values from the A102 reply. Index 0 is the channel count without early entrance and 1
	 * the count with it. Indexes 2, 3, 4 and 5 equal 1 when passcode, greeting prompt, early
	 * entrance and invitation e-mail are allowed.
	 */
	private int m_useChannel[] = new int[6];
	/**
	 * Result of the latest ID check; Upload and OK refuse to proceed while it is false.
	 */
	private boolean m_bIsCheckID = false;
	/**
	 * 0 once, 1 daily, 2 weekly, 3 monthly, following the repeat button order.
	 */
	public int m_repeat = 0;
	private int m_maxChannel = 0;
	private AppDialog m_ownerDlg = null;
	
	private final int BTN_CHECK = 0, BTN_CALENDAR = 1, BTN_CHOOSE = 2, BTN_UPLOAD = 3, BTN_CREATE = 4, BTN_CANCEL = 5, BTN_PARTY=6, BTN_SELECT=7;

	/**
	 * The card position must be copied before createComponents, which prints it, and the layout
	 * must exist before components are added to it.
	 */
	public PA108CreateConference_old(AppConference parent) {
		super();

		m_parent = parent;
		System.arraycopy(m_parent.m_cardPos, 0, m_cardPos, 0, 2);

		m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);

		createComponents();

		this.openDialog("Conference Reservation", SIZE_WIDTH, SIZE_HEIGHT);
	}

	/**
	 * Builds every control and seeds the times from the parent's selection. At least one cell must
	 * be selected, because cols[0] and rows[0] are read unchecked.
	 */
	private void createComponents() {
		ButtonGroup bgPasscode = new ButtonGroup();
		ButtonGroup bgRepeat = new ButtonGroup();
		String[] btnTitles = {"Check", "", "...", "Upload", "OK", "Cancel", "Choose...", "Select"};
		String[] rbTitles = {"Once", "Daily", "Weekly", "Monthly"};
		int cols[], rows[];
		byte[] temp = null;

		cols = m_parent.m_table.getTable().getSelectedColumns();
		rows = m_parent.m_table.getTable().getSelectedRows();

		// The selected column picks the 8-byte date record from the parent's request list; both
		// start and end begin as copies of it.
		temp = (byte[]) m_parent.m_reqList.get(cols[0]); 

		System.arraycopy(temp, 0, m_startTime, 0, 8);
		System.arraycopy(temp, 0, m_endTime, 0, 8);

		// Rows are quarter-hour slots and the end is exclusive. For example, selecting rows 36 to
		// 39 gives start slot 36 and end slot 40, which is 9:00 to 10:00 by the hour and minute
		// formula used in itemStateChanged.
		m_startMin = rows[0];
		m_endMin = rows[rows.length - 1] + 1;

		setDateMinute();

		// The end date starts equal to the end time's date, so a one-time reservation sends the
		// same date twice.
		System.arraycopy(m_endTime, 0, m_endDate, 0, 8);
		
		for (int i = 0; i < m_buttons.length; ++i) {
			m_buttons[i] = new JButton(btnTitles[i]);
			m_buttons[i].setActionCommand(btnTitles[i]);
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			m_buttons[i].addActionListener(this);
		}
		// The calendar button has an empty title, so its command is replaced with one that
		// runActionEvent recognises.
		m_buttons[BTN_CALENDAR].setActionCommand("Calendar");
		m_buttons[BTN_CALENDAR].setBorderPainted(false);

		m_txtCard.setEditable(false);
		m_layout.addComponent(new JLabel(AppLang.getText("Card")), 10, 10, 100, 22);
		m_txtCard.setText("C" + (m_cardPos[0] + 1) + "-S" + (m_cardPos[1] + 1));
		m_layout.addComponent(m_txtCard, 110, 10, 380, 22);

		m_txtDate.setEditable(false);
		m_layout.addComponent(new JLabel(AppLang.getText("Date")), 10, 37, 100, 22);
		m_txtDate.setText(AppRunConference.getCurrentDate(m_startTime));
		m_layout.addComponent(m_txtDate, 110, 37, 160, 22);
		m_layout.addComponent(m_period, 283, 37, 20, 22);
		m_txtEndDate.setEditable(false);
	    m_txtEndDate.setText(AppRunConference.getCurrentDate(m_endDate));
	    m_layout.addComponent(m_txtEndDate, 302, 37, 160, 22);
		m_buttons[BTN_CALENDAR].setVisible(false);
		m_buttons[BTN_CALENDAR].setIcon(AppImages.Img_Calendar);
		m_layout.addComponent(m_buttons[BTN_CALENDAR], 467, 37, 22, 22);

		m_layout.addComponent(new JLabel(AppLang.getText("Subject")), 10, 64, 100, 22);
		m_layout.addComponent(m_txtSubject, 110, 64, 380, 22);

		// keyTyped separately stops typing once the ID holds three characters.
		m_txtId.setDocument(new AppPattern(3, AppPattern.PATTERN2));
		m_layout.addComponent(new JLabel(AppLang.getText("Conference Id")), 10, 91, 100, 22);
		m_layout.addComponent(m_txtId, 110, 91, 140, 22);
		m_txtId.addKeyListener(this);
		m_layout.addComponent(m_buttons[BTN_CHECK], 255, 91, 80, 22);
		m_layout.addComponent(m_lbUseId, 340, 91, 110, 22);

		// 96 quarter-hour slots per day; the end combo runs from slot 1 to 96
		for (int i = 0; i < 96; ++i) {
			m_cboStart.addItem(AppRunConference.getDispTime(i), i);
			m_cboEnd.addItem(AppRunConference.getDispTime(i), i);
		}
		m_cboEnd.removeItem(0);
		m_cboEnd.addItem(AppRunConference.getDispTime(96), 96);
		// Listeners are added only after the initial selections, so seeding the combos does not
		// trigger range checks or system queries.
		m_cboStart.setSelectedIndex(m_startMin);
		m_cboStart.addListener(this);
		m_cboEnd.setSelectedIndex(m_endMin);
		m_cboEnd.addListener(this);
		m_layout.addComponent(new JLabel(AppLang.getText("Duration")), 10, 118, 100, 22);
		m_layout.addComponent(m_cboStart.getComponent(), 110, 118, 100, 22);
		m_layout.addComponent(new JLabel("~", JLabel.CENTER), 210, 118, 40, 22);
		m_layout.addComponent(m_cboEnd.getComponent(), 250, 118, 100, 22);

		m_layout.addComponent(new JLabel("Repeat"), 10, 145, 100, 22);
		for (int i = 0; i < m_rbRepeat.length; ++i) {
			m_rbRepeat[i] = new JRadioButton(rbTitles[i]);
			// The index string is parsed back into m_repeat in itemStateChanged.
			m_rbRepeat[i].setActionCommand(i + "");
			m_rbRepeat[i].addItemListener(this);
            bgRepeat.add(m_rbRepeat[i]);
			m_layout.addComponent(m_rbRepeat[i], (i * 80) + 110, 145, 70, 22);
		}
		// The item listener is already attached, so this selection runs itemStateChanged with
		// repeat 0. That hides the end-date controls and runs the first A102 channel query; the ID
		// is empty, so no ID check follows.
		m_rbRepeat[0].setSelected(true);
		// Monthly is hidden, so the interface can only produce repeat values 0 to 2.
		m_rbRepeat[3].setVisible(false);

		m_layout.addComponent(new JLabel(AppLang.getText("Ch. Reserv")), 10, 172, 100, 22);
		// Digits only, at most two, so the later Integer.parseInt calls on this field receive a
		// number or an empty string, and empty is rejected first.
		m_txtChannel.setDocument(new AppPattern(2, "^[0-9]*$"));
		m_txtChannel.setToolTipText(AppLang.getText("Only Number Input"));
		m_layout.addComponent(m_txtChannel, 110, 172, 140, 22);
		m_layout.addComponent(new JLabel("Available Channel:"), 290, 172, 120, 22);
		m_layout.addComponent(m_lbChannel, 400, 172, 30, 22);

		m_txtOwner.setDocument(new AppPattern(4, AppPattern.PATTERN2));
		// Not editable; it is filled only by double-clicking a row in the owner dialog.
		m_txtOwner.setEditable(false);
		m_layout.addComponent(new JLabel(AppLang.getText("Owner Station")), 10, 200, 100, 22);
		m_layout.addComponent(m_txtOwner, 110, 200, 140, 22);
		m_layout.addComponent(m_buttons[BTN_SELECT], 255, 200, 80, 22);
		
		m_txtPartyScroll.getViewport().add(m_txtParty);
		m_txtParty.setLineWrap(true);
		m_txtParty.setEditable(false);
		m_txtParty.addMouseListener(this);
		m_txtParty.setBorder(new LineBorder(Color.darkGray));
		m_layout.addComponent(new JLabel(AppLang.getText("Party List")), 10, 228, 100, 22);
		m_layout.addComponent(m_buttons[BTN_PARTY], 110, 228, 80, 22);
		m_layout.addComponent(m_txtPartyScroll, 110, 256, 380, 82);
		

		Arrays.fill(m_partyList, 0, m_partyList.length, (short)-1);

		m_chkEmail.addItemListener(this);
		m_layout.addComponent(m_chkEmail, 110, 343, 380, 22);

		bgPasscode.add(m_rbNoCheck);
		bgPasscode.add(m_rbCheck);
		// Both buttons share one command; the handler decides by reading which one is selected.
		m_rbCheck.addActionListener(this);
		m_rbNoCheck.addActionListener(this);
		m_rbCheck.setActionCommand("PassCheck");
		m_rbNoCheck.setActionCommand("PassCheck");
		m_layout.addComponent(new JLabel(AppLang.getText("Passcode")), 10, 371, 100, 22);
		m_layout.addComponent(m_rbNoCheck, 110, 371, 100, 22);
		m_layout.addComponent(m_rbCheck, 240, 371, 61, 22);
		m_layout.addComponent(m_txtPassword, 302, 371, 100, 22);
		m_txtPassword.addKeyListener(this);
		

		JPanel optionPan = new JPanel(new BorderLayout());
		optionPan.setBorder(BorderFactory.createTitledBorder("Options"));
		// The options panel has its own layout, so these coordinates are relative to the panel,
		// not the dialog.
		AppLayout optionLayout = new AppLayout(optionPan, SIZE_WIDTH, SIZE_HEIGHT);
		m_chkEarly.addItemListener(this);
		optionLayout.addComponent(m_chkEarly, 5, 20, 120, 22);
		m_chkRecording.addItemListener(this);
		optionLayout.addComponent(m_chkRecording, 135, 20, 120, 22);
		m_chkPaging.addItemListener(this);
		optionLayout.addComponent(m_chkPaging, 265, 20, 65, 22);
		// Enabled only while Paging is checked; see itemStateChanged.
		m_txtPage.setEnabled(false);
		optionLayout.addComponent(m_txtPage, 330, 20, 80, 22);
		m_lbFile.setBorder(new LineBorder(Color.darkGray));
		optionLayout.addComponent(new JLabel(AppLang.getText("Greeting Prompt")), 8, 50, 100, 22);
		optionLayout.addComponent(m_lbFile, 107, 50, 275, 22);
		optionLayout.addComponent(m_buttons[BTN_CHOOSE], 387, 50, 23, 22);
		optionLayout.addComponent(m_buttons[BTN_UPLOAD], 414, 50, 60, 22);
		
		m_layout.addComponent(optionPan, 7, 413, 482, 90);

		m_layout.addComponent(m_buttons[BTN_CREATE], 320, 518, 80, 22);
		m_layout.addComponent(m_buttons[BTN_CANCEL], 410, 518, 80, 22);
	}

	/**
	 * Queries channel availability for the current times, card and repeat mode, then enables or
	 * disables the options that depend on it. If the read fails, m_useChannel keeps its previous
	 * values (zeros the first time), which disables every optional feature.
	 */
	private void getUsableChannel() {
		ArrayList recvData = new ArrayList();

		// Request layout: bytes 0-7 start time, 8-15 end time, 16-17 card, 18 repeat type, 19
		// fixed -1, 20-27 end date.
		m_reqData = new byte[28];

		m_pageInfo = new AppPageInfo("A102");
		m_pageInfo.setDownMsgType((byte) -39);
		m_pageInfo.setUpMsgType((byte) -11);


		// request: start time, end time, card position, repeat type, end date
		System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
		System.arraycopy(m_endTime, 0, m_reqData, 8, 8);
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
		
		m_reqData[18] = (byte)m_repeat;
		m_reqData[19] = -1;
		
	    System.arraycopy(m_endDate, 0, m_reqData, 20, 8);

		if (readDataFromSystem()) {
			recvData = (ArrayList)m_recvData.get(0);

			for (int i = 0; i < m_useChannel.length; ++i)
				m_useChannel[i] = (byte)Integer.parseInt((String)recvData.get(i));
		}

		m_chkEmail.setEnabled((m_useChannel[5] == 1));

		// When passcode is not allowed, No Check is selected and both radio buttons are locked, so
		// checkCreateData never asks for a passcode.
		m_rbCheck.setSelected(m_useChannel[2] == 1);
		m_rbCheck.setEnabled((m_useChannel[2] == 1));
		m_rbNoCheck.setSelected(m_useChannel[2] != 1);
		m_rbNoCheck.setEnabled((m_useChannel[2] == 1));
		m_txtPassword.setEditable((m_useChannel[2] == 1));

		// Early entrance is checked whenever it is allowed, so setMaxChannel then uses the
		// early-entrance count.
		m_chkEarly.setSelected((m_useChannel[4] == 1));
		m_chkEarly.setEnabled((m_useChannel[4] == 1));
		m_buttons[BTN_UPLOAD].setEnabled((m_useChannel[3] == 1));
		m_buttons[BTN_CHOOSE].setEnabled((m_useChannel[3] == 1));

		// Must run last, because both m_useChannel and the early-entrance box may have just
		// changed.
		setMaxChannel();
	}

	/**
	 * Asks the system whether the typed ID is free for this slot and repeat mode, and lets the
	 * user accept a suggested ID instead. Returns false when the request fails or the suggestion
	 * is declined. Returns true with no label change when the reply is empty.
	 */
	private boolean checkConferenceID() {
		ArrayList recvData = new ArrayList();
		
		// Request layout: bytes 0-7 start, 8-15 end, 16-17 card, 18-20 the ID as three bytes, 21
		// repeat type, 22-29 end date.
		m_reqData = new byte[30];

		m_pageInfo = new AppPageInfo("A103");
		m_pageInfo.setDownMsgType((byte) -39);
		m_pageInfo.setUpMsgType((byte) -11);


		System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
		System.arraycopy(m_endTime, 0, m_reqData, 8, 8);
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
		AppFunctions.str2byte(m_reqData, 18, 3, m_txtId.getText().trim());
		
		m_reqData[21] = (byte)m_repeat;
		
	    System.arraycopy(m_endDate, 0, m_reqData, 22, 8);
		
		if (!readDataFromSystem()) {
			return false;
		}

		if (m_recvData.size() > 0) {
			recvData = (ArrayList)m_recvData.get(0);

			// A differing reply is a suggested ID. Answering No clears the field and marks it red.
			// Answering Yes, or a matching reply, falls through and adopts the reply as the ID.
			if (!m_txtId.getText().equals((String)recvData.get(0))) {
				if (JOptionPane.showConfirmDialog(null, "Conference ID can not be used. System recommend ["
						+ ((String)recvData.get(0)) + "] as conference ID.\n" + "Do you want to use this?", "Conference ID",
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					m_lbUseId.setForeground(Color.RED);
					m_lbUseId.setText("Not available ID");
					m_txtId.setText("");
					m_txtId.requestFocus();
					return false;
				}
			}

			m_lbUseId.setForeground(Color.BLUE);
			m_lbUseId.setText("Available ID");
			m_txtId.setText((String)recvData.get(0));
		}
		return true;
	}

	/**
	 * Checks the fields in a fixed order, showing the first problem found and focusing its field.
	 * Only when every check passes does it build the save record through createConference.
	 */
	private boolean checkCreateData() {

		if (m_txtSubject.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Input the subject."));
			m_txtSubject.requestFocus();
			return false;
		}

		if (!m_bIsCheckID) {
			JOptionPane.showMessageDialog(null, AppLang.getText("The conference ID was not checked. You must first check the conference ID."));
			return false;
		}

		if (m_txtChannel.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Make a reservation ths channel."));
			m_txtChannel.requestFocus();
			return false;
		}

		// The channel count must lie between the number of chosen parties and m_maxChannel. With a
		// maximum of 10 and three parties, values 3 to 10 pass.
		if (Integer.parseInt(m_txtChannel.getText().trim()) > m_maxChannel) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Channel was exceeded."));
			m_txtChannel.setText("");
			m_txtChannel.requestFocus();
			return false;
		}

		if (Integer.parseInt(m_txtChannel.getText().trim()) < m_partyInfo.size()) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Member was exceeded."));
			m_txtChannel.setText("");
			m_txtChannel.requestFocus();
			return false;
		}

		// A passcode of exactly four characters is required only under Check; under No Check the
		// field is ignored and an empty passcode is saved.
		if (m_rbCheck.isSelected() && (String.valueOf(m_txtPassword.getPassword())).trim().equals("")) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Input the passcode."));
			m_txtPassword.requestFocus();
			return false;
		}
		
		if (m_rbCheck.isSelected() && m_txtPassword.getPassword().length != 4) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Input the just 4 charater for passcode."));
			m_txtPassword.requestFocus();
			return false;
		}


		if (m_txtOwner.getText().equals("")) {
			JOptionPane.showMessageDialog(null, AppLang.getText("Select the Owner"));
			m_txtOwner.requestFocus();
			return false;
		}
		
		// With Paging on, the page group must parse as an integer; with it off, the field is not
		// validated.
		if (m_chkPaging.isSelected()) {
			try {
				Integer.parseInt(m_txtPage.getText());
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, AppLang.getText("Input the Page Group."));
				m_txtPage.requestFocus();
				return false;
			}
		}

		createConference();
		return true;
	}

	/**
	 * Builds the 62-entry save record. Each add uses an index equal to the list's current size,
	 * which makes it an append, so the calls must stay in this order; an index past the size would
	 * throw. The record is left in m_saveData with A108 page info, and runActionEvent calls
	 * saveDataToSystem next.
	 */
	private void createConference() {
		ArrayList saveData = new ArrayList();

		for (int i = 0; i < 8; ++i)
			saveData.add(i, AppFunctions.unsignedValue(m_startTime[i]));
		for (int i = 0; i < 8; ++i)
			saveData.add(i + 8, AppFunctions.unsignedValue(m_endTime[i]));
		
		saveData.add(16, AppFunctions.unsignedValue(m_cardPos[0]));
		saveData.add(17, AppFunctions.unsignedValue(m_cardPos[1]));
		
		saveData.add(18, m_txtOwner.getText());
		
		saveData.add(19, m_txtId.getText().trim());
		saveData.add(20, m_repeat+"");

		// Entries 21 to 28 hold the end date, and entry 29 holds the passcode or an empty string.
		for (int i = 0; i < 8; ++i)
			saveData.add(i + 21, AppFunctions.unsignedValue(m_endDate[i]));
		if (m_rbCheck.isSelected()) saveData.add(29, String.valueOf(m_txtPassword.getPassword()).trim());
		else saveData.add(29, "");
		
		saveData.add(30, m_txtChannel.getText().trim());
		
		saveData.add(31, m_chkRecording.isSelected()?"1":"0");
		saveData.add(32, m_chkPaging.isSelected()?"1":"0");
		
		// Blank page group is sent as "255"; entry 35 is always "255".
		if(m_txtPage.getText().trim().equals(""))
		  saveData.add(33, "255");
		else
		  saveData.add(33, m_txtPage.getText().trim());
		
		saveData.add(34, m_chkEarly.isSelected()?"1":"0");
		
		
		saveData.add(35, "255");
		
		for (int i = 0; i < 24; ++i) {
			saveData.add(i+36, AppFunctions.unsignedValue(m_partyList[i]));
		}
		

		saveData.add(60, m_promptFile);
		saveData.add(61, m_txtSubject.getText().trim());

		m_pageInfo = new AppPageInfo("A108");
		m_pageInfo.setDownMsgType((byte) -39);
		m_pageInfo.setUpMsgType((byte) -11);

		m_saveData = new ArrayList();
		m_saveData.add(0, saveData);
	}

	/**
	 * Example: 8 normal channels, 10 with early entrance, Early and Recording checked, Paging not
	 * checked, gives 10 - 1 = 9.
	 */
	private void setMaxChannel() {
		// recording and paging each occupy one channel
		m_maxChannel = ((m_chkEarly.isSelected()) ? m_useChannel[1] : m_useChannel[0])
				- ((m_chkRecording.isSelected() ? 1 : 0) + (m_chkPaging.isSelected() ? 1 : 0));
		m_lbChannel.setText(m_maxChannel + "");
	}

	/**
	 * Dispatches on the button commands. "..." comes from the BTN_CHOOSE button and "Choose..."
	 * from BTN_PARTY. ID, subject and owner are copied into the shared conference fields first, so
	 * the prompt file name and the e-mail form see current values.
	 */
	public void runActionEvent(String command) {
		m_cnfId = m_txtId.getText().trim();
		m_cnfTitle = m_txtSubject.getText().trim();
		m_cnfOwner = m_txtOwner.getText().trim();
		
		if (command.equals("Check")) {
			if (m_txtId.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(null, AppLang.getText("Input the conference ID."));
				m_txtId.requestFocus();
				return;
			}

			m_bIsCheckID = checkConferenceID();
		}
		else if (command.equals("Calendar")) {
			getUsableChannel();
		}		
		else if (command.equals("...")) {
			AppFileBrowser browser = new AppFileBrowser();

			if (browser.openBrowser()) {
				m_lbFile.setText(browser.getFilePath());
			}
		}
		else if (command.equals("Upload")) {
			if (!m_bIsCheckID) {
				JOptionPane.showMessageDialog(null, AppLang.getText("The conference ID was not checked. You must first check the conference ID."));
				return;
			}
			else if (!m_lbFile.getText().trim().equals("")) {
				// Uses start-time bytes 5, 4 and 3 and the ID padded to three characters. Bytes
				// 24, 3, 15 and ID "101" give grt_20240315_101.snd.
				m_promptFile = String.format("grt_20%02d%02d%02d_%3s.snd", m_startTime[5], m_startTime[4], m_startTime[3], m_cnfId);
				sendFTPFile(m_lbFile.getText().trim(), AppGlobal.g_greetingDir + m_promptFile);
			}
		}
		else if (command.equals("OK")) {
			// The short-circuit means the record is saved only after validation has built it.
			if (checkCreateData() && saveDataToSystem()) {
				// The invitation form opens only when parties were chosen and e-mail is ticked.
				// This dialog is hidden first, then closed.
				if (!m_txtParty.getText().isEmpty()&& m_chkEmail.isSelected()) {
					setVisible(false);
					m_cnfTitle = m_txtSubject.getText().trim();
					m_cnfId = m_txtId.getText().trim();
					m_cnfOwner = m_txtOwner.getText().trim();
					new PA106EmailForm(this, m_partyInfo, m_chkEmail);
				}
				closeDialog();
			}
		}
		else if (command.equals("Cancel")) {
			// Removes the greeting uploaded during this dialog when the last transfer succeeded.
			if (m_bFtpResult) {
				deleteFTPFile(AppGlobal.g_greetingDir + m_promptFile);
			}

			closeDialog();
		}
		else if (command.equals("Choose...")) {
			// The party search needs the channel count as its limit, so it is refused until one is
			// entered.
			if (m_txtChannel.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(null, AppLang.getText("Make a reservation ths channel."));
				return;
			}
			
			setVisible(false);
			new PA104SearchParty(this, m_txtParty, m_partyInfo, m_partyList, Integer.parseInt(m_txtChannel.getText().trim()));
		}
		else if (command.equals("PassCheck")) {
			if (m_rbCheck.isSelected()) {
				m_txtPassword.setEditable(true);
			} else {
				m_txtPassword.setEditable(false);
			}
		}else if (command.equals("Select")) {
			createOwnerTable(AppNumPlan.getOwnerList());
		}
	}
	
	/**
	 * Shows the owner numbers in a one-column table in a separate dialog; double-clicking a row
	 * copies it into the owner field and closes the dialog. The list string is split on
	 * semicolons, so an empty string still yields one empty row.
	 */
	private AppTable createOwnerTable(String val) {
		m_ownerDlg = new AppDialog();
		AppLayout layout = new AppLayout(m_ownerDlg.m_contentPane, 300, 200);

		final String list[] = val.split(";");

		String rowTitle[][] = new String[list.length][1];
		String colTitle[][] = {{ "Owner List" }};
		String tableTitle = "";

		// Returns the list entry for the row whatever the column, so the empty row titles never
		// show through.
		final AppTableModel ownerModel = new AppTableModel(rowTitle, colTitle, tableTitle) {
			public Object getValueAt(int rowIndex, int columnIndex) {
				return list[rowIndex];
			}
		};
		ownerModel.setRowHeaderHidden();
		ownerModel.setColWidth(new int[]{282});

		final AppTable ownerTable = new AppTable(ownerModel);

		ownerTable.getTable().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent mEvent) {
				if (mEvent.getClickCount() >= 2) {
					ownerTable.getTable().getSelectedRow();
					String sValue = (String) ownerModel.getValueAt(ownerTable.getTable().getSelectedRow(), ownerTable.getTable().getSelectedColumn());

					m_txtOwner.setText(sValue);
					m_ownerDlg.closeDialog();
				}
			}

			public void mouseReleased(MouseEvent e) { }
			public void mousePressed(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
		});

		JButton button = new JButton(AppLang.getText("Close"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_ownerDlg.closeDialog();
			}
		});

		layout.addComponent(ownerTable, 5, 5, 285, 325);
		layout.addComponent(button, 90, 340, 120, 22);

		m_ownerDlg.openDialog("Station Owner", 300, 400);
		
		return ownerTable;
	}

	public void mouseClicked(MouseEvent me) {
		me.getSource();
	}

	public void mouseEntered(MouseEvent me) { }
	public void mouseExited(MouseEvent me) { }
	public void mousePressed(MouseEvent me) { }
	public void mouseReleased(MouseEvent me) { }

	/**
	 * Repeat radio buttons react only to selection, because switching also fires a deselection on
	 * the previous button. The three option boxes recalculate the channel limit on both states.
	 * Any other selection event is handled as the e-mail box, the start combo or, otherwise, the
	 * end combo.
	 */
	public void itemStateChanged(ItemEvent ie) {
		if (ie.getSource() instanceof JRadioButton) {
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				JRadioButton rbRepeat = (JRadioButton)ie.getSource();
				m_repeat = Integer.parseInt(rbRepeat.getActionCommand());
				
				m_buttons[BTN_CALENDAR].setVisible(true);
				m_period.setVisible(true);
				m_txtEndDate.setVisible(true);
				
				// Once hides the end-date controls; Daily and Weekly show them.
				if(m_repeat == 0){
					m_buttons[BTN_CALENDAR].setVisible(false);
					m_period.setVisible(false);
					m_txtEndDate.setVisible(false);
				}				
				getUsableChannel();
				if (!m_txtId.getText().trim().equals("")) {
					m_bIsCheckID = checkConferenceID();
				}
			}
		}
		else if (ie.getSource() == m_chkEarly) {
			setMaxChannel();
		}
		else if (ie.getSource() == m_chkRecording) {
			setMaxChannel();
		}
		else if (ie.getSource() == m_chkPaging) {
			setMaxChannel();
			m_txtPage.setEnabled(m_chkPaging.isSelected()?true:false);
		}
		else if (ie.getStateChange() == ItemEvent.SELECTED) {
			if (ie.getSource() == m_chkEmail) {
			}
			else if (ie.getSource() == m_cboStart.getComponent()) {
				// The start must be before the exclusive end slot; with end slot 40, choosing
				// start slot 40 is rejected and the previous slot restored.
				if (m_cboStart.getSelectedIndex() >= m_endMin) {
					JOptionPane.showMessageDialog(null, AppLang.getText("The start time is later than end time."));
					m_cboStart.setSelectedIndex(m_startMin);
					return;
				}
				else {
					int prevMin = m_startMin;
					m_startMin = m_cboStart.getSelectedIndex();
					// Slot to clock time: slot 37 gives minute (37 % 4) * 15 = 15 and hour 37 / 4
					// = 9.
					m_startTime[1] = (byte)((m_startMin % 4) * 15);
					m_startTime[2] = (byte)(m_startMin / 4);
					
				
					long startTime = AppRunConference.getCurrentTime(m_startTime);
					long curTime = AppDateTimer.getTimeInMillis();
					if (startTime < curTime) {
						JOptionPane.showMessageDialog(null, AppLang.getText("The reservation time must be earlier than current system time."));
						// As above, the previous slot is restored; selecting it again sets its time
						// and queries the channels and the ID.
						m_startMin = prevMin;
						m_cboStart.setSelectedIndex(m_startMin);
						return;
					}
				}
			}
			else {
				// Any selection event not from the e-mail box or the start combo is taken as
				// coming from the end combo.
				if (m_startMin >= m_cboEnd.getSelectedIndex()) {
					JOptionPane.showMessageDialog(null, AppLang.getText("The end time is earlier than start time."));
					m_cboEnd.setSelectedIndex(m_endMin);
					return;
				}
				else {
					m_endMin = m_cboEnd.getSelectedIndex();
					m_endTime[1] = (byte)((m_endMin % 4) * 15);
					m_endTime[2] = (byte)(m_endMin / 4);
					
				}
			}

			// Reached only after an accepted time change; the e-mail branch also falls through to
			// here.
			getUsableChannel();
			if (!m_txtId.getText().trim().equals("")) {
				m_bIsCheckID = checkConferenceID();
			}
		}
	}

	public void keyPressed(KeyEvent ke) { }

	/**
	 * Enter in the ID field moves focus to the Check button.
	 */
	public void keyReleased(KeyEvent ke) {
		if (ke.getSource() == m_txtId && ke.getKeyCode() == KeyEvent.VK_ENTER) {
			m_buttons[BTN_CHECK].requestFocus();
		}
	}

	/**
	 * Drops typed characters once the ID has three or the passcode four, so a fourth ID character
	 * is discarded.
	 */
	public void keyTyped(KeyEvent ke) {
		if (ke.getSource() == m_txtId && m_txtId.getText().length() >= 3) {
			ke.consume();
		}
		else if (ke.getSource() == m_txtPassword && m_txtPassword.getPassword().length >= 4) {
			ke.consume();
		}
	}
}
