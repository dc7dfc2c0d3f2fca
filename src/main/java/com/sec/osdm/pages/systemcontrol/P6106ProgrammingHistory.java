/*
 * Builds a read-only style history table with one row per received record. createPage replaces
 * m_rowTitle with the first element of each record, turns column 0 into a readable name and column
 * 3 into a marker for two special addresses, and stores one component per cell before calling
 * createTable. The model maps each row to a record and each column to a field position.
 */
package com.sec.osdm.pages.systemcontrol;

import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;

public class P6106ProgrammingHistory extends AppPage {
	public P6106ProgrammingHistory(AppPageInfo pageInfo) {
		super(pageInfo);
	}

	@Override
	public void createPage() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		String sValue = "";
		AppTreeNode treeNode = null;
		
		if(m_recvData == null || m_recvData.size() <= 0)	
			return;
		
		// Row titles are rebuilt from the data, so the table has exactly as many rows as
		// m_recvData has records.
		m_rowTitle = new String[m_recvData.size()][1];
		
		for(int i=0; i<m_recvData.size(); i++){
			recvData = (ArrayList) m_recvData.get(i);
			m_rowTitle[i][0] = (String)recvData.get(0);
			compData = new ArrayList();
			for(int j=0; j<m_colTitle[0].length; j++){
				sValue = (String)recvData.get(m_pageInfo.getDataPosition(j));

				// Column 0 holds "1" or a decimal code: "1" becomes "Upload DB", and any other
				// value is shown as a four-digit uppercase hex code, for example "4097" becomes
				// "1001".
				if(j == 0){
					if(sValue.equals("1")){
						sValue = "Upload DB";
					} else {
						// A value that is not a decimal integer makes Integer.parseInt throw
						// NumberFormatException here, which stops the page build.
						sValue = String.format("%04x", Integer.parseInt(sValue)).toUpperCase();

						// The hex code is looked up in m_allMmcList; on a hit it is replaced by
						// the localized tab title of that tree node, and on a miss the hex code
						// itself stays visible.
						if(AppProperty.m_allMmcList.containsKey(sValue)){
							treeNode = (AppTreeNode)AppProperty.m_allMmcList.get(sValue);
							sValue = AppLang.getText(treeNode.getTabTitle());
						}
					}
				} else if(j == 3) {
					if(sValue.equals("0.0.0.0") || sValue.equals("255.255.255.255")){
						sValue = AppLang.getText("MODEM");
					}
				} 
				compData.add(j, createComponent(j, sValue));
			}
			m_components.add(i, compData);
		}
		
		createTable();
	}

	@Override
	public void createTable() {
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner){
			@Override
			public Object getValueAt(int row, int col){
				return ((ArrayList)m_components.get(row)).get(col);
			}

			@Override
			public void setValueAt(Object aValue, int row, int col) {
				// Here the row selects the record and the column selects its field, which is the
				// reverse of the single-record pages.
				ArrayList recvData = (ArrayList)m_recvData.get(row);
				int pos = m_pageInfo.getDataPosition(col);
				recvData.set(pos, setComponentValue(col, aValue, (String)recvData.get(pos)));
				m_recvData.set(row, recvData);
			}
			
			@Override
			public boolean isCellEditable(int row, int col) {
				return getCellEnable(col);
			}
		};
		
		setTableModel();
		setTableColHidden();
	}

	@Override
	public void actionToolButton(String command) {
		actionPageToolButton(command);
	}
}
