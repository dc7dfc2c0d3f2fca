package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <pre>
 * VMAA - Message Activity page.
 * </pre>
 */
public class P2019MessageActivity extends AppPage {
	/**
	 * Model for the lower activity grid; rebuilt on every refresh, so the reference changes over
	 * time.
	 */
	private AppTable m_table1 = null; 				// JTable Object 1.
	private AppTableModel m_model1 = null;			// Table Model Object 1.
	
	private String[][] m_rowTitle1 = null;		   	// Row Title(Header) Data 1.
	private String[][] m_colTitle1 = null;		   	// Column Title(Header) Data 1. 
	private String[][] m_corner1 = null;	        // Corner Data 1.
	
	/**
	 * One list per grid column (five), each holding ten AppTextBox entries in row order.
	 */
	private ArrayList m_components1 = new ArrayList(); 	// Table Component Data 1.
	
	/**
	 * The same array is passed again on every timed refresh, so the request stays identical.
	 */
	private byte[] m_reqData = new byte[4];			// Request Data
	
	/**
	 * Starts at the first combo item ("15"); a combo built again (on Reload) is set to the period
	 * in use without firing a selection event.
	 */
	private int m_refTime = 15;						// Auto Refresh Time.
	/**
	 * Seconds counted by RefreshThread since the last refresh or reset.
	 */
	private int m_curTime = 0;						// Current Time.
	private RefreshThread m_thread = null;			// Thread for Refresh.
	
	private JComboBox m_cbVM = null; 				// ComboBox to select the refresh time.
	private JLabel m_lbVM = null; 					// Label for ComboBox. 
	
	
	/**
	 * Constructor.
	 *
	 * @param	pi		the reference value of AppPageInfo.
	 */
	public P2019MessageActivity(AppPageInfo pi) {
		super();
		
		// Initialize the class elements.
		setPageInfo(pi);
		// Set the Request data for call SVMi.
		m_pageInfo.setDownMsgType((byte)0xd1);
		m_pageInfo.setReqData(m_reqData);
		
		// Fills m_pageInfo's received data, which setComponents reads through getRecvData().
		super.requestDownload();
	}
	
	
	/**
	 * <pre>
	 * Create components for UIs.
	 * </pre>
	 */
	public void createPage() {
		createComponents();
		createTable();
	}
	
	
	/**
	 * <pre>
	 * Create components for UI.
	 * </pre>
	 */
	public void createComponents() {
		String[] strSec = {"15","30","45","60"};
		String strlabel = AppLang.getText("Refresh Timer(sec)");
		m_lbVM = new JLabel("");
		m_lbVM.setText(strlabel);
		m_cbVM = new JComboBox(strSec);
		m_cbVM.setSelectedItem(String.valueOf(m_refTime));
		m_cbVM.addItemListener(new GroupChangeListener());
		
		JPanel topPan1 = new JPanel();
		topPan1.add(m_lbVM);
		topPan1.add(m_cbVM);
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(topPan1, BorderLayout.BEFORE_LINE_BEGINS);

		m_jspTop.getViewport().setView(topPanel);
		m_jspTop.setVisible(true);
		
		m_corner = new String[][]{{""}};
		m_colTitle = new String[][]{{""}};
		m_rowTitle = new String[][]{{"Reporting"},{"Created"}}; 
		
		m_corner1 = new String[][]{{"Activity"}};
		m_colTitle1 = new String[][]{{"Public", "", "Subscriber", "", "Totals"}};
		m_rowTitle1 = new String[][]{{"Mailbox Access Count"}, {"Messages Received From"}, 
				{"Messages Sent From Mbxs"}, {"No Messages Sent"}, {"Current Messages Count"},
				{"New Messages"}, {"Saved Messages"}, {"Average Messages/Mailbox"},
				{"Total Connect Minutes"}, {"Disk Space Available (MegaBytes)"}};
		
		setComponents();
	}
	
	
	/**
	 * Runs at build time and on each timed refresh, and ends by calling createTable, so both grids
	 * are rebuilt from the new reply.
	 */
	private void setComponents() {
		// Reset components for refreshed data.
		resetComponent();
		m_recvData = m_pageInfo.getRecvData();
		// Two reply layouts are handled: up to 43 fields, or more than 43. The long form puts
		// several values at later positions, up to index 65.
		ArrayList<String> rcvData = (ArrayList<String>) m_recvData.get(0);
		ArrayList<AppTextBox> compData = null;
		int val = 0;
		
		// Replies with more than 43 fields carry some values at later positions.
		
		// Reporting
		m_compText =  new AppTextBox();
		// Shown as a range, e.g. "a ~ b".
		m_compText.setText(rcvData.get(0) + " ~ " + rcvData.get(1));
		m_components.add(0, m_compText);
	
		// Created By
		m_compText =  new AppTextBox();
		m_compText.setText(rcvData.get(2));
		m_components.add(1, m_compText);
	
		// Column 0
		compData = new ArrayList<AppTextBox>();
		for (int i = 0; i < 2; i++) {
			m_compText = new AppTextBox();
			// Short reply: rows 0-1 come from fields 3-4. Long reply: they come from fields 43-44.
			if (rcvData.size() > 43) {
				m_compText.setText(rcvData.get(i+43));
			} else {
				m_compText.setText(rcvData.get(i+3));
			}
			compData.add(i, m_compText);
		}
		
		// The blank boxes keep each list at ten entries, so getValueAt(row) lines up with the ten
		// row titles.
		m_compText = new AppTextBox();// Blank
		compData.add(2, m_compText);
	
		for (int i = 3; i < 7; i++) {
			m_compText = new AppTextBox();
			if (rcvData.size() > 43) {
				// For i = 3..6: long reply reads fields 45-48, short reply reads fields 5-8.
				m_compText.setText(rcvData.get(i+42));
			} else {
				m_compText.setText(rcvData.get(i+2));
			}
			compData.add(i, m_compText);
		}
		
		m_compText = new AppTextBox();
		if (rcvData.size() > 43) {
			// Integer.parseInt throws NumberFormatException on a non-numeric field, which stops
			// the whole rebuild.
			val = Integer.parseInt(rcvData.get(49));
		} else {
			val = Integer.parseInt(rcvData.get(9));
		}
		// The value is sent in tenths: 1234 is shown as "123.4".
		m_compText.setText(val/10 + "." + val%10);
		compData.add(7, m_compText);
		
		m_compText = new AppTextBox();
		m_compText.setText(rcvData.get(10));
		compData.add(8, m_compText);
		
		m_compText = new AppTextBox();
		if (rcvData.size() > 43) {
			val = Integer.parseInt(rcvData.get(65));
		} else {
			val = Integer.parseInt(rcvData.get(42));
		}
		// Up to run version 345 this field is in tenths, the same as above. Later versions show
		// the integer unchanged.
		if (AppRunInfo.getRunVersion() <= 345) {
			m_compText.setText(val/10 + "." + val%10);
		} else {
			m_compText.setText(String.valueOf(val));
		}
		compData.add(9, m_compText);
	
		m_components1.add(0, compData);
	
		// Column 1
		compData = new ArrayList<AppTextBox>();
		// Columns 1 and 3 read the same positions whichever reply layout is received.
		for (int i = 0; i < 2; i++) {
			m_compText = new AppTextBox();
			val = Integer.parseInt(rcvData.get(i+11));
			m_compText.setText(val/10 + "." + val%10);
			compData.add(i, m_compText);
		}
	
		// Blank.
		m_compText = new AppTextBox();
		compData.add(2, m_compText);
		m_compText = new AppTextBox();
		compData.add(3, m_compText);
	
		for (int i = 4; i < 9; i++) {
			m_compText = new AppTextBox();
			// For i = 4..8 this reads fields 13-17.
			val = Integer.parseInt(rcvData.get(i+9));
			m_compText.setText(val/10 + "." + val%10);
			compData.add(i, m_compText);
		}
	
		// Blank.
		m_compText = new AppTextBox();
		compData.add(9, m_compText);
	
		m_components1.add(1, compData);
	
		// Column 2
		compData = new ArrayList<AppTextBox>();
		for (int i = 0; i < 3; i++) {
			m_compText = new AppTextBox();
			if (rcvData.size() > 43) {
				// Long reply: fields 50-52 and 53-55. Short reply: fields 18-20 and 21-23.
				m_compText.setText(rcvData.get(i+50));
			} else {
				m_compText.setText(rcvData.get(i+18));
			}
			compData.add(i, m_compText);
		}
	
		// Blank.
		m_compText = new AppTextBox();
		compData.add(3, m_compText);
	
		for (int i = 4; i < 7; i++) {
			m_compText = new AppTextBox();
			if (rcvData.size() > 43) {
				m_compText.setText(rcvData.get(i+49));
			} else {
				m_compText.setText(rcvData.get(i+17));
			}
			compData.add(i, m_compText);
		}
	
		m_compText = new AppTextBox();
		if (rcvData.size() > 43) {
			val = Integer.parseInt(rcvData.get(56));
		} else {
			val = Integer.parseInt(rcvData.get(24));
		}
		m_compText.setText(val/10 + "." + val%10);
		compData.add(7, m_compText);
		
		m_compText = new AppTextBox();
		m_compText.setText(rcvData.get(25));
		compData.add(8, m_compText);
		
		// Blank.
		m_compText = new AppTextBox();
		compData.add(9, m_compText);
	
		m_components1.add(2, compData);
	
		// Column 3
		compData = new ArrayList<AppTextBox>();
		for (int i = 0; i < 2; i++) {
			m_compText = new AppTextBox();
			val = Integer.parseInt(rcvData.get(i+26));
			m_compText.setText(val/10 + "." + val%10);
			compData.add(i, m_compText);
		}
		
		// Blank.
		m_compText = new AppTextBox();
		compData.add(2, m_compText);
		m_compText = new AppTextBox();
		compData.add(3, m_compText);
	
		for (int i = 4; i < 9; i++) {
			m_compText = new AppTextBox();
			// For i = 4..8 this reads fields 28-32.
			val = Integer.parseInt(rcvData.get(i+24));
			m_compText.setText(val/10 + "." + val%10);
			compData.add(i, m_compText);
		}
	
		// Blank.
		m_compText = new AppTextBox();
		compData.add(9, m_compText);
	
		m_components1.add(3, compData);
	
		// Column 4
		compData = new ArrayList<AppTextBox>();
		for (int i = 0; i < 7; i++) {
			m_compText = new AppTextBox();
			if (rcvData.size() > 43) {
				// Long reply: fields 57-63. Short reply: fields 33-39.
				m_compText.setText(rcvData.get(i+57));
			} else {
				m_compText.setText(rcvData.get(i+33));
			}
			compData.add(i, m_compText);
		}
	
		m_compText = new AppTextBox();
		if (rcvData.size() > 43) {
			val = Integer.parseInt(rcvData.get(64));
		} else {
			val = Integer.parseInt(rcvData.get(40));
		}
		m_compText.setText(val/10 + "." + val%10);
		compData.add(7, m_compText);
		
		m_compText = new AppTextBox();
		m_compText.setText(rcvData.get(41));
		compData.add(8, m_compText);
		
		// Blank.
		m_compText = new AppTextBox();
		compData.add(9, m_compText);
	
		m_components1.add(4, compData);
				
		// Draw a table
		createTable();
	}
	
	
	
	/**
	 * <pre>
	 * Create a table and a table model.
	 * </pre>
	 */
	public void createTable() {
		// Callers may draw the same reply twice; the pair drawn before gives way to the new one.
		if(m_table != null) {
			m_contentPane.remove(m_table);
			m_contentPane.remove(m_table1);
		}
		m_arrComponent.clear();
		createTable1(); // For Table 1
		createTable2(); // For Table 2
		
		// 25 pixels per row-header row; two rows gives a height of 50.
		m_table.setPreferredSize(new Dimension(600, m_model.getRowHdrRowCount() * 25));
		
		// Draw table to each panel.
		m_contentPane.add(m_table, BorderLayout.NORTH);
		m_contentPane.add(m_table1, BorderLayout.CENTER);
		
		// Only one refresh thread per page. It is registered globally and removed again on
		// "Close".
		if(m_thread == null) {
			m_thread = new RefreshThread();
			m_thread.start();
			AppGlobal.g_threadList.add(m_thread);
		}
	}
	
	
	/**
	 * <pre>
	 * Create a table 1 and a table model 1.
	 * </pre>
	 */
	private void createTable1() {
		// Create Table Model 1
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			// Single-column table: row 0 is the reporting range, row 1 is the creator.
			public Object getValueAt(int row, int col) {
				return (AppTextBox)m_components.get(row);
			} 
			
			public boolean isCellEditable(int row , int col) {
				return false;
			}
		};
		
		// Column Size
		m_model.setRowWidth(new int[]{100});
		m_model.setColWidth(new int[]{200});
		m_model.setColHeaderHidden();
		
		// Table
		m_table = new AppTable(m_model);
	}
	
	
	/**
	 * <pre>
	 * Create a table 2 and a table model 2.
	 * </pre>
	 */
	private void createTable2() {
		// Create Table Model 2
		m_model1 = new AppTableModel(m_rowTitle1, m_colTitle1, m_corner1) {
			public Object getValueAt(int row, int col) {
				// The outer list is indexed by column and the inner list by row.
				ArrayList compData = (ArrayList) m_components1.get(col);
				return (AppTextBox)compData.get(row);
			} 
			
			public boolean isCellEditable(int row , int col) {
				return false;
			}
		};
		
		// Column Size
		m_model1.setRowWidth(new int[]{300});
		m_model1.setColWidth(new int[]{70, 70, 70, 70, 100});
		
    	// Header(m, n, num) m is row, n is column, num is size that will be connected.
		m_model1.setColHeaderColSpan(0, 0, 2);
		m_model1.setColHeaderColSpan(0, 2, 2);
		
		// Table
		m_table1 = new AppTable(m_model1);
		setPrintableComponent(m_table1);
	}
	
	
	/**
	 * <pre>
	 * Reset the table components.
	 * </pre>
	 */
	private void resetComponent() {
		m_components.clear();
		m_components1.clear();
		
		// The null check covers the first call, when no tables exist yet. The two tables are
		// always created together, so both are removed together.
		if(m_table != null) {
			m_contentPane.remove(m_table);
			m_model = null;
			m_table = null;
			
			m_contentPane.remove(m_table1);
			m_model1 = null;
			m_table1 = null;
		}
	}
	
	
	/**
	 * Actions by tool button.(from Super class)
	 *
	 * @param	command		String constants.
	 */
	public void actionToolButton(String command) {
		if (command.equals("Reload")) {
			// Restarts the countdown, so the next automatic refresh comes a full period after a
			// manual reload.
			m_curTime = 0; // re set current time.
			
		} else if (command.equals("Close")) {
			if (m_thread != null) {
				// Clearing m_thread lets a later createTable start a new thread.
				m_thread.stop();
				AppGlobal.g_threadList.remove(m_thread);
				m_thread = null;
			}
		}
		actionPageToolButton(command);
	}
	
	
	/**
	 * <pre>
	 * Item change listener of ComboBox
	 * </pre>
	 */
	class GroupChangeListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			if(evt.getStateChange() == ItemEvent.SELECTED) {
				m_curTime = 0;
				// A new period also restarts the count, so the next refresh comes a full period
				// later.
				m_refTime = Integer.parseInt((String)m_cbVM.getSelectedItem());
			}
		}
	}
	
	
	/**
	 * <pre>
	 * Refresh Thread class.
	 * </pre>
	 */
	class RefreshThread extends Thread {
		private boolean m_bResult = false;
		
		public void run() {
			setName("refresh");
			while (true) {
				// Ticks about once a second. An interrupt is ignored, so the loop keeps running.
				try { sleep(1000);} catch(InterruptedException e) {}
				
				m_curTime++;
				
				// Not an equality test: a reset lost to the increment above leaves the count past
				// the period.
				if (m_curTime >= m_refTime) {
				    // Clear the recvData for new data receiving
					m_recvData.clear();
					// Set the Request data for call SVMi.
					m_pageInfo.setReqData(m_reqData);
							
					// On failure the current grids stay as they are, and the count still resets,
					// so the next attempt comes after another full period.
					m_bResult = AppComm.getInstance().requestDownload(m_pageInfo);
							
					if (m_bResult) {
						// The grids are rebuilt on the event thread, which paints them; not once the
						// page has closed, so that createTable starts no thread for it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (m_thread != RefreshThread.this)
									return;
								setComponents();
							    
								createTable();
								m_contentPane.revalidate();
								m_contentPane.repaint();
							}
						});
					}
					
					// Set Current time 0.
					m_curTime = 0;
				}
			}
		}
	}
}
