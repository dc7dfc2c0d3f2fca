/*
 * Runs the application's modem link and checks dialling, login, page traffic, error messages and
 * the packet protocol beneath them. The @BeforeClass step keeps the LAN link settings and sets
 * Comm Setup to the modem on COM1, as a user would; @AfterClass disconnects and puts them back.
 * Tests that need COM2 map it to a loopback ServerSocket in the serial driver's settings file. On
 * that socket the test answers the AT commands and packets itself, and the settings file is
 * restored in finally.
 */
package com.sec.osdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppMenuActions;
import com.sec.osdm.pages.utils.AppNumPlan;
import com.sun.comm.Win32Driver;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tests run in name order, so that the page test finds the connection that the connect test made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModemTest {
	/**
	 * The number Comm Setup is given; dial expects it after ATDT.
	 */
	private static final String NUMBER = "0215550100";
	/**
	 * A copy of LINK_INFO taken before the modem setup, written back by restore.
	 */
	private static Hashtable s_lanSettings;

	/** Comm Setup set to the modem on COM1 with the stand-in's number, as a user sets it. */
	@BeforeClass
	public static void start() throws Exception {
		Fixture.start();
		// The link is closed before LINK_INFO is copied and changed.
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
		// The copy constructor copies the map's entries, so later puts into LINK_INFO leave the
		// copy unchanged.
		s_lanSettings = new Hashtable(linkInfo());
		SwingUtilities.invokeLater(() -> AppMenuActions.s_actCommSetup.actionPerformed(null));
		JDialog setup = Fixture.waitDialog();
		Fixture.edt(() -> {
			((JComboBox) Fixture.find(setup, "LINK_KIND")).setSelectedItem("MODEM");
			((JComboBox) Fixture.find(setup, "COM_PORT")).setSelectedItem("1");
			((JComboBox) Fixture.find(setup, "BAUD_RATE")).setSelectedItem("19200");
		});
		Fixture.setText(setup, "TEL_NUMBER", NUMBER);
		Fixture.click(setup, "OK");
	}

	@AfterClass
	public static void restore() throws Exception {
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
		// putAll writes back every saved key, and the settings are then saved to the file.
		linkInfo().putAll(s_lanSettings);
		AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
	}

	private static Hashtable linkInfo() {
		return (Hashtable) AppProperty.m_properties.get("LINK_INFO");
	}

	@Test
	public void connectOverTheModemDialsLogsInAndDownloadsTheStartUpMessages() throws Exception {
		// g_useMenu is cleared first, so the "0" for 2702 below can only come from this connect's
		// download.
		AppGlobal.g_useMenu.clear();
		LinkTest.connect("admin", "admin");
		// 2 is the run mode after a login; the version and the first telephone number come from
		// what the connect read.
		assertEquals(2, AppRunInfo.getRunMode());
		assertEquals(410, AppRunInfo.getRunVersion());
		assertEquals("2001", AppNumPlan.getTelNumber(0));
		assertEquals("0", AppGlobal.g_useMenu.get("2702"));
	}

	@Test
	public void pageOverTheModemShowsSavesAndReloadsItsRecords() throws Exception {
		PagesTest.login();
		try {
			PagesTest.open("2702");
			assertEquals("Meeting room", PagesTest.cell(3, 3));
			PagesTest.edit(3, 3, "Board room");
			// Save runs on the event thread, and the record file must then hold the new name as a
			// tab-separated field.
			Fixture.edt(() -> PagesTest.page().actionToolButton("Save"));
			assertTrue(Fixture.records("2702").get(3).contains("\tBoard room\t"));

			PagesTest.edit(3, 3, "not saved");
			// Reload drops the unsaved edit; the empty call after it waits for the reload's queued
			// work before the cell is read.
			Fixture.edt(() -> PagesTest.page().actionToolButton("Reload"));
			Fixture.edt(() -> { });
			assertEquals("Board room", PagesTest.cell(3, 3));
		} finally {
			Fixture.edt(() -> AppGlobal.g_frmMain.m_pagePane.closeAllPages());
		}
	}

	@Test
	public void theLineClosesOnDisconnectAndAComPortThatDoesNotExistShowsItsMessage() throws Exception {
		PagesTest.login();
		Fixture.edt(() -> AppMenuActions.s_actDisconnect.actionPerformed(null));
		// After disconnect the run mode is 0, and an 18-byte send fails.
		assertEquals(0, AppRunInfo.getRunMode());
		assertFalse(AppComm.getInstance().sendData(new byte[18]));

		// COM2 is not in the driver's settings at this point: the tests that map it come later in
		// name order and restore the file.
		linkInfo().put("COM_PORT", "2");
		try {
			LinkTest.connect("admin", "admin");
			// The missing port gives two messages in order, the port error and then the link
			// check, and the run mode stays 0.
			JDialog error = Fixture.waitDialog();
			assertTrue(Fixture.text(error).contains("Selected COM port is not found."));
			Fixture.click(error, "OK");
			JDialog link = Fixture.waitDialog();
			assertTrue(Fixture.text(link).contains("Check the link between DM and System."));
			Fixture.click(link, "OK");
			assertEquals(0, AppRunInfo.getRunMode());
		} finally {
			// COM1 is put back so the later tests see the port from setup.
			linkInfo().put("COM_PORT", "1");
		}
	}

	/**
	 * The test plays the system's modem on COM2: a 600-byte message leaves in packets of 256, 256
	 * and 88 bytes, and a packet with a bad checksum is answered with NAK and taken when sent again.
	 */
	@Test
	public void underTheLinkMessagesCrossInChunksAndABadChecksumIsAnsweredWithNak() throws Exception {
		// The driver's settings as they were, kept so they can be written back in finally.
		Properties ports = ports();
		try (ServerSocket line = lineOnCom2(ports)) {
			AppComm modem = AppComm.getInstance();
			// dial returns the socket once the modem reports CONNECT; from here on, the socket
			// carries the packet protocol.
			try (Socket socket = dial(line, "\r\nOK\r\n")) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				// The bytes run 0 to 255 and wrap through the byte cast, so each packet's data
				// differs.
				byte[] message = new byte[600];
				for (int i = 0; i < message.length; i++)
					message[i] = (byte) i;
				// sendData blocks on the handshake, so it runs on its own thread while this thread
				// answers.
				FutureTask<Boolean> send = new FutureTask<Boolean>(() -> modem.sendData(message));
				new Thread(send).start();
				// For each packet the test expects ENQ, sends ACK, reads and checks the packet,
				// then sends ACK again. 600 bytes go out as 256, 256 and 88 data bytes, which is
				// 265, 265 and 97 bytes with the 9 framing bytes, with index i and the last flag
				// set only on the third.
				for (int i = 0; i < 3; i++) {
					assertEquals(0x05, in.read());
					out.write(0x06);
					byte[] packet = new byte[i < 2 ? 265 : 97];
					in.readFully(packet);
					assertArrayEquals(packet(message, i * 256, i < 2 ? 256 : 88, i, i == 2), packet);
					out.write(0x06);
				}
				assertTrue(send.get());

				// recvData also runs on its own thread, while this thread sends the packets.
				FutureTask<byte[]> receive = new FutureTask<byte[]>(() -> modem.recvData());
				new Thread(receive).start();
				byte[] bad = packet(message, 0, 256, 0, false);
				// bad.length - 2 is the checksum byte, and flipping its low bit must bring NAK
				// (0x15).
				bad[bad.length - 2] ^= 1;
				assertEquals(0x15, offer(in, out, bad));
				// The same packet sent again is taken with ACK, followed by a last packet of 10
				// bytes at index 1, so recvData returns 256 + 10 = 266 bytes.
				assertEquals(0x06, offer(in, out, packet(message, 0, 256, 0, false)));
				assertEquals(0x06, offer(in, out, packet(message, 256, 10, 1, true)));
				assertArrayEquals(Arrays.copyOf(message, 266), receive.get());
			}
		} finally {
			// Closes the link and puts back COM1 and the driver settings even when an assertion
			// fails.
			AppComm.getInstance().disconnect();
			linkInfo().put("COM_PORT", "1");
			store(ports);
		}
	}

	/** An answer of the modem that arrives in two parts, each in another poll, is taken whole. */
	@Test
	public void twoPartAnswersOfTheModemAreTakenWhole() throws Exception {
		Properties ports = ports();
		try (ServerSocket line = lineOnCom2(ports)) {
			// "\r\nOK\r\n" is sent as "\r\nO" and then "K\r\n" 500 ms later; dial succeeds only if
			// connect joined the two parts.
			dial(line, "\r\nO", "K\r\n").close();
		} finally {
			AppComm.getInstance().disconnect();
			linkInfo().put("COM_PORT", "1");
			store(ports);
		}
	}

	/**
	 * Connect on the test's line, its modem answering AT&F with the parts of ok (half a second
	 * apart) and the dial with CONNECT; the line once connected.
	 */
	private static Socket dial(ServerSocket line, String... ok) throws Exception {
		// connect blocks while it waits for the modem's answers, so it runs on its own thread
		// while this one gives them.
		FutureTask<Boolean> dial = new FutureTask<Boolean>(() -> AppComm.getInstance().connect());
		new Thread(dial).start();
		Socket socket = line.accept();
		// A 15 s read timeout makes a missing command fail the test instead of hanging it.
		socket.setSoTimeout(15000);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		assertEquals("AT&F", readLine(in));
		for (int i = 0; i < ok.length; i++) {
			// The wait is 0 ms before the first part and 500 ms before the second.
			Thread.sleep(i * 500);
			socket.getOutputStream().write(ok[i].getBytes());
		}
		assertEquals("ATDT" + NUMBER, readLine(in));
		Thread.sleep(3000);
		socket.getOutputStream().write("\r\nCONNECT\r\n".getBytes());
		assertTrue(dial.get());
		return socket;
	}

	/** The serial driver's settings as they are */
	private static Properties ports() throws Exception {
		// The link is closed before the driver's file is read, because these tests rewrite that
		// file.
		Fixture.edt(() -> AppMenuActions.disconnectSystem());
		Properties ports = new Properties();
		try (FileInputStream in = new FileInputStream(Win32Driver.getSettingsFile())) {
			ports.load(in);
		}
		return ports;
	}

	/** A line that the test answers on, named as COM2 besides the ports, and COM2 chosen */
	private static ServerSocket lineOnCom2(Properties ports) throws Exception {
		// Port 0 lets the system pick a free port; the socket is bound to the loopback address
		// only, with a backlog of 1.
		ServerSocket line = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Properties withTest = new Properties();
		withTest.putAll(ports);
		// COM2 is mapped to the socket's loopback address and port as "host:port", and the other
		// ports are kept.
		withTest.setProperty("COM2", line.getInetAddress().getHostAddress() + ":" + line.getLocalPort());
		store(withTest);
		linkInfo().put("COM_PORT", "2");
		return line;
	}

	private static void store(Properties ports) throws Exception {
		try (FileOutputStream out = new FileOutputStream(Win32Driver.getSettingsFile())) {
			ports.store(out, null);
		}
	}

	private static String readLine(DataInputStream in) throws Exception {
		StringBuilder line = new StringBuilder();
		// Reads bytes up to a carriage return, then requires a line feed, since the AT commands
		// end in "\r\n".
		for (int c = in.read(); c != '\r'; c = in.read())
			line.append((char) c);
		assertEquals('\n', in.read());
		return line.toString();
	}

	/** STX, length, task 0x72, last-packet flag, index, data, XOR checksum, ETX */
	private static byte[] packet(byte[] data, int pos, int size, int index, boolean last) {
		// For example, a size of 256 gives 265 bytes: the length field is 260 (task, flag, two
		// index bytes and the data), the checksum sits at 263 and ETX at 264.
		byte[] packet = new byte[size + 9];
		packet[0] = 0x02;
		AppFunctions.short2byte(packet, 1, (short) (size + 4));
		packet[3] = 0x72;
		packet[4] = (byte) (last ? 0xFF : 0x00);
		AppFunctions.short2byte(packet, 5, (short) index);
		System.arraycopy(data, pos, packet, 7, size);
		// The checksum byte starts at 0 in the new array and XORs bytes 1 through size + 6, so STX
		// is left out.
		for (int i = 1; i < size + 7; i++)
			packet[size + 7] ^= packet[i];
		packet[size + 8] = 0x03;
		return packet;
	}

	/** ENQ, the packet once ACK comes, and the answer to it. */
	private static int offer(DataInputStream in, OutputStream out, byte[] packet) throws Exception {
		// The byte returned is the answer to the packet, ACK (0x06) or NAK (0x15).
		out.write(0x05);
		assertEquals(0x06, in.read());
		out.write(packet);
		return in.read();
	}
}
