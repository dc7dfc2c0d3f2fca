/*
 * Stand-in for the telephone system's voice-mail card, the part of the system stand-in that
 * answers for it: its address and FTP port in message 2217 (this machine, as the settings name
 * it), its live status (message 2025: simulated calls come and go every two seconds, and every
 * change is pushed on StatusPort), the notice that a file on its file server changed (201F, type
 * 0xC8) and its initialize request (7F05, type 0xCB), which empties the values of its table files.
 */
package standin;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppINIFile;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.pages.AppPageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class VoiceMailCard {
	private static final byte FILE_CHANGED = (byte) 0xC8;
	private static final byte INITIALIZE = (byte) 0xCB;
	/** Fields of the status record: per port mode, active block and state; calls to date */
	private static final int MODE = 66, BLOCK = 131, STATE = 196, PORTS = 65, CALLS = 264;
	private static final String[] BLOCKS = {"Main Menu", "Company Greeting", "Leave Message"};

	private static File s_ftpDir;
	private static List<String> s_status;
	private static int s_calls = 0;

	/**
	 * Starts the card with the status of its data file and its file server's folder.
	 */
	public static void start(File ftpDir) throws IOException {
		s_ftpDir = ftpDir;
		s_status = SystemStandIn.readRecords("2025").get(0);
		StatusPort.start();
		new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
				nextCall();
				StatusPort.push(status(null));
			}
		}).start();
	}

	/**
	 * The card's reply to a message, or null for those that SystemStandIn answers from its data.
	 */
	static byte[] answer(String msgId, byte[] request) throws IOException {
		byte type = request[AppIOConst.OFF_MSG_MSG_TYPE];
		boolean download = (type & 0xFF) < 0xF0;
		if (msgId.equals("2217") && download)
			return address(request);
		if (msgId.equals("2025") && download)
			return status(request);
		if (msgId.equals("201F") && type == FILE_CHANGED)
			return fileChanged(request);
		if (msgId.equals("7F05") && type == INITIALIZE)
			return initialize(request);
		return null;
	}

	private static byte[] address(byte[] request) throws IOException {
		Hashtable linkInfo = linkInfo();
		ArrayList<List<String>> records = SystemStandIn.readRecords("2217");
		for (List<String> record : records) {
			record.set(2, ((String) linkInfo.get("IP_ADDRESS")).trim());
			record.set(3, ((String) linkInfo.get("FTP_PORT")).trim());
		}
		return SystemStandIn.download("2217", request, records);
	}

	/**
	 * LINK_INFO as the settings file holds it now, for the program may have changed it since.
	 */
	private static Hashtable linkInfo() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(AppProperty.m_fileProperty))) {
			return (Hashtable) ((Hashtable) in.readObject()).get("LINK_INFO");
		} catch (Exception e) {
			return (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		}
	}

	/**
	 * The status packet, as the reply to request or, when null, pushed: the record with the fields
	 * it holds, 3630 bytes without the total message count and 3634 with it.
	 */
	static synchronized byte[] status(byte[] request) {
		AppPageInfo pi = new AppPageInfo("2025");
		if (request == null) {
			request = new byte[AppIOConst.OFF_MSG_DATA];
			request[AppIOConst.OFF_MSG_MSG_TYPE] = pi.getDownMsgType();
			AppFunctions.short2byte(request, AppIOConst.OFF_MSG_MSG_ID, (short) 0x2025);
		}
		ArrayList<List<String>> records = new ArrayList<List<String>>();
		records.add(s_status);
		int length = 0;
		for (int i = 0; i < s_status.size() && i < pi.getFieldCount(); i++)
			length += pi.getDataSize(i);
		byte[] data = Arrays.copyOf(AppComm.makeSendData(pi, records), length);
		return SystemStandIn.reply(request, length, data, (byte) 0);
	}

	/**
	 * The next port in use takes a call, which is counted, or hangs up.
	 */
	private static synchronized void nextCall() {
		ArrayList<Integer> ports = new ArrayList<Integer>();
		for (int i = 0; i < PORTS; i++)
			if (!s_status.get(MODE + i).equals(""))
				ports.add(i);
		if (ports.isEmpty())
			return;

		int port = ports.get(s_calls++ % ports.size());
		if (s_status.get(STATE + port).equals("Busy")) {
			s_status.set(STATE + port, "Idle");
			s_status.set(BLOCK + port, "");
			return;
		}
		s_status.set(STATE + port, "Busy");
		s_status.set(BLOCK + port, BLOCKS[s_calls % BLOCKS.length]);
		s_status.set(CALLS, String.valueOf(Long.parseLong(s_status.get(CALLS)) + 1));
	}

	/**
	 * The file named in the notice must be on the file server.
	 */
	private static byte[] fileChanged(byte[] request) {
		for (List<String> record : SystemStandIn.decode("201F", Arrays.copyOfRange(request, AppIOConst.OFF_MSG_DATA, request.length)))
			if (record.size() < 2 || !new File(s_ftpDir, record.get(1)).isFile())
				return SystemStandIn.error(request, AppIOConst.ERR_INVALID_PATH);
		return SystemStandIn.reply(request, 0, new byte[0], (byte) 0);
	}

	/**
	 * Back to the card's out-of-box settings: every value of its table files is emptied.
	 */
	@SuppressWarnings("unchecked")
	private static byte[] initialize(byte[] request) {
		File[] files = new File(s_ftpDir, AppGlobal.g_vmDir + "/dta").listFiles((dir, name) -> name.endsWith(".tbl"));
		for (File file : files == null ? new File[0] : files) {
			AppINIFile ini = new AppINIFile(file.getPath());
			Hashtable data = ini.getAllData();
			if (data == null)
				return SystemStandIn.error(request, AppIOConst.ERR_RET_FAILURE);
			for (Object section : data.keySet()) {
				ArrayList<String> lines = new ArrayList<String>();
				for (Object key : ((Map) data.get(section)).keySet())
					lines.add(key + "=");
				data.put(section, lines);
			}
			if (!ini.saveFile(data))
				return SystemStandIn.error(request, AppIOConst.ERR_RET_FAILURE);
		}
		return SystemStandIn.reply(request, 0, new byte[0], (byte) 0);
	}
}
