/*
 * Stand-in for the telephone system, which is a device and is not rebuilt here. It listens on the
 * loopback address on the data and VM ports that the program's settings name, and answers the
 * program's messages from plain text records kept per message in a folder (stubs/data): login,
 * downloads, range and log-entry requests, and uploads, which change the records. Records are
 * encoded and decoded with the program's own page definitions. FtpStandIn serves the FTP folder,
 * ModemStandIn the dial-up line; VoiceMailCard answers for the voice-mail card.
 *
 *   java -cp target/osdm.jar:target/lib/* standin.SystemStandIn [data folder] [FTP folder]
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SystemStandIn {
	private static File s_dataDir;
	private static int s_sessions = 0;

	public static void main(String[] args) {
		try {
			System.setProperty("java.awt.headless", "true");
			s_dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
			AppProperty.loadProperty();
			Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");

			listen(Integer.parseInt(((String) linkInfo.get("DATA_PORT")).trim()), false);
			listen(Integer.parseInt(((String) linkInfo.get("VM_PORT")).trim()), true);
			FileStandIn.start();
			File ftpDir = new File(args.length > 1 ? args[1] : "stubs/ftp");
			FtpStandIn.start(Integer.parseInt(((String) linkInfo.get("FTP_PORT")).trim()), ftpDir);
			VoiceMailCard.start(ftpDir);
			ModemStandIn.start();
			System.out.println("System stand-in ready, data in " + s_dataDir.getAbsolutePath());
		} catch (Exception e) {
			// A port that is taken leaves nothing to serve on it: the stand-in ends.
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static void listen(int port, final boolean vm) throws IOException {
		accept(port, s -> serve(s.getInputStream(), s.getOutputStream(), vm));
	}

	/** Serves one connection; its socket is closed afterwards. */
	interface Connection {
		void serve(Socket socket) throws Exception;
	}

	/**
	 * Listens on the loopback address (port 0: a free one) and serves each connection in a thread
	 * of its own.
	 */
	static ServerSocket accept(int port, final Connection connection) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					final Socket socket = server.accept();
					new Thread(() -> {
						try (Socket s = socket) {
							connection.serve(s);
						} catch (Exception e) {
						}
					}).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.start();
		return server;
	}

	/**
	 * A data connection logs in first; a VM connection carries one request and is taken while a
	 * data connection is logged in.
	 */
	static void serve(InputStream input, OutputStream out, boolean vm) {
		boolean loggedIn = false;
		try {
			DataInputStream in = new DataInputStream(input);
			while (true) {
				byte[] request = readMessage(in);
				if (request == null)
					break;
				String msgId = String.format("%04X", AppFunctions.byte2short(request, AppIOConst.OFF_MSG_MSG_ID) & 0xFFFF);
				byte[] reply;
				if (msgId.equals("FFFF") && !vm) {
					reply = login(request);
					if (reply[AppIOConst.OFF_MSG_MSG_RESPONSE] == 0 && !loggedIn) {
						loggedIn = true;
						changeSessions(1);
					}
				} else if (loggedIn || (vm && s_sessions > 0)) {
					reply = answer(msgId, request);
				} else {
					reply = error(request, AppIOConst.ERR_PROCEDURE_SEQ, AppIOConst.ERR_RET_FAILURE);
				}
				out.write(reply);
				out.flush();
			}
		} catch (Exception e) {
		}
		if (loggedIn)
			changeSessions(-1);
	}

	private static synchronized void changeSessions(int n) {
		s_sessions += n;
	}

	static byte[] readMessage(DataInputStream in) throws IOException {
		byte[] header = new byte[AppIOConst.OFF_MSG_DATA];
		try {
			in.readFully(header);
		} catch (IOException e) {
			return null;
		}
		byte[] message = new byte[AppIOConst.OFF_MSG_DATA + AppFunctions.byte2int(header, AppIOConst.OFF_MSG_MSG_LEN)];
		System.arraycopy(header, 0, message, 0, AppIOConst.OFF_MSG_DATA);
		in.readFully(message, AppIOConst.OFF_MSG_DATA, message.length - AppIOConst.OFF_MSG_DATA);
		return message;
	}

	/**
	 * The reply: the request's header with the record size, the body length and the response.
	 */
	static byte[] reply(byte[] request, int recordSize, byte[] body, byte response) {
		byte[] reply = new byte[AppIOConst.OFF_MSG_DATA + body.length];
		System.arraycopy(request, 0, reply, 0, AppIOConst.OFF_MSG_DATA);
		AppFunctions.short2byte(reply, AppIOConst.OFF_MSG_RECORD_SIZE, (short) recordSize);
		AppFunctions.int2byte(reply, AppIOConst.OFF_MSG_MSG_LEN, body.length);
		reply[AppIOConst.OFF_MSG_MSG_RESPONSE] = response;
		System.arraycopy(body, 0, reply, AppIOConst.OFF_MSG_DATA, body.length);
		return reply;
	}

	static byte[] error(byte[] request, byte code) {
		return reply(request, 0, new byte[0], code);
	}

	/**
	 * A refusal in the voice-mail card's codes for a message to the card (its task in the header),
	 * else in the system's.
	 */
	static byte[] error(byte[] request, byte code, byte cardCode) {
		return error(request, request[AppIOConst.OFF_MSG_DEST_TASK] == AppIOConst.MSG_VMAA_DEST_TASK ? cardCode : code);
	}

	/**
	 * User ID and password, 16 bytes each, checked against users.txt; the reply is the link data.
	 */
	private static byte[] login(byte[] request) throws IOException {
		String userId = AppFunctions.byte2str(request, 18, 16);
		String password = AppFunctions.byte2str(request, 34, 16);
		for (List<String> user : readRecords("users")) {
			if (user.get(0).equals(userId)) {
				if (!user.get(1).equals(password))
					return error(request, AppIOConst.ERR_INVALID_PSWD);
				return download("FFFF", request, readRecords("FFFF"));
			}
		}
		return error(request, AppIOConst.ERR_INVALID_USERID);
	}

	static byte[] answer(String msgId, byte[] request) throws IOException {
		byte[] card = VoiceMailCard.answer(msgId, request);
		if (card != null)
			return card;

		AppPageInfo pi = new AppPageInfo(msgId);
		if (pi.getDataType().length == 0 || !new File(s_dataDir, msgId + ".txt").exists())
			return error(request, AppIOConst.ERR_INVALID_MSGID, AppIOConst.ERR_INVALID_MSG_ID);

		ArrayList<List<String>> records = readRecords(msgId);
		byte[] body = Arrays.copyOfRange(request, AppIOConst.OFF_MSG_DATA, request.length);
		byte type = request[AppIOConst.OFF_MSG_MSG_TYPE];
		byte[] voiceMail = VoiceMailStandIn.answer(msgId, request, records);
		if (voiceMail != null)
			return voiceMail;

		if ((type & 0xFF) >= 0xF0) {
			ArrayList<List<String>> sent = decode(msgId, body);
			if (type == AppIOConst.UPDATE_ITEM_PART) {
				for (List<String> record : sent) {
					int i = indexOf(records, record.get(0));
					if (i < 0)
						records.add(record);
					else
						records.set(i, record);
				}
			} else {
				records = sent;
			}
			writeRecords(msgId, records);
			return reply(request, pi.getRecordSize(), new byte[0], (byte) 0);
		}

		if (type == AppIOConst.REQUEST_ENTRY_LIST) {
			byte[] entries = new byte[records.size() * 2];
			for (int i = 0; i < records.size(); i++)
				AppFunctions.short2byte(entries, i * 2, (short) i);
			return reply(request, 2, entries, (byte) 0);
		}

		ArrayList<List<String>> part = new ArrayList<List<String>>();
		if (type == AppIOConst.REQUEST_ENTRY_DATA) {
			for (int i = 0; i + 1 < body.length; i += 2)
				part.add(records.get(AppFunctions.byte2short(body, i)));
		} else if (type == AppIOConst.REQUEST_TEL_RANGE || type == AppIOConst.REQUEST_ENTRY_RANGE || type == AppIOConst.REQUEST_PORT_RANGE) {
			int from = AppFunctions.byte2short(body, 0) & 0xFFFF;
			int to = AppFunctions.byte2short(body, 2) & 0xFFFF;
			for (int i = 0; i < records.size(); i++) {
				int key = (type == AppIOConst.REQUEST_TEL_RANGE) ? parseKey(records.get(i).get(0)) : i;
				if (key >= from && key <= to)
					part.add(records.get(i));
			}
		} else {
			part = records;
		}
		return download(msgId, request, part);
	}

	private static int parseKey(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static int indexOf(ArrayList<List<String>> records, String key) {
		for (int i = 0; i < records.size(); i++)
			if (records.get(i).get(0).equals(key))
				return i;
		return -1;
	}

	/**
	 * A download reply: the field-info record (not for voice-mail pages), then the records.
	 */
	static byte[] download(String msgId, byte[] request, List<List<String>> records) throws IOException {
		AppPageInfo pi = new AppPageInfo(msgId);
		byte[] data = AppComm.makeSendData(pi, new ArrayList(records));
		if (isVmMenu(msgId))
			return reply(request, pi.getRecordSize(), data, (byte) 0);

		byte[] body = new byte[pi.getRecordSize() + data.length];
		String[] fieldInfo = readFieldInfo(msgId);
		for (int i = 0; i < fieldInfo.length && i < pi.getRecordSize(); i++)
			body[i] = (byte) Integer.parseInt(fieldInfo[i].trim());
		System.arraycopy(data, 0, body, pi.getRecordSize(), data.length);
		return reply(request, pi.getRecordSize(), body, (byte) 0);
	}

	static boolean isVmMenu(String msgId) {
		AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(msgId);
		return node != null && node.getMenuKind() == 1;
	}

	/**
	 * Decodes uploaded records with the program's own decoder, handed the data as a download reply.
	 */
	static synchronized ArrayList<List<String>> decode(String msgId, byte[] data) {
		final AppPageInfo pi = new AppPageInfo(msgId);
		int fieldInfoSize = isVmMenu(msgId) ? 0 : pi.getRecordSize();
		byte[] request = new byte[AppIOConst.OFF_MSG_DATA];
		AppFunctions.short2byte(request, AppIOConst.OFF_MSG_MSG_ID, (short) Integer.parseInt(msgId, 16));
		byte[] body = new byte[fieldInfoSize + data.length];
		System.arraycopy(data, 0, body, fieldInfoSize, data.length);
		final byte[] packet = reply(request, pi.getRecordSize(), body, (byte) 0);

		AppComm loopback = new AppComm() {
			public boolean connect() { return true; }
			public void disconnect() { }
			public boolean sendData(byte[] d) { return true; }
			public byte[] recvData() { return packet; }
		};
		ArrayList<List<String>> records = new ArrayList<List<String>>();
		if (data.length > 0 && loopback.requestDownload(pi))
			records.addAll(pi.getRecvData());
		return records;
	}

	/**
	 * msgId.txt: a record a line, fields separated by tabs; "#" starts a comment and "@field" the
	 * field-info line.
	 */
	static synchronized ArrayList<List<String>> readRecords(String name) throws IOException {
		ArrayList<List<String>> records = new ArrayList<List<String>>();
		for (String line : Files.readAllLines(new File(s_dataDir, name + ".txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.startsWith("@"))
				records.add(new ArrayList<String>(Arrays.asList(line.split("\t", -1))));
		}
		return records;
	}

	private static synchronized String[] readFieldInfo(String msgId) throws IOException {
		for (String line : Files.readAllLines(new File(s_dataDir, msgId + ".txt").toPath(), StandardCharsets.UTF_8))
			if (line.startsWith("@field\t"))
				return line.substring(7).split("\t");
		return new String[0];
	}

	static synchronized void writeRecords(String msgId, List<List<String>> records) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(s_dataDir, msgId + ".txt").toPath(), StandardCharsets.UTF_8))
			if (line.startsWith("#") || line.startsWith("@"))
				lines.add(line);
		for (List<String> record : records)
			lines.add(String.join("\t", record));
		// Written whole beside the old file, which it then replaces, so that no reader finds it half written
		File temp = new File(s_dataDir, msgId + ".tmp");
		Files.write(temp.toPath(), lines, StandardCharsets.UTF_8);
		Files.move(temp.toPath(), new File(s_dataDir, msgId + ".txt").toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
