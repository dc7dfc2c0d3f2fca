package com.sec.osdm.pages.vmaa;

import com.sec.osdm.pages.AppPageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The schedule of the voice-mail modes: an entry a record, field 0 its mode. Delete offers the
 * selected entries, or all when none is selected, for deleting; the whole schedule less the
 * deleted entries is uploaded.
 */
public class P2000ScheduleTable extends AppRecordListPage {
	/** Mode code -> mode name, from the items of the Mode column */
	public static Map<String, String> m_modeNames = new HashMap<String, String>();

	public P2000ScheduleTable(AppPageInfo pageInfo) {
		super(pageInfo, new String[] {"Delete"});
	}

	@Override
	public void createPage() {
		m_modeNames = m_pageInfo.getItems(0);
		super.createPage();
	}

	@Override
	public void actionToolButton(String command) {
		if (command.equals("Delete"))
			deleteEntries();
		else
			actionPageToolButton(command);
	}

	/**
	 * The delete dialog uploads the schedule itself; the page then downloads it again.
	 */
	private void deleteEntries() {
		ArrayList keep = new ArrayList();
		ArrayList delData = getSelectedRecords(keep);
		new AppDeleteDlg(delData, keep);
		requestDownload();
	}
}
