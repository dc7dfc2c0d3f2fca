package com.sec.osdm.io;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppProperty;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The file-control link to the system: file messages with the 8-byte header of AppIOConst
 * (OFF_FILE_*), over a TCP connection to the system's file port (FILE_SOCKET_PORT) at LINK_INFO's
 * IP_ADDRESS, which opens with the first request and stays until disconnect(), or, when
 * LINK_KIND is MODEM, as messages of the modem link that is connected. A reply comes in units of
 * the size the caller names (on the modem link a message each); a unit whose response byte is
 * 0xFF is followed by another.
 */
public class AppControl {
	/** Byte 0 of a file message, where a page message has its source task (114 or 115) */
	public static final byte FILE_MSG_TYPE = 0x01;

	private String m_systemName = "";
	private Socket m_socket = null;

	public void setSystemName(String systemName) {
		m_systemName = systemName;
	}

	/**
	 * [0] file message type, [1] msg id, [2] sub id, [3] up/down, [4..5] sequence number, [6]
	 * message length, [7] response.
	 */
	public byte[] makeMsgHeader(byte msgId, byte subId, byte upDown, short seqNo, byte msgLen, byte response) {
		byte[] header = new byte[AppIOConst.OFF_FILE_DATA];
		header[AppIOConst.OFF_FILE_MSG_TYPE] = FILE_MSG_TYPE;
		header[AppIOConst.OFF_FILE_MSG_ID] = msgId;
		header[AppIOConst.OFF_FILE_SUB_ID] = subId;
		header[AppIOConst.OFF_FILE_UP_DOWN] = upDown;
		AppFunctions.short2byte(header, AppIOConst.OFF_FILE_SEQ_NO, seqNo);
		header[AppIOConst.OFF_FILE_MSG_LEN] = msgLen;
		header[AppIOConst.OFF_FILE_RESPONSE] = response;
		return header;
	}

	/**
	 * Sends a request and returns the units of its reply joined; an empty reply when replyUnit is
	 * 0, null when the link fails.
	 */
	public synchronized byte[] requestFileControl(byte[] request, int replyUnit) {
		byte[] unit = requestUpload(request, replyUnit, "");
		if (unit == null || replyUnit == 0)
			return unit;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(unit, 0, unit.length);
		while (unit[AppIOConst.OFF_FILE_RESPONSE] == AppIOConst.MSG_RESP_NONE) {
			if ((unit = recvUpload(replyUnit)) == null)
				return null;
			reply.write(unit, 0, unit.length);
		}
		return reply.toByteArray();
	}

	/**
	 * Sends a file message, or the data of the program file named, and returns the reply of
	 * replyLen bytes; an empty reply when replyLen is 0, null when the link fails.
	 */
	public synchronized byte[] requestUpload(byte[] data, int replyLen, String fileName) {
		AppDebug.sendDebugMsg("File Send " + m_systemName + " " + fileName, data);
		if (isModem()) {
			if (!AppComm.getInstance().sendData(data))
				return null;
		} else {
			if (!connect())
				return null;
			try {
				m_socket.getOutputStream().write(data);
				m_socket.getOutputStream().flush();
			} catch (IOException e) {
				disconnect();
				return null;
			}
		}
		return replyLen == 0 ? new byte[0] : recvUpload(replyLen);
	}

	/**
	 * Receives a message of len bytes that the system sends of its own, such as the progress of a
	 * file it writes; null when none comes.
	 */
	public synchronized byte[] recvUpload(int len) {
		byte[] data = new byte[len];
		if (isModem()) {
			data = AppComm.getInstance().recvData();
		} else if (m_socket == null) {
			return null;
		} else {
			try {
				new DataInputStream(m_socket.getInputStream()).readFully(data);
			} catch (IOException e) {
				disconnect();
				return null;
			}
		}
		if (data != null)
			AppDebug.sendDebugMsg("File Receive " + m_systemName, data);
		return data;
	}

	/** Closes the file port's connection; the modem link stays. */
	public synchronized void disconnect() {
		try {
			if (m_socket != null)
				m_socket.close();
		} catch (IOException e) {
		}
		m_socket = null;
	}

	private static boolean isModem() {
		return "MODEM".equals(((Hashtable) AppProperty.m_properties.get("LINK_INFO")).get("LINK_KIND"));
	}

	private boolean connect() {
		if (m_socket != null)
			return true;
		Hashtable linkInfo = (Hashtable) AppProperty.m_properties.get("LINK_INFO");
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(((String) linkInfo.get("IP_ADDRESS")).trim(), AppIOConst.FILE_SOCKET_PORT), 3 * 1000);
			socket.setSoTimeout(30 * 1000);
			m_socket = socket;
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
