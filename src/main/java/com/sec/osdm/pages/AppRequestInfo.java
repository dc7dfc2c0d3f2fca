package com.sec.osdm.pages;

import java.util.ArrayList;

/**
 * One request to the system outside a page: the page info of its message, with the message types,
 * the request body and the records to upload set through it, and the result of the request.
 */
public class AppRequestInfo {
	private AppPageInfo m_pageInfo;
	private boolean m_result = false;

	public AppRequestInfo(String msgId) {
		m_pageInfo = new AppPageInfo(msgId);
	}

	public AppPageInfo getPageInfo() { return m_pageInfo; }

	public void setDownMsgType(byte type) { m_pageInfo.setDownMsgType(type); }
	public void setUpMsgType(byte type) { m_pageInfo.setUpMsgType(type); }
	public void setReqData(byte[] data) { m_pageInfo.setReqData(data); }
	public void setSaveData(ArrayList records) { m_pageInfo.setSaveData(records); }

	public boolean getResult() { return m_result; }
	public void setResult(boolean result) { m_result = result; }
}
