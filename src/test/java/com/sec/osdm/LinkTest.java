/*
 * Checks connecting, logging in and AppComm's raw LAN link. Most tests go through the Connect
 * dialog to the system process that Fixture started. The last two tests point DATA_PORT at a port
 * of their own, and restore puts the saved port back and disconnects after each test.
 * Disconnecting before each test means every test starts from run mode 0.
 */
package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNumPlan;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LinkTest {
	/**
	 * DATA_PORT as Fixture set it, read once in start.
	 */
	private static Object s_dataPort;

	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
		s_dataPort = linkInfo().get("DATA_PORT");
	}

	@After
	public void restore() {
		linkInfo().put("DATA_PORT", s_dataPort);
		AppComm.getInstance().disconnect();
	}

	private static Hashtable linkInfo() {
		return (Hashtable) AppProperty.m_properties.get("LINK_INFO");
	}

	/** The LAN link on that data port, for a message of a page */
	private static AppComm network(int port) {
		// Changes DATA_PORT in the live settings and gives the shared AppComm the page info of
		// 2702 before its use.
		linkInfo().put("DATA_PORT", String.valueOf(port));
		AppComm comm = AppComm.getInstance();
		comm.m_pageInfo = new AppPageInfo("2702");
		return comm;
	}

	@Before
	public void disconnect() throws Exception {
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
	}

	static void connect(String userId, String password) throws Exception {
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actConnect.actionPerformed(null));
		JDialog dialog = Fixture.waitDialog();
		Fixture.setText(dialog, "USER_ID", userId);
		Fixture.setText(dialog, "PASSWORD", password);
		Fixture.click(dialog, "OK");
	}

	@Test
	public void connectLogsInAndDownloadsTheStartUpMessages() throws Exception {
		// g_useMenu is cleared first, so its 2702 entry below can only come from this connect, as
		// the number plan giving 2001 does.
		AppGlobal.g_useMenu.clear();
		connect("admin", "admin");
		assertEquals(2, AppRunInfo.getRunMode());
		assertEquals(1, AppRunInfo.getSystem());
		assertEquals(410, AppRunInfo.getRunVersion());
		assertEquals("2001", AppNumPlan.getTelNumber(0));
		assertEquals("0", AppGlobal.g_useMenu.get("2702"));
	}

	@Test
	public void aWrongPasswordShowsTheSystemsErrorAndStaysDisconnected() throws Exception {
		connect("admin", "wrong");
		// The system's refusal shows as a second dialog that contains the word Invalid.
		JDialog error = Fixture.waitDialog();
		assertTrue(Fixture.text(error).contains("Invalid"));
		Fixture.click(error, "OK");
		assertEquals(0, AppRunInfo.getRunMode());
	}

	@Test
	public void quickConnectUsesTheLastLogin() throws Exception {
		connect("tech", "tech1234");
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
		Fixture.edt(() -> AppMenuActions.s_actQConnect.actionPerformed(null));
		assertEquals(2, AppRunInfo.getRunMode());
		// Quick connect logs in again with no dialog, as tech, the last user.
		assertEquals("tech", AppRunInfo.getFtpID());
	}

	@Test
	public void disconnectClosesThePagesAndTheLockOutDoesTheSame() throws Exception {
		connect("admin", "admin");
		PagesTest.open("5D07");
		assertEquals(1, AppGlobal.g_frmMain.m_pagePane.getTabCount());
		Fixture.edt(() -> AppMenuActions.s_actDisconnect.actionPerformed(null));
		assertEquals(0, AppGlobal.g_frmMain.m_pagePane.getTabCount());
		assertEquals(0, AppRunInfo.getRunMode());

		int timeout = AppLockOut.m_timeout;
		// Lowered to 300 so the 1500 ms sleep outlasts it. The lock-out must then disconnect and
		// close the page as Disconnect does, and the empty edt lets those events run first.
		AppLockOut.m_timeout = 300;
		try {
			connect("admin", "admin");
			PagesTest.open("5D07");
			Thread.sleep(1500);
			Fixture.edt(() -> { });
			assertEquals(0, AppRunInfo.getRunMode());
			assertEquals(0, AppGlobal.g_frmMain.m_pagePane.getTabCount());
		} finally {
			AppLockOut.m_timeout = timeout;
		}
	}

	@Test
	public void aSendAfterARefusedConnectConnectsAgain() throws Exception {
		int port = Integer.parseInt(Fixture.freePort());
		AppComm comm = network(port);
		// Nothing listens on the free port yet, so connect fails. Once a server socket binds that
		// port, sendData must connect again by itself; the backlog takes the connection without an
		// accept.
		assertFalse(comm.connect());
		try (ServerSocket system = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			assertTrue(comm.sendData(new byte[18]));
		}
	}

	@Test
	public void aReplyThatEndsBeforeItsWholeBodyIsNoReply() throws Exception {
		try (ServerSocket system = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AppComm comm = network(system.getLocalPort());
			assertTrue(comm.sendData(new byte[18]));
			try (Socket link = system.accept()) {
				// An 18-byte header plus 10 bytes, whose offset 11 announces a body of 100. The
				// socket closes after 28 bytes, so recvData must give null instead of a short
				// reply.
				byte[] reply = new byte[28];
				reply[11] = 100;
				link.getOutputStream().write(reply);
			}
			assertNull(comm.recvData());
		}
	}
}
