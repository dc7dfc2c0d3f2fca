package com.sec.osdm.pages.vmaa.openblock;

import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.vmaa.AppDeleteDlg;
import com.sec.osdm.pages.vmaa.AppRecordListPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * The page of a block list (1003 audio text library blocks, 100F document librarian blocks): a
 * record a block, field 0 its serial, field 1 its number, field 2 its label. Open (or a double
 * click) shows the selected block in the window of its kind; Delete offers the selected blocks,
 * or all when none is selected, for deleting.
 */
public class P1000OpenBlockList extends AppRecordListPage {
	/** The open block windows */
	public static ArrayList g_blkDlgList = new ArrayList();
	/** Set when a delete changed the system's blocks, until the list is downloaded again */
	public static boolean m_isReload = false;

	public AppTreeNode m_tnInfo = null;
	/** The blocks are known by their number (field 1), the delete dialog's row title */
	public boolean m_isKey = true;

	public P1000OpenBlockList(AppPageInfo pageInfo) {
		super(pageInfo, new String[] {"Open", "Delete"});
		m_tnInfo = (AppTreeNode) AppProperty.m_allMmcList.get(pageInfo.getMsgId());
	}

	@Override
	public void createPage() {
		super.createPage();
		m_table.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					actionToolButton("Open");
			}
		});
	}

	@Override
	public void actionToolButton(String command) {
		if (command.equals("Open"))
			openBlock();
		else if (command.equals("Delete"))
			deleteBlocks();
		else
			actionPageToolButton(command);
	}

	/**
	 * Shows the selected block in the window of the list's kind.
	 */
	private void openBlock() {
		int row = m_table.getTable().getSelectedRow();
		if (row < 0)
			return;
		AppBlockListDetailDlg dialog = m_pageInfo.getMsgId().equals("100F") ? new P1010DocumentLibrarianBlock() : new P1004AudioTextLibBlock();
		g_blkDlgList.add(dialog);
		dialog.createPage((String) ((ArrayList) m_recvData.get(row)).get(0), m_recvData);
	}

	/**
	 * The delete dialog shortens the list it is given by the blocks it deleted; the list is then
	 * downloaded again.
	 */
	private void deleteBlocks() {
		ArrayList delData = getSelectedRecords(null);
		if (delData.size() == 0)
			return;

		int count = delData.size();
		new AppDeleteDlg(this, delData);
		m_isReload = delData.size() < count;
		if (m_isReload)
			requestDownload();
		m_isReload = false;
	}
}
