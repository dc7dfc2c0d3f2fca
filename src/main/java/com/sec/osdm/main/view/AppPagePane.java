/*
 * Holds the application's open pages as tabs and manages their lifecycle. openNewPage resolves a
 * tree node into a message id, title and class name, then runs any gating checks, closes a
 * same-titled tab, resets shared per-page indexes and enforces the ten-tab limit before it builds
 * the page by reflection and adds it. Each page open, close or selection is mirrored in the menu
 * bar's Tab menu through AppGlobal.g_frmMain. The toolbar is updated on open and on selection.
 * closeAllPages tears down tracked dialogs and shared flags before closing every tab, and
 * CheckPassword is a modal prompt used to gate one page.
 */
package com.sec.osdm.main.view;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppDownRequest;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.main.utils.AppPartRequest;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.vmaa.openblock.AppBlockListDetailDlg;
import com.sec.osdm.pages.vmaa.openblock.P1000OpenBlockList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class AppPagePane extends JTabbedPane implements ChangeListener
{
	public AppPagePane()
	{
		addChangeListener(this);
		
		// Replaces the tab border painting. Every tab gets a white rounded outline, and the
		// selected tab also gets a magenta underline 20 pixels below its top, inset 4 pixels on
		// each side; for a tab at x=10 with w=80, the line runs from x=14 to x=86.
		setUI(new BasicTabbedPaneUI()   
		{   
			protected void paintTabBorder(Graphics g,int tabPlacement,int tabIndex,int x,int y,int w,int h,boolean isSelected)    
	        {   
	           g.setColor(Color.white);   
	           g.drawRoundRect(x, y, w, h,10,10);   
	               
	           if (isSelected)   
	           {   
	              g.setColor(Color.magenta);              
	              g.drawLine(x+4,y+20,x+w-4,y+20);
	            }              
	        } 
	
		});
	}
	
	/**
	 * Opens the page described by the node's AppTreeNode; an early return in any check below
	 * leaves the tabs and menus unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void openNewPage(DefaultMutableTreeNode tn)
	{
		AppTreeNode tnInfo = (AppTreeNode)tn.getUserObject();
		String msgId = tnInfo.getMsgId();
		String tabTitle = AppLang.getText(tnInfo.getTabTitle());
		String className = tnInfo.getClassName();

		// These pages need the SVMi card ftp server
		if(msgId.equals("1032")||
		   msgId.equals("2005")||
		   msgId.equals("2006")||
		   msgId.equals("200E")||
		   msgId.equals("200F")||
		   msgId.equals("2010")||
		   msgId.equals("2011")||
		   msgId.equals("2012")||
		   msgId.equals("201F")||
		   msgId.equals("2020")||
		   msgId.equals("2021")||
		   msgId.equals("2023"))
		{
			// For the message ids listed above, the page is refused with an error message when the
			// ftp server flag from AppRunInfo is off.
			if(AppRunInfo.getVmSftpEnable() == false)
			{
				JOptionPane.showMessageDialog(null, 
						AppLang.getText("SVMi card ftp server should be running to use this page. Please turn it on."), 
						AppLang.getText("Error"), 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		if(msgId.equals("2403"))
		{
        	// Before this page opens, all data for a different page id is downloaded, and the
        	// first received row is read as a list of fields.
        	AppPageInfo pageInfo = new AppPageInfo("2105");
        	AppComm comm = AppComm.getInstance();
        	pageInfo.setDownMsgType(AppIOConst.REQUEST_ALL_DATA);
        	if(AppDownRequest.requestDownloadByPageInfo(comm, pageInfo))
        	{
        		ArrayList data = (ArrayList)pageInfo.getRecvData().get(0);
        		// Field 70 is read only when the row is long enough. If the download fails or the
        		// row is shorter, the page opens without a password prompt.
        		if(data.size()>70)
        		{
        			String CIDPassword = "" + data.get(70);
        			if((CIDPassword.equals("") == false) && (CIDPassword.equals("0000000000000000") == false))
        			{
        				// The constructor shows the modal dialog and returns only after it is
        				// hidden, so the entered text is ready to compare on the next line.
        				CheckPassword check = new CheckPassword(CIDPassword);
        				if(check.getIsEquals() == false)
        				{
        					JOptionPane.showMessageDialog(null, 
        							AppLang.getText("Invalid CID Password, Please try again."), 
        							AppLang.getText("Invalid"), 
        							JOptionPane.ERROR_MESSAGE);
        					// Both paths dispose the hidden dialog; on a mismatch the page is not
        					// opened.
        					check.closeDialog();
        					return;
        				}
        				check.closeDialog();
        			}
        		}
        	}
		}
		
		boolean isExist = false;
		
		// A tab with the same translated title is closed through the page's own Close tool action.
		// isExist only suppresses the index resets below, and a new instance of the page is still
		// created afterwards.
		for (int i=0; i<getTabCount(); i++)
		{
			if (getTitleAt(i).equals(tabTitle))
			{
				AppPage curPage = ((AppPage)getComponent(i));
				try{
					curPage.actionToolButton("Close");
				}
				catch(Exception ex){
					// Builds the full stack trace as text and shows the top frame's file and line
					// as the message title.
					String sStackTrace = new String();
					for(int sti=0;sti<ex.getStackTrace().length;sti++){
						sStackTrace = sStackTrace + "\n" + ex.getStackTrace()[sti].toString();
					}
					AppGlobal.showErrorMessage(ex.getStackTrace()[0].getFileName()+":"+ex.getStackTrace()[0].getLineNumber(), ">> " +ex.toString()+sStackTrace);
				}
				isExist = true;
				break;
			}
		}
		
		// initialize Page Index
		if (!isExist && msgId.equals("2006"))
		{
			// These resets run only when no tab with this title was open, so a page opened fresh
			// starts from index 0 in its shared AppGlobal state; two of the pages also set a flag
			// marking a new page.
			AppGlobal.g_2006pageIndex = 0;
			AppGlobal.g_2006langNewPage = true;
		}
		if (!isExist && msgId.equals("2800"))
			AppGlobal.g_2800pageIndex = 0;
		if (!isExist && msgId.equals("5213"))
			AppGlobal.g_5213pageIndex = 0;
		if (!isExist && msgId.equals("5214"))
			AppGlobal.g_5214pageIndex = 0;
		if (!isExist && msgId.equals("2005"))
			AppGlobal.g_2005TabIndex = 0;
		if (!isExist && msgId.equals("4901"))
			AppGlobal.g_4901pageIndex = 0;
		if (!isExist && msgId.equals("4902"))
			AppGlobal.g_4902pageIndex = 0;
		if (!isExist && msgId.equals("5F07"))
			AppGlobal.g_5F07pageIndex = 0;
		if (!isExist && msgId.equals("3104"))
			AppGlobal.g_3104pageIndex = 0;
		if (!isExist && msgId.equals("3204"))
			AppGlobal.g_3204pageIndex = 0;
		if (!isExist && msgId.equals("5F09"))
			AppGlobal.g_5F09pageIndex = 0;
		if (!isExist && msgId.equals("2201"))
			AppGlobal.g_2201TabIndex = 0;
		if (!isExist && msgId.equals("2202"))
			AppGlobal.g_2202TabIndex = 0;
		if (!isExist && msgId.equals("5801"))
			AppGlobal.g_5801TabIndex = 0;
		if (!isExist && msgId.equals("5802"))
			AppGlobal.g_5802TabIndex = 0;
		if (!isExist && msgId.equals("5D01"))
			AppGlobal.g_5D01TabIndex = 0;
		if (!isExist && msgId.equals("2021"))
			AppGlobal.g_2021TabIndex = 0;
		if (!isExist && msgId.equals("2200"))
			AppGlobal.g_2200TabIndex = 0;
		if (!isExist && msgId.equals("2203"))
			AppGlobal.g_2203TabIndex = 0;
		if (!isExist && msgId.equals("2213"))
			AppGlobal.g_2213TabIndex = 0;
		if (!isExist && msgId.equals("5401"))
			AppGlobal.g_5401TabIndex = 0;
		if (!isExist && msgId.equals("5405"))
			AppGlobal.g_5405TabIndex = 0;
		if (!isExist && msgId.equals("6301"))
			AppGlobal.g_6301TabIndex = 0;
		if (!isExist && msgId.equals("2023"))
			AppGlobal.g_2023TabIndex = 0;
		if (!isExist && msgId.equals("4A01"))
			AppGlobal.g_4A01pageIndex = 0;
		if (!isExist && msgId.equals("5904"))
			AppGlobal.g_5904pageIndex = 0;
		if (!isExist && msgId.equals("9107"))
		{
			AppGlobal.g_9107pageIndex = 0;
			AppGlobal.g_9107langNewPage = true;
		}
		
		// At ten or more tabs, OPEN_PAGE decides the outcome: false refuses the new page, and true
		// closes the tab at index 0 before continuing. New tabs are always appended at the end, so
		// index 0 is the oldest one still open.
		if (getTabCount() >= 10)
		{
			if (!(Boolean)AppProperty.m_properties.get("OPEN_PAGE"))
			{
				AppGlobal.showInfoMessage("", "Too many opened windows");
				return;
			}
			else
			{
				AppPage firstPage = (AppPage) getComponent(0);
				
				try{
					firstPage.actionToolButton("Close");
					
				}catch(Exception ex){
					AppGlobal.showErrorMessage(ex.toString(), ex.getStackTrace()[0].toString());
				}
			}
		}
		
		// With run mode 2, the PART_REQUEST option on and the node flagged for partial requests,
		// an AppPartRequest is started instead of a tab, after the earlier close and reset steps
		// have already run.
		if ( (AppRunInfo.getRunMode() == 2) && ((Boolean)AppProperty.m_properties.get("PART_REQUEST")) && (tnInfo.getPartialRequest()) )
		{
			new AppPartRequest(msgId);
			return;
		}

		try
		{
			// The class named by the node must extend AppPage and have a public constructor taking
			// an AppPageInfo; any failure is only printed, so no tab, menu entry or history item
			// is added.
			Class klass = Class.forName(className);
			Class param[] = {AppPageInfo.class};
			Constructor cons = klass.getConstructor(param);
			Object arguments[] = { new AppPageInfo(msgId) };
			AppPage objPage = (AppPage)cons.newInstance(arguments);
			
			add(objPage, getTabCount());
			
			// The page was appended last, so getTabCount() - 1 is its index for the title and the
			// selection.
			setTitleAt(getTabCount() - 1, tabTitle);
			setSelectedIndex(getTabCount() - 1);
			
	        // Runs only after the tab exists, so the Tab menu and toolbar history follow
	        // successfully opened pages only.
	        AppGlobal.g_frmMain.m_menuBar.addNewTabMenu(tabTitle);
	        AppGlobal.g_frmMain.m_toolBar.addHistoryPopupItem(tnInfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the first tab with the given title and its Tab menu item. An unknown title makes
	 * indexOfTab return -1, and the exception that removeTabAt throws is swallowed before the menu
	 * is touched.
	 */
	public void removePageTab(String title)
	{
		try
		{
			if (getTabCount() > 0)
			{
				removeTabAt(indexOfTab(title));
				AppGlobal.g_frmMain.m_menuBar.removeTabMenu(title);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void closeAllPages()
	{
		try
		{
			// Disposes every tracked dialog and block-list window and clears both lists before the
			// pages close; any exception silently ends the remaining steps.
			AppGlobal.hideProgress();
			for (int i=0; i<AppGlobal.g_dialogList.size(); i++)
			{
				JDialog dialog = (JDialog) AppGlobal.g_dialogList.get(i);
				dialog.dispose();
			}
					
			for (int i=0; i<P1000OpenBlockList.g_blkDlgList.size(); i++)
			{
				AppBlockListDetailDlg blkDlg = (AppBlockListDetailDlg) P1000OpenBlockList.g_blkDlgList.get(i);
				blkDlg.destroyWnds();
			}
		
			AppGlobal.g_dialogList.clear();
			P1000OpenBlockList.g_blkDlgList.clear();
			P1000OpenBlockList.m_isReload = false;
			
			AppLockOut.m_disconn = true;
	
			// Closing from the last index down keeps the lower indices valid if closing a page
			// removes its tab.
			for (int i=getTabCount()-1; i>=0; i--)
			{
				AppPage page = (AppPage) getComponent(i);
				page.actionToolButton("Close");
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void stateChanged(ChangeEvent e)
	{
		JTabbedPane tabSource = (JTabbedPane) e.getSource();
		
		// A non-negative index means a tab is selected: the page's message id is looked up in
		// m_allMmcList to find its translated title for the Tab menu, which must contain that id.
		// With no tab left, the toolbar is reset instead.
		if (tabSource.getSelectedIndex() >= 0)
		{
			AppPage page = (AppPage) getSelectedComponent();
			
			AppTreeNode tnInfo = null;

			tnInfo = (AppTreeNode)AppProperty.m_allMmcList.get(page.m_pageInfo.getMsgId());
			AppGlobal.g_frmMain.m_menuBar.changeTabMenu(AppLang.getText(tnInfo.getTabTitle()));
			
			page.setToolBarStatus();
		}
		else
			AppGlobal.g_frmMain.m_toolBar.setToolBarStatus(new String[] {"0", "0"});
	}
	
	/**
	 * Modal password prompt whose constructor blocks until OK hides it. The caller then reads
	 * getIsEquals and must call closeDialog to dispose it.
	 */
	public class CheckPassword extends JDialog {
		public JPasswordField m_component;
		public String m_CIDPassword;
		public JButton m_button = new JButton(AppLang.getText("OK"));
		/**
		 * Lets the anonymous button listener reach the dialog, since this inside the listener
		 * refers to the listener itself.
		 */
		public CheckPassword m_this = null;
		
		public CheckPassword(String CIDPassword){
			super(AppGlobal.g_frmMain, " ", true);
			m_this = this;
			m_CIDPassword = CIDPassword;
			setDialog();
			this.setVisible(true);
		}
		private void setDialog() {
			JPanel buttonPanel;
			JPanel compPanel;
			JLabel label;
			JPanel panel;

			m_button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					// The dialog is only hidden, not disposed, so the password field can still be
					// read after the blocking constructor returns.
					m_this.setVisible(false);
				}
			});

			buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.add(m_button);
				
			compPanel = new JPanel(new BorderLayout());
			
			label = new JLabel("  " + AppLang.getText("Please enter again"));
			compPanel.add(label, BorderLayout.NORTH);
			
			m_component = new JPasswordField(16);
			AppGlobal.fixSize(m_component, new Dimension(100, 22));
			
			panel = new JPanel();
			panel.add(m_component);
			compPanel.add(panel, BorderLayout.CENTER);

			setResizable(false);
			setLayout(new BorderLayout());
			add(buttonPanel, BorderLayout.SOUTH);
			add(compPanel, BorderLayout.CENTER);
			setTitle(AppLang.getText("Check Password"));
			setSize(new Dimension(300, 120));
			setIconImage(AppImages.Img_Logo);
			setLocation(AppGlobal.getCenterPoint(getWidth(), getHeight()));
		}
		
		/**
		 * True only when the entered text equals the expected password exactly, with case and
		 * length both counting.
		 */
		public boolean getIsEquals(){
			boolean bEquals = false; 

			if (m_CIDPassword.equals(m_component.getText())) {
				bEquals = true;
			} else {
				bEquals = false;
			}
			return bEquals;
		}
		
		public void closeDialog(){
			this.dispose();
		}
	}
}
