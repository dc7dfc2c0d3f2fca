/*
 * Opens pages in the main window's tab pane the way the menu tree does, and checks the tabs, the
 * Tab menu, editing, saving and reloading against the record files. Its static helpers (login,
 * open, page, edit, cell, pane) are also used by ModemTest and VoiceMailTest, and page means the
 * selected tab. @BeforeClass adds eleven test pages, 7E00 to 7E0A, to the page list. @After closes
 * all pages and resets PART_REQUEST and OPEN_PAGE so the next test starts with no tabs.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppPagePane;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.utils.components.AppPasswordTextBox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
		// Every entry shares one page class and differs in its id, number and title; the other
		// fields are the same for all eleven.
		for (int i = 0; i < 11; i++)
			AppProperty.m_allMmcList.put(id(i), new AppTreeNode(new String[] {id(i), "7.E." + i, "Page " + i,
					"Page " + i, "com.sec.osdm.pages.vmaa.P7F05InitializeIVM", "1", "00", "0", "0"}));
	}

	/** Test pages that open without a download */
	static String id(int i) {
		// Two hex digits, so 0 gives "7E00" and 10 gives "7E0A".
		return String.format("7E%02X", i);
	}

	@After
	public void closePages() throws Exception {
		Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
		// Tests turn these flags on or off, so both are put back after each test.
		AppProperty.m_properties.put("PART_REQUEST", Boolean.FALSE);
		AppProperty.m_properties.put("OPEN_PAGE", Boolean.TRUE);
	}

	static AppPagePane pane() {
		return AppGlobal.g_frmMain.m_pagePane;
	}

	/** Opens a page as the tree does, and waits until it is built. */
	static void open(String msgId) throws Exception {
		// openNewPage is given a DefaultMutableTreeNode that wraps the page's entry from
		// m_allMmcList, as a tree selection would give it.
		Fixture.edt(() -> pane().openNewPage(new DefaultMutableTreeNode(AppProperty.m_allMmcList.get(msgId))));
		Fixture.edt(() -> { });
	}

	static AppPage page() {
		return (AppPage) pane().getSelectedComponent();
	}

	/** Edits a cell as its editor does; a refused entry's message is left showing. */
	static void edit(int row, int col, String text) throws Exception {
		// The edit is queued with invokeLater rather than run synchronously, so a refusal dialog
		// raised by stopCellEditing does not block the test thread; the test picks it up with
		// waitDialog.
		SwingUtilities.invokeLater(() -> {
			JTable table = page().m_table.getTable();
			table.editCellAt(row, col);
			((JTextField) table.getEditorComponent()).setText(text);
			table.getCellEditor().stopCellEditing();
		});
		Fixture.edt(() -> { });
	}

	static String cell(int row, int col) {
		// Reads the model's value through toString, not the table's rendered text.
		return page().m_model.getValueAt(row, col).toString();
	}

	static void login() throws Exception {
		// Run mode 2 means a login is already in place, so no second login is made.
		if (com.sec.osdm.common.AppRunInfo.getRunMode() != 2)
			Fixture.edt(() -> com.sec.osdm.main.view.AppMenuActions.login("admin", "admin"));
	}

	@Test
	public void pagesOpenReopenAndFollowOpenPageAndTheTabMenu() throws Exception {
		login();
		open("2702");
		AppPage first = page();
		// Opening an open page again keeps one tab, but a new page object is put in it.
		open("2702");
		assertEquals(1, pane().getTabCount());
		assertNotSame(first, page());

		JMenu tabMenu = AppGlobal.g_frmMain.m_menuBar.getMenu(4);
		// Nine more pages make ten tabs, and the Tab menu then has 12 items: two fixed ones plus
		// one per tab.
		for (int i = 0; i < 9; i++)
			open(id(i));
		assertEquals(10, pane().getTabCount());
		assertEquals(12, tabMenu.getItemCount());
		// An eleventh page with OPEN_PAGE on still leaves ten tabs: the oldest, 2702, is closed,
		// and "Page 0" becomes the first.
		open(id(9));
		assertEquals(10, pane().getTabCount());
		assertEquals("Page 0", pane().getTitleAt(0));

		// With OPEN_PAGE off, the eleventh page is refused instead and the tab count stays at 10.
		AppProperty.m_properties.put("OPEN_PAGE", Boolean.FALSE);
		SwingUtilities.invokeLater(() -> pane().openNewPage(new DefaultMutableTreeNode(AppProperty.m_allMmcList.get(id(10)))));
		JDialog refused = Fixture.waitDialog();
		assertTrue(Fixture.text(refused).contains("Too many opened windows"));
		Fixture.click(refused, "OK");
		assertEquals(10, pane().getTabCount());

		// Item 3 is the second tab's item after the two fixed ones; the tabs are Page 0 to Page 9,
		// so it selects "Page 1".
		Fixture.edt(() -> tabMenu.getItem(3).doClick());
		assertEquals("Page 1", pane().getTitleAt(pane().getSelectedIndex()));

		// The language table maps "Page 5" to "Seite 5", and reopening id(5) must show the
		// translated title on both its tab and its menu item.
		Hashtable language = new Hashtable();
		language.put("Page 5", "Seite 5");
		AppLang.setLanguage(language);
		AppProperty.m_properties.put("OPEN_PAGE", Boolean.TRUE);
		try {
			open(id(5));
			// Selecting tab 0 and then the page's tab checks that the menu's selection follows the
			// pane; the reopened page's item is the last one.
			Fixture.edt(() -> pane().setSelectedIndex(0));
			Fixture.edt(() -> pane().setSelectedIndex(pane().indexOfTab("Seite 5")));
			JMenuItem last = tabMenu.getItem(tabMenu.getItemCount() - 1);
			assertEquals("Seite 5", last.getText());
			assertTrue(last.isSelected());
		} finally {
			closePages();
			// setLanguage(null) removes the test's language table so later tests see the plain
			// titles.
			AppLang.setLanguage(null);
		}
	}

	@Test
	public void saveReloadAndCloseFromTheToolBarAndTheKeys() throws Exception {
		login();
		open("6104");
		edit(0, 0, "smtp.test.net");
		// Save and Refresh are taken from the table's action map, the entries that the keys call.
		Fixture.edt(() -> page().m_table.getTable().getActionMap().get("Save").actionPerformed(null));
		// The file's first record must now start with the new host and port 25, separated by tabs.
		assertTrue(Fixture.records("6104").get(0).startsWith("smtp.test.net\t25\t"));

		edit(0, 0, "not saved");
		Fixture.edt(() -> page().m_table.getTable().getActionMap().get("Refresh").actionPerformed(null));
		Fixture.edt(() -> { });
		assertEquals("smtp.test.net", cell(0, 0));

		open("5D07");
		JMenu tabMenu = AppGlobal.g_frmMain.m_menuBar.getMenu(4);
		// Item 0 closes the selected page: two tabs become one, and the menu drops to three items.
		Fixture.edt(() -> tabMenu.getItem(0).doClick());
		assertEquals(1, pane().getTabCount());
		assertEquals(3, tabMenu.getItemCount());
		// Toolbar component 2 closes the remaining page, leaving only the two fixed menu items.
		Fixture.edt(() -> ((javax.swing.JButton) AppGlobal.g_frmMain.m_toolBar.getComponent(2)).doClick());
		assertEquals(0, pane().getTabCount());
		assertEquals(2, tabMenu.getItemCount());
	}

	@Test
	public void alarmMailServerEditInAnyColumnGoesToTheRecordShown() throws Exception {
		login();
		open("6104");
		Fixture.edt(() -> {
			// With one pair of column titles the page is rebuilt by Reload, and the edit in row 4,
			// column 1 must still land in field 4 of the first record.
			page().m_colTitle = new String[][] {{"Value", "Value"}};
			page().actionToolButton("Reload");
		});
		edit(4, 1, "alarm@test.net");
		assertEquals("alarm@test.net", ((ArrayList) page().m_recvData.get(0)).get(4));
	}

	@Test
	public void partialRequestOpensJustTheAskedRange() throws Exception {
		login();
		AppProperty.m_properties.put("PART_REQUEST", Boolean.TRUE);
		SwingUtilities.invokeLater(() -> pane().openNewPage(new DefaultMutableTreeNode(AppProperty.m_allMmcList.get("2703"))));
		JDialog range = Fixture.waitDialog();
		// Only 3102 to 3199 is asked for, so a single row with header 3102 is shown.
		Fixture.setText(range, "FROM", "3102");
		Fixture.setText(range, "TO", "3199");
		Fixture.click(range, "OK");
		Fixture.edt(() -> { });
		assertEquals(1, page().m_model.getRowHdrRowCount());
		assertEquals("3102", page().m_model.getRowHdrName(0, 0));

		edit(0, 3, "00:11:22:33:44:77");
		Fixture.edt(() -> page().actionToolButton("Save"));
		// Saving the one shown row leaves two records in the file, so the records outside the
		// range are kept.
		assertEquals(2, Fixture.records("2703").size());
	}

	@Test
	public void sipPhonePageRefusesAShortPasswordAndSavesAnEdit() throws Exception {
		login();
		open("2702");
		// "ab#1" has four characters, fewer than the minimum of 6, so the editor refuses it and
		// leaves its message showing.
		edit(1, 1, "ab#1");
		JDialog refused = Fixture.waitDialog();
		assertTrue(Fixture.text(refused).contains("[Min Length] 6"));
		Fixture.click(refused, "OK");

		edit(1, 3, "Sales desk");
		Fixture.edt(() -> page().actionToolButton("Save"));
		Fixture.edt(() -> page().actionToolButton("Reload"));
		assertEquals("Sales desk", cell(1, 3));
		// The record file must hold the new name as a whole tab-separated field.
		assertTrue(Fixture.records("2702").get(1).contains("\tSales desk\t"));
	}

	@Test
	public void wipPhonePageKeepsTheUserIdToFourCharacters() throws Exception {
		login();
		open("2703");
		edit(0, 0, "w30123");
		JDialog refused = Fixture.waitDialog();
		assertTrue(Fixture.text(refused).contains("[Max Length] 4"));
		Fixture.click(refused, "OK");
		// The refused six-character entry is cut to its first four characters.
		assertEquals("w301", cell(0, 0));
	}

	@Test
	public void readOnlyPagesShowTheirRecords() throws Exception {
		login();
		open("6104");
		// Row 3 of 6104 is a password box that masks its text.
		assertTrue(page().m_model.getValueAt(3, 0) instanceof AppPasswordTextBox);
		assertTrue(((AppPasswordTextBox) page().m_model.getValueAt(3, 0)).echoCharIsSet());

		open("6106");
		assertEquals("SIP Phone Information", cell(0, 0));
		assertEquals("Upload DB", cell(1, 0));
		assertEquals("MODEM", cell(1, 3));
		assertEquals("192.168.1.20", cell(0, 3));

		open("5D07");
		assertEquals("CALL", page().m_model.getRowHdrName(0, 1));
		assertEquals("In Use", cell(0, 0));

		open("6701");
		// The log page puts its text in a JTextArea inside the scroll pane that is the content
		// pane's first component.
		String log = ((JTextArea) ((JScrollPane) page().m_contentPane.getComponent(0)).getViewport().getView()).getText();
		assertTrue(log, log.startsWith("2026-12-17 08:00:00 Call 2001") && log.endsWith("Call 2007 -> 3003 answered."));
		open("6702");
		Component view = ((JScrollPane) page().m_contentPane.getComponent(0)).getViewport().getView();
		assertTrue(((JTextArea) view).getText().contains("REGISTER sip3003 200 OK."));
	}
}
