/*
 * Binds Ctrl+S on the given table to the "Save" action of the page showing in the main frame's tab
 * pane. The page's tree node is found by message id, and toolbar flag 0 must be "1". Any exception
 * is shown as an error message that carries the full stack trace.
 */
package com.sec.osdm.pages.utils.table;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPage;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class AppHandlerSave extends AppKeyHandler {
	public static final String KEY_COMMAND = "Save";
	
	public AppHandlerSave (JTable table) {
		super(table, KeyEvent.VK_S, InputEvent.CTRL_MASK, KEY_COMMAND);
	}

	public void bindAction() {
		for (int i=0; i<AppGlobal.g_frmMain.m_pagePane.getTabCount(); i++) {
			if (!AppGlobal.g_frmMain.m_pagePane.getComponent(i).isShowing())
				continue;
			AppPage page = (AppPage)(AppGlobal.g_frmMain.m_pagePane.getComponent(i));
			AppTreeNode tnInfo = (AppTreeNode)(AppProperty.m_allMmcList.get(page.m_pageInfo.getMsgId()));
			String[] sToolItem = tnInfo.getToolbar();
			// Index 0 of the toolbar array is the save flag here, while the refresh handler reads
			// index 1.
			if (sToolItem[0].equals("1")) {
				try {
					page.actionToolButton("Save");
				}
				catch (Exception ex) {
					String sStackTrace = new String();
					for (int sti=0; sti<ex.getStackTrace().length; sti++)
						sStackTrace = sStackTrace + "\n" + ex.getStackTrace()[sti].toString();
					AppGlobal.showErrorMessage(ex.getStackTrace()[0].getFileName()+":"+ex.getStackTrace()[0].getLineNumber(), ">> " +ex.toString()+sStackTrace);
				}
			}
			// Only the first showing tab is handled, even when its save flag is off.
			break;
		}
	}
	
	public String getKeyCommand () {
		return KEY_COMMAND;
	}
}
