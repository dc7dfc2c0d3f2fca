package com.sec.osdm.pages;

import com.sec.osdm.common.AppLang;
import com.sec.osdm.io.AppIOConst;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * One message of the system: its page definition, read from /resources/pages/<msgId>.properties,
 * and the buffers of its request and reply.
 *
 * The definition keys: type and size (per field, the type codes that AppDownRequest decodes and
 * the byte sizes), record (record size, the sum of the sizes when absent), row, col and corner
 * (titles: cells joined by "-", rows by ";"), span ("position,row,col,span;..." with positions 0/1
 * row header row/col span, 2/3 column header, 4/5 corner), and per column (or per row where the
 * rows are the fields): pos (data position), comp (0 text, 1 combo, 2 password), enable, hidden,
 * items.N (combo items "value:text;..."). down and up are the hex message types, part the range
 * type of a partial request.
 */
public class AppPageInfo {
	private String m_msgId;
	private Properties m_def = new Properties();
	private byte m_downMsgType;
	private byte m_upMsgType;
	private byte[] m_reqData = null;
	private byte[] m_respData = null;
	private ArrayList m_recvData = new ArrayList();
	private ArrayList m_saveData = null;
	private int m_msgLength = 0;
	private int m_recordSize;
	private int m_fieldCount;
	private int[] m_dataType;
	private int[] m_dataSize;
	private int[] m_fieldType;
	private String[][] m_rowTitle;
	private String[][] m_colTitle;
	private String[][] m_cornerTitle;
	private String[] m_cellSpan;

	public AppPageInfo(String msgId) {
		m_msgId = msgId.toUpperCase();
		InputStream is = AppPageInfo.class.getResourceAsStream("/resources/pages/" + m_msgId + ".properties");
		if (is != null) {
			try {
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");
				try {
					m_def.load(reader);
				} finally {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		m_downMsgType = (byte) Integer.parseInt(m_def.getProperty("down", "D0"), 16);
		m_upMsgType = (byte) Integer.parseInt(m_def.getProperty("up", "F0"), 16);
		m_dataType = getIntList("type", 0, 0);
		m_dataSize = getIntList("size", 0, 0);
		m_fieldCount = m_dataType.length;
		m_fieldType = new int[m_fieldCount];
		int size = 0;
		for (int i = 0; i < m_dataSize.length; i++)
			size += m_dataSize[i];
		m_recordSize = Integer.parseInt(m_def.getProperty("record", String.valueOf(size)));
		setRowTitle(m_def.getProperty("row", ""));
		setColTitle(m_def.getProperty("col", ""));
		setCornerTitle(m_def.getProperty("corner", ""));
		setCellSpan(m_def.getProperty("span", ""));
	}

	/**
	 * The comma list under key, at least count long; a missing entry takes its own index when
	 * defValue is negative, else defValue.
	 */
	private int[] getIntList(String key, int count, int defValue) {
		String[] text = m_def.getProperty(key, "").split(",");
		int n = Math.max(count, text[0].trim().equals("") ? 0 : text.length);
		int[] list = new int[n];
		for (int i = 0; i < n; i++) {
			if (i < text.length && !text[i].trim().equals(""))
				list[i] = Integer.parseInt(text[i].trim());
			else
				list[i] = (defValue < 0) ? i : defValue;
		}
		return list;
	}

	private int getItemValue(String key, int item, int defValue) {
		int[] list = getIntList(key, item + 1, defValue);
		return list[item];
	}

	private static String[][] toTitle(String text) {
		if (text.equals(""))
			return new String[0][0];
		String[] rows = text.split(";", -1);
		String[][] title = new String[rows.length][];
		for (int i = 0; i < rows.length; i++)
			title[i] = rows[i].split("-", -1);
		return title;
	}

	public String getMsgId() { return m_msgId; }

	public byte getDownMsgType() { return m_downMsgType; }
	public void setDownMsgType(byte type) { m_downMsgType = type; }
	public byte getUpMsgType() { return m_upMsgType; }
	public void setUpMsgType(byte type) { m_upMsgType = type; }

	/** The range message type of a partial request; 0 when the page has none. */
	public byte getPartMsgType() { return (byte) Integer.parseInt(m_def.getProperty("part", "0"), 16); }

	public byte[] getReqData() { return m_reqData; }
	public void setReqData(byte[] data) { m_reqData = data; }
	public byte[] getRespData() { return m_respData; }
	public void setRespData(byte[] data) { m_respData = data; }
	public ArrayList getRecvData() { return m_recvData; }
	public void setRecvData(ArrayList data) { m_recvData = data; }
	public ArrayList getSaveData() { return m_saveData; }
	public void setSaveData(ArrayList data) { m_saveData = data; }

	public int getMsgLength() { return m_msgLength; }
	public void setMsgLength(int len) { m_msgLength = len; }
	public byte getMsgResponse() { return AppIOConst.MSG_RESP_NONE; }
	public int getRecordSize() { return m_recordSize; }
	public void setRecordSize(int size) { m_recordSize = size; }
	public int getFieldCount() { return m_fieldCount; }
	public void setFieldCount(int count) { m_fieldCount = count; }

	public int[] getDataType() { return m_dataType; }
	public int[] getDataSize() { return m_dataSize; }
	public int getDataSize(int field) { return m_dataSize[field]; }

	/**
	 * The field-info record of a reply: one byte a field. 4 keeps a byte value of 255, 255 marks a
	 * field this system does not use.
	 */
	public void setFieldType(byte[] fieldInfo) {
		for (int i = 0; i < m_fieldType.length; i++)
			m_fieldType[i] = (i < fieldInfo.length) ? (fieldInfo[i] & 0xFF) : 0;
	}

	public void setFieldType(int field, int type) { m_fieldType[field] = type; }
	public int getFieldType(int field) { return (field < m_fieldType.length) ? m_fieldType[field] : 0; }

	public String[][] getRowTitle() { return m_rowTitle; }
	public String[][] getColTitle() { return m_colTitle; }
	public String[][] getCornerTitle() { return m_cornerTitle; }
	public void setRowTitle(String text) { m_rowTitle = toTitle(text); }
	public void setColTitle(String text) { m_colTitle = toTitle(text); }
	public void setCornerTitle(String text) { m_cornerTitle = toTitle(text); }
	public String[] getCellSpan() { return m_cellSpan; }
	public void setCellSpan(String text) { m_cellSpan = text.equals("") ? new String[0] : text.split(";"); }

	/** The record field that column (or row) item shows. */
	public int getDataPosition(int item) { return getItemValue("pos", item, -1); }
	public int getCompType(int item) { return getItemValue("comp", item, 0); }
	public boolean getEnable(int item) { return getItemValue("enable", item, 1) == 1; }
	/** Hidden by the definition, or showing a field this system does not use (field type 255). */
	public boolean getHidden(int item) {
		return getItemValue("hidden", item, 0) == 1 || getFieldType(getDataPosition(item)) == 255;
	}

	/** The items of a combo column ("value:text;..."): value -> translated text, in order. */
	public LinkedHashMap<String, String> getItems(int item) {
		LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
		String[] texts = m_def.getProperty("items." + item, "").split(";");
		for (int i = 0; i < texts.length; i++)
			if (texts[i].indexOf(':') > 0)
				items.put(texts[i].substring(0, texts[i].indexOf(':')), AppLang.getText(texts[i].substring(texts[i].indexOf(':') + 1)));
		return items;
	}
}
