/*
 * Covers the voice mail pages: message activity with its refresh thread, customer data read and
 * written over FTP, the FTP client itself, the status screen fed over a socket, and the initialize
 * page. Files a test changes under Fixture.data or Fixture.ftp are copied back from the files
 * under stubs in finally. Several tests count the components added to a page's content pane to
 * check that rebuilds happen on the event thread. They poll with short sleeps for work that runs
 * on the pages' own threads.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppFTPClient;
import com.sec.osdm.io.AppNetwork;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.vmaa.P2025StatusScreen;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class VoiceMailTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
	}

	@After
	public void closePages() throws Exception {
		Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
	}

	private static File siteInfo() {
		// The site file that the customer data page reads and writes over FTP.
		return new File(Fixture.ftp, "vm/dta/SiteInfo.tbl");
	}

	/** Puts back the stand-in's copy of a file that a test changed. */
	private static void restore(File copy, String original) throws Exception {
		// The original path is relative to the working directory, and REPLACE_EXISTING overwrites
		// the changed copy.
		Files.copy(new File(original).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void replaceInFile(File file, String from, String to) throws Exception {
		// Every occurrence is replaced, with the file read and written as UTF-8.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** The first cell of the printable table: the activity or the reporting table. */
	private static String printableCell(AppPage page, int row) {
		try {
			// The first entry of m_arrComponent is the AppTable. A RuntimeException, such as one
			// thrown while the page swaps its tables, gives null so that callers keep polling.
			return ((AppTable) page.m_arrComponent.get(0)).getTable().getValueAt(row, 0).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The refresh period combo of the message activity page */
	private static JComboBox period(AppPage page) {
		// The combo is the second component of the first panel in the top scroll pane's view.
		return (JComboBox) ((JPanel) ((JPanel) page.m_jspTop.getViewport().getView()).getComponent(0)).getComponent(1);
	}

	@Test
	public void messageActivityShowsItsTablesRefreshesAtThePeriodChosenAndCloseStopsItsThread() throws Exception {
		File data = new File(Fixture.data, "2019.txt");
		try {
			PagesTest.login();
			PagesTest.open("2019");
			AppPage page = PagesTest.page();
			assertEquals("2026-12-01 ~ 2026-12-17", PagesTest.cell(0, 0));
			assertEquals("152", printableCell(page, 0));
			// The refresh thread is the last one in g_threadList, because the page has only just
			// been opened.
			Thread refresh = (Thread) AppGlobal.g_threadList.get(AppGlobal.g_threadList.size() - 1);

			// The period of 30 must still be selected after Reload.
			Fixture.edt(() -> period(page).setSelectedItem("30"));
			Fixture.edt(() -> page.actionToolButton("Reload"));
			assertEquals("30", period(page).getSelectedItem());

			// The count 152 in the 1830 row becomes 160, so the next refresh shows a different
			// first cell.
			replaceInFile(data, "\t1830\t152\t87\t", "\t1830\t160\t87\t");
			Fixture.edt(() -> period(page).setSelectedItem("15"));
			// Timing starts when 15 is chosen, and the loop polls every 200 ms for up to 20 s.
			long chosen = System.currentTimeMillis();
			while (!"160".equals(printableCell(page, 0)) && System.currentTimeMillis() - chosen < 20000)
				Thread.sleep(200);
			long seconds = (System.currentTimeMillis() - chosen) / 1000;
			// A refresh at 13 to 16 s shows that the new 15 s period counts from the choice and
			// not from the earlier 30.
			assertTrue("refreshed after " + seconds + " s", seconds >= 13 && seconds <= 16);
			Fixture.edt(() -> { });
			// Once the event queue has drained, the rebuilt table has a height, so it was laid
			// out.
			assertTrue(((AppTable) page.m_arrComponent.get(0)).getHeight() > 0);

			// Close must end the refresh thread within 2 s and remove it from g_threadList.
			Fixture.edt(() -> page.actionToolButton("Close"));
			refresh.join(2000);
			assertFalse(refresh.isAlive());
			assertFalse(AppGlobal.g_threadList.contains(refresh));
		} finally {
			restore(data, "stubs/data/2019.txt");
		}
	}

	/** Counts the components added to a page's content pane: [0] all, [1] those off the event thread. */
	private static int[] countAdds(AppPage page) {
		// The counts are kept in an array so that the listener can change them and the caller can
		// read them; the listener stays on the content pane from then on.
		int[] adds = new int[2];
		page.m_contentPane.addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				adds[0]++;
				if (!SwingUtilities.isEventDispatchThread())
					adds[1]++;
			}
		});
		return adds;
	}

	@Test
	public void messageActivityRefreshRebuildsItsTwoTablesOnTheEventThread() throws Exception {
		PagesTest.login();
		PagesTest.open("2019");
		AppPage page = PagesTest.page();
		assertEquals(2, page.m_contentPane.getComponentCount());
		int[] adds = countAdds(page);
		// m_curTime is set to 14 through reflection, and the test relies on this to bring the next
		// refresh within the loop's 5 s (50 waits of 100 ms).
		Field count = page.getClass().getDeclaredField("m_curTime");
		count.setAccessible(true);
		count.setInt(page, 14);
		for (int i = 0; i < 50 && adds[0] < 2; i++)
			Thread.sleep(100);
		Fixture.edt(() -> { });
		assertTrue(adds[0] >= 2);
		assertEquals(0, adds[1]);
		// The refresh replaces the two old tables, so the count is back at 2, not 4.
		assertEquals(2, page.m_contentPane.getComponentCount());
	}

	@Test
	public void customerDataIsReadOverFtpAndAnEditSavedIsThereOnTheNextOpen() throws Exception {
		try {
			PagesTest.login();
			Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
			// After login, AppNetwork holds the address and FTP port from LINK_INFO; the port is
			// compared as a string.
			assertEquals(linkInfo.get("IP_ADDRESS"), AppNetwork.m_address_SVMi20i);
			assertEquals(linkInfo.get("FTP_PORT"), String.valueOf(AppNetwork.m_ftp_port_SVMi20i));
			PagesTest.open("201F");
			assertEquals("Springfield", PagesTest.cell(2, 0));
			assertEquals("Mailbox Number", PagesTest.page().m_model.getRowHdrName(9, 1));

			PagesTest.edit(2, 0, "Shelbyville");
			Fixture.edt(() -> PagesTest.page().actionToolButton("Save"));
			// Save writes the edit to SiteInfo.tbl as the line "city=Shelbyville" and clears
			// m_bIsChanged.
			assertTrue(Files.readAllLines(siteInfo().toPath()).contains("city=Shelbyville"));
			assertFalse(PagesTest.page().m_bIsChanged);

			// Opening the page again reads the file over FTP once more.
			PagesTest.open("201F");
			assertEquals("Shelbyville", PagesTest.cell(2, 0));
		} finally {
			restore(siteInfo(), "stubs/ftp/vm/dta/SiteInfo.tbl");
		}
	}

	@Test(timeout = 20000)
	public void ftpClientRefusesABadLoginReadsLargeAndMissingFilesAndStaysInStep() throws Exception {
		File big = new File(Fixture.ftp, "vm/dta/big.txt");
		try {
			PagesTest.login();
			// A wrong password is set, and connect runs on its own thread because its failure
			// message is a modal dialog that this thread must close.
			AppRunInfo.setFtpAccount("admin", "wrong");
			boolean[] connected = new boolean[1];
			Thread login = new Thread(() -> connected[0] = new AppFTPClient().connect());
			login.start();
			Fixture.click(Fixture.waitDialog("Failed to login to FTP server"), "OK");
			login.join();
			assertFalse(connected[0]);
			AppRunInfo.setFtpAccount("admin", "admin");

			// 11 × 1024 lines of 1023 x's and a newline make 11,534,336 bytes, so getFileContents
			// must return all 11,264 lines.
			Files.write(big.toPath(), ("x".repeat(1023) + "\n").repeat(11 * 1024).getBytes(StandardCharsets.UTF_8));
			AppFTPClient ftp = new AppFTPClient();
			assertTrue(ftp.connect());
			assertEquals(11 * 1024, ftp.getFileContents("/vm/dta/big.txt").size());
			assertTrue(ftp.getFileList("/vm/dta").contains("big.txt"));

			// The missing file comes first, so the big file's read checks that the client stays in
			// step after a failed transfer.
			ArrayList<String> names = new ArrayList<String>(Arrays.asList("/vm/dta/none.txt", "/vm/dta/big.txt"));
			Hashtable[] read = new Hashtable[2];
			// Both multi-file reads run on one thread, and each shows one message for the missing
			// file, two dialogs in all.
			Thread reader = new Thread(() -> { read[0] = ftp.getFileContents(names, names); read[1] = ftp.getFileContentsAll(names, names); });
			reader.start();
			for (int i = 0; i < 2; i++)
				Fixture.click(Fixture.waitDialog("/vm/dta/none.txt >> There are not files."), "OK");
			reader.join();
			assertEquals(11 * 1024, ((ArrayList) read[0].get("/vm/dta/big.txt")).size());
			assertEquals(11 * 1024, ((ArrayList) read[1].get("/vm/dta/big.txt")).size());
			ftp.disConnect();
		} finally {
			// The right account is put back and the big file is removed even if the test fails.
			AppRunInfo.setFtpAccount("admin", "admin");
			big.delete();
		}
	}

	@Test
	public void customerDataIsRefusedWhileTheCardsFileServerIsOff() throws Exception {
		File flag = new File(Fixture.data, "5210.txt");
		try {
			// Every tab followed by 1 in 5210.txt becomes a tab followed by 0.
			replaceInFile(flag, "\t1", "\t0");
			// AppMenuActions.login is called directly, not PagesTest.login, so the changed file is
			// read even when already connected.
			Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
			SwingUtilities.invokeLater(() -> PagesTest.pane().openNewPage(new DefaultMutableTreeNode(AppProperty.m_allMmcList.get("201F"))));
			JDialog refused = Fixture.waitDialog();
			assertTrue(Fixture.text(refused).contains("SVMi card ftp server should be running"));
			Fixture.click(refused, "OK");
			assertEquals(0, PagesTest.pane().getTabCount());
		} finally {
			restore(flag, "stubs/data/5210.txt");
			// Logs in again after the file is restored, so later tests see the flag as it was.
			Fixture.edt(() -> AppMenuActions.login("admin", "admin"));
		}
	}

	@Test
	public void statusScreenFollowsThePushedStatusAndCloseEndsTheLink() throws Exception {
		PagesTest.login();
		PagesTest.open("2025");
		P2025StatusScreen page = (P2025StatusScreen) PagesTest.page();
		// The page shows four port rows, and row 4 of the printable table shows 48.
		assertEquals(4, page.m_model.getRowHdrRowCount());
		assertEquals("Voice Mail", PagesTest.cell(0, 0));
		assertEquals("48", printableCell(page, 4));

		String first = states(page);
		String now = first;
		// Polls for up to 5 s until the state column can be read and differs from the first
		// reading, which shows the page follows the status it is sent.
		for (int i = 0; i < 50 && (now.equals("") || now.equals(first)); i++) {
			Thread.sleep(100);
			now = states(page);
		}
		assertNotEquals(first, now);

		// The page's private socket is read so the test can check that Close shuts it.
		Field field = P2025StatusScreen.class.getDeclaredField("m_socket");
		field.setAccessible(true);
		Socket link = (Socket) field.get(page);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] failure = new Throwable[1];
		// An exception thrown by any thread after Close is caught here instead of printed; the
		// previous handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure[0] = e);
		try {
			Fixture.edt(() -> page.actionToolButton("Close"));
			assertTrue(link.isClosed());
			// The 1.5 s wait gives the page's reading thread time to meet the closed socket.
			Thread.sleep(1500);
			assertNull(failure[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void statusScreenRebuildsOnTheEventThreadAndReadsAPacketSplitInTwo() throws Exception {
		byte[] packet;
		// Fetches a status packet from the server on loopback port 6002, to be replayed with one
		// field changed.
		try (Socket card = new Socket(InetAddress.getLoopbackAddress(), 6002)) {
			byte[] keepAlive = new byte[18];
			// The request the code names keepAlive: 18 bytes with byte 2 set to 3.
			keepAlive[2] = 3;
			card.getOutputStream().write(keepAlive);
			DataInputStream in = new DataInputStream(card.getInputStream());
			byte[] header = new byte[18];
			in.readFully(header);
			// The 18-byte header holds the body length at offset 8, read with byte2int, so the
			// packet is sized to header plus body and the body is read in after it.
			packet = Arrays.copyOf(header, 18 + AppFunctions.byte2int(header, 8));
			in.readFully(packet, 18, packet.length - 18);
		}
		// "Split" padded with NULs to 10 bytes is written at body offset 162, the value the test
		// then expects in cell (0, 0).
		System.arraycopy("Split\0\0\0\0\0".getBytes(StandardCharsets.US_ASCII), 0, packet, 18 + 162, 10);

		PagesTest.login();
		try (ServerSocket server = new ServerSocket(6002, 1, InetAddress.getByName("127.0.0.2"))) {
			AppNetwork.m_address = "127.0.0.2";
			PagesTest.open("2025");
			int[] adds = countAdds(PagesTest.page());
			try (Socket link = server.accept()) {
				// The first 1000 bytes go now and the rest 1.5 s later, so the page receives the
				// packet in two parts.
				link.getOutputStream().write(packet, 0, 1000);
				Thread.sleep(1500);
				link.getOutputStream().write(packet, 1000, packet.length - 1000);
				String[] mode = new String[1];
				// Polls for up to 3 s, reading the cell on the event thread.
				for (int i = 0; i < 30 && !"Split".equals(mode[0]); i++) {
					Thread.sleep(100);
					Fixture.edt(() -> mode[0] = PagesTest.cell(0, 0));
				}
				assertEquals("Split", mode[0]);
				assertTrue(adds[0] > 0);
				assertEquals(0, adds[1]);
			}
		}
	}

	/** The state column of the port table, or "" while the page rebuilds it. */
	private static String states(AppPage page) {
		try {
			String states = "";
			// Column 2 of the four port rows, each value followed by ";".
			for (int i = 0; i < 4; i++)
				states += page.m_model.getValueAt(i, 2) + ";";
			return states;
		} catch (RuntimeException e) {
			// An empty result is what the status test's poll treats as not yet changed.
			return "";
		}
	}

	@Test
	public void initializeAsksSendsTheRequestShowsTheResultAndDisconnects() throws Exception {
		try {
			PagesTest.login();
			PagesTest.open("7F05");
			// The click is queued with invokeLater because the confirmation it opens is modal.
			AbstractButton proceed = Fixture.button(PagesTest.page(), "Continue");
			SwingUtilities.invokeLater(() -> proceed.doClick());
			JDialog ask = Fixture.waitDialog();
			assertTrue(Fixture.text(ask).contains("Do you want to continue?"));
			Fixture.click(ask, "Yes");

			JDialog result = Fixture.waitDialog();
			assertTrue(Fixture.text(result).contains("Initialization is completed."));
			Fixture.click(result, "OK");
			// Initialization ends the session: the run mode is 0, no tabs remain, and the site
			// file's city is emptied.
			assertEquals(0, AppRunInfo.getRunMode());
			assertEquals(0, PagesTest.pane().getTabCount());
			assertTrue(Files.readAllLines(siteInfo().toPath()).contains("city="));
		} finally {
			restore(siteInfo(), "stubs/ftp/vm/dta/SiteInfo.tbl");
			// The site file is restored and a login made again, so later tests find a connection.
			PagesTest.login();
		}
	}
}
