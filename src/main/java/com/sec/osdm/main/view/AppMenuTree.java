/*
 * Builds the page menu from AppProperty.m_menuList, where a String entry starts a group and an
 * AppTreeNode entry becomes a page under the latest group. Pages with an empty class name are left
 * out. Once built, the tree reloads its model and expands every group. A double click or Enter on
 * a page node hands that node to the main frame's page pane.
 */
package com.sec.osdm.main.view;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The pages of the menu list under their groups. A double click or Enter on a page opens it.
 */
public class AppMenuTree extends JTree {
	public AppMenuTree() {
		super(new DefaultMutableTreeNode(AppLang.getText("Menu")));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		DefaultMutableTreeNode group = root;

		// A group shows only when a page of it does.
		for (int i = 0; i < AppProperty.m_menuList.size(); i++) {
			Object item = AppProperty.m_menuList.get(i);
			if (item instanceof String) {
				String[] title = ((String) item).split("\t");
				// A header such as "3\tSystem" becomes "3. " plus the translated text of "System";
				// the node is only held until a page needs it.
				group = new DefaultMutableTreeNode(title[0] + ". " + AppLang.getText(title[1]));
			} else if (!((AppTreeNode) item).getClassName().equals("")) {
				// The parent check adds each group once, on its first page. Pages that come before
				// any header stay directly under the hidden root.
				if (group.getParent() == null && group != root)
					root.add(group);
				group.add(new DefaultMutableTreeNode(item));
			}
		}
		((DefaultTreeModel) getModel()).reload();
		setRootVisible(false);
		setShowsRootHandles(true);
		// getRowCount grows as each group expands, so the loop goes on to reach the groups further
		// down.
		for (int i = 0; i < getRowCount(); i++)
			expandRow(i);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					openSelectedPage();
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					openSelectedPage();
			}
		});
	}

	private void openSelectedPage() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		// Group nodes hold Strings, so only page nodes open.
		if (node != null && node.getUserObject() instanceof AppTreeNode)
			AppGlobal.g_frmMain.m_pagePane.openNewPage(node);
	}
}
