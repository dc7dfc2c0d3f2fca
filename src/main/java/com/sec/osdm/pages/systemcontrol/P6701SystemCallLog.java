/*
 * Shows received log text in a read-only panel. createPage appends the trimmed third element of
 * each received record to one monospaced, word-wrapping text area and places that area in a scroll
 * pane at the center of the page.
 */
package com.sec.osdm.pages.systemcontrol;

import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class P6701SystemCallLog extends AppPage {
	private JTextArea m_txtData = new JTextArea();

	public P6701SystemCallLog(AppPageInfo pageInfo) {
		super(pageInfo);
	}

	@Override
	public void createPage() {
		ArrayList recvData;
		String sValue = "";
		
		// With no data the method returns early and the scroll pane is never added to the content
		// pane.
		if(m_recvData == null || m_recvData.size() <= 0)	
			return;

		m_txtData.setFont(new Font("Monospaced", Font.PLAIN, 12));
		m_txtData.setLineWrap(true);
		m_txtData.setWrapStyleWord(true);
		m_txtData.setEditable(false);
		m_txtData.setText("");
		
		for(int i=0; i<m_recvData.size(); i++){
			recvData = (ArrayList) m_recvData.get(i);
			
			sValue = (String)recvData.get(2);
			
			// Each piece is trimmed and appended with no separator, so text from two records runs
			// together unless a line break falls inside a piece.
			m_txtData.append(sValue.trim());
		}

		JScrollPane jspData = new JScrollPane(m_txtData);
		m_contentPane.add(jspData, BorderLayout.CENTER);
	}

	@Override
	public void actionToolButton(String command) {
		actionPageToolButton(command);
	}
}
