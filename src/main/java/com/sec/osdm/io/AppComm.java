package com.sec.osdm.io;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppNumPlan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The link to the system: AppNetwork over the LAN or AppModem over a dial-up line, as LINK_KIND
 * says. Every message starts with the 18-byte header that makeMessageHeader builds.
 */
public abstract class AppComm {
	public AppPageInfo m_pageInfo = null;
	public byte[] m_header = new byte[AppIOConst.OFF_MSG_DATA];
	public byte[] m_respHeader = new byte[AppIOConst.OFF_MSG_DATA];
	public byte m_msgType = 0;

	/**
	 * The database in memory while one is open (run mode 1), else the link that LINK_KIND names.
	 */
	public static AppComm getInstance() {
		if (AppRunInfo.getRunMode() == 1)
			return AppOffline.getInstance();
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		if ("MODEM".equals(linkInfo.get("LINK_KIND")))
			return AppModem.getInstance();
		return AppNetwork.getInstance();
	}

	public abstract boolean connect();
	public abstract void disconnect();
	public abstract boolean sendData(byte[] data);
	public abstract byte[] recvData();

	/**
	 * [0..1] source and destination task, [2] message type, [3] 0xFF, [4..5] msg id, [6..7]
	 * record size, [8..11] body length, [12..13] 0xFFFF, [14] response, [15..17] 0xFF.
	 */
	public void makeMessageHeader() {
		boolean vm = isVmMenu(m_pageInfo.getMsgId());
		m_header[AppIOConst.OFF_MSG_SOURCE_TASK] = vm ? AppIOConst.MSG_VMAA_SOURCE_TASK : AppIOConst.MSG_CALL_SOURCE_TASK;
		m_header[AppIOConst.OFF_MSG_DEST_TASK] = vm ? AppIOConst.MSG_VMAA_DEST_TASK : AppIOConst.MSG_CALL_DEST_TASK;
		m_header[AppIOConst.OFF_MSG_MSG_TYPE] = m_msgType;
		m_header[AppIOConst.OFF_MSG_INDEX] = (byte) 0xFF;
		AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_MSG_ID, (short) Integer.parseInt(m_pageInfo.getMsgId(), 16));
		AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_RECORD_SIZE, (short) m_pageInfo.getRecordSize());
		AppFunctions.int2byte(m_header, AppIOConst.OFF_MSG_MSG_LEN, m_pageInfo.getMsgLength());
		AppFunctions.short2byte(m_header, AppIOConst.OFF_MSG_MAX_COUNT, (short) -1);
		m_header[AppIOConst.OFF_MSG_MSG_RESPONSE] = m_pageInfo.getMsgResponse();
		m_header[AppIOConst.OFF_MSG_MAX_TENANT] = m_header[AppIOConst.OFF_MSG_RESERVED1] = m_header[AppIOConst.OFF_MSG_RESERVED2] = (byte) 0xFF;
	}

	static boolean isVmMenu(String msgId) {
		AppTreeNode node = (AppTreeNode) AppProperty.m_allMmcList.get(msgId);
		return node != null && node.getMenuKind() == 1;
	}

	public void dispErrorMessage(byte code) {
		AppGlobal.showErrorMessage("", getErrorText(m_pageInfo.getMsgId(), code));
	}

	/**
	 * The system's text of an error response to a message.
	 */
	public static String getErrorText(String msgId, byte code) {
		Hashtable table = isVmMenu(msgId) ? AppIOConst.m_htVmError : AppIOConst.m_htError;
		String text = (String) table.get(code);
		if (text == null)
			text = AppLang.getText("Unknown error") + " (" + (code & 0xFF) + ")";
		return text;
	}

	/**
	 * Each exchange holds the lock of AppDownRequest from setting its page info to reading the
	 * reply, so that a page's refresh thread and the event thread do not share the link.
	 */
	public boolean requestDownload(AppPageInfo pi) {
		synchronized (AppDownRequest.class) {
			m_pageInfo = pi;
			m_msgType = pi.getDownMsgType();
			return AppDownRequest.requestDownload(this);
		}
	}

	/**
	 * Sends the page's save data, encoded with the page's field types and sizes, under its up
	 * message type. An error reply shows its text.
	 */
	public boolean requestUpload(AppPageInfo pi) {
		byte[] reply = sendRequest(pi, makeSendData(pi, pi.getSaveData()));
		if (reply == null)
			return false;
		if (reply[AppIOConst.OFF_MSG_MSG_RESPONSE] != 0) {
			dispErrorMessage(reply[AppIOConst.OFF_MSG_MSG_RESPONSE]);
			return false;
		}
		return true;
	}

	/**
	 * Sends the stored records of a menu (the request data) under its up message type. The reply,
	 * warnings included, is left in the page info.
	 */
	public boolean requestAllUpload(AppPageInfo pi) {
		byte[] body = pi.getReqData() == null ? new byte[0] : pi.getReqData();
		return sendRequest(pi, body) != null;
	}

	private byte[] sendRequest(AppPageInfo pi, byte[] body) {
		byte[] reply = null;
		synchronized (AppDownRequest.class) {
			m_pageInfo = pi;
			m_msgType = pi.getUpMsgType();
			pi.setMsgLength(body.length);
			makeMessageHeader();

			byte[] packet = new byte[AppIOConst.OFF_MSG_DATA + body.length];
			System.arraycopy(m_header, 0, packet, 0, AppIOConst.OFF_MSG_DATA);
			System.arraycopy(body, 0, packet, AppIOConst.OFF_MSG_DATA, body.length);

			reply = sendData(packet) ? recvData() : null;
			pi.setRespData(reply);
		}
		if (reply == null)
			AppGlobal.showErrorMessage("", AppLang.getText("Check the link between DM and System."));
		return reply;
	}

	/**
	 * Encodes records (lists of field texts) as AppDownRequest.makeReceiveData decodes them: a
	 * blank number is all ones, types 1, 3 and 5 are sent less one.
	 */
	public static byte[] makeSendData(AppPageInfo pi, ArrayList records) {
		int recordSize = pi.getRecordSize();
		int[] type = pi.getDataType();
		int[] size = pi.getDataSize();
		byte[] data = new byte[recordSize * records.size()];

		for (int i = 0; i < records.size(); i++) {
			ArrayList record = (ArrayList) records.get(i);
			int pos = i * recordSize;
			for (int j = 0; j < pi.getFieldCount() && j < record.size(); j++) {
				String value = ((String) record.get(j)).trim();
				switch (type[j]) {
					case 0: case 1: case 13:
						data[pos] = (byte) toNumber(value, type[j] == 1, 0xFF);
						break;
					case 2: case 3: case 14: case 16:
						AppFunctions.short2byte(data, pos, (short) toNumber(value, type[j] == 3, 0xFFFF));
						break;
					case 4: case 5:
						AppFunctions.int2byte(data, pos, (int) toNumber(value, type[j] == 5, 0xFFFFFFFFL));
						break;
					case 6:
						AppFunctions.ip2byte(data, pos, size[j], value);
						break;
					case 7:
						AppFunctions.str2byte(data, pos, size[j], value);
						break;
					case 8:
						AppFunctions.tel2byte(data, pos, value);
						break;
					case 9: case 15:
						AppFunctions.short2byte(data, pos, (short) AppNumPlan.getPort(value, type[j] == 15));
						break;
					case 10: case 18:
						AppFunctions.hex2byte(data, pos, type[j] == 10 ? 6 : size[j], value);
						break;
					case 11: case 12:
						data[pos] = (byte) AppFunctions.bit2byte(value, type[j] == 11);
						break;
					case 17:
						AppFunctions.str2byte(data, pos, size[j], value, "UTF-8");
						break;
					case 19:
						AppFunctions.str2byte(data, pos, size[j], value, AppRunInfo.getCountry() == 9 ? "ISO-8859-1" : null);
						break;
				}
				pos += size[j];
			}
		}
		return data;
	}

	private static long toNumber(String value, boolean plusOne, long blank) {
		if (value.equals(""))
			return blank;
		return Long.parseLong(value) - (plusOne ? 1 : 0);
	}
}
