/*
 * Stand-in for the telephone system's dial-up modem and its line. It listens on the loopback
 * address on a free port and names that port as the line of COM1 in the settings of the stand-in
 * serial driver (com.sun.comm.Win32Driver). In command mode it answers AT&F with OK, and
 * ATDT<number>, once the dial has taken its time, with CONNECT for a number listed in modem.txt of
 * the data folder and NO CARRIER for any other. Once connected, messages cross in the modem
 * framing and are answered as on the LAN, file messages by FileStandIn; the call ends when the port
 * is closed.
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.io.AppControl;
import com.sun.comm.Win32Driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

public class ModemStandIn {
	private static final String COM_PORT = "COM1";
	/** Dialling and the carrier handshake take this long (ms) */
	private static final int DIAL_TIME = 3500;

	private static final int STX = 0x02;
	private static final int ETX = 0x03;
	private static final int ENQ = 0x05;
	private static final int ACK = 0x06;
	private static final int NAK = 0x15;
	private static final int TASK = 0x72;
	private static final int LAST = 0xFF;
	private static final int CHUNK = 256;

	private DataInputStream m_in;
	private OutputStream m_out;

	private ModemStandIn(Socket socket) throws IOException {
		m_in = new DataInputStream(socket.getInputStream());
		m_out = socket.getOutputStream();
	}

	/**
	 * Listens for the line and writes the serial driver's settings that lead COM1 to it.
	 */
	static void start() throws IOException {
		ServerSocket server = SystemStandIn.accept(0, s -> {
			s.setTcpNoDelay(true);
			new ModemStandIn(s).commands();
		});
		Properties ports = new Properties();
		ports.setProperty(COM_PORT, InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort());
		Win32Driver.getSettingsFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(Win32Driver.getSettingsFile())) {
			ports.store(out, "serial ports: the line each leads to");
		}
	}

	/**
	 * Command mode until a call connects; the connected call then serves the messages.
	 */
	private void commands() throws Exception {
		String command;
		while ((command = readCommand()) != null) {
			command = command.trim().toUpperCase();
			if (command.isEmpty())
				continue;
			if (command.equals("AT&F")) {
				answer("OK");
			} else if (command.startsWith("ATDT")) {
				Thread.sleep(DIAL_TIME);
				if (!isKnown(command.substring(4).trim())) {
					answer("NO CARRIER");
					continue;
				}
				answer("CONNECT");
				SystemStandIn.serve(new PacketInput(), new PacketOutput(), false);
				return;
			} else {
				answer("ERROR");
			}
		}
	}

	private String readCommand() throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = m_in.read()) != '\r' && c != '\n') {
			if (c < 0)
				return null;
			line.append((char) c);
		}
		return line.toString();
	}

	private void answer(String result) throws IOException {
		m_out.write(("\r\n" + result + "\r\n").getBytes(StandardCharsets.US_ASCII));
		m_out.flush();
	}

	private static boolean isKnown(String number) throws IOException {
		for (List<String> record : SystemStandIn.readRecords("modem"))
			if (record.get(0).trim().equals(number))
				return true;
		return false;
	}

	private void send(int control) throws IOException {
		m_out.write(control);
		m_out.flush();
	}

	/** The next ACK or NAK; other bytes are skipped. */
	private int readAnswer() throws IOException {
		int c;
		while ((c = m_in.read()) != ACK && c != NAK)
			if (c < 0)
				throw new EOFException();
		return c;
	}

	private static byte checkSum(byte[] packet, int from, int to) {
		byte sum = 0;
		for (int i = from; i < to; i++)
			sum ^= packet[i];
		return sum;
	}

	/**
	 * The next message from the line: after each ENQ an ACK, then a packet (STX, length, task,
	 * last-packet flag, index, data, checksum, ETX), answered ACK when whole and NAK when not. The
	 * data of the packets up to the one flagged last make the message; index 0 starts it anew.
	 */
	private byte[] readMessage() throws IOException {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		while (true) {
			int c = m_in.read();
			if (c < 0)
				throw new EOFException();
			if (c != ENQ)
				continue;
			send(ACK);

			byte[] head = new byte[3];
			m_in.readFully(head);
			int length = AppFunctions.byte2short(head, 1) & 0xFFFF;
			if (head[0] != STX || length < 4 || length > CHUNK + 4) {
				send(NAK);
				continue;
			}
			byte[] packet = new byte[length + 5];
			System.arraycopy(head, 0, packet, 0, 3);
			m_in.readFully(packet, 3, length + 2);
			if (packet[length + 4] != ETX || packet[length + 3] != checkSum(packet, 1, length + 3)) {
				send(NAK);
				continue;
			}
			send(ACK);
			if (AppFunctions.byte2short(packet, 5) == 0)
				message.reset();
			message.write(packet, 7, length - 4);
			if ((packet[4] & 0xFF) == LAST)
				return message.toByteArray();
		}
	}

	/**
	 * Sends a message in packets of up to 256 bytes of data, each offered with ENQ once ACK comes
	 * back; a packet answered NAK is sent again, up to three times.
	 */
	private void writeMessage(byte[] data) throws IOException {
		for (int pos = 0, index = 0; pos < data.length; pos += CHUNK, index++) {
			int size = Math.min(CHUNK, data.length - pos);
			byte[] packet = new byte[size + 9];
			packet[0] = STX;
			AppFunctions.short2byte(packet, 1, (short) (size + 4));
			packet[3] = (byte) TASK;
			packet[4] = (byte) (pos + size == data.length ? LAST : 0);
			AppFunctions.short2byte(packet, 5, (short) index);
			System.arraycopy(data, pos, packet, 7, size);
			packet[size + 7] = checkSum(packet, 1, size + 7);
			packet[size + 8] = ETX;

			for (int tries = 1; ; tries++) {
				send(ENQ);
				if (readAnswer() != ACK)
					throw new IOException("ENQ refused");
				m_out.write(packet);
				m_out.flush();
				if (readAnswer() == ACK)
					break;
				if (tries == 3)
					throw new IOException("packet refused");
			}
		}
	}

	/**
	 * The messages from the line as one stream; file messages go to the file side instead.
	 */
	private class PacketInput extends InputStream {
		private InputStream m_message = new ByteArrayInputStream(new byte[0]);
		private FileStandIn.Session m_files = new FileStandIn.Session(message -> writeMessage(message));

		public int read() throws IOException {
			int c;
			while ((c = m_message.read()) < 0) {
				byte[] message = readMessage();
				if (message.length > 0 && message[0] == AppControl.FILE_MSG_TYPE)
					m_files.answer(message);
				else
					m_message = new ByteArrayInputStream(message);
			}
			return c;
		}
	}

	/**
	 * Collects a reply and sends it as one message when flushed.
	 */
	private class PacketOutput extends ByteArrayOutputStream {
		public void flush() throws IOException {
			writeMessage(toByteArray());
			reset();
		}
	}
}
