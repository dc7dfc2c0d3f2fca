/*
 * Drives the started main window through its menu actions and checks both what it shows and what
 * it writes to the settings file. Each test that opens a dialog queues the action with
 * invokeLater, because a modal dialog would block a synchronous event-thread call. It then finds
 * the dialog with Fixture.waitDialog and answers it. Settings are read back with
 * AppProperty.loadProperty after a change, so the assertions check the saved file and not only the
 * in-memory map.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppMenuActions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainWindowTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@Test
	public void startShowsMenusToolBarTreeAndTabs() throws Exception {
		StringBuilder menus = new StringBuilder();
		// The titles are read on the event thread, with a space after each one, so six menus give
		// "System File Options Util Tab Help " with a trailing space.
		Fixture.edt(() -> {
			for (int i = 0; i < AppGlobal.g_frmMain.m_menuBar.getMenuCount(); i++)
				menus.append(AppGlobal.g_frmMain.m_menuBar.getMenu(i).getText()).append(' ');
		});
		assertEquals("System File Options Util Tab Help ", menus.toString());
		assertTrue(AppGlobal.g_frmMain.m_toolBar.isShowing());
		assertTrue(AppGlobal.g_frmMain.m_pagePane.isShowing());
		Object root = AppGlobal.g_frmMain.m_menuTree.getModel().getRoot();
		// The root's text is the failure message, so a tree with too few rows shows which root it
		// was built from.
		assertTrue(root.toString(), AppGlobal.g_frmMain.m_menuTree.getRowCount() > 10);
		assertEquals("2. Configuration", AppGlobal.g_frmMain.m_menuTree.getPathForRow(3).getLastPathComponent().toString());
	}

	@Test
	public void commSetupRefusesABadPortAndSavesTheLink() throws Exception {
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		String dataPort = (String) linkInfo.get("DATA_PORT");
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actCommSetup.actionPerformed(null));
		JDialog setup = Fixture.waitDialog();
		// "50x1" is not a number, so OK must be refused with the port message instead of saving.
		Fixture.setText(setup, "DATA_PORT", "50x1");
		Fixture.click(setup, "OK");
		JDialog error = Fixture.waitDialog();
		assertTrue(Fixture.text(error).contains("Enter a number for each port."));
		Fixture.click(error, "OK");

		// After the error is closed, the Comm Setup dialog shows again, so a second wait finds it
		// for the retry with the original port.
		setup = Fixture.waitDialog();
		Fixture.setText(setup, "DATA_PORT", dataPort);
		Fixture.setText(setup, "TEL_NUMBER", "5551234");
		Fixture.click(setup, "OK");

		AppProperty.loadProperty();
		linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		assertEquals("5551234", linkInfo.get("TEL_NUMBER"));
		assertEquals(dataPort, linkInfo.get("DATA_PORT"));
	}

	@Test
	public void environmentSettingsSavesOpenPage() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_environSettings.actionPerformed(null));
		JDialog settings = Fixture.waitDialog();
		// REFUSE is clicked on the event thread; after OK, OPEN_PAGE must be saved as false.
		Fixture.edt(() -> ((JRadioButton) Fixture.find(settings, "REFUSE")).doClick());
		Fixture.click(settings, "OK");
		AppProperty.loadProperty();
		assertFalse((Boolean) AppProperty.m_properties.get("OPEN_PAGE"));

		// OPEN_PAGE is put back to true and saved, since later tests open pages expecting it on.
		AppProperty.m_properties.put("OPEN_PAGE", Boolean.TRUE);
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
	}

	@Test
	public void languageAndPartialRequestHoldAtTheNextStart() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actKorean.actionPerformed(null));
		Fixture.click(Fixture.waitDialog(), "OK");
		// One click of the request item turns partial request on; the second click at the end of
		// the test turns it off again.
		Fixture.edt(() -> AppGlobal.g_frmMain.m_menuBar.m_request.doClick());

		// A second JVM runs ChildApp from the same settings, and its output line shows the menu
		// titles, the selected language and the partial-request flag it started with.
		Process child = Fixture.startJvm(ChildApp.class.getName());
		child.destroy();
		String line = Fixture.output;
		assertTrue(line, line.startsWith("시스템|파일|옵션|유틸리티|탭|도움말|"));
		assertTrue(line, line.contains("selected=한국어"));
		assertTrue(line, line.endsWith("partial=true"));

		// Both changes are undone: USER_LANG goes back to "0", and the request item is clicked a
		// second time.
		AppProperty.m_properties.put("USER_LANG", "0");
		Fixture.edt(() -> AppGlobal.g_frmMain.m_menuBar.m_request.doClick());
	}

	@Test
	public void aboutShowsTheVersionAndExitSavesTheSettings() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actAbout.actionPerformed(null));
		JDialog about = Fixture.waitDialog();
		assertTrue(Fixture.text(about).contains("V5.01"));
		Fixture.click(about, "OK");

		// With "exit", the child leaves through the application's exit path. An exit code of 0
		// within 20 s, and USER_DIR read back from the file, show that the settings were saved on
		// the way out.
		Process child = Fixture.startJvm(ChildApp.class.getName(), "exit");
		assertTrue(child.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
		AppProperty.loadProperty();
		assertEquals("saved-at-exit", AppProperty.m_properties.get("USER_DIR"));
	}
}
