/*
 * Binds F5 on the given table to a reload of whichever page is showing in the main frame's tab
 * pane. bindAction looks up that page's tree node by its message id and calls the page's "Reload"
 * action only when toolbar flag 1 is "1" and P1000OpenBlockList.g_blkDlgList is empty.
 */
package com.sec.osdm.pages.utils.table;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.vmaa.openblock.P1000OpenBlockList;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class AppHandlerRefresh extends AppKeyHandler {
	public static final String KEY_COMMAND = "Refresh";
	
	public AppHandlerRefresh (JTable table) {
		super(table, KeyEvent.VK_F5, KEY_COMMAND);
	}

	public void bindAction() {
		for (int i=0; i<AppGlobal.g_frmMain.m_pagePane.getTabCount(); i++) {
			if (!AppGlobal.g_frmMain.m_pagePane.getComponent(i).isShowing())
				continue;
			AppPage page = (AppPage)(AppGlobal.g_frmMain.m_pagePane.getComponent(i));
			AppTreeNode tnInfo = (AppTreeNode)(AppProperty.m_allMmcList.get(page.m_pageInfo.getMsgId()));
			String[] sToolItem = tnInfo.getToolbar();
			if (sToolItem[1].equals("1") && P1000OpenBlockList.g_blkDlgList.size() == 0) {
				try {
					page.actionToolButton("Reload");
				}
				catch (Exception ex) {
					String sStackTrace = new String();
					for (int sti=0; sti<ex.getStackTrace().length; sti++)
						sStackTrace = sStackTrace + "\n" + ex.getStackTrace()[sti].toString();
					// The message title is the top stack frame's file and line, and the body is
					// the exception text followed by every frame.
					AppGlobal.showErrorMessage(ex.getStackTrace()[0].getFileName()+":"+ex.getStackTrace()[0].getLineNumber(), ">> " +ex.toString()+sStackTrace);
				}
			}
			// Stops after the first showing tab, whether or not it reloaded, so at most one page
			// is acted on per key press.
			break;
		}
	}
	
	public String getKeyCommand () {
		return KEY_COMMAND;
	}
}
