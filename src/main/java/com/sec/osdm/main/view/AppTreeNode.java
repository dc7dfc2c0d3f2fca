package com.sec.osdm.main.view;

import com.sec.osdm.common.AppLang;

/**
 * One menu of the menu list: the user object of a page in the tree and the value of
 * AppProperty.m_allMmcList.
 */
public class AppTreeNode {
	private String m_msgId;
	private String m_index;
	private String m_title;
	private String m_tabTitle;
	private String m_className;
	private int m_menuKind;
	private String[] m_toolbar;
	private boolean m_allUpload;
	private boolean m_partialRequest;

	/**
	 * item: msg id, index, title, tab title, page class ("-" for none), menu kind (1 = voice-mail
	 * page), tool bar flags ("1"/"0": Save, Reload), all-upload, partial request.
	 */
	public AppTreeNode(String[] item) {
		m_msgId = item[0];
		m_index = item[1];
		m_title = item[2];
		m_tabTitle = item[3];
		m_className = item[4].equals("-") ? "" : item[4];
		m_menuKind = Integer.parseInt(item[5]);
		m_toolbar = item[6].split("");
		m_allUpload = item[7].equals("1");
		m_partialRequest = item[8].equals("1");
	}

	public String getMsgId() { return m_msgId; }
	public String getIndex() { return m_index; }
	public String getTitle() { return m_title; }
	public String getTabTitle() { return m_tabTitle; }
	public String getClassName() { return m_className; }
	public int getMenuKind() { return m_menuKind; }
	public String[] getToolbar() { return m_toolbar; }
	public boolean getAllUpload() { return m_allUpload; }
	public boolean getPartialRequest() { return m_partialRequest; }

	public String toString() {
		return m_index + " " + AppLang.getText(m_title);
	}
}
