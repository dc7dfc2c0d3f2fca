/*
 * Opens File > Migration as a logged-in user, picks features in its combo box, and checks what the
 * dialog shows and what it writes to Excel files, which are read back with jxl. Before each test
 * the run mode and USER_DIR are kept and a login is made. Afterwards USER_DIR is written back, and
 * the link is closed only if the test did not start connected. Exports run on their own threads,
 * which waitThreads joins by class name before the files are read.
 */
package com.sec.osdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.utils.AppMigration;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.components.AppNewText;
import com.sec.osdm.pages.utils.components.AppTextBox;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File > Migration: the system's features shown one by one and written to Excel sheets.
 */
public class MigrationTest {
	/**
	 * Run mode before this test's login; 2 is the mode a login leaves, so a test that started
	 * connected is not disconnected afterwards.
	 */
	private int m_runMode;
	/**
	 * USER_DIR as it was before the test; restore puts it back and saves the settings file.
	 */
	private Object m_userDir;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@Before
	public void connect() throws Exception {
		m_runMode = AppRunInfo.getRunMode();
		m_userDir = AppProperty.m_properties.get("USER_DIR");
		Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
	}

	@After
	@SuppressWarnings("unchecked")
	public void restore() throws Exception {
		AppProperty.m_properties.put("USER_DIR", m_userDir);
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
		if (m_runMode != 2)
			Fixture.edt(() -> AppMenuActions.disconnectSystem());
	}

	/** Answers the next file chooser with that file. */
	private static void choose(File file) throws Exception {
		// Waits for the dialog that holds a JFileChooser, then sets the file and approves it on
		// the event thread, as a user's choice would.
		JFileChooser chooser = Fixture.first(Fixture.waitDialog(d -> Fixture.first(d, JFileChooser.class) != null), JFileChooser.class);
		Fixture.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/**
	 * Joins each live thread whose class has that simple name, waiting up to 10 s for each; if
	 * none is running, it returns at once. Threads are found by class because the test holds no
	 * reference to them.
	 */
	private static void waitThreads(String name) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals(name))
				t.join(10000);
	}

	/** The rows of a sheet, its cells joined by "|". */
	private static String[] rows(File file, String sheet) throws Exception {
		// getCell takes the column first, and every row spans getColumns() cells, so an empty cell
		// shows as two bars side by side, as in "2002||15".
		Sheet s = Workbook.getWorkbook(file).getSheet(sheet);
		String[] rows = new String[s.getRows()];
		for (int r = 0; r < rows.length; r++) {
			StringBuilder row = new StringBuilder();
			for (int c = 0; c < s.getColumns(); c++)
				row.append(c == 0 ? "" : "|").append(s.getCell(c, r).getContents());
			rows[r] = row.toString();
		}
		return rows;
	}

	@Test
	public void aChosenFeatureIsShownExportedToASheetAndStartWritesEveryFeature() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actMigration.actionPerformed(null));
		AppMigration migration = (AppMigration) Fixture.waitDialog("DB Migration");
		// A station group: the deleted one is left out, the one out of service hidden.
		Fixture.edt(() -> {
			// The feature combo is the one whose first item is "Numbering Plan"; choosing "Station
			// Group" switches the table to the groups.
			for (Component c : migration.m_contentPane.getComponents())
				if (c instanceof JComboBox && "Numbering Plan".equals(((JComboBox) c).getItemAt(0)))
					((JComboBox) c).setSelectedItem("Station Group");
		});
		// Three rows are built, with the hidden one at index 1, and the table must fit inside the
		// content pane's height.
		assertEquals(3, migration.m_model.getRowHdrRowCount());
		assertEquals("Sales group", ((AppTextBox) migration.m_model.getValueAt(0, 0)).getText());
		assertTrue(migration.m_model.isRowHidden(1));
		assertTrue(migration.m_table.isShowing());
		assertTrue(migration.m_table.getY() + migration.m_table.getHeight() <= migration.m_contentPane.getHeight());

		File export = new File(Fixture.home, "export.xls");
		// File picks the target workbook, New adds a sheet named Groups, and Export writes the
		// shown feature to it.
		ConversionTest.press(migration, "File");
		choose(export);
		ConversionTest.press(migration, "New");
		ConversionTest.answer("Input the new sheet name.", "Groups");
		ConversionTest.press(migration, "Export");
		// The empty event-thread call lets the Export press finish before the export thread is
		// joined.
		Fixture.edt(() -> { });
		waitThreads("ExecuteExport");
		// In this sheet the first column is empty and the header is on row 1, hence the leading
		// bar.
		assertEquals("|Group|Group Name|Group Type|Member 1|Member 2|Member 3|Ring Timer", rows(export, "Groups")[1]);
		assertEquals("|5001|Sales group|1|2001|2002||15", rows(export, "Groups")[2]);

		File all = new File(Fixture.home, "all.xls");
		// Start asks for a file, writes every feature to its own sheet, and reports completion in
		// a dialog.
		ConversionTest.press(migration, "Start");
		choose(all);
		Fixture.click(Fixture.waitDialog("Export file complete!"), "OK");
		waitThreads("ExcelExport");
		Fixture.click(migration, "Close");

		// Sheets come in the combo's order. Unlike the single export, rows start at row 0 with no
		// empty first column, and the hidden row is left out, so only 5001 and 5004 follow the
		// header.
		String[] titles = {"Numbering Plan", "Station Data", "System Speed Dial", "Caller ID Data", "Station Group", "Digit Table", "Route Table", "Time Table"};
		assertArrayEquals(titles, Workbook.getWorkbook(all).getSheetNames());
		String plan = String.join("\n", rows(all, "Numbering Plan"));
		assertTrue(plan.contains("1|3|3002|92|FMC|101"));
		assertTrue(plan.contains("1|4|3101|69|WIP|110"));
		assertFalse(plan.contains("3003"));
		assertArrayEquals(new String[] {"Group|Group Name|Group Type|Member 1|Member 2|Member 3|Ring Timer",
				"5001|Sales group|1|2001|2002||15", "5004|Support group|2|2003|2004|2005|30"}, rows(all, "Station Group"));
	}

	@Test
	public void aWirelessSlotShowsWhenTheWirelessTableHasNoRecords() throws Exception {
		// Emptying 6205.txt leaves the wireless table with no records; the finally block writes
		// the saved bytes back.
		File wip = new File(Fixture.data, "6205.txt");
		byte[] saved = Files.readAllBytes(wip.toPath());
		Files.write(wip.toPath(), new byte[0]);
		try {
			SwingUtilities.invokeLater(() -> AppMenuActions.s_actMigration.actionPerformed(null));
			AppMigration migration = (AppMigration) Fixture.waitDialog("DB Migration");
			// 3101, a wireless slot
			assertEquals("WIP", ((AppNewText) migration.m_model.getValueAt(13, 2)).getText());
			Fixture.click(migration, "Close");
		} finally {
			Files.write(wip.toPath(), saved);
		}
	}

	@Test
	public void startChangesTheFeatureOnTheEventThread() throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actMigration.actionPerformed(null));
		AppMigration migration = (AppMigration) Fixture.waitDialog("DB Migration");
		// A Vector is used because the listener adds to it from whatever thread fires the change.
		List<Boolean> onEventThread = new Vector<Boolean>();
		Fixture.edt(() -> {
			for (Component c : migration.m_contentPane.getComponents())
				if (c instanceof JComboBox && "Numbering Plan".equals(((JComboBox) c).getItemAt(0)))
					((JComboBox) c).addItemListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		});
		ConversionTest.press(migration, "Start");
		choose(new File(Fixture.home, "thread.xls"));
		Fixture.click(Fixture.waitDialog("Export file complete!"), "OK");
		waitThreads("ExcelExport");
		Fixture.click(migration, "Close");
		// Start must have changed the feature at least once, and never off the event thread.
		assertFalse(onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false));
	}
}
