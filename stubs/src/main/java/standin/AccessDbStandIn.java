/*
 * Stand-in for AccessDB.exe, the outside Windows program that Util > Update starts to read a
 * database backed up before an upgrade (.IUD). The script stubs/AccessDB.exe starts it with the
 * file's path. It listens on the loopback address on port 9000 for one session and answers the
 * requests that the program sends ([command][length of what follows][that]) with a 4-byte length
 * and the data:
 *   0xD3 password (50 bytes): 0x01 when it is the file's password, else 0x00;
 *   0xD1 table list: the 2-byte id of each table of the file;
 *   0xD2 table (2-byte id): the table, length 0 when the file has none of that id;
 *   0xD0 end: the session and the program end.
 * Table 0 is the link data, every other table the download reply of its message, as a database
 * file (.odm) holds them.
 *
 * The .IUD file here is this stand-in's own plain text (UTF-8): "#" starts a comment,
 * "@password<TAB>text" gives the password, "@link<TAB>system<TAB>country<TAB>run version<TAB>
 * system version" the link data, and "@table<TAB>msg id" starts a table whose records follow, a
 * record a line with its fields separated by tabs, encoded with the program's page definitions.
 *
 *   java -cp target/classes standin.AccessDbStandIn <file.IUD>
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.pages.AppPageInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccessDbStandIn {
	private static final int PORT = 9000;

	private static String s_password = null;
	private static Map<Integer, byte[]> s_tables = new LinkedHashMap<Integer, byte[]>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		try (ServerSocket server = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(60000);
			try {
				readFile(new File(args[0]));
			} catch (Exception e) {
				System.err.println("AccessDB: cannot read " + (args.length > 0 ? args[0] : "") + ": " + e);
			}
			try (Socket socket = server.accept()) {
				serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
			}
		}
	}

	/**
	 * Answers requests until the end request or the end of the stream.
	 */
	private static void serve(DataInputStream in, OutputStream out) throws Exception {
		while (true) {
			int command = in.read();
			int length = in.read();
			if (command < 0 || length < 0 || command == 0xD0)
				return;
			byte[] data = new byte[length];
			in.readFully(data);

			byte[] reply;
			if (command == 0xD3) {
				reply = new byte[] {(byte) (AppFunctions.byte2str(data, 0, data.length).equals(s_password) ? 0x01 : 0x00)};
			} else if (command == 0xD1) {
				reply = new byte[2 * (s_tables.size() - (s_tables.containsKey(0) ? 1 : 0))];
				int pos = 0;
				for (int id : s_tables.keySet())
					if (id != 0) {
						AppFunctions.short2byte(reply, pos, (short) id);
						pos += 2;
					}
			} else if (command == 0xD2) {
				reply = s_tables.get(AppFunctions.byte2short(data, 0) & 0xFFFF);
			} else {
				reply = null;
			}
			if (reply == null)
				reply = new byte[0];

			byte[] packet = new byte[4 + reply.length];
			AppFunctions.int2byte(packet, 0, reply.length);
			System.arraycopy(reply, 0, packet, 4, reply.length);
			out.write(packet);
			out.flush();
		}
	}

	private static void readFile(File file) throws Exception {
		String table = null;
		ArrayList<List<String>> records = new ArrayList<List<String>>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] field = line.split("\t", -1);
			if (line.startsWith("#")) {
				continue;
			} else if (field[0].equals("@password")) {
				s_password = field[1];
			} else if (field[0].equals("@link")) {
				ArrayList<List<String>> link = new ArrayList<List<String>>();
				link.add(new ArrayList<String>(Arrays.asList(field).subList(1, field.length)));
				s_tables.put(0, AppComm.makeSendData(new AppPageInfo("FFFF"), link));
			} else if (field[0].equals("@table")) {
				addTable(table, records);
				table = field[1];
				records = new ArrayList<List<String>>();
			} else if (table != null && !line.equals("")) {
				records.add(new ArrayList<String>(Arrays.asList(field)));
			}
		}
		addTable(table, records);
	}

	/**
	 * The download reply of a message: its header, an empty field-info record, the records.
	 */
	private static void addTable(String msgId, ArrayList<List<String>> records) {
		if (msgId == null)
			return;
		AppPageInfo pi = new AppPageInfo(msgId);
		byte[] data = AppComm.makeSendData(pi, new ArrayList(records));
		byte[] body = new byte[pi.getRecordSize() + data.length];
		System.arraycopy(data, 0, body, pi.getRecordSize(), data.length);

		byte[] request = new byte[AppIOConst.OFF_MSG_DATA];
		request[AppIOConst.OFF_MSG_MSG_TYPE] = AppIOConst.REQUEST_ALL_DOWNLOAD;
		AppFunctions.short2byte(request, AppIOConst.OFF_MSG_MSG_ID, (short) Integer.parseInt(msgId, 16));
		s_tables.put(Integer.parseInt(msgId, 16), SystemStandIn.reply(request, pi.getRecordSize(), body, (byte) 0));
	}
}
