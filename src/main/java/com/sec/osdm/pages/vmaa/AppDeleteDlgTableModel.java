/*
 * Table model for the delete dialog: column 0 holds each record's name in a text box, and column 1
 * holds a Delete button whose action command is "del" plus the row index. Callers call
 * setDeleteType, then setComponent for the headers and row count, then createComponent to build
 * one text box and one button per row. getValueAt returns these components. The Close ("close")
 * and Delete All ("All") buttons and their panel are made once with the model, and every button
 * reports to the listener passed to the constructor.
 */
package com.sec.osdm.pages.vmaa;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.pages.utils.components.AppTextBox;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AppDeleteDlgTableModel extends AppTableModel
{
	private AppTextBox[] 	m_txtName = null;
	private JButton[] 		m_BtnDelete = null;
	
	public JButton 			m_BtnClose = new JButton(AppLang.getText("Close"));
	public JButton 			m_BtnDeleteAll = new JButton(AppLang.getText("Delete All"));
	private JPanel 			m_BtnPan = new JPanel(new FlowLayout());
	
	private ActionListener  m_actionListener = null;
	private int		m_type = 0;
	private int     m_recordCount = 0;
	public boolean 	m_bBlockIsKey = false;
	public String	m_msgId = "";
	
	public AppDeleteDlgTableModel(ActionListener al)
	{
		m_actionListener = al;
		
		m_BtnClose.addActionListener(m_actionListener);
		m_BtnClose.setActionCommand("close");
		
		m_BtnDeleteAll.addActionListener(m_actionListener);
		m_BtnDeleteAll.setActionCommand("All");
		
		AppGlobal.fixSize(m_BtnClose, new Dimension(150, 22));
		AppGlobal.fixSize(m_BtnDeleteAll, new Dimension(150, 22));
		
		m_BtnPan.add(m_BtnClose);
		m_BtnPan.add(m_BtnDeleteAll);
	}
	
	/**
	 * rcdCount sets how many rows createComponent builds. Column widths are fixed at 250 and 90
	 * and the row header width at 100. The names are copied into one header row of column names
	 * and one header column of row names.
	 */
	public void setComponent(String corner, String colNames[], String rowNames[], int rcdCount)
	{
		m_recordCount = rcdCount;
		
		m_corner = corner;
		m_arrColWidths = new int[]{250, 90};
		m_arrRowWidths = new int[]{100};

		m_arrColNames = new String[1][colNames.length];
		for (int i = 0; i < colNames.length; i++) m_arrColNames[0][i] = colNames[i];
		
		m_arrRowNames = new String[rowNames.length][1];
		for (int i = 0; i < rowNames.length; i++) m_arrRowNames[i][0] = rowNames[i];
	}
	
	/**
	 * setDeleteType must be called before this. Block list names come from element 2 in key mode
	 * or for message "1034", otherwise from element 1. Schedule names come from mapping element 0
	 * through P2000ScheduleTable.m_modeNames. Subscriber names come from element 0.
	 */
	public void createComponent(ArrayList recvData)
	{
		// Both arrays are replaced on each call, so after a rebuild the model returns only new
		// buttons whose indexes match the shortened list.
		m_txtName = new AppTextBox[m_recordCount];
		m_BtnDelete = new JButton[m_recordCount];
		
		for (int i = 0; i < m_recordCount; i++)
		{
			m_txtName[i] = new AppTextBox();
			if (m_type == 1) //Block List
			{
				ArrayList entry = (ArrayList)recvData.get(i);
				String name = "";
				// Message "1034" reads the name from element 2 even when not in key mode.
				if (m_bBlockIsKey || m_msgId.equals("1034"))
					name = ((String)entry.get(2)).trim();
				else
					name = ((String)entry.get(1)).trim();
				
				m_txtName[i].setText(name);
			}
			else if (m_type == 2) //Schedule Table
			{
				ArrayList entry = (ArrayList)recvData.get(i);
				String name = P2000ScheduleTable.m_modeNames.get((String)entry.get(0));
				m_txtName[i].setText(name);
			}
			else if (m_type == 3) //Subcriber List
			{
				ArrayList entry = (ArrayList)recvData.get(i);
				String name = ((String)entry.get(0)).trim();
				m_txtName[i].setText(name);
			}
			
			m_BtnDelete[i] = new JButton(AppLang.getText("Delete"));
			m_BtnDelete[i].addActionListener(m_actionListener);
			// The index in the command is the record's position in the list passed in, which
			// requestDelData matches against m_alDeleteData.
			m_BtnDelete[i].setActionCommand("del"+i);
		}
	}
	
	public void setDeleteType(int type)
	{
		m_type = type;
	}
	
	@Override
	public Object getValueAt(int row, int col) 
	{
		// row must be below the count given to setComponent, since it indexes the arrays directly.
		if (col == 0)
			return m_txtName[row];
		else 
			return m_BtnDelete[row];
	}

	@Override
	public boolean isCellEditable(int row, int col) 
	{
		// Only the button column is editable; the name cells stay read-only.
		if (col == 0)
			return false;
		else
			return true;
	}
	
	public JPanel getBtnPan()
	{
		return m_BtnPan;
	}
}
