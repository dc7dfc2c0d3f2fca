package com.sec.osdm.pages.vmaa.openblock;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.AppRequestInfo;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

/**
 * A window showing one block of a block list. The block is downloaded by its serial under the
 * message its class is named after (P1004... downloads 1004) and its fields are shown as rows,
 * with the titles of the message's page definition. Reload and Close are in its tool bar. The
 * window does not block the main window; the list keeps it in g_blkDlgList while it is open.
 */
public abstract class AppBlockListDetailDlg extends JDialog implements ActionListener {
	public String m_curSerial = "";
	/** The records of the list the block was opened from */
	public ArrayList m_alBlkAllData = null;
	protected AppRequestInfo m_reqInfo;
	public AppTableModel m_model = null;
	public AppTable m_table = null;
	private JToolBar m_toolBar = new JToolBar();
	private int m_first = 0;
	private int m_count = 1;

	public AppBlockListDetailDlg() {
		super(AppGlobal.g_frmMain, false);
		m_reqInfo = new AppRequestInfo(getClass().getSimpleName().substring(1, 5));
		setIconImage(AppImages.Img_Logo);
		setLayout(new BorderLayout());
		setSize(450, 350);
		setLocation(AppGlobal.getCenterPoint(getWidth(), getHeight()));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
	}

	/**
	 * Shows the block of serial; data is the list it was opened from.
	 */
	public abstract void createPage(String serial, ArrayList data);

	public abstract void setReqDataInfo();
	public abstract void createComponents();
	public abstract void createTable();
	public abstract void setTitleName();
	public abstract void setToolButtonAction(ActionEvent e);

	/**
	 * Runs after Reload has downloaded the block again.
	 */
	public void reloadData() {
	}

	/**
	 * Downloads the block of m_curSerial and shows count of its records from first, a record a
	 * column. The build hooks run after it. False when the download failed.
	 */
	public boolean requestData(int first, int count) {
		m_first = first;
		m_count = count;
		byte[] serial = new byte[4];
		AppFunctions.int2byte(serial, 0, Integer.parseInt(m_curSerial.trim()));
		m_reqInfo.setReqData(serial);
		m_reqInfo.setResult(AppComm.getInstance().requestDownload(m_reqInfo.getPageInfo()));

		showFields();
		setTitle(getBlockTitle());
		createComponents();
		createTable();
		setTitleName();
		return m_reqInfo.getResult();
	}

	private void showFields() {
		final AppPageInfo pi = m_reqInfo.getPageInfo();
		final ArrayList records = new ArrayList();
		for (int i = m_first; m_reqInfo.getResult() && i < m_first + m_count && i < pi.getRecvData().size(); i++)
			records.add(pi.getRecvData().get(i));

		String[][] colTitle = new String[1][records.size()];
		for (int i = 0; i < records.size(); i++)
			colTitle[0][i] = pi.getColTitle()[0][0];

		m_model = new AppTableModel(pi.getRowTitle(), colTitle, pi.getCornerTitle()) {
			public Object getValueAt(int row, int col) {
				ArrayList record = (ArrayList) records.get(col);
				int pos = pi.getDataPosition(row);
				return (pos < record.size()) ? record.get(pos) : "";
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		m_model.setColWidth(new int[] {250});
		m_model.setRowWidth(new int[] {150});

		if (m_table != null)
			remove(m_table);
		m_table = new AppTable(m_model);
		for (int i = 0; i < m_model.getRowHdrRowCount(); i++)
			if (pi.getHidden(i))
				m_table.setRowHidden(i);
		add(m_table, BorderLayout.CENTER);
		validate();
		repaint();
	}

	/**
	 * The menu's title and the block's fields in the list, past the serial.
	 */
	private String getBlockTitle() {
		AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(m_reqInfo.getPageInfo().getMsgId());
		String title = (node == null) ? "" : AppLang.getText(node.getTitle());
		for (int i = 0; m_alBlkAllData != null && i < m_alBlkAllData.size(); i++) {
			ArrayList record = (ArrayList) m_alBlkAllData.get(i);
			if (((String) record.get(0)).trim().equals(m_curSerial.trim()))
				title += " - " + String.join(" ", record.subList(1, record.size()));
		}
		return title;
	}

	/**
	 * The tool bar: Reload and Close.
	 */
	public void setToolBarButton(ArrayList data) {
		m_toolBar.removeAll();
		m_toolBar.setFloatable(false);
		String[] commands = new String[] {"Reload", "Close"};
		for (int i = 0; i < commands.length; i++) {
			String command = commands[i];
			JButton button = new JButton(AppLang.getText(command));
			button.setActionCommand(command);
			button.addActionListener(this);
			m_toolBar.add(button);
		}
	}

	public JToolBar getToolBar() {
		return m_toolBar;
	}

	/**
	 * Reload and Close are handled here; every other command goes to setToolButtonAction.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Reload")) {
			requestData(m_first, m_count);
			reloadData();
		} else if (e.getActionCommand().equals("Close")) {
			closeDialog();
		} else {
			setToolButtonAction(e);
		}
	}

	private void closeDialog() {
		P1000OpenBlockList.g_blkDlgList.remove(this);
		destroyWnds();
	}

	public void destroyWnds() {
		dispose();
	}
}
