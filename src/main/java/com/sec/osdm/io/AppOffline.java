package com.sec.osdm.io;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;

/**
 * The link of run mode 1: the database in memory (AppGlobal.g_database) answers in place of the
 * system. A download gets the menu's stored reply packet; an upload (type 0xF0 and up) puts its
 * records in place of the stored ones and marks the database changed. A menu the database does
 * not hold answers ERR_INVALID_MSGID.
 */
public class AppOffline extends AppComm {
	private static AppOffline m_oThis = new AppOffline();
	private byte[] m_reply = null;

	public static AppOffline getInstance() {
		return m_oThis;
	}

	public boolean connect() {
		return true;
	}

	public void disconnect() {
	}

	@SuppressWarnings("unchecked")
	public boolean sendData(byte[] data) {
		String msgId = String.format("%04X", AppFunctions.byte2short(data, AppIOConst.OFF_MSG_MSG_ID) & 0xFFFF);
		byte[] stored = (byte[]) AppGlobal.g_database.get(msgId);
		if (stored == null) {
			m_reply = makeReply(data, AppIOConst.ERR_INVALID_MSGID);
		} else if ((data[AppIOConst.OFF_MSG_MSG_TYPE] & 0xFF) < 0xF0) {
			m_reply = stored;
		} else {
			int fieldInfoEnd = AppIOConst.OFF_MSG_DATA + AppFunctions.byte2short(stored, AppIOConst.OFF_MSG_RECORD_SIZE);
			byte[] packet = new byte[fieldInfoEnd + data.length - AppIOConst.OFF_MSG_DATA];
			System.arraycopy(stored, 0, packet, 0, fieldInfoEnd);
			System.arraycopy(data, AppIOConst.OFF_MSG_DATA, packet, fieldInfoEnd, data.length - AppIOConst.OFF_MSG_DATA);
			AppFunctions.int2byte(packet, AppIOConst.OFF_MSG_MSG_LEN, packet.length - AppIOConst.OFF_MSG_DATA);
			AppGlobal.g_database.put(msgId, packet);
			AppGlobal.g_bIsDbChanged = true;
			m_reply = makeReply(data, (byte) 0);
		}
		return true;
	}

	/**
	 * The request's header with no body and the response code.
	 */
	private static byte[] makeReply(byte[] request, byte response) {
		byte[] reply = new byte[AppIOConst.OFF_MSG_DATA];
		System.arraycopy(request, 0, reply, 0, AppIOConst.OFF_MSG_DATA);
		AppFunctions.int2byte(reply, AppIOConst.OFF_MSG_MSG_LEN, 0);
		reply[AppIOConst.OFF_MSG_MSG_RESPONSE] = response;
		return reply;
	}

	public byte[] recvData() {
		return m_reply;
	}
}
