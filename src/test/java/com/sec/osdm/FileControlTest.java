/*
 * Drives the File Control dialog through its buttons from the test thread. It checks both the
 * table the dialog shows and the files of the separate system process that Fixture started. Each
 * test logs in and opens the dialog first. close puts back USER_DIR, the four state files and the
 * FTP folder, then logs in again, so every test starts from the same storage. Clicks are spaced
 * over a second apart, and refreshAfter waits for the storage table model to be replaced.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.utils.AppFileControl;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileControlTest {
	/**
	 * These are the system process's state files under Fixture.data that tests change; close
	 * copies each one back from stubs/data.
	 */
	private static final String[] STATE = {"filestorage.txt", "files.txt", "fileini.txt", "fileslave.txt"};
	/**
	 * Package-private so that FileControlModemTest can read the dialog's table models.
	 */
	AppFileControl m_dialog;
	private Object m_userDir = AppProperty.m_properties.get("USER_DIR");
	/**
	 * Milliseconds of the previous click; 0 lets the first click go at once.
	 */
	private long m_lastClick = 0;

	interface Step {
		void run() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@Before
	public void open() throws Exception {
		PagesTest.login();
		openDialog();
	}

	/** Opens File Control from its menu action. */
	void openDialog() throws Exception {
		// invokeLater, not edt: if the action blocks while its dialog shows, invokeAndWait would
		// block this thread too, and waitDialog could not find the dialog.
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actFileControl.actionPerformed(null));
		m_dialog = (AppFileControl) Fixture.waitDialog(d -> d instanceof AppFileControl);
		// An empty task returns only after the events queued before it, so the dialog's setup has
		// run.
		Fixture.edt(() -> { });
	}

	/**
	 * Closes File Control, puts back the file folder setting, the stand-in's storage and FTP
	 * folder, and connects again.
	 */
	@After
	public void close() throws Exception {
		closeDialog();
		AppProperty.m_properties.put("USER_DIR", m_userDir);
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		for (String name : STATE)
			Files.copy(new File("stubs/data", name).toPath(), new File(Fixture.data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Emptying and refilling the FTP folder drops uploaded files and brings back deleted ones
		// such as OSDM.JNLP.
		File dm = new File(Fixture.ftp, "mnt/mmc/dm");
		for (File f : dm.listFiles())
			f.delete();
		for (File f : new File("stubs/ftp/mnt/mmc/dm").listFiles())
			Files.copy(f.toPath(), new File(dm, f.getName()).toPath());
		PagesTest.login();
	}

	void closeDialog() throws Exception {
		if (m_dialog.isShowing())
			click("Cancel");
		for (int i = 0; i < 100 && m_dialog.isShowing(); i++)
			Thread.sleep(50);
	}

	/** Clicks a button of File Control, a second after the last (it drops quicker clicks). */
	void click(String text) throws Exception {
		// Sleeps until 1050 ms after the last click. With the last click at 10 000 and now at 10
		// 400, it waits 650 ms; a click later than 11 050 waits 0.
		Thread.sleep(Math.max(0, m_lastClick + 1050 - System.currentTimeMillis()));
		m_lastClick = System.currentTimeMillis();
		// invokeLater keeps the test thread free to answer the dialogs the button raises.
		SwingUtilities.invokeLater(() -> Fixture.button(m_dialog, text).doClick());
	}

	/** Does that and waits until the storage table is read again. */
	void refreshAfter(Step step) throws Exception {
		// The wait ends once model1 is a different object than before the step, after at most 200
		// waits of 50 ms. The empty edt afterwards lets the new table settle.
		AppTableModel before = m_dialog.m_model1;
		step.run();
		for (int i = 0; i < 200 && m_dialog.m_model1 == before; i++)
			Thread.sleep(50);
		Fixture.edt(() -> { });
	}

	/** Answers the message that says this. */
	static void answer(String message, String button) throws Exception {
		Fixture.click(Fixture.waitDialog(d -> Fixture.text(d).contains(message)), button);
	}

	/**
	 * Returns the row whose first cell, trimmed, equals the name, or -1 when no row does.
	 */
	private int row(String fileName) {
		for (int i = 0; i < m_dialog.m_model1.getRowHdrRowCount(); i++)
			if (((AppTextBox) m_dialog.m_model1.getValueAt(i, 0)).getText().trim().equals(fileName))
				return i;
		return -1;
	}

	static List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(Fixture.data, name).toPath());
	}

	@Test
	public void fileControlShowsTheStorageAndRefreshReadsItAgain() throws Exception {
		assertTrue(Fixture.text(m_dialog).contains("OS7100"));
		assertEquals("10.98MB / 32.00MB (34.33%)", Fixture.first(m_dialog, JProgressBar.class).getString());
		AppTableModel model = m_dialog.m_model1;
		assertEquals(7, model.getRowHdrRowCount());
		assertEquals("CS", model.getRowHdrName(row("CS_V101.PKG"), 1));
		assertEquals("2,097,152", ((AppTextBox) model.getValueAt(row("CS_V102.PKG"), 1)).getText());
		assertTrue(((JRadioButton) model.getValueAt(row("MCP_V410.PGM"), 3)).isSelected());
		assertFalse(((JRadioButton) model.getValueAt(row("CS_V102.PKG"), 3)).isSelected());
		assertNull(model.getValueAt(row("LAN_V203.PGM"), 3));
		assertEquals("OSDM", model.getRowHdrName(row("OSDM.JNLP"), 1));

		// Adds a 1 048 576-byte WS entry behind the dialog. The used size goes from 10.98MB to
		// 11.98MB only after Refresh reads storage again.
		Files.write(new File(Fixture.data, "files.txt").toPath(), Arrays.asList("WS_V100.PKG\t38\t1048576\t2026-12-01 10:00:00"), StandardOpenOption.APPEND);
		refreshAfter(() -> click("Refresh"));
		assertEquals("WS", m_dialog.m_model1.getRowHdrName(row("WS_V100.PKG"), 1));
		assertEquals("11.98MB / 32.00MB (37.45%)", Fixture.first(m_dialog, JProgressBar.class).getString());
	}

	/** The FTP listing pads a single-digit day with a second space. */
	@Test
	public void anOsdmFileOfASingleDigitDayIsListedWithItsSize() throws Exception {
		closeDialog();
		File jnlp = new File(Fixture.ftp, "mnt/mmc/dm/OSDM.JNLP");
		// The date is set while the dialog is closed, so that reopening reads the listing with a
		// one-digit day.
		jnlp.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01").getTime());
		openDialog();
		assertEquals(String.format("%,d", jnlp.length()), ((AppTextBox) m_dialog.m_model1.getValueAt(row("OSDM.JNLP"), 1)).getText());
	}

	@Test
	public void deleteRemovesTheChosenFilesAlsoOverFtp() throws Exception {
		// Ticks column 4's check boxes for one PKG entry and the FTP-held OSDM.JNLP, so the 7 rows
		// drop to 5.
		Fixture.edt(() -> {
			((JCheckBox) m_dialog.m_model1.getValueAt(row("CS_V101.PKG"), 4)).setSelected(true);
			((JCheckBox) m_dialog.m_model1.getValueAt(row("OSDM.JNLP"), 4)).setSelected(true);
		});
		refreshAfter(() -> click("Delete"));
		assertEquals(5, m_dialog.m_model1.getRowHdrRowCount());
		assertEquals(-1, row("CS_V101.PKG"));
		assertFalse(new File(Fixture.ftp, "mnt/mmc/dm/OSDM.JNLP").exists());
		assertFalse(lines("files.txt").toString().contains("CS_V101.PKG"));
	}

	/** Four boot files fill one chunk of the INI change exactly, which must still be the last. */
	@Test
	public void changeIniSetsFourBootFilesAndUpdateCopiesThemToTheSlave() throws Exception {
		// Choosing CS_V102.PKG in column 3 starts a chain of dialogs, and each answer below waits
		// for its own dialog in this order.
		Fixture.edt(() -> ((JRadioButton) m_dialog.m_model1.getValueAt(row("CS_V102.PKG"), 3)).doClick());
		click("Change INI");
		answer("INI info is updated successfully.", "OK");
		answer("boot images will be applied to [SLAVE]", "Yes");
		answer("The file(s) is applied successfully.", "OK");
		refreshAfter(() -> answer("Do you want to restart system?", "No"));
		// The four entries after fileini.txt's first line are expected as shown, with CS_V102.PKG
		// first.
		assertEquals(Arrays.asList("33\tCS_V102.PKG", "0\tMCP_V410.PGM", "34\tMS_V105.PKG", "35\tRD_V100.PKG"), lines("fileini.txt").subList(1, 5));
		assertEquals(5, lines("fileslave.txt").size());
		assertTrue(lines("fileslave.txt").get(1).startsWith("MCP_V410.PGM\t4194304"));
	}

	@Test
	public void restartAsksSendsAndDisconnects() throws Exception {
		click("Restart");
		answer("Do you want to restart system?", "Yes");
		assertFalse(m_dialog.isShowing());
		assertEquals(0, AppRunInfo.getRunMode());
		// The storage state changes after the dialog has closed, so this polls for up to five
		// seconds until the second line ends in a tab and 1.
		for (int i = 0; i < 100 && !lines("filestorage.txt").get(1).endsWith("\t1"); i++)
			Thread.sleep(50);
		assertTrue(lines("filestorage.txt").get(1).endsWith("\t1"));
	}

	@Test
	public void programFilesShowTheirHeaderUploadAndOfferTheIniChange() throws Exception {
		File dir = programFile();
		Files.write(new File(dir, "OSDM.JAR").toPath(), new byte[] {'P', 'K', 5, 6});
		try (RandomAccessFile big = new RandomAccessFile(new File(dir, "MP_BIG.PGM"), "rw")) {
			// 25 << 20 is 26 214 400 bytes, 25 MB. That is more than the 21.02 MB left of 32 MB
			// with 10.98 MB used, so Upload must stop at the full-capacity message.
			big.setLength(25 << 20);
		}
		pick(dir, "MP_BIG.PGM");
		click("Upload");
		answer("reach full capacity", "OK");

		pick(dir, "CS_V103.PKG", "OSDM.JAR");
		assertEquals("CS PACKAGE", ((AppTextBox) m_dialog.m_model2.getValueAt(0, 3)).getText());
		assertEquals("V1.03", ((AppTextBox) m_dialog.m_model2.getValueAt(0, 4)).getText());
		refreshAfter(() -> click("Upload"));
		answer("The file(s) is uploaded successfully.", "OK");
		answer("Do you want to update INI info for uploaded file(s)?", "Yes");
		answer("INI info is updated successfully.", "OK");
		refreshAfter(() -> answer("boot images will be applied to [SLAVE]", "No"));
		// Row 1 is OSDM.JAR, the second file picked; row 0 showed CS_V103.PKG's header above.
		assertEquals("Uploaded", ((AppTextBox) m_dialog.m_model2.getValueAt(1, 6)).getText());
		assertTrue(lines("files.txt").get(lines("files.txt").size() - 1).startsWith("CS_V103.PKG\t33\t512\t"));
		assertTrue(lines("fileini.txt").contains("33\tCS_V103.PKG"));
		assertEquals(4, new File(Fixture.ftp, "mnt/mmc/dm/OSDM.JAR").length());
	}

	/** A folder with a program file of 512 bytes, CS_V103.PKG, its header filled in. */
	static File programFile() throws Exception {
		File dir = Files.createTempDirectory("osdm-upload").toFile();
		// The header is fixed-width: the name at offset 0, the version at 16 and the date at 32,
		// with the rest left zero.
		byte[] pkg = new byte[512];
		System.arraycopy("CS PACKAGE".getBytes(), 0, pkg, 0, 10);
		System.arraycopy("V1.03".getBytes(), 0, pkg, 16, 5);
		System.arraycopy("2026-12-01".getBytes(), 0, pkg, 32, 10);
		Files.write(new File(dir, "CS_V103.PKG").toPath(), pkg);
		return dir;
	}

	/** Chooses program files with the dialog's File button. */
	void pick(File dir, String... names) throws Exception {
		click("File");
		// The chooser shows only after the queued click runs, so waitDialog polls for a dialog
		// that holds one.
		JFileChooser chooser = Fixture.first(Fixture.waitDialog(d -> Fixture.first(d, JFileChooser.class) != null), JFileChooser.class);
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = new File(dir, names[i]);
		// Selection and approval run together on the event thread. The second empty edt lets the
		// work that approval queues finish before the table is read.
		Fixture.edt(() -> {
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
		Fixture.edt(() -> { });
	}
}
