/*
 * Downloads a site-information file over FTP, parses it with AppINIFile, and shows the fifteen
 * items of its customer_data section as one column of editable text boxes. setComponents turns
 * each parsed section into a list of "key=value" strings. Edits go back into that list through the
 * model's setValueAt. On Save the list is written to the local file and uploaded again. The
 * constructor does the whole download and build, so createPage is left empty.
 */
package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.common.AppRunInfo;
import com.sec.osdm.io.AppFTPClient;
import com.sec.osdm.io.AppINIFile;
import com.sec.osdm.io.AppNetwork;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <pre> Customer Data Form. </pre>
 */
public class P201FCustomerData extends AppPage {
	
	private final String SECTION_NAME = "customer_data";
	private AppFTPClient m_ftp = new AppFTPClient();
	/**
	 * Local copy in the run directory. It is filled by the download, rewritten by saveFile and
	 * then uploaded from here.
	 */
	private String m_filePath = AppProperty.m_runDirectory + "SiteInfo.tbl";
	private AppINIFile m_iniFile = null;
	/**
	 * After setComponents, each section's Map value is replaced by an ArrayList of "key=value"
	 * strings, and that list form is what saveFile receives.
	 */
	private Hashtable m_fileData = new Hashtable(); // .ini data.
	private Map m_secData = null;
	
	/**
	 * Order matters: index i is the item shown and edited in table row i, and the row titles are
	 * laid out for these fifteen entries.
	 */
	private String[] m_itemList = {"address","street","city","state","zip","tel_no","fax_no",
								"number","extension_number","mailbox_number","emergency","dial",
								"sys_admin","app_admin","sub_admin"};
	

	/**
	 * Constructor.
	 *
	 * @param	pi		reference value of AppPageInfo.
	 */
	public P201FCustomerData(AppPageInfo pi) {
		super();
		
		// Initializes the class elements.
		setPageInfo(pi);
		m_pageInfo.setUpMsgType((byte)0xc8); //Set msg type for read.
		// For these four system codes the FTP client is pointed at the host and port kept in
		// AppNetwork's SVMi20i fields. For any other code its own settings are used.
		if (AppRunInfo.getSystem() == 4
				|| AppRunInfo.getSystem() == 52
				|| AppRunInfo.getSystem() == 2
				|| AppRunInfo.getSystem() == 50) {
			m_ftp.setServerIP(AppNetwork.m_address_SVMi20i);
			m_ftp.setFtpPort(AppNetwork.m_ftp_port_SVMi20i);
		}
		// The download has to finish before AppINIFile is built at 586, because that reads the
		// local file.
		m_ftp.connect();
		m_ftp.getFile(AppGlobal.g_vmDir + "/dta/SiteInfo.tbl", m_filePath);
		m_ftp.disConnect();
		
		m_iniFile = new AppINIFile(m_filePath);
		
		// createComponents ends in setComponents, which reads m_iniFile, so it has to come after
		// the ini file is created.
		createComponents(); // Set titles and data for data area.
		createTable(); // Create a table.
	}
	
	
	public void createPage() {
		
	}
	
	/**
	 * <pre> Create components for UI. </pre>
	 */
	public void createComponents() {		
		m_corner = new String[][]{{AppLang.getText("Item")},{""}};
		m_colTitle = new String[][]{{AppLang.getText("Value")}};
		// Column 0 holds the group title and column 1 the item. The blank column-0 cells are
		// covered by the row spans set in refreshTable.
		m_rowTitle = new String[m_itemList.length][2];
		for (int i = 0; i < m_rowTitle.length; i++) {
			m_rowTitle[i][0] = "";
			m_rowTitle[i][1] = "";
		}
		
		m_rowTitle[0][0] = "Customer Site Information";
		m_rowTitle[0][1] = "Address";
		m_rowTitle[1][1] = "Street";
		m_rowTitle[2][1] = "City";
		m_rowTitle[3][1] = "State";
		m_rowTitle[4][1] = "Zip Code";
		m_rowTitle[5][1] = "Tel Number";
		m_rowTitle[6][1] = "FAX Number";
		
		m_rowTitle[7][0] = "System Administrator";
		m_rowTitle[7][1] = "Number";
		m_rowTitle[8][1] = "Extension Number";
		m_rowTitle[9][1] = "Mailbox Number";
		m_rowTitle[10][1] = "Emergency";
		
		m_rowTitle[11][0] = "Modem Remote Access";
		m_rowTitle[11][1] = "Dial Number";
		
		m_rowTitle[12][0] = "Keyboard Access Passwords";
		m_rowTitle[12][1] = "System Administrator";
		m_rowTitle[13][1] = "Application Administrator";
		m_rowTitle[14][1] = "Subscriber Administrator";
		
		setComponents();
	}
	
	
	private void setComponents() {
		ArrayList recvData = null;
		m_fileData = m_iniFile.getAllData(); // Get all data to HashTable from .ini file.
		
		if (m_fileData != null) {
			String strData;
			Iterator itr = m_fileData.keySet().iterator(); // get all keys of section.
			
			while (itr.hasNext()) {
				String secName = (String)itr.next(); // section name.
				m_secData = (Map)m_fileData.get(secName); // get data of key.
				recvData = new ArrayList();
				
				// Values are taken in m_itemList order so that position i lines up with row i. A
				// key missing from the map becomes "key=null" through string concatenation.
				if (secName.equals("customer_data")) {
					for (int i = 0; i < m_itemList.length; i++) {
						strData =  m_itemList[i] + "=" + (String)m_secData.get(m_itemList[i]);
						recvData.add(i, strData);
					}
					
				} else {
					// Other sections keep the map's own key order.
					Iterator secItr = m_secData.keySet().iterator();
					
					while (secItr.hasNext()) {
						String secKey = (String)secItr.next();
						strData = secKey + "=" + (String)m_secData.get(secKey);
						recvData.add(strData);
					}
				}
				
				// Replacing the value of a key that is already present is not a structural change,
				// so the key iterator above stays valid.
				m_fileData.put(secName, recvData);
			}
		}
		
		recvData = (ArrayList<String>)m_fileData.get(SECTION_NAME);
		
		// With no customer_data section, every item starts as "item= ". Each row then shows blank
		// after trimming, and Save writes the section out.
		if (recvData == null) {
			recvData = new ArrayList();
			
			for (int i = 0; i < m_itemList.length; i++) {
				String strData =  m_itemList[i] + "=" + " ";
				recvData.add(i, strData);
			}
			m_fileData.put(SECTION_NAME, recvData);
		}
		
		// Reset component for refreshed data.
		m_components.clear();
		
		// idx runs 0 to 14, the same as the table rows. Each box is created with its own width
		// argument before setData stores it at idx.
		int idx = 0;
		// Customer Site Information
		m_compText =  new AppTextBox(0, 37);
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 21);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 12);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 12);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		// System Administrator
		m_compText =  new AppTextBox(0, 37);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		// Modem Remote Access
		m_compText =  new AppTextBox(0, 37);
		++idx;
		setData(recvData, idx);
		
		// Keyboard Access Passwords
		m_compText =  new AppTextBox(0, 37);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
		
		m_compText =  new AppTextBox(0, 22);
		++idx;
		setData(recvData, idx);
	}
	
	
	/**
	* <pre>
	* set ini data to tableComponents.
	* </pre>
	*
	* @param	 recvData 	data of .ini file.
	* @param	 idx 	row of table.
	*/
	private void setData(ArrayList recvData, int idx) {
		// For example, "city=Paris" gives ["city","Paris"], but "city=" gives just ["city"]
		// because split drops trailing empty strings, so the box stays empty. In "a=b=c" only "b"
		// is shown.
		String[] strData = ((String)recvData.get(idx)).split("=");
		if (strData.length >= 2) m_compText.setText(strData[1].trim());
		m_components.add(idx, m_compText); // add component.
	}
	
	
	/**
	* <pre> create a table and a table model. </pre>
	*/
	public void createTable() {
		// Create Table Model
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			public Object getValueAt(int row, int col) {
				return (AppTextBox)m_components.get(row);
			}
			
			// Rebuilds "item=value" from m_itemList[row] and the trimmed box text. m_bIsChanged is
			// set once a value differs from the old one, and then stays true.
			public void setValueAt(Object obj, int row, int col) {
				ArrayList recvData = (ArrayList)m_fileData.get(SECTION_NAME);
				String[] strData = ((String)recvData.get(row)).split("=");
				String preValue = "";
				if (strData.length >= 2) preValue = strData[1].trim();
				String curValue = m_itemList[row] + "=" + ((AppTextBox)obj).getText().trim();
				
				recvData.set(row, curValue);
				m_fileData.put(SECTION_NAME, recvData);
				
				if(m_bIsChanged == false) {
					if (!preValue.equals(((AppTextBox)obj).getText().trim())) {
						m_bIsChanged = true;
					}
				}
			}
		};
		m_model.setRowWidth(new int[]{180, 200});
		m_model.setColWidth(new int[]{350});
		
    	// Table
		m_table = new AppTable(m_model);
		setPrintableComponent(m_table);
		
		refreshTable();
		
		m_contentPane.add(m_table, "Center");
	}
	
		
	/**
	 * <pre> refresh table. </pre>
	 */
	private void refreshTable() {
		// The corner spans both header columns. The groups cover rows 0–6 (seven rows), 7–10
		// (four) and 12–14 (three). Row 11 stands alone.
		m_model.setColHeaderColSpan(0, 0, 2);
		m_model.setRowHeaderRowSpan(0, 0, 7);
		m_model.setRowHeaderRowSpan(7, 0, 4);
		m_model.setRowHeaderRowSpan(12, 0, 3);
	}
	
	
	/**
	 * Actions by tool button.(from Super class)
	 *
	 * @param	command		command of String type
	 */
	public void actionToolButton(String command) {
		// The local file is saved before the upload, so the upload sends the edited data.
		// m_recvData then holds one list, "1" and the remote path, before the shared handler runs.
		if (command.equals("Save")) {
			m_iniFile.saveFile(m_fileData);
			
			if (AppRunInfo.getSystem() == 4
					|| AppRunInfo.getSystem() == 52
					|| AppRunInfo.getSystem() == 2
					|| AppRunInfo.getSystem() == 50) {
				m_ftp.setServerIP(AppNetwork.m_address_SVMi20i);
				m_ftp.setFtpPort(AppNetwork.m_ftp_port_SVMi20i);
			}
			m_ftp.connect();
			m_ftp.putFile(m_filePath, AppGlobal.g_vmDir + "/dta/SiteInfo.tbl");
			m_ftp.disConnect();
			
			ArrayList<String> recvData = new ArrayList<String>();
			recvData.add(0, "1");
			recvData.add(1, AppGlobal.g_vmDir + "/dta/SiteInfo.tbl");
			m_recvData.clear();
			m_recvData.add(0, recvData);
		}
		actionPageToolButton(command);
	}
}
