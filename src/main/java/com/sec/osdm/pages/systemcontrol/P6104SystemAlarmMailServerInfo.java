/*
 * Builds a table page for a single received record in which each row is one field of that record.
 * createPage reads the first entry of m_recvData, makes one component per row and column into
 * m_components, and then calls createTable. The model reads cells from m_components and writes
 * edits back into that same first record, which is the record later read from m_recvData.
 */
package com.sec.osdm.pages.systemcontrol;

import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.components.AppPasswordTextBox;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;

public class P6104SystemAlarmMailServerInfo extends AppPage {
	public P6104SystemAlarmMailServerInfo(AppPageInfo pageInfo) {
		super(pageInfo);
	}

	@Override
	public void createPage() {
		ArrayList recvData = null;
		ArrayList compData = null;
		String sValue = "";
		
		// With no received data the method returns before createTable runs, so no table model is
		// built for this page.
		if(m_recvData == null || m_recvData.size() <= 0)	
			return;

		recvData = (ArrayList) m_recvData.get(0);
		
		for(int i=0; i<m_rowTitle.length; i++){
			compData = new ArrayList();
			for(int j=0; j<m_colTitle[0].length; j++){
				// getDataPosition maps a row to an index in the record; an index at or past the
				// record's end shows an empty string instead of failing the whole page.
				if(m_pageInfo.getDataPosition(i)<recvData.size()){
					sValue = (String)recvData.get(m_pageInfo.getDataPosition(i));
				}else{
					sValue = "";
				}
				
				// Only row 3 gets an AppPasswordTextBox holding the raw value; every other row
				// gets the component that createComponent builds for that row.
				if(i == 3){
					AppPasswordTextBox txt = new AppPasswordTextBox('\0', 32);
					txt.setText(sValue);
					compData.add(j, txt);
				} else {
					compData.add(j, createComponent(i, sValue));
				}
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
				// Rows index fields; every column shows record 0, as createPage builds it, so an
				// edit in any column goes to record 0.
				ArrayList recvData = (ArrayList)m_recvData.get(0);
				int pos = m_pageInfo.getDataPosition(row);
				recvData.set(pos, setComponentValue(row, aValue, (String)recvData.get(pos)));
				m_recvData.set(0, recvData);
			}
			
			@Override
			public boolean isCellEditable(int row, int col) {
				// Editability is decided per row, because each row is one field here.
				return getCellEnable(row);
			}
		};
		
		setTableModel();
		setTableRowHidden();
	}

	@Override
	public void actionToolButton(String command) {
		actionPageToolButton(command);
	}
}
