/*
 * Checks the help viewer and the compatibility table. Help topics follow the page that is shown,
 * AppHelp.main opens a given locale and topic, and ChildHelp run in its own JVM prints the topic
 * it shows. closeWindows closes all pages and hides the help window after each test, so the next
 * test starts with no page open.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.help.AppHelp;
import com.sec.osdm.main.utils.AppCompatibilityTable;
import com.sec.osdm.main.view.AppMenuActions;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class HelpTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@After
	public void closeWindows() throws Exception {
		Fixture.edt(() -> {
			AppGlobal.g_frmMain.m_pagePane.closeAllPages();
			if (AppHelp.helpBroker != null)
				AppHelp.helpBroker.setDisplayed(false);
		});
	}

	@Test
	public void helpTopicsShowTheTopicOfTheShownPage() throws Exception {
		Fixture.edt(() -> AppMenuActions.s_actHelpTopics.actionPerformed(null));
		// With no page open, the topic is PFFFF.
		assertEquals("PFFFF|OSDM Help", ChildHelp.shownTopic());

		PagesTest.login();
		PagesTest.open("2702");
		Fixture.edt(() -> AppMenuActions.s_actHelpTopics.actionPerformed(null));
		assertEquals("P2702|SIP Phone Information", ChildHelp.shownTopic());

		Fixture.edt(() -> AppHelp.main(new String[] {"en_US", "P1003"}));
		// A request for P1003 is expected to show P1000.
		assertEquals("P1000|Voice Mail Blocks", ChildHelp.shownTopic());
	}

	@Test
	public void theHelpViewerStartsOnItsOwn() throws Exception {
		// destroy runs only after startJvm has stored the child's first printed line in
		// Fixture.output, so that line is still there to check.
		Fixture.startJvm(ChildHelp.class.getName()).destroy();
		assertEquals("PFFFF|OSDM Help", Fixture.output);
		Fixture.startJvm(ChildHelp.class.getName(), "ko_KR", "P2702").destroy();
		assertEquals("P2702|SIP 전화기 정보", Fixture.output);
	}

	@Test
	public void compatibilityTableShowsTheVersions() throws Exception {
		// invokeLater so that this thread is free to wait for the dialog.
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actCompatibility.actionPerformed(null));
		AppCompatibilityTable dialog = (AppCompatibilityTable) Fixture.waitDialog();
		try {
			assertEquals("Compatibility Table", dialog.getTitle());
			JTable table = dialog.m_table.getTable();
			assertEquals(37, table.getRowCount());
			assertEquals(5, table.getColumnCount());
			assertEquals("V5.01", dialog.m_model.getRowHdrName(0, 0));
			assertEquals("OS7400", dialog.m_model.getColHdrName(0, 2));
			assertEquals("V4.80", table.getValueAt(12, 1));
		} finally {
			// Closing in finally keeps a failed assert from leaving the dialog open for later
			// tests.
			Fixture.edt(() -> dialog.closeDialog());
		}
	}
}
