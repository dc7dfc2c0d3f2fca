/*
 * Puts the four shared parts, held as public fields, into one window: the menu bar, the tool bar,
 * the page tabs and the menu tree in a scroll pane. The tree and the tabs sit side by side in a
 * horizontal split. Closing the window runs the Exit action.
 */
package com.sec.osdm.main.view;

import com.sec.osdm.common.AppImages;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The main window: the menus, the tool bar, the page tree at the left and the page tabs.
 */
public class AppMainFrame extends JFrame {
	public AppMenuBar m_menuBar = new AppMenuBar();
	public AppToolBar m_toolBar = new AppToolBar();
	public AppPagePane m_pagePane = new AppPagePane();
	public AppMenuTree m_menuTree = new AppMenuTree();

	public AppMainFrame() {
		super("OSDM");
		setIconImage(AppImages.Img_Logo);
		setJMenuBar(m_menuBar);
		add(m_toolBar, BorderLayout.NORTH);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_menuTree), m_pagePane);
		split.setDividerLocation(240);
		add(split, BorderLayout.CENTER);

		// Without DO_NOTHING_ON_CLOSE a JFrame hides itself on close, before Exit has closed the
		// pages and saved the settings.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AppMenuActions.s_actExit.actionPerformed(null);
			}
		});
		setSize(1024, 740);
		setLocationRelativeTo(null);
	}
}
