package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppImages;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.table.AppTable;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the tool dialogs: a content pane laid out by AppLayout, buttons that come to
 * runActionEvent by their action command, combos to runItemChangeEvent, and the table fields of a
 * page.
 */
public class AppDialog extends JDialog implements ActionListener, ItemListener {
	public Container m_contentPane = new JPanel();
	public AppLayout m_layout = null;
	public AppTableModel m_model = null;
	public AppTable m_table = null;
	public String[][] m_corner = null;
	public String[][] m_colTitle = null;
	public String[][] m_rowTitle = null;
	public ArrayList m_components = new ArrayList();
	public AppPageInfo m_pageInfo = null;
	public ArrayList m_recvData = null;
	/** A page that reads the titles of m_pageInfo's definition and builds its cells */
	public AppPage m_page = new AppPage() {
		public void createPage() {
		}

		public void actionToolButton(String command) {
		}
	};

	public AppDialog() {
		super(AppGlobal.g_frmMain, true);
		setContentPane(m_contentPane);
	}

	@SuppressWarnings("unchecked")
	public void openDialog(String title, int width, int height) {
		setTitle(AppLang.getText(title));
		setIconImage(AppImages.Img_Logo);
		setResizable(false);
		pack();
		setLocation(AppGlobal.getCenterPoint(getWidth(), getHeight()));
		AppGlobal.g_dialogList.add(this);
		setVisible(true);
	}

	public void closeDialog() {
		AppGlobal.g_dialogList.remove(this);
		dispose();
	}

	public void actionPerformed(ActionEvent ae) {
		runActionEvent(ae.getActionCommand());
	}

	public void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED)
			runItemChangeEvent(ie);
	}

	public void runActionEvent(String command) {
	}

	public void runItemChangeEvent(ItemEvent ie) {
	}

	public void setTableModel() {
		m_table = new AppTable(m_model);
	}

	/**
	 * Hides the columns that the definition hides or that are marked unused (field type 255).
	 */
	public void setTableColHidden() {
		for (int i = 0; i < m_model.getColHdrColCount(); i++)
			if (m_pageInfo.getHidden(i))
				m_table.setColHidden(i);
	}
}
