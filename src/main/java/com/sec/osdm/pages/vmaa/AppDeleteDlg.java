/*
 * Shows a modal dialog that lists records to delete and sends delete requests for one of three
 * kinds of list, chosen by the constructor. Each row has a name and a Delete button, and the
 * dialog also has Close and Delete All buttons. Each constructor sets m_delType, then setDialog
 * builds the shared table model, and the matching set*Table method fills its rows from
 * m_alDeleteData. Button clicks come back to actionPerformed by action command, and requestDelData
 * sends the request and removes deleted records from m_alDeleteData. The table is then rebuilt
 * from the records that remain. Block and subscriber Delete All run on a worker thread with the
 * dialog disabled, deleting the head of the list one request at a time.
 */
package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.pages.AppPageMessage;
import com.sec.osdm.pages.AppRequestInfo;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.vmaa.openblock.P1000OpenBlockList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AppDeleteDlg extends JDialog implements ActionListener
{
	private AppDeleteDlg m_thisObject = null;
	private AppTable m_table = null;
	public AppDeleteDlgTableModel 	m_model = null;
	private String[] 				m_tableColNames = null;
	/**
	 * Records still shown, each an ArrayList of strings whose layout depends on the delete type;
	 * row i of the table is element i, and the list shrinks as deletes succeed.
	 */
	private ArrayList 				m_alDeleteData = null;
	/**
	 * Schedule records that are not offered for deletion; every schedule upload sends them along
	 * with whatever listed rows are kept.
	 */
	private ArrayList 				m_scdulFalseData = null;
	private String 					m_msgId = "";
	/**
	 * Passed to the model through setDeleteType; AppDeleteDlgTableModel.createComponent tests for
	 * the literal values 1, 2 and 3, so these numbers must match.
	 */
	private final static int DEL_PAGE_BLOCKLIST 	= 1;
	private final static int DEL_PAGE_SCHDULlST 	= 2;
	private final static int DEL_PAGE_SUBSCRLST 	= 3;
	
	private AppRequestInfo 		m_reqData = null;
	private P1000OpenBlockList 	m_objBlock = null;
	private int m_delType = 0;
	/**
	 * Corner header of the table; only the block list constructor sets it, so the other two modes
	 * pass an empty string.
	 */
	private String m_strCorner = "";
	
	public AppDeleteDlg(P1000OpenBlockList obj, ArrayList delData)
	{
		super(AppGlobal.g_frmMain, AppLang.getText("Block List Delete"), true);  
		AppGlobal.g_dialogList.add(this);
		m_strCorner  = obj.m_colTitle[0][1];
		
		// setBlockTable reads m_objBlock.m_isKey and m_msgId, so both are assigned before the
		// table is built.
		m_objBlock = obj;
		m_msgId = m_objBlock.m_tnInfo.getMsgId();
		m_delType = DEL_PAGE_BLOCKLIST;
		setDialog(delData);
		setBlockTable();
		
		JPanel btnPan = m_model.getBtnPan();
		m_table = new AppTable(m_model);
		add(m_table, BorderLayout.CENTER);
		add(btnPan, BorderLayout.SOUTH);
			
		// The dialog is modal, so setVisible blocks this constructor until the dialog closes; the
		// table and buttons must be added before this call.
		setVisible(true);
	}
	
	public AppDeleteDlg(ArrayList delData, ArrayList recvDat)
	{
		super(AppGlobal.g_frmMain, AppLang.getText("Schedule Table Delete"), true);  
		AppGlobal.g_dialogList.add(this);
		
		m_delType = DEL_PAGE_SCHDULlST;
		m_scdulFalseData = recvDat;
		setDialog(delData);
		setScheduleTable();
		
		JPanel btnPan = m_model.getBtnPan();
		m_table = new AppTable(m_model);
		add(m_table, BorderLayout.CENTER);
		add(btnPan, BorderLayout.SOUTH);
		
		setVisible(true);
	}
	
	public AppDeleteDlg(ArrayList delData, String MsgId)
	{
		super(AppGlobal.g_frmMain, AppLang.getText("Subscriber List Delete"), true);  
		AppGlobal.g_dialogList.add(this);
		
		m_delType = DEL_PAGE_SUBSCRLST;
		// Subscriber deletes use the caller's message id, and m_objBlock stays null in this mode.
		m_msgId = MsgId;
		setDialog(delData);
		setSubscriberTable();
		
		JPanel btnPan = m_model.getBtnPan();
		m_table = new AppTable(m_model);
		add(m_table, BorderLayout.CENTER);
		add(btnPan, BorderLayout.SOUTH);
			
		setVisible(true);
	}
	
	/**
	 * m_delType must be set before this call because it is passed to the model here.
	 */
	private void setDialog(ArrayList delData)
	{
		m_thisObject = this;
		
		m_alDeleteData = delData;
		
		m_model = new AppDeleteDlgTableModel(this);
		m_model.setDeleteType(m_delType);
		
		this.setIconImage(AppImages.Img_Logo);
		this.setSize(450, 350);
		this.setResizable(false);
		this.setLayout(new BorderLayout());
		this.setLocation(AppGlobal.getCenterPoint(this.getWidth(), this.getHeight()));
		// Closing the window goes through the Close button, so disposal and removal from
		// g_dialogList follow the same "close" path in actionPerformed.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)
			{
				m_model.m_BtnClose.doClick();
			}
		});
		
		// The count is the list size, e.g. "Delete All (12)"; actionPerformed sets it again after
		// each delete.
		m_model.m_BtnDeleteAll.setText(AppLang.getText("Delete All") +" ("+m_alDeleteData.size()+")");
	}
	
	/**
	 * Called again after every delete, so the row headers are rebuilt from the shortened list; in
	 * position mode, deleting row 2 of 3 leaves headers 1 and 2.
	 */
	private void setBlockTable()
	{
		m_tableColNames = new String[]{"Label Name", "Delete"};
		String[] tableRowNames = new String[m_alDeleteData.size()];
		
		m_model.m_msgId = m_msgId;
		if (m_objBlock.m_isKey) 
		{
			// Key mode also makes the model take each row's name from element 2.
			m_model.m_bBlockIsKey = true;
			
			for (int i = 0; i < m_alDeleteData.size(); i++)
			{	
				ArrayList al_key = (ArrayList)m_alDeleteData.get(i);
				tableRowNames[i] = ((String)al_key.get(1)).trim();
			}
		}
		else
		{
			for (int i = 0; i < m_alDeleteData.size(); i++)
				tableRowNames[i] = (i+1)+"";
		}
		
		m_model.setComponent(m_strCorner, m_tableColNames, tableRowNames, m_alDeleteData.size());
		m_model.createComponent(m_alDeleteData);
	}
	
	/**
	 * Schedule rows are numbered 1..n by position.
	 */
	private void setScheduleTable()
	{
		m_tableColNames = new String[]{"Mode Name", "Delete"};
		String[] tableRowNames = new String[m_alDeleteData.size()];
		
		for (int i = 0; i < m_alDeleteData.size(); i++)
			tableRowNames[i] = (i+1)+"";
		
		m_model.setComponent(m_strCorner, m_tableColNames, tableRowNames, m_alDeleteData.size());
		m_model.createComponent(m_alDeleteData);
	}
	private void setSubscriberTable() 
	{
		m_tableColNames = new String[]{"Name", "Delete"};
		String[] tableRowNames = new String[m_alDeleteData.size()];
		
		for (int i = 0; i < m_alDeleteData.size(); i++)
			tableRowNames[i] = (i+1)+"";
		
		m_model.setComponent(m_strCorner, m_tableColNames, tableRowNames, m_alDeleteData.size());
		m_model.createComponent(m_alDeleteData);
	}
	
	/**
	 * Parses the trimmed element 0 of the record at Index as the serial sent in a delete request;
	 * a non-numeric value throws NumberFormatException.
	 */
	private int getSerialNum(int Index)
	{
		ArrayList list = (ArrayList)m_alDeleteData.get(Index);
		int nSerial = Integer.parseInt(((String)list.get(0)).trim());
		
		return nSerial;
	}
	
	/**
	 * A command containing "del" is a single-row delete where "delN" names row N; any other
	 * command, such as "All" from Delete All, deletes every row. Returns false only when a
	 * synchronous request fails; the threaded Delete All paths return true as soon as the thread
	 * starts and handle failure inside it.
	 */
	private boolean requestDelData(String command)
	{
		if (command.indexOf("del") > -1) //단독으로 하나가 삭제되는 경우
		{
			//Block List
			if (m_delType == DEL_PAGE_BLOCKLIST)
			{
				int idx;
				for (idx = 0; idx < m_alDeleteData.size(); idx++)
				{
					// Uses an exact match, so "del1" does not match row 10's "del10".
					if (command.equals("del"+idx))
					{
						// The serial goes out as a 4-byte payload written at offset 0, under
						// download message type 0xf8.
						byte[] bySerial = new byte[4];
						AppFunctions.int2byte(bySerial, 0, getSerialNum(idx));
						
						m_reqData = new AppRequestInfo(m_msgId);
						m_reqData.setDownMsgType((byte)0xf8);
						m_reqData.setReqData(bySerial);
						m_reqData.setResult(AppComm.getInstance().requestDownload(m_reqData.getPageInfo()));
						
						if (m_reqData.getResult() == false) return false;
						
						JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
						
						// The record leaves the list only after the request succeeds, so after a
						// failure the row stays visible.
						m_alDeleteData.remove(idx);
						
						break;
					}
				}
				
				// Rebuilding recreates the Delete buttons, so action command "delN" again matches
				// list index N after the removal.
				setBlockTable();
				m_table.tableChanged(null);
				return true;
			}
			//Schedule Table
			else if (m_delType == DEL_PAGE_SCHDULlST)
			{
				// A schedule delete uploads the whole remaining table instead of naming one
				// record. For example, with three listed rows and command "del1", rows 0 and 2 are
				// sent, followed by m_scdulFalseData.
				ArrayList reqArrlist = new ArrayList();
				int idx = 0;
				
				for (int i=0; i<m_alDeleteData.size(); i++)
				{
					if (command.equals("del"+i))
					{
						idx = i;
					}
					else
					{
						reqArrlist.add(m_alDeleteData.get(i));
					}
				}
				
				for (int i=0; i<m_scdulFalseData.size(); i++)
					reqArrlist.add(m_scdulFalseData.get(i));
				
				// Uses the fixed page id "2000" with upload type 0xf2 rather than m_msgId.
				m_reqData = new AppRequestInfo("2000");
				m_reqData.setUpMsgType((byte)0xf2);
				m_reqData.setSaveData(reqArrlist);
				m_reqData.setResult(AppComm.getInstance().requestUpload(m_reqData.getPageInfo()));
				// As with the block list, the row leaves the list only after the upload succeeds.
				if (m_reqData.getResult() == false) return false;
				
				JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
				
				m_alDeleteData.remove(idx);
				
				setScheduleTable();
				m_table.tableChanged(null);
				return true;
			}
			//Subcriber List
			else if (m_delType == DEL_PAGE_SUBSCRLST)
			{
				int idx;
				for (idx = 0; idx < m_alDeleteData.size(); idx++)
				{
					if (command.equals("del"+idx))
					{
						ArrayList al_delData = (ArrayList)m_alDeleteData.get(idx);
						
						byte[] bySerial = new byte[4];
						// The serial comes from element 1, or from element 3 when element 1 trims
						// to "0". For example, " 0 " in element 1 and "57" in element 3 sends 57.
						String del_serial = ((String)al_delData.get(1)).trim();
						if (del_serial.equals("0")) del_serial = ((String)al_delData.get(3)).trim();
						AppFunctions.int2byte(bySerial, 0, Integer.parseInt(del_serial));
						
						m_reqData = new AppRequestInfo(m_msgId);
						m_reqData.setDownMsgType((byte)0xf8);
						m_reqData.setReqData(bySerial);
						m_reqData.setResult(AppComm.getInstance().requestDownload(m_reqData.getPageInfo()));
						
						if (m_reqData.getResult() == false) return false;
						
						JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
						
						m_alDeleteData.remove(idx);
						
						break;
					}
				}
				
				setSubscriberTable();
				m_table.tableChanged(null);
				return true;
			}
		}
		else //전체 삭제
		{
			//Block List
			if (m_delType == DEL_PAGE_BLOCKLIST)
			{
				// Runs off the event thread so the dialog keeps painting while one request per
				// record is sent; the dialog stays disabled until rebuild runs.
				new Thread() 
				{
					public void run() 
					{
						m_thisObject.enable(false);
						
						// The count is read once, and each pass deletes the head of the list, so
						// getSerialNum(0) reads the next record every time.
						int recd = m_alDeleteData.size();
						// One request object is reused, and only its payload changes between
						// records.
						m_reqData = new AppRequestInfo(m_msgId);
						m_reqData.setDownMsgType((byte)0xf8);
						
						ProgressDisplay progressDisplay = new ProgressDisplay();
						progressDisplay.start();
						
						for (int i = 0; i < recd; i++)
						{
							byte[] bySerial = new byte[4];
							AppFunctions.int2byte(bySerial, 0, getSerialNum(0));
							m_reqData.setReqData(bySerial);
							m_reqData.setResult(AppComm.getInstance().requestDownload(m_reqData.getPageInfo()));
							if (m_reqData.getResult() == false) 
							{
								// The rows already deleted leave the table as they left the list.
								progressDisplay.end();
								SwingUtilities.invokeLater(rebuild);
								return;
							}
							m_alDeleteData.remove(0); //받아온 리스트를 즉시 가장 첫번째 라인을 지운다.
							
							try {
								// Pauses 100 ms on passes 0, 50, 100 and so on.
								if (i%50==0) Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// Shows the records left, e.g. "Delete All (37)", in the console and
							// on the button.
							progressDisplay.addProgress(AppLang.getText("Delete All") +" ("+m_alDeleteData.size()+")");
						}
						progressDisplay.end();
						
						JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
						
						SwingUtilities.invokeLater(rebuild);
					}
					
					// The table is rebuilt on the event thread, which paints it.
					Runnable rebuild = new Runnable() {
						public void run() {
							setBlockTable();
							m_table.tableChanged(null);
							// Re-enabling happens only here, after the rebuild, on both the
							// success path and the failure path.
							m_thisObject.enable(true);
						}
					};
				}.start();
				return true;
			}
			//Schedule Table
			else if (m_delType == DEL_PAGE_SCHDULlST)
			{
				// Schedule Delete All uploads only m_scdulFalseData in one request, which leaves
				// out every listed record.
				if (m_alDeleteData.size() > 0)
				{
					m_reqData = new AppRequestInfo("2000");
					m_reqData.setUpMsgType((byte)0xf2);
					m_reqData.setSaveData(m_scdulFalseData);
					m_reqData.setResult(AppComm.getInstance().requestUpload(m_reqData.getPageInfo()));
					
					if (m_reqData.getResult() == false) return false;
					
					{
						JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
						// This clears the list, so the table is rebuilt with no rows.
						m_alDeleteData.clear();
						
						setScheduleTable();
						m_table.tableChanged(null);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null, AppLang.getText("Can not Delete the data"));
				}
				return true;
			}
			//Subscriber List
			else if (m_delType == DEL_PAGE_SUBSCRLST)
			{
				// Works like block list Delete All, but shows "Failed" itself before rebuilding
				// when a request fails.
				new Thread() 
				{
					public void run() 
					{
						m_thisObject.enable(false);
						
						int recd = m_alDeleteData.size();
						m_reqData = new AppRequestInfo(m_msgId);
						m_reqData.setDownMsgType((byte)0xf8);
						
						ProgressDisplay progressDisplay = new ProgressDisplay();
						progressDisplay.start();
						
						for (int i = 0; i < recd; i++)
						{
							// Always reads the head of the list, since each successful pass
							// removes it.
							ArrayList al_delData = (ArrayList)m_alDeleteData.get(0);
							
							byte[] bySerial = new byte[4];
							String del_serial = ((String)al_delData.get(1)).trim();
							if (del_serial.equals("0")) del_serial = ((String)al_delData.get(3)).trim();
							AppFunctions.int2byte(bySerial, 0, Integer.parseInt(del_serial));
							m_reqData.setReqData(bySerial);
							m_reqData.setResult(AppComm.getInstance().requestDownload(m_reqData.getPageInfo()));
							if (m_reqData.getResult() == false) 
							{
								JOptionPane.showMessageDialog(null, AppLang.getText("Failed"));
								progressDisplay.end();
								SwingUtilities.invokeLater(rebuild);
								return;
							}
							
							m_alDeleteData.remove(0); //받아온 리스트를 즉시 가장 첫번째 라인을 지운다.
							
							try {
								if (i%50==0) Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							progressDisplay.addProgress(AppLang.getText("Delete All") +" ("+m_alDeleteData.size()+")");
						}
						progressDisplay.end();
						
						JOptionPane.showMessageDialog(null, AppLang.getText("Success"));
						
						SwingUtilities.invokeLater(rebuild);
					}
					
					Runnable rebuild = new Runnable() {
						public void run() {
							setSubscriberTable();
							m_table.tableChanged(null);
							m_thisObject.enable(true);
						}
					};
				}.start();
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String command = e.getActionCommand();
		if (command.equals("close"))
		{
			m_thisObject.dispose();
			// Removes the last entry of g_dialogList, which is this dialog's entry when no other
			// dialog was added after it.
			if (AppGlobal.g_dialogList.size() > 0) AppGlobal.g_dialogList.remove(AppGlobal.g_dialogList.size()-1);
			
			return;
		}
		
		
		// With no rows left, delete commands send nothing and only refresh the label; a false
		// result shows error message 25.
		if (m_model.getRowHdrRowCount()>0 &&
			requestDelData(command) == false) 
		{
			JOptionPane.showMessageDialog(null, AppPageMessage.getErrorMsg(25));
			return;
		}
		// For threaded Delete All this runs right after the thread starts, so the count shown here
		// is later overwritten by the thread's progress updates.
		m_model.m_BtnDeleteAll.setText(AppLang.getText("Delete All") +" ("+m_alDeleteData.size()+")");
	}
	
	/**
	 * Idles in 100 ms steps until end() is called. addProgress writes the status to the console
	 * and, on the event thread, to the Delete All label.
	 */
	class ProgressDisplay extends Thread
	{
		/**
		 * volatile so that end(), called from the worker thread, is seen by this thread's loop.
		 */
		private volatile boolean bRun = true;
		public void run() 
		{
			while (bRun)
			{
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void addProgress(final String status) 
		{
			System.out.println(status);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The label is changed on the event thread because addProgress is called from
					// the worker thread.
					m_model.m_BtnDeleteAll.setText(status);
				}
			});
		}
		
		public void end() {
			bRun = false;
		}
	}
}
