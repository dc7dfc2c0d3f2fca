/*
 * Drives the block list, schedule and subscriber pages on the event thread through Fixture and
 * PagesTest, then checks what each action left in the message files under Fixture.data (read back
 * with Fixture.records) and in the shown tables. A test that changes a message's file calls keep
 * with its id first, so restore can write the saved bytes back and close every page, and the next
 * test starts from the same records. Commands that open a dialog are queued with invokeLater, so
 * the test thread stays free to wait for that dialog and work it.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.pages.AppRequestInfo;
import com.sec.osdm.pages.utils.table.AppTableModel;
import com.sec.osdm.pages.vmaa.AppDeleteDlg;
import com.sec.osdm.pages.vmaa.openblock.AppBlockListDetailDlg;
import com.sec.osdm.pages.vmaa.openblock.P1000OpenBlockList;
import com.sec.osdm.pages.vmaa.openblock.P1010DocumentLibrarianBlock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class BlockListTest {
	/**
	 * Paired by index with m_saved: keep appends to both lists together, so entry i of one belongs
	 * to entry i of the other.
	 */
	private ArrayList<File> m_changed = new ArrayList<File>();
	private ArrayList<byte[]> m_saved = new ArrayList<byte[]>();

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	/** Puts back the stand-in's records that a test changed, and closes the pages and windows. */
	@After
	public void restore() throws Exception {
		for (int i = 0; i < m_changed.size(); i++)
			Files.write(m_changed.get(i).toPath(), m_saved.get(i));
		// Closing every page makes the next test's open build its page from fresh downloads.
		Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
	}

	private void keep(String msgId) throws Exception {
		// Each message's records live in "<msgId>.txt" under Fixture.data, so keep("1003") saves
		// 1003.txt as it was before the test.
		File file = new File(Fixture.data, msgId + ".txt");
		m_changed.add(file);
		m_saved.add(Files.readAllBytes(file.toPath()));
	}

	/** Answers the message that a delete shows. */
	static void answer(String text) throws Exception {
		// The first content component being a JOptionPane tells a message box apart from
		// AppDeleteDlg itself.
		JDialog message = Fixture.waitDialog(d -> d.getContentPane().getComponentCount() > 0
				&& d.getContentPane().getComponent(0) instanceof JOptionPane);
		// Only the start of the text is compared, so the message may go on after it.
		assertTrue(Fixture.text(message).startsWith(text));
		Fixture.click(message, "OK");
	}

	/** Opens the delete dialog of the shown page from its Delete command, the given rows selected. */
	static AppDeleteDlg openDelete(int... rows) throws Exception {
		Fixture.edt(() -> {
			// addRowSelectionInterval adds to the selection, so openDelete(1, 2) leaves rows 1 and
			// 2 both selected; the delete dialog lists only those rows.
			for (int row : rows)
				PagesTest.page().m_table.getTable().addRowSelectionInterval(row, row);
		});
		SwingUtilities.invokeLater(() -> PagesTest.page().actionToolButton("Delete"));
		return (AppDeleteDlg) Fixture.waitDialog(d -> d instanceof AppDeleteDlg);
	}

	/** Keeps the page's records, logs in, opens the page and its delete dialog. */
	private AppDeleteDlg openDelete(String msgId, int... rows) throws Exception {
		keep(msgId);
		PagesTest.login();
		PagesTest.open(msgId);
		return openDelete(rows);
	}

	static void deleteRow(AppDeleteDlg dialog, int row) throws Exception {
		// Column 1 of the delete dialog's model holds a button per row; the click is queued so
		// that answer can wait for the Success message it brings.
		SwingUtilities.invokeLater(() -> ((JButton) dialog.m_model.getValueAt(row, 1)).doClick());
		answer("Success");
	}

	static void deleteAll(AppDeleteDlg dialog) throws Exception {
		SwingUtilities.invokeLater(() -> dialog.m_model.m_BtnDeleteAll.doClick());
		answer("Success");
		// Waits at most 100 × 50 ms = 5 s for the dialog to be enabled again after the whole
		// delete.
		for (int i = 0; i < 100 && !dialog.isEnabled(); i++)
			Thread.sleep(50);
	}

	@Test
	public void aBlockOpensInItsWindowWhoseReloadAndCloseWorkAndF5WaitsForIt() throws Exception {
		// The block window downloads under message 1010, from the class name:
		// "P1010DocumentLibrarianBlock".substring(1, 5) is "1010"; that is the file this test
		// edits.
		keep("1010");
		PagesTest.login();
		PagesTest.open("100F");
		P1000OpenBlockList list = (P1000OpenBlockList) PagesTest.page();
		assertEquals("Product Sheet", PagesTest.cell(1, 2));

		Fixture.edt(() -> {
			list.m_table.getTable().setRowSelectionInterval(1, 1);
			list.actionToolButton("Open");
		});
		AppBlockListDetailDlg block = (AppBlockListDetailDlg) P1000OpenBlockList.g_blkDlgList.get(0);
		assertTrue(block instanceof P1010DocumentLibrarianBlock && block.isShowing());
		// getBlockTitle gives the menu title, then " - " and the list record's fields past the
		// serial joined by spaces: number 12 and label Product Sheet.
		assertEquals("Document Librarian Block - 12 Product Sheet", block.getTitle());
		assertEquals("Document File", block.m_model.getRowHdrName(3, 0));
		assertEquals("product.tif", block.m_model.getValueAt(3, 0));

		AppTableModel shown = list.m_model;
		// With a block window open, Refresh leaves the list's model as it was.
		Fixture.edt(() -> list.m_table.getTable().getActionMap().get("Refresh").actionPerformed(null));
		assertSame(shown, list.m_model);

		File file = new File(Fixture.data, "1010.txt");
		// Changing the file under the open window lets Reload (tool bar button 0) prove that it
		// downloads the block again.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("product.tif", "sheet.tif").getBytes(StandardCharsets.UTF_8));
		Fixture.edt(() -> ((JButton) block.getToolBar().getComponent(0)).doClick());
		assertEquals("sheet.tif", block.m_model.getValueAt(3, 0));

		// Close (button 1) takes the window out of g_blkDlgList, after which Refresh builds a new
		// model.
		Fixture.edt(() -> ((JButton) block.getToolBar().getComponent(1)).doClick());
		assertFalse(block.isShowing());
		assertEquals(0, P1000OpenBlockList.g_blkDlgList.size());
		Fixture.edt(() -> list.m_table.getTable().getActionMap().get("Refresh").actionPerformed(null));
		assertNotSame(shown, list.m_model);
	}

	@Test
	public void blocksDeletedOneByOneAndAllAreGoneFromTheSystemAndTheList() throws Exception {
		keep("1003");
		PagesTest.login();
		PagesTest.open("1003");
		AppDeleteDlg dialog = openDelete(1, 2);
		// The dialog shows each block by its number (field 1), so its row 1, the second selected
		// block, is block 3.
		assertEquals("3", dialog.m_model.getRowHdrName(1, 0));

		deleteRow(dialog, 1);
		// Deleting dialog row 1 removes the record with serial 1003 and leaves three records in
		// the file.
		assertEquals(3, Fixture.records("1003").size());
		assertFalse(Fixture.records("1003").contains("1003\t3\tSupport Menu"));
		deleteAll(dialog);
		Fixture.click(dialog, "Close");
		// After Close, the list is downloaded again, because the dialog shortened the records it
		// was given; it then shows the two blocks left.
		assertEquals(Arrays.asList("1001\t1\tMain Menu", "1004\t4\tAfter Hours"), Fixture.records("1003"));
		assertEquals(2, PagesTest.page().m_model.getRowHdrRowCount());
		assertEquals("After Hours", PagesTest.cell(1, 2));
	}

	@Test
	public void aDeleteAllThatFailsMidwayShowsTheRowsLeft() throws Exception {
		AppDeleteDlg dialog = openDelete("1003", 1, 2);
		File file = new File(Fixture.data, "1003.txt");
		// Removing Support Menu's record from the file before Delete all makes that block's delete
		// fail with Invalid Serial Number, while the first selected block is deleted.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("1003\t3\tSupport Menu\n", "").getBytes(StandardCharsets.UTF_8));
		SwingUtilities.invokeLater(() -> dialog.m_model.m_BtnDeleteAll.doClick());
		answer("Invalid Serial Number");
		for (int i = 0; i < 100 && !dialog.isEnabled(); i++)
			Thread.sleep(50);
		// Only the failed row stays in the dialog.
		assertEquals(1, dialog.m_model.getRowHdrRowCount());
		assertEquals("Support Menu", dialog.m_model.getValueAt(0, 0).toString());
		Fixture.click(dialog, "Close");
	}

	@Test
	public void scheduleDeletesUploadTheRestAndReloadShowsIt() throws Exception {
		keep("2000");
		PagesTest.login();
		PagesTest.open("2000");
		AppDeleteDlg dialog = openDelete(2, 3);
		// Dialog row 0 is list row 2, the schedule named Lunch.
		assertEquals("Lunch", dialog.m_model.getValueAt(0, 0).toString());

		deleteRow(dialog, 0);
		assertEquals(Arrays.asList("3\t0\t00:00\t24:00", "0\t7\t08:00\t18:00", "1\t7\t18:00\t08:00"), Fixture.records("2000"));
		deleteAll(dialog);
		Fixture.click(dialog, "Close");
		assertEquals(Arrays.asList("0\t7\t08:00\t18:00", "1\t7\t18:00\t08:00"), Fixture.records("2000"));
		// The schedule page is not downloaded again by itself; Reload shows the two records left.
		Fixture.edt(() -> PagesTest.page().actionToolButton("Reload"));
		assertEquals(2, PagesTest.page().m_model.getRowHdrRowCount());
		assertEquals("Night", PagesTest.cell(1, 0));
	}

	@Test
	public void aScheduleDeleteThatFailsKeepsItsRowForTheNextDelete() throws Exception {
		AppDeleteDlg dialog = openDelete("2000", 2, 3);
		File file = new File(Fixture.data, "2000.txt");
		File away = new File(Fixture.data, "2000.away");
		// With the file renamed away, the delete of row 0 fails twice over: Invalid Message ID,
		// then the failure message.
		assertTrue(file.renameTo(away));
		SwingUtilities.invokeLater(() -> ((JButton) dialog.m_model.getValueAt(0, 1)).doClick());
		answer("Invalid Message ID");
		answer("Failed to delete the data.");
		assertTrue(away.renameTo(file));

		// The failed row stays, so once the file is back the same row 0 deletes.
		deleteRow(dialog, 0);
		Fixture.click(dialog, "Close");
		assertEquals(Arrays.asList("3\t0\t00:00\t24:00", "0\t7\t08:00\t18:00", "1\t7\t18:00\t08:00"), Fixture.records("2000"));
	}

	@Test
	public void subscribersAreDeletedOneByOneOrAll() throws Exception {
		keep("1030");
		PagesTest.login();
		// Downloads subscribers with a plain request and no page, and hands their records to
		// AppDeleteDlg with the message id.
		AppRequestInfo request = new AppRequestInfo("1030");
		assertTrue(AppComm.getInstance().requestDownload(request.getPageInfo()));
		ArrayList subscribers = request.getPageInfo().getRecvData();
		SwingUtilities.invokeLater(() -> new AppDeleteDlg(subscribers, "1030"));
		AppDeleteDlg dialog = (AppDeleteDlg) Fixture.waitDialog(d -> d instanceof AppDeleteDlg);
		assertEquals("Bob Lee", dialog.m_model.getValueAt(1, 0).toString());

		deleteRow(dialog, 1);
		assertEquals(Arrays.asList("Alice Kim\t21\t2001\t0", "Carol Park\t23\t2003\t0"), Fixture.records("1030"));
		deleteAll(dialog);
		Fixture.click(dialog, "Close");
		assertEquals(0, Fixture.records("1030").size());
		// The dialog removed each deleted record from the very list it was given, so the caller's
		// list ends empty.
		assertEquals(0, subscribers.size());
	}
}
