package com.sec.osdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.AppNumPlan;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LinkTest {
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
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
}
