/*
 * Tool bar whose Save, Reload and Close pass their command to the page in the selected tab of the
 * main frame's page pane. Pages turn Save and Reload on or off through setToolBarStatus; Close is
 * never disabled here. The History button drops down a menu of recently opened pages, newest
 * first, holding each message id once and at most HISTORY_SIZE entries.
 */
package com.sec.osdm.main.view;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.pages.AppPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Save, Reload and Close of the shown page, and the pages opened lately.
 */
public class AppToolBar extends JToolBar {
	private static final int HISTORY_SIZE = 10;

	private JButton m_btnSave = createButton("Save");
	private JButton m_btnReload = createButton("Reload");
	private JButton m_btnClose = createButton("Close");
	private JButton m_btnHistory = new JButton(AppLang.getText("History"));
	private JPopupMenu m_history = new JPopupMenu();

	public AppToolBar() {
		setFloatable(false);
		add(m_btnSave);
		add(m_btnReload);
		add(m_btnClose);
		addSeparator();
		add(m_btnHistory);
		m_btnHistory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the menu just below the button.
				m_history.show(m_btnHistory, 0, m_btnHistory.getHeight());
			}
		});
		// Save and Reload start disabled until a page sends its own flags.
		setToolBarStatus(new String[] {"0", "0"});
	}

	private JButton createButton(final String command) {
		JButton button = new JButton(AppLang.getText(command));
		button.setActionCommand(command);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no tab open nothing happens; any other tab must be an AppPage or the cast
				// fails.
				Component page = AppGlobal.g_frmMain.m_pagePane.getSelectedComponent();
				if (page != null)
					((AppPage) page).actionToolButton(e.getActionCommand());
			}
		});
		return button;
	}

	/**
	 * flags: [0] Save, [1] Reload, "1" enabled.
	 */
	public void setToolBarStatus(String[] flags) {
		// A short or empty flags array leaves the missing buttons disabled rather than failing.
		m_btnSave.setEnabled(flags.length > 0 && flags[0].equals("1"));
		m_btnReload.setEnabled(flags.length > 1 && flags[1].equals("1"));
	}

	/**
	 * Puts the page at the top of the history; choosing it opens it again.
	 */
	public void addHistoryPopupItem(final AppTreeNode node) {
		// Walks backwards so a removal cannot shift an entry that has not been checked yet.
		for (int i = m_history.getComponentCount() - 1; i >= 0; i--)
			if (((JMenuItem) m_history.getComponent(i)).getActionCommand().equals(node.getMsgId()))
				m_history.remove(i);

		JMenuItem item = new JMenuItem(node.toString());
		item.setActionCommand(node.getMsgId());
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The stored AppTreeNode is wrapped again because openNewPage takes a tree node,
				// like the one the menu tree passes.
				AppGlobal.g_frmMain.m_pagePane.openNewPage(new DefaultMutableTreeNode(node));
			}
		});
		m_history.insert(item, 0);
		// With ten entries already, the new one at index 0 pushes the oldest to index 10, which is
		// removed.
		while (m_history.getComponentCount() > HISTORY_SIZE)
			m_history.remove(HISTORY_SIZE);
	}
}
