/*
 * Shows one table row per received record, titled by the record's first field (the tel number),
 * with an editable component for each column. createPage turns m_recvData into per-row component
 * lists and a convData lookup from row title to record, then calls createTable. The anonymous
 * model built there reads cells from m_components and writes accepted edits back into the matching
 * record in convData. Edits to the User ID and Password columns are validated first; a rejected
 * value is reported in a dialog and cleared. Whether a cell is editable depends on the system type
 * and run version.
 */
package com.sec.osdm.pages.configuration;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.components.AppNewText;
import com.sec.osdm.pages.utils.components.AppPasswordTextBox;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class P2702SIPPhoneInformation extends AppPage {
	
	public P2702SIPPhoneInformation(AppPageInfo pageInfo) {
		super(pageInfo);
	}

	public void createPage() {
		// Nothing is built for a missing or empty record list, so m_rowTitle and any existing
		// table are left as they were.
		if(m_recvData == null || m_recvData.size() <= 0)
			return;
		
		// convData maps each row title to its record, so setValueAt can find the record to update
		// from the row title alone.
		convData = AppFunctions.receiveDataToSort(m_recvData, 0);
		m_curSort = false;
		
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		String sValue = "";
		m_components.clear();
		// One title per row, taken from field 0 of each record.
		m_rowTitle = new String[m_recvData.size()][1];

		for(int i=0; i<m_recvData.size(); i++) {
			recvData = (ArrayList) m_recvData.get(i);
			m_rowTitle[i][0] = (String) recvData.get(0);
			compData = new ArrayList();

			for(int j=0; j<m_colTitle[0].length; j++) {
				// Columns map to record fields through getDataPosition; a record shorter than that
				// position gets an empty string, e.g. position 5 on a 4-field record yields "".
				if(m_pageInfo.getDataPosition(j) < recvData.size())
					sValue = (String) recvData.get(m_pageInfo.getDataPosition(j));
				else 
					sValue = "";
				
				compData.add(j, createComponent(j, sValue));
			}
			
			m_components.add(i, compData);
		}
		
		createTable();
	}
	
	public void createTable() {
		// Removing the old table first lets createTable run again after a reload without leaving a
		// stale table in the content pane.
		if (m_table != null) {
			m_contentPane.remove(m_table);
			m_model = null;
			m_table = null;
		}
		
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			public Object getValueAt(int row, int col) {
				return ((ArrayList) P2702SIPPhoneInformation.this.m_components.get(row)).get(col);	
			}
			
			public void setValueAt(Object aValue, int row, int col) {
				// The User ID check runs only when the country code is 0, and it finds the column
				// by its title text, so a column with another title skips it.
				if (AppRunInfo.getCountry() == 0) {
					// User ID must differ from the tel number
					if ("User ID".equals(P2702SIPPhoneInformation.this.m_colTitle[0][col])) {
						// Compares the component's string form with the row title.
						if (aValue.toString().equals(P2702SIPPhoneInformation.this.m_rowTitle[row][0])) {
							JOptionPane.showMessageDialog(null, AppLang.getText("User ID is same with Tel Number. Please, change the User ID. (" +
									aValue.toString() + ")"));
							
							((AppNewText) aValue).setText("");
							return;
						}
					}
				}
				
				ArrayList recvData = P2702SIPPhoneInformation.this.convData.get(P2702SIPPhoneInformation.this.m_rowTitle[row][0]);
				int pos = P2702SIPPhoneInformation.this.m_pageInfo.getDataPosition(col);
				
				if ("Password".equals(P2702SIPPhoneInformation.this.m_colTitle[0][col])) {
					// An unchanged password is left alone, with no validation and no write-back.
					if (((AppPasswordTextBox) aValue).getText().equals(recvData.get(pos))) {
						return;
					}
					
					// Minimum length of password
					if (((AppPasswordTextBox) aValue).getText().length() < 6) {
						// For example, a 5-character password is rejected and the box cleared, and
						// the stored field keeps its old value.
						JOptionPane.showMessageDialog(null, "[" + AppLang.getText("Min Length") + "] " + "6");
						((AppPasswordTextBox) aValue).setText("");
						return;
					}
					
					if (((AppPasswordTextBox) aValue).getText().equals(P2702SIPPhoneInformation.this.m_rowTitle[row][0])) {
						JOptionPane.showMessageDialog(null, AppLang.getText("Password is same with Tel Number. Please, change the Password. (" +
								((AppPasswordTextBox) aValue).getText() + ")"));
						
						((AppPasswordTextBox) aValue).setText("");
						return;
					}
					
					// getValueAt(row, 0) returns the column-0 component, so the password is
					// compared with that component's string form.
					if (((AppPasswordTextBox) aValue).getText().equals(getValueAt(row, 0) + "")) {
						JOptionPane.showMessageDialog(null, AppLang.getText("Password is same with User ID. Please, change the Password. (" +
								((AppPasswordTextBox) aValue).getText() + ")"));
						
						((AppPasswordTextBox) aValue).setText("");
						return;
					}
					
					// The character-mix rule is decided by isValidPassword.
					if (!P2702SIPPhoneInformation.this.isValidPassword(((AppPasswordTextBox) aValue).getText()))
					{
						JOptionPane.showMessageDialog(null, AppLang.getText("Password must be mixed with numeric, alphabet, special characters. (" +
								((AppPasswordTextBox) aValue).getText() + ")"));
						
						((AppPasswordTextBox) aValue).setText("");
						return;
					}
				}
				
				// Only values that passed every check get here; setComponentValue receives the
				// component and the old field value, and its result replaces that field in the
				// convData record.
				recvData.set(pos, P2702SIPPhoneInformation.this.setComponentValue(col, aValue, (String) recvData.get(pos)));
			}
			
			public boolean isCellEditable(int row, int col) {
				// On these systems only column 14 is editable, and only on newer versions
				if (AppRunInfo.getSystem() == 49 ||
						AppRunInfo.getSystem() == 50 ||
						AppRunInfo.getSystem() == 52 ||
						AppRunInfo.getSystem() == 55) {
					if (AppRunInfo.getRunVersion() >= 409 && col == 14) {
						return true;
					}
					
					return false;
				}
				else {
					// All other systems use the per-column setting from getCellEnable.
					return P2702SIPPhoneInformation.this.getCellEnable(col);
				}
			}
		};

		// The model has to exist before setTableModel runs; m_table was set to null above, so the
		// hiding loop below relies on this call having created it again.
		setTableModel();
		setTableColHidden();
		
		for(int i=0; i<m_rowTitle.length; i++) {
			// Rows with an empty title stay in the model but are hidden from view.
			if(m_rowTitle[i][0].equals(""))
				m_table.setRowHidden(i);
		}
	}
	

	public void actionToolButton(String strAction) {
		actionPageToolButton(strAction);
	}

}
