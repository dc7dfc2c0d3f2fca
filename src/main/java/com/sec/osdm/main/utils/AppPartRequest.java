/*
 * Asks for a From/To range in a loop that repeats until both fields hold one to five digits or the
 * user cancels. Both ends are then packed as shorts into a 4-byte request on a fresh AppPageInfo,
 * which also gets the page's range download type and the part upload type. The page class named by
 * the menu's tree node is built by reflection with that info and added as a new selected tab,
 * together with a tab menu entry and a history item.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.main.view.AppPagePane;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;

import java.awt.GridLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Partial request: asks a range (From, To), downloads that part of the page with the page's range
 * message type and opens the page with it; its Save updates that part only.
 */
public class AppPartRequest {
	public AppPartRequest(String msgId) {
		AppTreeNode tnInfo = (AppTreeNode) AppProperty.m_allMmcList.get(msgId);
		JTextField from = new JTextField();
		JTextField to = new JTextField();
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		AppGlobal.addField(panel, "From", from, "FROM");
		AppGlobal.addField(panel, "To", to, "TO");

		while (true) {
			if (JOptionPane.showConfirmDialog(AppGlobal.g_frmMain, panel, AppLang.getText("Partial Request"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
				return;
			if (from.getText().trim().matches("\\d{1,5}") && to.getText().trim().matches("\\d{1,5}"))
				break;
			AppGlobal.showErrorMessage("", AppLang.getText("Enter a number for each end of the range."));
		}

		AppPageInfo pageInfo = new AppPageInfo(msgId);
		byte[] reqData = new byte[4];
		// Five digits allow values up to 99999, which is past the short range: 70000 is cast to
		// 4464 (70000 - 65536).
		AppFunctions.short2byte(reqData, 0, (short) Integer.parseInt(from.getText().trim()));
		AppFunctions.short2byte(reqData, 2, (short) Integer.parseInt(to.getText().trim()));
		pageInfo.setDownMsgType(pageInfo.getPartMsgType());
		pageInfo.setReqData(reqData);
		// Save sends back only this part.
		pageInfo.setUpMsgType(AppIOConst.UPDATE_ITEM_PART);

		try {
			// The page class needs a public constructor taking an AppPageInfo. A failure in
			// building or adding the page is printed, and then no tab opens.
			AppPage page = (AppPage) Class.forName(tnInfo.getClassName()).getConstructor(AppPageInfo.class).newInstance(pageInfo);
			String tabTitle = AppLang.getText(tnInfo.getTabTitle());
			AppPagePane pagePane = AppGlobal.g_frmMain.m_pagePane;
			// The page is added at the end, so the next lines find the new tab at getTabCount() -
			// 1.
			pagePane.add(page, pagePane.getTabCount());
			pagePane.setTitleAt(pagePane.getTabCount() - 1, tabTitle);
			pagePane.setSelectedIndex(pagePane.getTabCount() - 1);
			AppGlobal.g_frmMain.m_menuBar.addNewTabMenu(tabTitle);
			AppGlobal.g_frmMain.m_toolBar.addHistoryPopupItem(tnInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
