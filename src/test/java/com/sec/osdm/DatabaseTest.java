/*
 * Exercises the File menu's database actions: saving a download to a file, Open DB, Close DB,
 * Import, Export, DB Compare and Upload. keepState saves the run mode and every file under
 * Fixture.data, because uploads rewrite many message files; restoreState closes the pages, clears
 * the open database and its changed flag, writes each file back and puts the run mode back.
 * downloaded makes its saved database once and every later test reads the same file.
 */
package com.sec.osdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.utils.AppAllUpThread;
import com.sec.osdm.main.utils.AppDialog;
import com.sec.osdm.main.utils.AppErrorInfo;
import com.sec.osdm.main.view.AppMenuActions;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseTest {
	/**
	 * Static, so the file downloaded by the first test that asks is kept for the others.
	 */
	private static File s_downloaded = null;
	private int m_runMode;
	private Map<File, byte[]> m_data = new HashMap<File, byte[]>();

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@Before
	public void keepState() throws Exception {
		m_runMode = AppRunInfo.getRunMode();
		for (File f : Fixture.data.listFiles())
			m_data.put(f, Files.readAllBytes(f.toPath()));
	}

	@After
	public void restoreState() throws Exception {
		Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
		AppGlobal.g_database = null;
		AppGlobal.g_bIsDbChanged = false;
		for (Map.Entry<File, byte[]> f : m_data.entrySet())
			Files.write(f.getKey().toPath(), f.getValue());
		// Run mode 2 is restored by logging in as admin; otherwise the program is disconnected
		// only when the test changed the run mode.
		if (m_runMode == 2)
			Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
		else if (AppRunInfo.getRunMode() != m_runMode)
			Fixture.edt(() -> AppMenuActions.disconnectSystem());
	}

	static void choose(File file) throws Exception {
		// Waits for the dialog holding the component named FILE_BROWSER, then selects and approves
		// the file on the event thread.
		JFileChooser chooser = (JFileChooser) Fixture.find(Fixture.waitDialog(d -> Fixture.find(d, "FILE_BROWSER") != null), "FILE_BROWSER");
		Fixture.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Runs a menu action that reads a database file: chooses the file and gives the password. */
	static void read(Action action, File file, String password) throws Exception {
		// Queued because the action waits for its chooser and password dialog, which this thread
		// then answers.
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		choose(file);
		JDialog ask = Fixture.waitDialog("Database password");
		Fixture.setText(ask, "PASSWORD", password);
		Fixture.click(ask, "OK");
	}

	/** A database downloaded as admin and saved, made once. */
	static File downloaded() throws Exception {
		// Only the first call downloads; later calls return the cached file without logging in
		// again.
		if (s_downloaded == null) {
			Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
			File file = new File(Fixture.home, "downloaded.odm");
			SwingUtilities.invokeLater(() -> AppMenuActions.s_actDownload.actionPerformed(null));
			Fixture.click(Fixture.waitDialog("Do you want to save the database"), "Yes");
			// The name has no extension; the save appends ".odm", giving the downloaded.odm
			// checked below.
			choose(new File(Fixture.home, "downloaded"));
			Fixture.edt(() -> { });
			assertTrue(file.exists());
			s_downloaded = file;
		}
		return s_downloaded;
	}

	/** Opens the upload dialog and starts the upload of every listed menu. */
	static JDialog upload() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actUpload.actionPerformed(null));
		JDialog upload = Fixture.waitDialog("DB Control - Upload");
		Fixture.edt(() -> Fixture.button(upload, "Upload").doClick());
		return upload;
	}

	static void waitUploadThread() throws Exception {
		// Joins each running AppAllUpThread for at most 5 s, so the upload has finished before its
		// results are read.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof AppAllUpThread)
				t.join(5000);
	}

	@Test
	public void aDownloadedDatabaseSavedOpenedAndUploadedGivesTheSameRecords() throws Exception {
		File file = downloaded();
		List<String> sip = Fixture.records("2702");
		List<String> numbering = Fixture.records("2800");
		List<String> date = Fixture.records("2103");
		// Cuts 2702 to its first record and 2800 to records 2 to 4, so only an upload from the
		// opened file can bring the full records back.
		Files.write(new File(Fixture.data, "2702.txt").toPath(), sip.subList(0, 1));
		Files.write(new File(Fixture.data, "2800.txt").toPath(), numbering.subList(2, 5));

		read(AppMenuActions.s_actOpenDB, file, "admin");
		assertEquals(1, AppRunInfo.getRunMode());
		Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
		JDialog upload = upload();
		Fixture.click(Fixture.waitDialog("Elapsed Time"), "OK");
		waitUploadThread();
		Fixture.click(upload, "Close");

		assertEquals("2.8.0 is fixed and flagged for all-upload, and listed once", 1,
				Arrays.stream(((AppDialog) upload).m_rowTitle).filter(row -> row[0].equals("2.8.0")).count());
		// 2103 was not edited and must still match after the upload.
		assertEquals(sip, Fixture.records("2702"));
		assertEquals(numbering, Fixture.records("2800"));
		assertEquals(date, Fixture.records("2103"));
	}

	@Test
	public void pagesOfAnOpenDatabaseSaveIntoItAndCloseDbOffersToSaveIt() throws Exception {
		File file = downloaded();
		List<String> sip = Fixture.records("2702");
		read(AppMenuActions.s_actOpenDB, file, "admin");
		PagesTest.open("2702");
		PagesTest.edit(0, 3, "Lobby");
		Fixture.edt(() -> PagesTest.page().actionToolButton("Save"));
		// Save stores into the open database and marks it changed, while the system's file keeps
		// its records.
		assertTrue(AppGlobal.g_bIsDbChanged);
		assertEquals(sip, Fixture.records("2702"));

		File saved = new File(Fixture.home, "edited.odm");
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actCloseDB.actionPerformed(null));
		// Close DB offers to save the changed database; Yes saves it to the chosen file, then run
		// mode 0 and no database remain.
		Fixture.click(Fixture.waitDialog("The database has changed"), "Yes");
		choose(saved);
		Fixture.edt(() -> { });
		assertEquals(0, AppRunInfo.getRunMode());
		assertNull(AppGlobal.g_database);

		read(AppMenuActions.s_actOpenDB, saved, "admin");
		PagesTest.open("2702");
		assertEquals("Lobby", PagesTest.cell(0, 3));
	}

	@Test
	public void importTakesAFileWithItsPasswordAndExportSavesIt() throws Exception {
		File file = downloaded();
		read(AppMenuActions.s_actImport, file, "wrong");
		Fixture.click(Fixture.waitDialog("The password is not correct."), "OK");
		// A wrong password loads no database.
		assertNull(AppGlobal.g_database);

		int runMode = AppRunInfo.getRunMode();
		read(AppMenuActions.s_actImport, file, "admin");
		assertNotNull(AppGlobal.g_database);
		// Import loads the database without changing the run mode.
		assertEquals(runMode, AppRunInfo.getRunMode());

		File exported = new File(Fixture.home, "exported.odm");
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actExport.actionPerformed(null));
		choose(exported);
		Fixture.edt(() -> { });
		// Export writes the imported database byte for byte as the file it came from.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(exported.toPath()));
	}

	@Test
	public void dbCompareListsEachMenuAsTheSameDifferentOrInOneOnly() throws Exception {
		File file = downloaded();
		read(AppMenuActions.s_actOpenDB, file, "admin");
		PagesTest.open("2702");
		PagesTest.edit(1, 3, "Sales floor");
		Fixture.edt(() -> PagesTest.page().actionToolButton("Save"));
		// Removing 6104 from the open database makes menu 6.1.4 exist in the file only.
		AppGlobal.g_database.remove("6104");

		read(AppMenuActions.s_actDbCompare, file, "admin");
		JDialog result = Fixture.waitDialog(d -> Fixture.find(d, "COMPARE") != null);
		JTable table = (JTable) Fixture.find(result, "COMPARE");
		Map<Object, Object> rows = new HashMap<Object, Object>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.put(table.getValueAt(i, 0), table.getValueAt(i, 2));
		Fixture.click(result, "OK");
		assertEquals("Different", rows.get("2.7.2"));
		assertEquals("Same", rows.get("2.8.0"));
		assertEquals("Only in the file", rows.get("6.1.4"));
		// Nine menus are compared in all, each listed once.
		assertEquals(9, rows.size());
	}

	@Test
	public void uploadOffersTheWarningsAndTheDialogClosesAfterwards() throws Exception {
		File file = downloaded();
		Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
		read(AppMenuActions.s_actImport, file, "admin");
		// Deleting 6104's file makes the upload of 6.1.4 fail, giving the one warning checked
		// below.
		assertTrue(new File(Fixture.data, "6104.txt").delete());

		JDialog upload = upload();
		Fixture.click(Fixture.waitDialog("Elapsed Time"), "OK");
		Fixture.click(Fixture.waitDialog("Do you want to see the details?"), "Yes");
		AppErrorInfo warnings = (AppErrorInfo) Fixture.waitDialog("Warning Information");
		assertEquals(1, warnings.m_model.getRowHdrRowCount());
		assertEquals("6.1.4", warnings.m_model.getRowHdrName(0, 0));
		assertEquals("Invalid Message ID", warnings.m_model.getValueAt(0, 0));
		Fixture.click(warnings, "Close");
		waitUploadThread();
		Fixture.click(upload, "Close");
		assertFalse(upload.isShowing());
	}
}
