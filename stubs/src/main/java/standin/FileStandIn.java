/*
 * Stand-in for the file side of the telephone system: its storage (a total size and the files on
 * it), the boot files of its startup INI, a slave that takes copies of the master's boot files,
 * and its restart. It listens on the loopback address on the file port that the program fixes
 * (AppIOConst.FILE_SOCKET_PORT) and answers the file messages of AppControl; a Session answers
 * them for any link. The state is kept as plain text records in the data folder:
 * filestorage.txt (system name, total bytes, restart allowed, slave present, restarts),
 * files.txt (name, sub id, size, date), fileini.txt (sub id, name) and fileslave.txt (name,
 * size, date).
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.io.AppIOConst;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileStandIn {
	private static final byte MORE = AppIOConst.MSG_RESP_NONE;
	private static final byte LAST = (byte) 0xEF;
	private static final byte SLAVE_PRESENT = (byte) 0xE3;
	private static final byte RECEIVED = (byte) 0xE1;
	private static final byte FAILED = (byte) 0xE0;

	/** Where a session's replies go */
	public interface Link {
		void send(byte[] message) throws IOException;
	}

	public static void start() {
		try {
			SystemStandIn.accept(AppIOConst.FILE_SOCKET_PORT, s -> serve(s));
		} catch (IOException e) {
			System.err.println("File port " + AppIOConst.FILE_SOCKET_PORT + " not taken: " + e.getMessage());
		}
	}

	/**
	 * A LAN link: the length of a message follows from its id; the data of an accepted upload
	 * follows its request as it is.
	 */
	private static void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		final OutputStream out = socket.getOutputStream();
		Session session = new Session(message -> {
			out.write(message);
			out.flush();
		});
		byte[] header = new byte[AppIOConst.OFF_FILE_DATA];
		while (true) {
			in.readFully(header);
			byte[] message = Arrays.copyOf(header, header.length + bodyLength(header));
			in.readFully(message, header.length, message.length - header.length);
			session.answer(message);
			if (session.m_upload != null) {
				byte[] data = new byte[AppFunctions.byte2int(session.m_upload, 24)];
				in.readFully(data);
				session.m_data.write(data);
				session.endUpload();
			}
		}
	}

	private static int bodyLength(byte[] header) {
		switch (header[AppIOConst.OFF_FILE_MSG_ID]) {
		case AppIOConst.MSGID_FILE_DELETE:
			return 12;
		case AppIOConst.MSGID_FILE_APPLY:
			return 14;
		case AppIOConst.MSGID_FILE_SET_INI:
			return header[AppIOConst.OFF_FILE_MSG_LEN] & 0xFF;
		case AppIOConst.MSGID_FILE_UPLOAD:
			return 40;
		default:
			return 0;
		}
	}

	/** The file conversation of one link */
	public static class Session {
		private final Link m_link;
		/** The accepted upload request, while its data comes */
		byte[] m_upload = null;
		ByteArrayOutputStream m_data = new ByteArrayOutputStream();
		private ArrayList<List<String>> m_newIni = new ArrayList<List<String>>();

		public Session(Link link) {
			m_link = link;
		}

		public void answer(byte[] message) throws IOException {
			switch (message[AppIOConst.OFF_FILE_MSG_ID]) {
			case AppIOConst.MSGID_FILE_REQUEST:
				sendStorage(message);
				break;
			case AppIOConst.MSGID_FILE_GET_INI:
				sendIni(message);
				break;
			case AppIOConst.MSGID_FILE_SET_INI:
				setIni(message);
				break;
			case AppIOConst.MSGID_FILE_DELETE:
				delete(message);
				break;
			case AppIOConst.MSGID_FILE_UPLOAD:
				upload(message);
				break;
			case AppIOConst.MSGID_FILE_APPLY:
				apply(message);
				break;
			case AppIOConst.MSGID_FILE_RESTART:
				List<String> storage = storage();
				storage.set(4, String.valueOf(Integer.parseInt(storage.get(4)) + 1));
				SystemStandIn.writeRecords("filestorage", Arrays.asList(storage));
				break;
			}
		}

		/**
		 * Records of 172 bytes: total and used bytes, the system name, the restart flag and four
		 * files (name, size, date). The last record says 0xE3 when a slave is present.
		 */
		private void sendStorage(byte[] request) throws IOException {
			List<String> storage = storage();
			ArrayList<List<String>> files = SystemStandIn.readRecords("files");
			int count = Math.max(1, (files.size() + 3) / 4);
			for (int i = 0; i < count; i++) {
				byte[] record = reply(request, i + 1, 172, i < count - 1 ? MORE : storage.get(3).equals("1") ? SLAVE_PRESENT : LAST);
				AppFunctions.int2byte(record, 8, Integer.parseInt(storage.get(1)));
				AppFunctions.int2byte(record, 12, used(files));
				AppFunctions.str2byte(record, 16, 11, storage.get(0));
				record[27] = (byte) Integer.parseInt(storage.get(2));
				for (int j = 0; j < 4 && i * 4 + j < files.size(); j++) {
					List<String> file = files.get(i * 4 + j);
					AppFunctions.str2byte(record, 28 + j * 36, 12, file.get(0));
					AppFunctions.int2byte(record, 40 + j * 36, Integer.parseInt(file.get(2)));
					AppFunctions.str2byte(record, 44 + j * 36, 20, file.get(3));
				}
				m_link.send(record);
			}
		}

		/** Chunks of 144 bytes, four boot files each: sub id, 0xFF, name (32). */
		private void sendIni(byte[] request) throws IOException {
			ArrayList<List<String>> ini = SystemStandIn.readRecords("fileini");
			int count = Math.max(1, (ini.size() + 3) / 4);
			for (int i = 0; i < count; i++) {
				byte[] chunk = reply(request, i + 1, 144, i < count - 1 ? MORE : LAST);
				putIni(chunk, ini.subList(i * 4, Math.min(ini.size(), i * 4 + 4)));
				m_link.send(chunk);
			}
		}

		private static void putIni(byte[] chunk, List<List<String>> ini) {
			for (int j = 0; j < ini.size(); j++) {
				chunk[8 + j * 34] = (byte) Integer.parseInt(ini.get(j).get(0));
				chunk[9 + j * 34] = (byte) 0xFF;
				AppFunctions.str2byte(chunk, 10 + j * 34, 32, ini.get(j).get(1));
			}
		}

		/**
		 * Chunks of the new boot files; the last (0xEF) replaces the INI and is answered with it,
		 * up to nine files, except on an OS7200 or OS7400, which does not answer.
		 */
		private void setIni(byte[] request) throws IOException {
			for (int i = 8; i + 34 <= request.length; i += 34)
				m_newIni.add(Arrays.asList(String.valueOf(request[i] & 0xFF), AppFunctions.byte2str(request, i + 2, 32)));
			if (request[AppIOConst.OFF_FILE_RESPONSE] != LAST)
				return;
			SystemStandIn.writeRecords("fileini", m_newIni);
			String system = storage().get(0);
			if (!system.equals("OS7200") && !system.equals("OS7400")) {
				byte[] reply = reply(request, 1, 314, LAST);
				putIni(reply, m_newIni.subList(0, Math.min(9, m_newIni.size())));
				m_link.send(reply);
			}
			m_newIni = new ArrayList<List<String>>();
		}

		private void delete(byte[] request) throws IOException {
			ArrayList<List<String>> files = SystemStandIn.readRecords("files");
			boolean deleted = files.removeIf(file -> file.get(0).equals(AppFunctions.byte2str(request, 8, 12)));
			SystemStandIn.writeRecords("files", files);
			m_link.send(reply(request, 0, 8, deleted ? LAST : FAILED));
		}

		/**
		 * An upload request (up/down 2: file info of 40 bytes, the size at 24) is refused when the
		 * file would not fit; its data comes raw on a LAN link, in numbered chunks on the modem
		 * link, the last one 0xEF.
		 */
		private void upload(byte[] message) throws IOException {
			if (message[AppIOConst.OFF_FILE_UP_DOWN] != 2) {
				m_data.write(message, 8, message.length - 8);
				if (message[AppIOConst.OFF_FILE_RESPONSE] == LAST)
					endUpload();
				return;
			}
			ArrayList<List<String>> files = SystemStandIn.readRecords("files");
			String name = AppFunctions.byte2str(message, 10, 14);
			files.removeIf(file -> file.get(0).equals(name));
			if ((long) used(files) + AppFunctions.byte2int(message, 24) > Long.parseLong(storage().get(1))) {
				m_link.send(reply(message, 0, 8, AppIOConst.ERR_MEMORY_FULL));
				return;
			}
			m_upload = message;
			m_data.reset();
			m_link.send(reply(message, 0, 8, (byte) 0x01));
		}

		/**
		 * Takes the file: answers 0xE1, reports the bytes written in 12-byte messages (one for each
		 * 64 KB, one to four) and keeps the file on the storage.
		 */
		void endUpload() throws IOException {
			byte[] request = m_upload;
			int size = AppFunctions.byte2int(request, 24);
			m_upload = null;
			if (m_data.size() != size) {
				m_link.send(reply(request, 0, 8, AppIOConst.ERR_FILE_DATA));
				return;
			}
			m_link.send(reply(request, 0, 8, RECEIVED));
			int steps = Math.max(1, Math.min(4, size / 65536));
			for (int step = 1; step <= steps; step++) {
				pause(100);
				byte[] progress = reply(request, step, 12, step < steps ? MORE : LAST);
				AppFunctions.int2byte(progress, 8, (int) ((long) size * step / steps));
				m_link.send(progress);
			}
			String name = AppFunctions.byte2str(request, 10, 14);
			ArrayList<List<String>> files = SystemStandIn.readRecords("files");
			files.removeIf(file -> file.get(0).equals(name));
			files.add(Arrays.asList(name, String.valueOf(request[AppIOConst.OFF_FILE_SUB_ID] & 0xFF), String.valueOf(size), now()));
			SystemStandIn.writeRecords("files", files);
		}

		/**
		 * Copies the boot files of the INI to the slave: a 44-byte answer, one message a file
		 * (name at 8, number at 20, count at 24) and an end message; without a slave both the
		 * answer and the end say that the slave cannot be reached.
		 */
		private void apply(byte[] request) throws IOException {
			ArrayList<List<String>> copies = new ArrayList<List<String>>();
			for (List<String> file : SystemStandIn.readRecords("files"))
				for (List<String> boot : SystemStandIn.readRecords("fileini"))
					if (boot.get(1).equals(file.get(0)))
						copies.add(Arrays.asList(file.get(0), file.get(2), now()));
			boolean slave = storage().get(3).equals("1");
			m_link.send(copyStatus(request, 0, copies.size(), "MASTER-PKG", slave ? (byte) 0x01 : AppIOConst.ERR_FTP_CONNECT));
			if (!slave) {
				m_link.send(copyStatus(request, 0, 0, "MASTER-PKG", AppIOConst.ERR_FTP_CONNECT));
				return;
			}
			for (int i = 0; i < copies.size(); i++) {
				pause(200);
				m_link.send(copyStatus(request, i + 1, copies.size(), copies.get(i).get(0), MORE));
			}
			SystemStandIn.writeRecords("fileslave", copies);
			m_link.send(copyStatus(request, copies.size(), copies.size(), "MASTER-PKG", LAST));
		}

		private static byte[] copyStatus(byte[] request, int number, int count, String name, byte response) {
			byte[] status = reply(request, number, 44, response);
			AppFunctions.str2byte(status, 8, 12, name);
			AppFunctions.int2byte(status, 20, number);
			AppFunctions.int2byte(status, 24, count);
			return status;
		}
	}

	/** A reply of that length with the request's header, the sequence number and response set */
	static byte[] reply(byte[] request, int seqNo, int length, byte response) {
		byte[] reply = new byte[length];
		System.arraycopy(request, 0, reply, 0, AppIOConst.OFF_FILE_DATA);
		AppFunctions.short2byte(reply, AppIOConst.OFF_FILE_SEQ_NO, (short) seqNo);
		reply[AppIOConst.OFF_FILE_MSG_LEN] = (byte) Math.min(255, length - AppIOConst.OFF_FILE_DATA);
		reply[AppIOConst.OFF_FILE_RESPONSE] = response;
		return reply;
	}

	private static List<String> storage() throws IOException {
		return SystemStandIn.readRecords("filestorage").get(0);
	}

	private static int used(List<List<String>> files) {
		int used = 0;
		for (List<String> file : files)
			used += Integer.parseInt(file.get(2));
		return used;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
