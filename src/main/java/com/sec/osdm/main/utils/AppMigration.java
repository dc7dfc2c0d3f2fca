/*
 * Shows one of eight MMC features as a read-only table and exports that data to .xls files through
 * the JExcel API. The constructor first downloads pages 6202, 6203 and 6205 into lookup tables,
 * which later decide which 2800 rows are shown and how they are labelled. Choosing a feature runs
 * setComponents, requestDownload, createPage and createTable in turn. Each step rebuilds part of
 * the inherited page info, received data, component rows, table model and table, and the next step
 * reads it. Start launches ExcelExport, which selects each feature in turn and writes it to its
 * own sheet. Export launches ExecuteExport, which writes only the table now shown to the chosen
 * sheet.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.components.AppComboBox;
import com.sec.osdm.pages.utils.components.AppNewCombo;
import com.sec.osdm.pages.utils.components.AppNewText;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.StringUtils;

/**
 * The inherited fields used below, such as m_page, m_model, m_table, m_recvData and m_components,
 * describe the feature last loaded by setComponents. Both export threads read them, so they match
 * a feature only after its reload has finished.
 */
public class AppMigration extends AppDialog {
	/**
	 * The layout is sized to SIZE_HEIGHT_FULL (700) but the dialog opens at SIZE_HEIGHT (170). The
	 * table is placed at y 175, just under that opening height.
	 */
	private final int SIZE_WIDTH = 800;
	private final int SIZE_HEIGHT = 170;
	private final int SIZE_HEIGHT_FULL = 700;
	
	/**
	 * ExcelExport writes from this origin, cell (0, 0). ExecuteExport adds one to both, so its
	 * output starts at cell (1, 1).
	 */
	private final int EXCEL_START_POS_ROW = 0;
	private final int EXCEL_START_POS_COL = 0;
	
	/**
	 * Each title serves as both the untranslated action command and the key for the translated
	 * label. runActionEvent dispatches on these indexes (0 File, 1 New, 2 Export, 3 Close, 4
	 * Start), so reordering the array changes what each button does.
	 */
	private String[] m_btTitle = {"File", "New", "Export", "Close", "Start"};
	private JTextArea m_progress = new JTextArea();
	private JScrollPane m_scrollPane = new JScrollPane(m_progress);
	private JLabel m_file = new JLabel();
	private JComboBox m_cbSheet = new JComboBox();
	private JComboBox m_cbFeature = new JComboBox();
	/**
	 * Entry i here is item i of m_cbFeature; setComponents relies on this to map the selected
	 * index back to a message id.
	 */
	private String[] m_mmcList = { "2800", "2402", "5F06", "2403", "4101", "3205", "3203", "4400" };
	/**
	 * Replaced on each ExcelExport run; only that thread and its error path use it.
	 */
	private ProgressDisplay m_progressDisplay;
	/**
	 * Lookup pages downloaded once in the constructor. Each hashtable maps the first field of a
	 * record to the whole record, and createTable looks up 2800 rows by their field 3.
	 */
	AppPageInfo m_pageInfo_itp = new AppPageInfo("6202");
	AppPageInfo m_pageInfo_sip = new AppPageInfo("6203");
	AppPageInfo m_pageInfo_wip = new AppPageInfo("6205");
	Hashtable m_hashTable_itp = new Hashtable();
	Hashtable m_hashTable_sip = new Hashtable();
	Hashtable m_hashTable_wip = new Hashtable();
	
	/**
	 * Downloads the three lookup pages synchronously, then builds the controls and loads the first
	 * feature. The record loops key on element 0, so a repeated key keeps only the last record
	 * that has it. An empty page gives an empty hashtable, which createTable takes as a reason to
	 * skip its address check.
	 */
	public AppMigration() {
		AppComm.getInstance().requestDownload(m_pageInfo_itp);
		ArrayList recvData = m_pageInfo_itp.getRecvData();
		for ( int i = 0; i < recvData.size(); i++ )
			m_hashTable_itp.put(((ArrayList)recvData.get(i)).get(0), recvData.get(i));
		AppComm.getInstance().requestDownload(m_pageInfo_sip);
		recvData = m_pageInfo_sip.getRecvData();
		for ( int i = 0; i < recvData.size(); i++ )
			m_hashTable_sip.put(((ArrayList)recvData.get(i)).get(0), recvData.get(i));
		AppComm.getInstance().requestDownload(m_pageInfo_wip);
		recvData = m_pageInfo_wip.getRecvData();
		for ( int i = 0; i < recvData.size(); i++ )
			m_hashTable_wip.put(((ArrayList)recvData.get(i)).get(0), recvData.get(i));
		
		m_layout = new AppLayout(m_contentPane, SIZE_WIDTH, SIZE_HEIGHT_FULL);
		createComponents();
		// openDialog is queued on the event thread, so it runs after the constructor has returned
		// and the first feature's table is already built.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				openDialog("DB Migration", SIZE_WIDTH, SIZE_HEIGHT);
			}
		});
	}
	/**
	 * Creates the buttons, labels and combos at fixed pixel positions and fills the feature combo
	 * from m_mmcList. It then calls setComponents to load the first feature. The result area,
	 * Start and Close sit at the top, and the sheet, New, feature and Export controls sit near y
	 * 150, just above where the table goes.
	 */
	private void createComponents() {
		// Create Buttons
		JButton[] buttons = new JButton[m_btTitle.length];
		
		m_file.setBorder(new LineBorder(Color.darkGray));
		
		// Set Attributes		
		for ( int i = 0; i < buttons.length; i++ ) {
			// The label is translated, but the action command keeps the raw title, which is what
			// runActionEvent compares.
			buttons[i] = new JButton(AppLang.getText(m_btTitle[i]));
			buttons[i].setActionCommand(m_btTitle[i]);
			buttons[i].setFont(new Font("SansSerif", Font.PLAIN, 12));
			buttons[i].setMargin(new Insets(0, 0, 0, 0));
			buttons[i].addActionListener(this);
		}
		

		m_layout.addComponent(new JLabel(AppLang.getText("Result"), SwingConstants.TRAILING), 5, 30, 75, 20);
		m_progress.setEditable(false);
		m_progress.setBackground(m_file.getBackground());
		m_progress.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		m_progress.setFont(new Font("Monospaced", Font.PLAIN, 12));
		m_layout.addComponent(m_scrollPane, 83, 30, 620, 100);		
		m_layout.addComponent(buttons[4], 719, 30, 70, 20);
		
		// Add combobox items
		Hashtable language = AppLang.getLanguage();
		// The current language table is saved, cleared while the feature titles are fetched, and
		// then restored. The combo items, which ExcelExport also uses as sheet names, are
		// therefore looked up without it.
		AppLang.setLanguage(null);
		for ( int i = 0; i < m_mmcList.length; i++ )
			m_cbFeature.addItem(AppLang.getText(((AppTreeNode)AppProperty.m_allMmcList.get(m_mmcList[i])).getTabTitle()));
		AppLang.setLanguage(language);
		// The listener is added only after the combo is filled. The first addItem on an empty
		// combo selects that item and would otherwise fire setComponents before the layout is
		// complete.
		m_cbFeature.addItemListener(this);
		
		m_layout.addComponent(new JLabel(AppLang.getText("File"), SwingConstants.TRAILING), 5, 5, 75, 20);
		m_layout.addComponent(m_file, 83, 5, 620, 20);		
		m_layout.addComponent(buttons[3], 719, 5, 70, 20);
		m_layout.addComponent(buttons[0], 719, 140, 70, 15);
		m_layout.addComponent(new JLabel(AppLang.getText("Sheet"), SwingConstants.TRAILING), 5, 150, 75, 20);
		m_layout.addComponent(m_cbSheet, 83, 150, 235, 20);
		m_layout.addComponent(buttons[1], 320, 150, 50, 20);
		m_layout.addComponent(new JLabel(AppLang.getText("Feature"), SwingConstants.TRAILING), 390, 150, 60, 20);
		m_layout.addComponent(m_cbFeature, 453, 150, 250, 20);		
		m_layout.addComponent(buttons[2], 719, 155, 70, 15);
		
		// Loads the feature at index 0, the one selected by the first addItem.
		setComponents();
	}
	
	/**
	 * Builds a fresh page info for the selected feature and hands it to m_page before downloading.
	 * For 4101 it first swaps the row and column header definitions. The column-title matrix is
	 * transposed into the row-title string and the row-title matrix into the column-title string,
	 * with cells joined by "-" and rows by ";". Blank cells become a space so they keep their
	 * slot.
	 */
	private void setComponents() {
		String msgId = m_mmcList[m_cbFeature.getSelectedIndex()];
		
		m_pageInfo = new AppPageInfo(msgId);
		// 4101 처리-------------------------------------------------
		if ( m_pageInfo.getMsgId().equals("4101") ) {
			String [][] RowTitle	= 	m_pageInfo.getRowTitle();			
			String [][] ColTitle	= 	m_pageInfo.getColTitle();
			String [][] CornerTitle	= 	m_pageInfo.getCornerTitle();
			String []	CellSpan	=	m_pageInfo.getCellSpan();
			String [][] arRowTitle;
			String [][] arColTitle;
			String [][] arCornerTitle;
			String [][] arCellSpan;
			String [] aRowTitle;
			String [] aColTitle;
			String [] aCornerTitle;
			String [] aCellSpan;
			String sRowTitle;
			String sColTitle;
			String sCornerTitle;
			String sCellSpan;
			String [] sAtom;
			
			// Transposes ColTitle, which must be rectangular because only row 0 sets the width.
			// Example: {{"A","B"},{"C",""}} becomes {{"A","C"},{"B"," "}} and joins to "A-C;B- ".
			// The blank is also overwritten in ColTitle itself.
			if ( ColTitle.length != 0 ) {
				arRowTitle = new String[ColTitle[0].length][ColTitle.length];
				for ( int i = 0; i < arRowTitle.length; i++ ) {
					for ( int j = 0; j < arRowTitle[0].length; j++ ) {
						if ( ColTitle[j][i].equals("") )
							ColTitle[j][i] = " ";
						arRowTitle[i][j] = ColTitle[j][i];
					}
				}
			} else {
				arRowTitle = new String[0][0];
			}
			aRowTitle = new String[arRowTitle.length];
			for ( int i = 0; i < arRowTitle.length; i++ ) {
				aRowTitle[i] = StringUtils.join(arRowTitle[i], "-");
			}
			sRowTitle = StringUtils.join(aRowTitle, ";");
			
			if ( RowTitle.length != 0 ) {
				arColTitle = new String[RowTitle[0].length][RowTitle.length];
				for ( int i = 0; i < arColTitle.length; i++ ) {
					for ( int j = 0; j < arColTitle[0].length; j++ ) {
						if ( RowTitle[j][i].equals("") )
							RowTitle[j][i] = " ";
						arColTitle[i][j] = RowTitle[j][i];
					}
				}
			} else {
				arColTitle = new String[0][0];
			}
			aColTitle = new String[arColTitle.length];
			for ( int i = 0; i < arColTitle.length; i++ ) {
				aColTitle[i] = StringUtils.join(arColTitle[i], "-");
			}
			sColTitle   = StringUtils.join(aColTitle, ";");
			
			if ( CornerTitle.length != 0 ) {
				arCornerTitle = new String[CornerTitle[0].length][CornerTitle.length];
				for ( int i = 0; i < arCornerTitle.length; i++ ) {
					for ( int j = 0; j < arCornerTitle[0].length; j++ ) {
						if ( CornerTitle[j][i].equals("") )
							CornerTitle[j][i] = " ";
						arCornerTitle[i][j] = CornerTitle[j][i];
					}
				}
			} else {
				arCornerTitle = new String[0][0];
			}
			aCornerTitle = new String[arCornerTitle.length];
			for ( int i = 0; i < arCornerTitle.length; i++ ) {
				aCornerTitle[i] = StringUtils.join(arCornerTitle[i], "-");
			}
			sCornerTitle = StringUtils.join(aCornerTitle, ";");
			
			// CellSpanCheck
			arCellSpan = new String[CellSpan.length][4];
			// Each span is rewritten to fit the swapped headers. The position id is remapped 0↔3,
			// 1↔2 and 4↔5, the row and column indexes trade places, the fourth field is kept and
			// the fifth is dropped. Example: "0,2,5,1,3" becomes "3,5,2,1". An id outside 0 to 5
			// leaves the first slot null, which StringUtils.join writes as an empty string; fewer
			// than four fields throws.
			for ( int i = 0; i < CellSpan.length; i++ ) {
				sAtom = CellSpan[i].split(","); // PositionID, RowIndex, ColIndex, RowSpan, ColSpan
				if ( sAtom[0].equals("0") ) {
					arCellSpan[i][0] = "3";
				} else if ( sAtom[0].equals("1") ) {
					arCellSpan[i][0] = "2";
				} else if ( sAtom[0].equals("2") ) {
					arCellSpan[i][0] = "1";
				} else if ( sAtom[0].equals("3") ) {
					arCellSpan[i][0] = "0";					
				} else if ( sAtom[0].equals("4") ) {
					arCellSpan[i][0] = "5";
				} else if ( sAtom[0].equals("5") ) {
					arCellSpan[i][0] = "4";
				}
				arCellSpan[i][1] = sAtom[2];
				arCellSpan[i][2] = sAtom[1];
				arCellSpan[i][3] = sAtom[3];
			}
			aCellSpan = new String[CellSpan.length];
			for ( int i = 0; i < CellSpan.length; i++ ) {
				aCellSpan[i] = StringUtils.join(arCellSpan[i], ",");
			}
			sCellSpan = StringUtils.join(aCellSpan, ";");
			
			m_pageInfo.setRowTitle(sRowTitle);
			m_pageInfo.setColTitle(sColTitle);
			m_pageInfo.setCornerTitle(sCornerTitle);
			m_pageInfo.setCellSpan(sCellSpan);			
		}
		
		// Component
		m_page.setPageInfo(m_pageInfo);
		// m_page must hold the new page info first. requestDownload clears m_page.m_pageInfo's
		// received data and has m_page rebuild the table titles that createPage copies.
		requestDownload();
	}
	/**
	 * Turns the downloaded records into header arrays and one row of cell components per record,
	 * then calls createTable. It takes the titles m_page just built, trims the corner, flattens
	 * the column header to a single row, drops 3203 and 4101 records flagged "2", and picks the
	 * row-header fields per feature. m_rowTitle, m_components and m_recvData end up index-aligned,
	 * which createTable depends on when it reads m_recvData by table row.
	 */
	public void createPage() {
		m_corner = m_page.m_corner;
		m_colTitle = m_page.m_colTitle;
		m_rowTitle = m_page.m_rowTitle;
		m_components.clear();
		
		
    	// 2800 rows carry two header columns (fields 4 and 5 below), so its corner gets two
    	// matching cells. Features other than 2800 and 5F07 keep only the first corner cell, and
    	// an empty corner from m_page would throw here.
    	if ( m_pageInfo.getMsgId().equals("2800") ) { //cabinet mmc can be changed    		
			m_corner = new String[1][2];
			m_corner[0][0] = "Cabinet";
			m_corner[0][1] = "Slot";
		} else if ( m_pageInfo.getMsgId().equals("5F07") ) {
			m_corner[0][0] = "Tel Number";
		} else {
			// keep only the first corner column
			String corner[][] = new String[1][1];
			corner[0][0] = this.m_corner[0][0];
			this.m_corner = corner;
		}
    	
    	if ( m_pageInfo.getMsgId().equals("5F07") ) {
    		m_colTitle = new String[][]{ { "Speed No", "Speed Name", "Trunk No", "Outgoing Digits" } };
    	}
    	
    	// Make colTitle & Get Components
    	m_pageInfo.setCellSpan("");
    	// Multi-row column headers are folded into one row. A blank top cell takes the nearest
    	// non-blank top cell to its left, searching down to index 1, and the lower rows are
    	// appended after a space. Example: top {"Port","Trunk",""} over {"No","No","Name"} gives
    	// "Port No", "Trunk No", "Trunk Name". A single-column header is left as is.
    	if (m_colTitle[0].length > 1) {
			String [][] colTitle = new String[1][m_colTitle[0].length];
			for ( int i = 0; i < m_colTitle[0].length; i++) {			
				if ( m_colTitle[0][i].equals("") ) {
					for ( int j = i-1; j > 0; j-- ) {
						if ( !m_colTitle[0][j].equals("") ) {
							colTitle[0][i] = m_colTitle[0][j];
							break;
						}
					}
				} else
					colTitle[0][i] = m_colTitle[0][i];
				for ( int j = 1; j < m_colTitle.length; j++) {
					colTitle[0][i] += " " + m_colTitle[j][i];
				}
			}
			
			m_colTitle = colTitle;
		}
		
		if ( m_recvData != null && m_recvData.size() > 0 ) {
			// drop records whose operation flag is 2
			if ( m_pageInfo.getMsgId().equals("3203") ) {
				// Walks backwards so that removing a record does not shift the ones still to be
				// checked.
				for ( int i = m_recvData.size() -1; i >= 0; i-- ) {
					if ( ((ArrayList)m_recvData.get(i)).get(0).toString().equals("2") )
						m_recvData.remove(i);
				}
			} else if ( m_pageInfo.getMsgId().equals("4101") ) {
				for ( int i = m_recvData.size() -1; i >= 0; i-- ) {
					if ( ((ArrayList)m_recvData.get(i)).get(0).toString().equals("2") )
						m_recvData.remove(i);
				}
			}
			ArrayList recvData = new ArrayList();
			ArrayList compData = null;
			String sValue = "";
			// The row-header width must match the corner built above: two columns for 2800, one
			// for the rest.
			if ( m_pageInfo.getMsgId().equals("2800") ) {
				m_rowTitle = new String[m_recvData.size()][2];
			} else if ( m_pageInfo.getMsgId().equals("4101") ) {
				m_rowTitle = new String[m_recvData.size()][1];
			} else {
				m_rowTitle = new String[m_recvData.size()][1];
			}
			
			// Row headers come from fields 4 and 5 for 2800, field 2 for 3203 and 4101, and field
			// 0 otherwise. Each cell component is made by m_page from the record field at
			// getDataPosition(j) for column j.
			for ( int i = 0; i < m_recvData.size(); i++ ) {
				recvData = (ArrayList)m_recvData.get(i);
				if ( m_pageInfo.getMsgId().equals("2800") ) {
					m_rowTitle[i][0] = (String)recvData.get(4);
					m_rowTitle[i][1] = (String)recvData.get(5);
				} else if ( m_pageInfo.getMsgId().equals("3203") ) {
					m_rowTitle[i][0] = (String)recvData.get(2);					
				} else if ( m_pageInfo.getMsgId().equals("4101") ) {
					m_rowTitle[i][0] = (String)recvData.get(2);
				} else {
					m_rowTitle[i][0] = (String)recvData.get(0);
				}
				compData = new ArrayList();
				// For 5F07 an extra text component holding field 2 is put in front. Each component
				// row is therefore one longer than the column header, and every later cell shifts
				// right by one.
				if ( m_pageInfo.getMsgId().equals("5F07") ) {
					AppNewText newText = new AppNewText(m_pageInfo, 2);
					newText.setText((String)recvData.get(2));
					compData.add(0, newText);
					for (int j = 0; j < m_colTitle[0].length; j++) {
						sValue = (String)recvData.get(m_pageInfo.getDataPosition(j));
						compData.add(j+1, m_page.createComponent(j, sValue));
					}
				} else {
					for (int j = 0; j < m_colTitle[0].length; j++) {
						sValue = (String)recvData.get(m_pageInfo.getDataPosition(j));
						compData.add(j, m_page.createComponent(j, sValue));
					}			
				}
				// Row i of m_components matches record i of m_recvData and row i of m_rowTitle.
				m_components.add(i, compData);
			}
		}
    	
    	// Sets field type 255 on fixed field indexes per feature, after the components above are
    	// built and before createTable. The loops stop at getFieldCount, so an index at or past
    	// the count is skipped; for example, a 4101 page with 100 fields is left unchanged.
    	if ( m_pageInfo.getMsgId().equals("2402") ) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 2 :
					case 3 :
					case 4 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		} else if ( m_pageInfo.getMsgId().equals("5F06")) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 1 :
					case 9 :
					case 10 :
					case 11 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		} else if ( m_pageInfo.getMsgId().equals("2403")) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 2 :
					case 3 :
					case 4 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		} else if ( m_pageInfo.getMsgId().equals("4101")) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 107 :
					case 109 :
					case 110 :
					case 111 :
					case 112 :
					case 113 :
					case 114 :
					case 115 :
					case 116 :
					case 117 :
					case 118 :
					case 120 :
					case 121 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		} else if ( m_pageInfo.getMsgId().equals("3205")) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 9 :
					case 10 :
					case 11 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		} else if ( m_pageInfo.getMsgId().equals("3203")) {
			for ( int i = 0; i < m_pageInfo.getFieldCount(); i++ ) {
				switch ( i ) {
					case 12 :
					case 13 :
					case 14 :
					case 15 :
					case 16 :
					case 17 :
						m_pageInfo.setFieldType(i, 255);
						break;
				}
			}
		}

		createTable();
	}
	/**
	 * Replaces any previous table with one built from the current headers and components. It then
	 * hides rows per feature, adds row spans for 5F07 and places the table under the controls.
	 */
	private void createTable() {
		if ( m_table != null ) {
			m_contentPane.remove(m_table);
			m_model = null;
			m_table = null;
		}
		// Make Table Model
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner)
			{			
				// Cells are the component objects themselves, not their text. A row or column past
				// the end of m_components gives null.
				public Object getValueAt(int row, int col) {
					if ( m_components.size() <= row )
						return null;
					
					if ( ((ArrayList)m_components.get(row)).size() <= col )
						return null;
					
					return ((ArrayList)m_components.get(row)).get(col);
				}
				public boolean isCellEditable( int row, int col ) { return false; }
			
				// Header names are looked up with the language table cleared and restored, the
				// same way the feature titles are fetched in createComponents.
				public Object getCornerHdrNames( int row, int col ) {
					Hashtable language = AppLang.getLanguage();
					AppLang.setLanguage(null);
					String sCornerHdrNames = AppLang.getText(m_arrCorner[row][col]);
					AppLang.setLanguage(language);
					return sCornerHdrNames;
				}
				public Object getColHdrName(int row, int col) { 
					Hashtable language = AppLang.getLanguage();
					AppLang.setLanguage(null);
					String sColHdrName = AppLang.getText((String)m_arrColNames[row][col]);
					AppLang.setLanguage(language);
					return sColHdrName;
				}
				public Object getRowHdrName( int row, int col ) { 
					Hashtable language = AppLang.getLanguage();
					AppLang.setLanguage(null);
					String sRowHdrName = AppLang.getText((String)m_arrRowNames[row][col]);
					AppLang.setLanguage(language);
					return sRowHdrName;
				}				
			};
		// m_table was set to null above and is used right after this call, so setTableModel is
		// what builds it from m_model.
		setTableModel();
		setTableColHidden();
		
		// Check DGP
		if ( m_pageInfo.getMsgId().equals("2800")) {
			for ( int row = 0; row < m_model.getRowHdrRowCount(); row++ ) {
				AppNewText newText = new AppNewText(m_pageInfo, 1);				
				switch(Integer.parseInt(((ArrayList)m_recvData.get(row)).get(1).toString())) {
				case 0:		// MMC_UNIT_COM
				case 1:		// MMC_UNIT_STIR
				case 193:	// MMC_UNIT_DGS2
				case 22:	// MMC_UNIT_CSDL_G2
				case 25:	// MMC_UNIT_STCM
				case 26:	// MMC_UNIT_SMUX
				case 27:	// MMC_UNIT_ATBC
				case 29:	// MMC_UNIT_DCSC
				case 35:	// MMC_UNIT_EPM
				case 42:	// MMC_UNIT_SMSI
				case 45:	// MMC_UNIT_MFCM
				case 47:	// MMC_UNIT_ICCC
				case 49:	// MMC_UNIT_ACRC
				case 50:	// MMC_UNIT_HRCM
				case 51:	// MMC_UNIT_OCCM
				case 53:	// MMC_UNIT_IPXC
				case 54:	// MMC_UNIT_IPXC
				case 55:	// MMC_UNIT_IPXC
				case 56:	// MMC_UNIT_IPXC
				case 57:	// MMC_UNIT_IPXC
				case 58:	// MMC_UNIT_IPXC
				case 59:	// MMC_UNIT_IPXC
				case 60:	// MMC_UNIT_IPXC
				case 84:	// MMC_UNIT_SIRC
				case 73: 	// MMC_UNIT_BICU
				case 74: 	// MMC_UNIT_BICU
				case 75: 	// MMC_UNIT_BICU
				case 76: 	// MMC_UNIT_BICU
				case 77: 	// MMC_UNIT_BICU
				case 78: 	// MMC_UNIT_BICU
					/* DGP */
					newText.setText("DGP");
					break;
				case 5: 	// MMC_UNIT_SLTC
				case 6: 	// MMC_UNIT_SLTC
				case 19: 	// MMC_UNIT_SLT8
				case 192: 	// MMC_UNIT_SLT8_OLD
					/* SLT */
					newText.setText("SLT");
					break;
				case 92: 	// MMC_UNIT_SIPC
				case 196: 	// MMC_UNIT_SIPC_NGT
					/* SIPP, FMC, NULL */
					if ( m_hashTable_sip.size() > 0 ) {
						String use = ((ArrayList)m_hashTable_sip.get(((ArrayList)m_recvData.get(row)).get(3).toString())).get(1).toString();
						if ( use.trim().equals("0.0.0.0") || use.trim().equals("") ) {
							m_table.setRowHidden(row);
							continue;
						} else {
							int type = Integer.parseInt(((ArrayList)m_hashTable_sip.get(((ArrayList)m_recvData.get(row)).get(3).toString())).get(4).toString());
							switch (type) {
							case 1:	/* NO_FMC */
							case 2: /* POWER_FMC */
								newText.setText("SIPP");
								break;
							case 3: /* MOBILITY_M */
							case 4: /* MOBILITY_P */
								newText.setText("FMC");
								break;
							default:
								m_table.setRowHidden(row);
								continue;
							}
						}
					} else {
						newText.setText("SIPP");
					}					
					break;
				case 69: 	// MMC_UNIT_WIPC
				case 195:	// MMC_UNIT_WIPC_NGT
				{
					/* WIP, NULL */
					// An empty 6205 table shows WIP without any check, as for SIPP and ITP.
					if ( m_hashTable_wip.size() == 0 ) {
						newText.setText("WIP");
						break;
					}
					String use = ((ArrayList)m_hashTable_wip.get(((ArrayList)m_recvData.get(row)).get(3).toString())).get(7).toString();
					if ( use.trim().equals("0.0.0.0") || use.trim().equals("") ) {
						m_table.setRowHidden(row);
						continue;
					} else {
						int type = Integer.parseInt(((ArrayList)m_hashTable_wip.get(((ArrayList)m_recvData.get(row)).get(3).toString())).get(10).toString());
						switch (type) {
						case 1: /* V.521 */
						case 2: /* V.721 */
						case 3: /* V.712 */
							newText.setText("WIP");
							break;
						default:
							m_table.setRowHidden(row);
							continue;
						}
					}
					break;
				}
				case 61: 	// MMC_UNIT_TRKA
				case 62: 	// MMC_UNIT_TRKA
				case 63: 	// MMC_UNIT_TRKA
				case 64: 	// MMC_UNIT_TRKA
				case 65: 	// MMC_UNIT_TRKA
				case 66: 	// MMC_UNIT_TRKA
				case 67: 	// MMC_UNIT_TRKA
				case 68: 	// MMC_UNIT_TRKA
				case 81: 	// MMC_UNIT_DGTC
				case 82:	// MMC_UNIT_DLTC
				case 83:	// MMC_UNIT_DT30
				case 85:	// MMC_UNIT_DGT8
				case 86:	// MMC_UNIT_404D
				case 87:	// MMC_UNIT_401D
				case 88:	// MMC_UNIT_403D
				case 89:	// MMC_UNIT_414D
				case 90:	// MMC_UNIT_411E
				case 91:	// MMC_UNIT_III8
				case 93:	// MMC_UNIT_MOUR
				case 98:	// MMC_UNIT_DMPM
				case 99:	// MMC_UNIT_DBIU
				case 100:	// MMC_UNIT_HMFC
				case 101:	// MMC_UNIT_HDTC
				case 102:	// MMC_UNIT_ETRC
				case 108:	// MMC_UNIT_DUMPM
				case 109:	// MMC_UNIT_CCH
				case 112:	// MMC_UNIT_DMSE
				case 113:	// MMC_UNIT_DMSP
				case 116:	// MMC_UNIT_OCCU
				case 117:	// MMC_UNIT_SLT25
				case 118:	// MMC_UNIT_OPPA
				case 119:	// MMC_UNIT_MTHG		
				case 120:	// MMC_UNIT_DCOT
				case 121:	// MMC_UNIT_DPIT
				case 122:	// MMC_UNIT_MM2T
				case 123:	// MMC_UNIT_DM2C
				case 124:	// MMC_UNIT_GPGT
				case 125:	// MMC_UNIT_DPGT
				case 194:	// MMC_UNIT_CCH2
					/* DTI, ISDN */
					if ( m_hashTable_itp.size() > 0 ) {
						String use = ((ArrayList)m_hashTable_itp.get(((ArrayList)m_recvData.get(row)).get(3).toString())).get(1).toString();
						if ( use.trim().equals("0.0.0.0") || use.trim().equals("") ) {
							m_table.setRowHidden(row);
							continue;
						} else {
							newText.setText("ITP");
						}
					} else {
						newText.setText("ITP");
					}
					break;
				// Unit codes not listed above are hidden.
				default:
					m_table.setRowHidden(row);
					continue;
				}
				
				((ArrayList)m_components.get(row)).set(2, newText);
			}
		} else if ( m_pageInfo.getMsgId().equals("4101")) {
			for ( int row = 0; row < m_model.getRowHdrRowCount(); row++ ) {
				// For 4101, only records whose field 3 parses to 0 stay visible; a non-numeric
				// value throws NumberFormatException.
				if ( Integer.parseInt(((ArrayList)m_recvData.get(row)).get(3).toString()) != 0 )
					m_table.setRowHidden(row);
			}
		} else if ( m_pageInfo.getMsgId().equals("2402") || m_pageInfo.getMsgId().equals("2403") || m_pageInfo.getMsgId().equals("5F06") ) {
			for ( int row = 0; row < m_model.getRowHdrRowCount(); row++ ) {
				// A blank row header, taken from field 0, hides the row for 2402, 2403 and 5F06.
				if ( m_rowTitle[row][0].equals("") )
					m_table.setRowHidden(row);
			}
		}
		
		// mmc 별 rowspan
		if ( m_pageInfo.getMsgId().equals("5F07") ) {
			// Counts runs of equal consecutive row headers and gives each run one spanning header
			// cell. A run of one gets span 1 inside the loop, and the last run is set only if it
			// is longer than one. Example: headers A, B, B set a span of 1 at row 0 and, after the
			// loop, a span of 2 at row 1 (3 - 2).
			int cnt = 1;
			for (int i = 1; i < m_model.getRowHdrRowCount(); i++) {
				if ( ((String)m_model.getRowHdrName(i-1, 0)).equals(m_model.getRowHdrName(i, 0)) )
					cnt++;
				else {
					m_model.setRowHeaderRowSpan(i - cnt, 0, cnt);
					cnt = 1;
				}
			}
			if ( cnt > 1 )
				m_model.setRowHeaderRowSpan(m_model.getRowHdrRowCount() - cnt, 0, cnt);
			
			m_table.setColWidth(0, 80);
			m_table.setColWidth(1, 150);
			m_table.setColWidth(2, 80);
			m_table.setColWidth(3, 250);
		}

		// Add Table to Panel
		m_layout.addComponent(m_table, 5, 175, 785, 490);
	}
	/**
	 * Clears the received data in m_page's page info and downloads the current page. The page is
	 * rebuilt only when the download reports success; a failed download leaves the previous table
	 * in place. Any exception from setTableTitle, createPage or createTable, such as a failed
	 * lookup in the 2800 checks, is shown in a message box.
	 */
	public void requestDownload() {
		m_page.m_pageInfo.setRecvData(new ArrayList());
		
		if ( AppComm.getInstance().requestDownload(m_pageInfo) ) {
			try {
				m_recvData = m_pageInfo.getRecvData();
				m_page.setTableTitle();
				
				createPage();
				m_contentPane.repaint();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.toString());
			}
		}
	}

	/**
	 * Dispatches on the raw button titles. New needs a file chosen first and selects an existing
	 * sheet of the same name instead of adding a duplicate. Export needs both a file and a
	 * selected sheet, and writes on a separate thread while the global progress is shown.
	 */
	public void runActionEvent(String command) {
		if ( command.equals(m_btTitle[0]) ) {
			createExcelFile();
		} else if ( command.equals(m_btTitle[1]) ) {
			if ( m_file.getText().trim().equals("") )
				return;
			String sheet = JOptionPane.showInputDialog(AppLang.getText("Input the new sheet name."));
			if ( sheet == null || sheet.trim().equals("") )
				return;
			else {
				for ( int i = 0; i < m_cbSheet.getItemCount(); i++ ) {
					if ( sheet.equals(m_cbSheet.getItemAt(i)) ) {
						m_cbSheet.setSelectedIndex(i);
						return;
					}
				}
				m_cbSheet.addItem(sheet);
				m_cbSheet.setSelectedItem(sheet);
			}
		} else if ( command.equals(m_btTitle[2]) ) {
			if ( !m_file.getText().trim().equals("") && m_cbSheet.getSelectedIndex() >= 0 ) {
				AppGlobal.showProgress(AppLang.getText("Export data to excel file..."), (String) m_cbFeature.getSelectedItem());
				ExecuteExport export = new ExecuteExport();
				export.start();
			}
		} else if ( command.equals(m_btTitle[3] )) {
			closeDialog();
		} else if ( command.equals(m_btTitle[4] )) {
			doMigration();
		}
	}	

	/**
	 * Every item event from the feature combo reloads the page for the selected index.
	 */
	public void runItemChangeEvent(ItemEvent ie) {
		setComponents();
	}

	/**
	 * Clears the result area and starts the all-features export on its own thread. invokeAndWait
	 * inside it must not run on the event thread, which stays free to perform the feature reloads.
	 */
	private void doMigration() {
		m_progress.setText("");
		ExcelExport ee = new ExcelExport();
		ee.start();
	}

	/**
	 * Asks for a target file. Then, for each feature, it selects the feature, finds or adds a
	 * sheet named after it, and rewrites that sheet from m_model. The workbook is reopened and
	 * written once per feature, so every finished feature is already saved in the file before the
	 * next one starts.
	 */
	class ExcelExport extends Thread {
		public void run() {
			try {
				File file = null;
				JFileChooser jfc = new JFileChooser((String)AppProperty.m_properties.get("USER_DIR"));
		    	FileNameExtensionFilter filter = new FileNameExtensionFilter(AppLang.getText("Excel File") + "(*.xls)", "xls");
		    	jfc.setFileFilter(filter);
		    	jfc.setDialogType(JFileChooser.SAVE_DIALOG);
				int yn = jfc.showSaveDialog(null);
				if ( yn == JFileChooser.APPROVE_OPTION ) {
					AppProperty.m_properties.put("USER_DIR", jfc.getSelectedFile().getParent());
					AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
					String xlsFile = jfc.getSelectedFile().getAbsolutePath();
					if ( !xlsFile.endsWith(".xls") )
						xlsFile += ".xls";
					// The sheet combo is refilled from the file's existing sheets in order, so the
					// combo index of an existing sheet equals its position in the file.
					m_cbSheet.removeAllItems();
					file = new File(xlsFile);
					if ( file.exists() ) {
						Workbook workbook = Workbook.getWorkbook(file);
						String [] items = workbook.getSheetNames();
						for ( int i = 0; i < items.length; i++ )
							m_cbSheet.addItem(items[i]);
					}
					m_file.setText(xlsFile);
				}
				
				// Cancelling the chooser leaves file null and ends the run before anything is
				// written.
				if ( file == null )
					return;
				
				m_progressDisplay = new ProgressDisplay();
				m_progressDisplay.start();
				m_progressDisplay.addProgress(">>> " + AppLang.getText("Export data to excel file..."));
				
				int iFeatureCount = m_cbFeature.getItemCount();
				for ( int iFeature = 0; iFeature < iFeatureCount; iFeature++ ) {
					// Selecting the feature fires the item listener, which reloads that feature's
					// data and rebuilds m_model on the event thread before the rows below are written.
					final int feature = iFeature;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							m_cbFeature.setSelectedIndex(feature);
						}
					});
					
					m_progressDisplay.addProgress("[" + ( iFeature + 1 ) + "/" + iFeatureCount + "] " + m_cbFeature.getSelectedItem());
					
					String sFeature = (String) m_cbFeature.getSelectedItem();
					int j;
					// A sheet named after the feature title is selected if present; otherwise it
					// is appended to the combo and selected.
					for ( j = 0; j < m_cbSheet.getItemCount(); j++ ) {
						if ( sFeature.equals(m_cbSheet.getItemAt(j)) ) {
							m_cbSheet.setSelectedIndex(j);
							break;
						}
					}
					if ( j == m_cbSheet.getItemCount() ) {
						m_cbSheet.addItem(sFeature);
						m_cbSheet.setSelectedItem(sFeature);
					}
					
					WritableWorkbook workBook = null;
					// A JExcel Workbook is read-only. createWorkbook with the read copy yields a
					// writable copy of all existing sheets, which replaces the file on write.
					if ( file.exists() ) {
						Workbook workbook = Workbook.getWorkbook(file);
						workBook = Workbook.createWorkbook(file, workbook);
					} else {
						workBook = Workbook.createWorkbook(file);
					}
					
					String [] sheetNames = workBook.getSheetNames();
					int i;
					// The old sheet of the same name is removed and a new one is created at the
					// combo index. An existing sheet therefore keeps its position, and a newly
					// added name goes after the sheets read from the file.
					for ( i = 0; i < sheetNames.length; i++ ) {
						if ( sheetNames[i].equals(m_cbSheet.getSelectedItem()) ) {
							workBook.removeSheet(i);
							break;
						}
					}
		
					WritableSheet sheet = workBook.createSheet((String)m_cbSheet.getSelectedItem(), m_cbSheet.getSelectedIndex());
					
					WritableCellFormat fColumns = new WritableCellFormat();
					WritableCellFormat fData = new WritableCellFormat();
					fColumns.setBackground(Colour.GRAY_25);
					fColumns.setBorder(Border.ALL, BorderLineStyle.THIN);
					Label label = null;
					String data = "";
		
					int row = EXCEL_START_POS_ROW;
					int col = EXCEL_START_POS_COL;
		
					// Corner Names
					for ( i = 0; i < m_model.getCornerHdrColCount(); i++ ) {
						for ( j = 0; j < m_model.getCornerHdrRowCount(); j++ ) {
							data = (String)m_model.getCornerHdrNames(j, i);
							label = new Label(col + i, row + j, data, fColumns);
							sheet.addCell(label);
						}
					}
		
					// Col Header Names
					col = EXCEL_START_POS_COL + m_model.getCornerHdrColCount();
					row = EXCEL_START_POS_ROW;
					// Hidden columns are skipped and col advances only for visible ones, so the
					// written columns stay contiguous.
					for ( i = 0; i < m_model.getColHdrColCount(); i++ ) {
						if ( !m_model.isColHidden(i) ) {
							for ( j = 0; j < m_model.getColHdrRowCount(); j++ ) {
								data = (String)m_model.getColHdrName(j, i);
								label = new Label(col, row + j, data, fColumns);
								sheet.addCell(label);
							}
							col++;
						}
					}
		
					// Row Header values
					col = EXCEL_START_POS_COL;
					row = EXCEL_START_POS_ROW + m_model.getCornerHdrRowCount();
					// Row headers skip hidden rows, and row advances only for visible ones. row is
					// reset for each header column so all header columns line up.
					for ( i = 0; i < m_model.getRowHdrColCount(); i++ ) {
						for ( j = 0; j < m_model.getRowHdrRowCount(); j++ ) {
							if ( !m_model.isRowHidden(j) ) {
								data = (String)m_model.getRowHdrName(j, i);
								label = new Label(col + i, row, data, fColumns);
								sheet.addCell(label);
								row++;
							}
						}
						row = EXCEL_START_POS_ROW + m_model.getCornerHdrRowCount();
					}
		
					// data values
					fData.setBorder(Border.ALL, BorderLineStyle.THIN);
					row = EXCEL_START_POS_ROW + m_model.getCornerHdrRowCount();
					col = EXCEL_START_POS_COL + m_model.getCornerHdrColCount();
					// Data rows follow the same compaction as the row headers. Each cell writes
					// the component's visible text: the selected item for combo types and trimmed
					// text for text types. Anything else, null included, is read as AppNewText.
					for ( j = 0; j < m_model.getRowHdrRowCount(); j++ ) {
						if ( !m_model.isRowHidden(j) ) {
							for ( i = 0; i < m_model.getColHdrColCount(); i++ ) {
								if ( !m_model.isColHidden(i) ) {
									Object obj = m_model.getValueAt(j, i);
									if ( obj instanceof AppComboBox )
										label = new Label(col, row, ((AppComboBox)obj).getSelectedItem(), fData);
									else if ( obj instanceof AppTextBox )
										label = new Label(col, row, ((AppTextBox)obj).getText().trim(), fData);
									else if ( obj instanceof AppNewCombo )
										label = new Label(col, row, (String)((AppNewCombo)obj).getSelectedItem(), fData);
									else
										label = new Label(col, row, ((AppNewText)obj).getText().trim(), fData);
									sheet.addCell(label);
		
									col++;
								}
							}
							col = EXCEL_START_POS_COL + m_model.getCornerHdrColCount();
							row++;
							// Reports after every 100 written rows. With one header row, row
							// reaches 101 after the 100th visible record, and 101 - 1 = 100
							// triggers the message.
							if ( (row - m_model.getCornerHdrRowCount()) % 100 == 0 )
								m_progressDisplay.addProgress("      " + m_cbFeature.getSelectedItem() + " (" + (row - m_model.getCornerHdrRowCount()) + ")");
						}
					}
		
					workBook.write();
					workBook.close();
					// row minus the header rows is the number of data rows written for this
					// feature.
					m_progressDisplay.addProgress("      " + m_cbFeature.getSelectedItem() + " (" + AppLang.getText("Total Count") + " : " + (row - m_model.getCornerHdrRowCount()) + ")");
					sleep(100);
				}
				m_progressDisplay.addProgress(">>> " + AppLang.getText("Export file complete!"));
				m_progressDisplay.end();
				JOptionPane.showMessageDialog(null, AppLang.getText("Export file complete!"));
			} catch (Exception e) {
				// A failure ends the display and skips the remaining features; sheets for features
				// already written stay in the file.
				if ( m_progressDisplay != null )
					m_progressDisplay.end();
				JOptionPane.showMessageDialog(null, e.toString(), AppLang.getText("Export file failed!"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The run loop only idles in 100 ms steps until end is called. Messages are written by
	 * addProgress on whichever thread calls it, here the ExcelExport thread. Each goes to standard
	 * output and to the result area, whose caret is moved to the end so it scrolls to the newest
	 * line.
	 */
	class ProgressDisplay extends Thread {
		private boolean bRun = true;
		
		public void run() {
			while( bRun ) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void addProgress(String status) {
			System.out.println(status);
			m_progress.append(status + "\n");
			m_progress.setCaretPosition(m_progress.getDocument().getLength());
		}
		
		public void end() {
			bRun = false;
		}
	}

	/**
	 * Lets the user pick an .xls path, stores its folder as USER_DIR and saves the properties. It
	 * appends ".xls" when missing and refills the sheet combo from the file's sheets. A path to a
	 * file that does not exist yet is still accepted with an empty sheet list, so New must add a
	 * sheet before Export can run.
	 */
	private void createExcelFile() {
		JFileChooser jfc = new JFileChooser((String)AppProperty.m_properties.get("USER_DIR"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(AppLang.getText("Excel File") + "(*.xls)", "xls");
		jfc.setFileFilter(filter);
		jfc.setDialogType(JFileChooser.SAVE_DIALOG);
		int yn = jfc.showOpenDialog(null);
		if ( yn == JFileChooser.APPROVE_OPTION ) {
			AppProperty.m_properties.put("USER_DIR", jfc.getSelectedFile().getParent());
			AppProperty.saveDataToFile(AppProperty.m_fileProperty, AppProperty.m_properties);
			String xlsFile = jfc.getSelectedFile().getAbsolutePath();
			if ( !xlsFile.endsWith(".xls") )
				xlsFile += ".xls";
			m_cbSheet.removeAllItems();
			File fd = new File(xlsFile);
			if ( fd.exists() ) {
				try {
					Workbook workbook = Workbook.getWorkbook(fd);
					String [] items = workbook.getSheetNames();
					for ( int i = 0; i < items.length; i++ )
						m_cbSheet.addItem(items[i]);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
			m_file.setText(xlsFile);
		}
	}
	
	/**
	 * Writes the table now shown to the sheet selected in m_cbSheet, replacing a sheet of that
	 * name, with everything shifted one cell right and down. Unlike ExcelExport, it writes row
	 * headers and data for every row, hidden or not. It fills data column by column, placing model
	 * row j at row offset j, and still skips hidden columns. The global progress is hidden on both
	 * success and failure.
	 */
	class ExecuteExport extends Thread {
		public void run() {
			File file = new File(m_file.getText().trim());
			WritableWorkbook workBook = null;
			try {
				if ( file.exists() ) {
					Workbook workbook = Workbook.getWorkbook(file);
					workBook = Workbook.createWorkbook(file, workbook);
				} else {
					workBook = Workbook.createWorkbook(file);
				}
				
				String [] sheetNames = workBook.getSheetNames();
				for ( int i = 0; i < sheetNames.length; i++ ) {
					if ( sheetNames[i].equals(m_cbSheet.getSelectedItem()) ) {
						workBook.removeSheet(i);
						break;
					}
				}

				WritableSheet sheet = workBook.createSheet((String)m_cbSheet.getSelectedItem(), m_cbSheet.getSelectedIndex());
				
				WritableCellFormat fColumns = new WritableCellFormat();
				WritableCellFormat fData = new WritableCellFormat();
				fColumns.setBackground(Colour.GRAY_25);
				fColumns.setBorder(Border.ALL, BorderLineStyle.THIN);
				Label label = null;
				String data = "";

				int row = EXCEL_START_POS_ROW + 1;
				int col = EXCEL_START_POS_COL + 1;

				// Corner Names
				for ( int i = 0; i < m_model.getCornerHdrColCount(); i++ ) {
					for ( int j = 0; j < m_model.getCornerHdrRowCount(); j++ ) {
						data = (String)m_model.getCornerHdrNames(j, i);
						label = new Label(col + i, row + j, data, fColumns);
						sheet.addCell(label);
					}
				}

				// Col Header Names
				col += m_model.getCornerHdrColCount();
				for ( int i = 0; i < m_model.getColHdrColCount(); i++ ) {
					if ( !m_model.isColHidden(i) ) {
						for ( int j = 0; j < m_model.getColHdrRowCount(); j++ ) {
							data = (String)m_model.getColHdrName(j, i);
							label = new Label(col, row + j, data, fColumns);
							sheet.addCell(label);
						}
						col++;
					}
				}

				// Row Header values
				col = EXCEL_START_POS_COL + 1;
				row += m_model.getCornerHdrRowCount();
				for ( int i = 0; i < m_model.getRowHdrColCount(); i++ ) {
					for ( int j = 0; j < m_model.getRowHdrRowCount(); j++ ) {
						data = (String)m_model.getRowHdrName(j, i);
						label = new Label(col + i, row + j, data, fColumns);
						sheet.addCell(label);
					}
				}

				// data values
				row = EXCEL_START_POS_ROW + 1 + m_model.getCornerHdrRowCount();
				col = EXCEL_START_POS_COL + 1 + m_model.getCornerHdrColCount();
				fData.setBorder(Border.ALL, BorderLineStyle.THIN);
				for ( int i = 0; i < m_model.getColHdrColCount(); i++ ) {
					if ( !m_model.isColHidden(i) ) {
						for ( int j = 0; j < m_model.getRowHdrRowCount(); j++ ) {
							Object obj = m_model.getValueAt(j, i);
							if ( obj instanceof AppComboBox )
								label = new Label(col, row + j, ((AppComboBox)obj).getSelectedItem(), fData);
							else if ( obj instanceof AppTextBox )
								label = new Label(col, row + j, ((AppTextBox)obj).getText().trim(), fData);
							else if ( obj instanceof AppNewCombo )
								label = new Label(col, row + j, (String)((AppNewCombo)obj).getSelectedItem(), fData);
							else
								label = new Label(col, row + j, ((AppNewText)obj).getText().trim(), fData);
							sheet.addCell(label);
						}
						col++;
					}
				}

				workBook.write();
				workBook.close();
				AppGlobal.hideProgress();
			} catch (Exception e) {
				AppGlobal.hideProgress();
				JOptionPane.showMessageDialog(null, e.getMessage());
			}
		}
	}
}
