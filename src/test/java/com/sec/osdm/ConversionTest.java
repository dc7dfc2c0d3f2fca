/*
 * Each test opens the conversion dialog from the Update action, picks the source with the File1
 * button and answers its password; conversions then pick the target with File2, press Start, and
 * read the written file back through Open DB. The AccessDB.exe read by the .IUD tests is copied
 * into the run directory before the tests and deleted after them. keepState and restoreState keep
 * the run mode and the link data across each test, because opening a converted file switches the
 * program to run mode 1 with the file's version.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppFileBrowser;
import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.view.AppMenuActions;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Util > Update: a backed-up database (.odm, or .IUD read through AccessDB.exe) written to a
 * database file that File > Open DB opens.
 */
public class ConversionTest {
	/**
	 * Copy in the run directory, where the conversion looks for it.
	 */
	private static File s_accessDb;
	private int m_runMode;
	private byte[] m_linkData;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
		s_accessDb = new File(AppProperty.m_runDirectory, "AccessDB.exe");
		// REPLACE_EXISTING lets the copy succeed even when a copy from an earlier run is still
		// there; setExecutable lets it be started.
		Files.copy(new File("stubs/AccessDB.exe").toPath(), s_accessDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
		s_accessDb.setExecutable(true);
	}

	@AfterClass
	public static void removeAccessDb() {
		s_accessDb.delete();
	}

	@Before
	public void keepState() {
		m_runMode = AppRunInfo.getRunMode();
		m_linkData = AppRunInfo.getLinkData();
	}

	@After
	public void restoreState() throws Exception {
		Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
		// Drops the database that convertAndOpen opened.
		AppGlobal.g_database = null;
		// Run mode 2 is restored by logging in as admin; any other run mode by disconnecting.
		if (m_runMode == 2)
			Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
		else
			Fixture.edt(() -> AppMenuActions.disconnectSystem());
		AppRunInfo.setLinkData(m_linkData);
	}

	/** Clicks, later on the event thread, the button of that action command. */
	static boolean press(Container c, String command) {
		// Depth-first search: the first matching button found is clicked, and false means no
		// button in c has that action command.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand())) {
				// Queued so that dialogs the click opens do not hold the test thread.
				SwingUtilities.invokeLater(((AbstractButton) child)::doClick);
				return true;
			}
			if (child instanceof Container && press((Container) child, command))
				return true;
		}
		return false;
	}

	/** Types into the text field of an input dialog that shows that text, and presses OK. */
	static void answer(String text, String input) throws Exception {
		JDialog ask = Fixture.waitDialog(text);
		// The first text component of the input dialog is its entry field.
		Fixture.edt(() -> Fixture.first(ask, JTextComponent.class).setText(input));
		Fixture.click(ask, "OK");
	}


	/** Opens Update, chooses the source and gives its password. */
	private JDialog openSource(File source, String password) throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actUpdate.actionPerformed(null));
		JDialog convert = Fixture.waitDialog("DB Conversion");
		press(convert, "File1");
		DatabaseTest.choose(source);
		answer("Input the password of Installation DB.", password);
		return convert;
	}

	/** Chooses the target, starts, and opens the written file with File > Open DB. */
	private void convertAndOpen(JDialog convert, File target, String password) throws Exception {
		press(convert, "File2");
		DatabaseTest.choose(target);
		// An empty task on the event thread lets the target's chooser approval be handled before
		// Start is pressed.
		Fixture.edt(() -> { });
		press(convert, "Start");
		Fixture.click(Fixture.waitDialog("The database is converted."), "OK");
		Fixture.click(convert, "Close");

		// The conversion writes the target with ".odm" appended, so "fromOdm" becomes fromOdm.odm.
		DatabaseTest.read(AppMenuActions.s_actOpenDB, new File(target.getPath() + ".odm"), password);
		assertEquals(1, AppRunInfo.getRunMode());
		assertEquals("V5.01", AppRunInfo.getSysVersion());
		assertEquals(501, AppRunInfo.getRunVersion());
	}

	/** A database file of link data (V4.10) and password alone, written by the program's file browser. */
	@SuppressWarnings("unchecked")
	private static File odmSource(String password) throws Exception {
		// The raw Hashtable is why unchecked warnings are suppressed.
		Hashtable database = new Hashtable();
		byte[] linkData = new byte[20];
		// The version text goes into 16 bytes from offset 4 of the 20-byte link data.
		AppFunctions.str2byte(linkData, 4, 16, "V4.10");
		database.put("0000", linkData);
		byte[] passwordData = new byte[50];
		AppFunctions.str2byte(passwordData, 0, 50, password);
		database.put("0001", passwordData);

		File file = new File(Fixture.home, "source.odm");
		AppFileBrowser browser = new AppFileBrowser();
		// Queued because saveBrowserWithExtender waits for the chooser that choose then answers;
		// writeDatabase then writes the table to the chosen file.
		SwingUtilities.invokeLater(() -> browser.saveBrowserWithExtender("odm"));
		DatabaseTest.choose(file);
		Fixture.edt(() -> { });
		assertTrue(browser.writeDatabase(database));
		return file;
	}

	@Test
	public void anOdmSourceAsksItsPasswordShowsItsVersionAndIsWrittenToTheTarget() throws Exception {
		// A wrong password brings an error and asks again, so the right one is answered
		// afterwards.
		JDialog convert = openSource(odmSource("admin"), "wrong");
		Fixture.click(Fixture.waitDialog("Inputted password is wrong."), "OK");
		answer("Input the password of Installation DB.", "admin");
		Fixture.edt(() -> { });
		assertTrue(Fixture.text(convert).contains("OSDM Database\n"));
		assertTrue(Fixture.text(convert).contains("V4.10\n"));

		convertAndOpen(convert, new File(Fixture.home, "fromOdm"), "admin");
		// Two entries: the link data and the password put in by odmSource.
		assertEquals(2, AppGlobal.g_database.size());
	}

	@Test
	public void anIudSourceIsReadThroughAccessDbAndWrittenToTheTarget() throws Exception {
		JDialog convert = openSource(new File("stubs/backup.IUD").getAbsoluteFile(), "backup#1");
		Fixture.edt(() -> { });
		assertTrue(Fixture.text(convert).contains("Installation Database\n"));

		convertAndOpen(convert, new File(Fixture.home, "fromIud"), "backup#1");
		// The .IUD source yields six entries, among them the four checked.
		assertEquals(6, AppGlobal.g_database.size());
		assertTrue(AppGlobal.g_database.keySet().containsAll(Arrays.asList("2800", "2702", "3302", "6104")));
	}

	@Test
	public void anIudSourceInAFolderWithASpaceIsRead() throws Exception {
		// A space in the folder path must still let AccessDB.exe read the source.
		File source = new File(Fixture.home, "backup copy/backup.IUD");
		source.getParentFile().mkdirs();
		Files.copy(new File("stubs/backup.IUD").toPath(), source.toPath(), StandardCopyOption.REPLACE_EXISTING);
		JDialog convert = openSource(source, "backup#1");
		Fixture.edt(() -> { });
		assertTrue(Fixture.text(convert).contains("Installation Database\n"));
		Fixture.click(convert, "Close");
	}

	@Test
	public void startPressedAgainAfterAnIudConversionWritesTheTargetAgain() throws Exception {
		JDialog convert = openSource(new File("stubs/backup.IUD").getAbsoluteFile(), "backup#1");
		press(convert, "File2");
		DatabaseTest.choose(new File(Fixture.home, "twice"));
		Fixture.edt(() -> { });
		// Start is pressed twice on the same target, and each press must report the conversion.
		for (int i = 0; i < 2; i++) {
			press(convert, "Start");
			Fixture.click(Fixture.waitDialog("The database is converted."), "OK");
		}
		Fixture.click(convert, "Close");
	}
}
