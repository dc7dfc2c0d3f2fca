/*
 * Builds the application's main menu bar from the shared actions in AppMenuActions and keeps a Tab
 * menu with one radio item for each open page. AppPagePane drives that Tab menu: it calls
 * addNewTabMenu when a page opens, changeTabMenu when the selected tab changes, and removeTabMenu
 * when a tab closes. Each tab item's action command is the tab's title. When the user picks an
 * item, actionPerformed uses that title to find and select the matching tab in the main frame's
 * page pane.
 */
package com.sec.osdm.main.view;

import static com.sec.osdm.main.view.AppMenuActions.*;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

public class AppMenuBar extends JMenuBar implements ActionListener
{
	/**
	 * Always starts with two fixed entries, the tab-close action at index 0 and a separator at
	 * index 1, followed by one radio item per open tab; the lookup loops below rely on this prefix
	 * and start at index 2.
	 */
	private JMenu m_tabMenu = new JMenu(s_actTab);
	/**
	 * Holds only the per-tab radio items, so selecting one tab entry clears the previously
	 * selected one.
	 */
	private ButtonGroup	m_tabGroup = new ButtonGroup();
	
	/**
	 * Check item for partial requests; createOptionMenu sets its initial state from the
	 * PART_REQUEST property.
	 */
	public JCheckBoxMenuItem m_request	= new JCheckBoxMenuItem(s_actPartial);
	public JCheckBoxMenuItem m_toolbar	= new JCheckBoxMenuItem(s_actToolbar);
	
	/**
	 * The order of these calls sets the left-to-right order of the menus on the bar.
	 */
	public AppMenuBar()
	{
		createSystemMenu();
		createFileMenu();
		createOptionMenu();
		createUtilMenu();
		createTabMenu();
		createHelpMenu();
	}
	
	private void createSystemMenu()
	{
		JMenu mnuSystem = new JMenu(s_actSystem);
		
		mnuSystem.add(s_actConnect);
		mnuSystem.add(s_actQConnect);
		mnuSystem.add(s_actDisconnect);
		mnuSystem.addSeparator();
		
		mnuSystem.add(s_actDownload);
		mnuSystem.add(s_actUpload);
		
		mnuSystem.addSeparator();
		
		mnuSystem.add(s_actCommSetup);
		
		add(mnuSystem);
	}
	
	private void createFileMenu()
	{
		JMenu mnuFile = new JMenu(s_actFile);
		
		mnuFile.add(s_actOpenDB);
		mnuFile.add(s_actCloseDB);

		mnuFile.addSeparator();
		
		mnuFile.add(s_actMigration);
		
		mnuFile.addSeparator();
		
		mnuFile.add(s_actExit);
		
		add(mnuFile);
	}
	
	private void createOptionMenu()
	{
		JMenu mnuOption = new JMenu(s_actOptions);
		
		mnuOption.add(s_environSettings);
		
		// Language
		JMenu mnuLanguage = new JMenu(s_actLanguage);
		ButtonGroup btngrp;
		
		JRadioButtonMenuItem miEng = new JRadioButtonMenuItem(s_actEnglish);
		JRadioButtonMenuItem miKor = new JRadioButtonMenuItem(s_actKorean);
		JRadioButtonMenuItem miRus = new JRadioButtonMenuItem(s_actRussian);
		JRadioButtonMenuItem miGer = new JRadioButtonMenuItem(s_actGermany);
		JRadioButtonMenuItem miIty = new JRadioButtonMenuItem(s_actItalian);
		JRadioButtonMenuItem miChi = new JRadioButtonMenuItem(s_actChinese);
		JRadioButtonMenuItem miSpa = new JRadioButtonMenuItem(s_actSpanish);
		
		mnuLanguage.add(miEng);
		mnuLanguage.add(miKor);
		mnuLanguage.add(miRus);
		mnuLanguage.add(miGer);
		mnuLanguage.add(miIty);
		mnuLanguage.add(miChi);
		mnuLanguage.add(miSpa);
		
		btngrp = new ButtonGroup();
		btngrp.add(miEng);
		btngrp.add(miKor);
		btngrp.add(miRus);
		btngrp.add(miGer);
		btngrp.add(miIty);
		btngrp.add(miChi);
		btngrp.add(miSpa);
		
		// USER_LANG is read as a String code: "1" to "6" select Korean through Spanish in the
		// order the items were added, while a null, empty or unknown value leaves English
		// selected, because English is set first and the button group clears it when another item
		// is chosen.
		String strLang = (String)AppProperty.m_properties.get("USER_LANG");
		miEng.setSelected(true);
		if( strLang != null && !strLang.equals("")  )
		{
			if( strLang.equals("1"))
				miKor.setSelected(true);
			else if( strLang.equals("2"))
				miRus.setSelected(true);
			else if( strLang.equals("3"))
				miGer.setSelected(true);
			else if( strLang.equals("4"))
				miIty.setSelected(true);
			else if( strLang.equals("5"))
				miChi.setSelected(true);
			else if( strLang.equals("6"))
				miSpa.setSelected(true);
		}

		mnuOption.add(mnuLanguage);
		
		// Partial Request
		m_request.setSelected((Boolean)AppProperty.m_properties.get("PART_REQUEST"));
		// The line above unboxes PART_REQUEST directly, so the property must already hold a
		// Boolean when the menu is built; a null value would throw a NullPointerException.
		mnuOption.add(m_request);
		
		add(mnuOption);
	}
	
	private void createUtilMenu()
	{
		JMenu mnuUtil = new JMenu(s_actUtil);
		
		mnuUtil.add(s_actUpdate); 
		mnuUtil.add(s_actFileControl);
		
		mnuUtil.addSeparator();
		
		mnuUtil.add(s_actImport);
		mnuUtil.add(s_actExport);
		mnuUtil.add(s_actDbCompare);
 	
		add(mnuUtil);
	}
	
	private void createTabMenu()
	{
		m_tabMenu.add(s_actTabClose);
		m_tabMenu.addSeparator();
		
		add(m_tabMenu);
	}
	
	/**
	 * Appends a radio item whose label and action command are both the tab title and selects it,
	 * so the newest page's entry becomes the checked one; titles are not checked for duplicates.
	 */
	public void addNewTabMenu(String menu)
	{
		JRadioButtonMenuItem tabMenu = new JRadioButtonMenuItem(menu);
		tabMenu.setActionCommand(menu);
		tabMenu.addActionListener(this);
		m_tabMenu.add(tabMenu);
		m_tabGroup.add(tabMenu);
		tabMenu.setSelected(true);
	}
	
	public void changeTabMenu(String menu)
	{
		// Only the first item whose action command equals the title is selected; if none matches,
		// the current selection stays as it is.
		for (int i=2; i<m_tabMenu.getItemCount(); i++)
		{
			if (m_tabMenu.getItem(i).getActionCommand().equals(menu))
			{
				m_tabMenu.getItem(i).setSelected(true);
				break;
			}
		}
	}
	
	public void removeTabMenu(String menu)
	{
		for (int i=2; i<m_tabMenu.getItemCount(); i++)
		{
			if (m_tabMenu.getItem(i).getActionCommand().equals(menu))
			{
				// The item leaves the button group before it is removed by the same index; getItem
				// and remove both count the separator, so index i refers to the same entry in both
				// calls.
				m_tabGroup.remove(m_tabMenu.getItem(i));
				m_tabMenu.remove(i);
				break;
			}
		}
	}
	
	private void createHelpMenu()
	{
		JMenu mnuHelp = new JMenu(s_actHelp);
		
		mnuHelp.add(s_actCompatibility);
		mnuHelp.add(s_actHelpTopics);
		
		mnuHelp.addSeparator();
		
		mnuHelp.add(s_actAbout);
		
		add(mnuHelp);
	}
	
	/**
	 * Builds a menu with the update action, a five-item language radio group and the exit action.
	 * It uses the same USER_LANG rule as createOptionMenu, but only codes "1" to "4" change the
	 * default English selection.
	 */
	private void createIVMMenu()
	{
		JMenu mnuIVM = new JMenu(s_actIVM);
		
		mnuIVM.add(s_actUpdate);
		
		JMenu mnuLanguage = new JMenu(s_actLanguage);
		ButtonGroup btngrp;

		JRadioButtonMenuItem miEng = new JRadioButtonMenuItem(s_actEnglish);
		JRadioButtonMenuItem miKor = new JRadioButtonMenuItem(s_actKorean);
		JRadioButtonMenuItem miRus = new JRadioButtonMenuItem(s_actRussian);
		JRadioButtonMenuItem miGer = new JRadioButtonMenuItem(s_actGermany);
		JRadioButtonMenuItem miIty = new JRadioButtonMenuItem(s_actItalian);
		
		mnuLanguage.add(miEng);
		mnuLanguage.add(miKor);
		mnuLanguage.add(miRus);
		mnuLanguage.add(miGer);
		mnuLanguage.add(miIty);
		
		btngrp = new ButtonGroup();
		btngrp.add(miEng);
		btngrp.add(miKor);
		btngrp.add(miRus);
		btngrp.add(miGer);
		btngrp.add(miIty);
		
		String strLang = (String)AppProperty.m_properties.get("USER_LANG");
		
		miEng.setSelected(true);
		if( strLang != null && !strLang.equals("")  )
		{
			if( strLang.equals("1"))
				miKor.setSelected(true);
			else if( strLang.equals("2"))
				miRus.setSelected(true);
			else if( strLang.equals("3"))
				miGer.setSelected(true);
			else if( strLang.equals("4"))
				miIty.setSelected(true);
		}
			
		mnuIVM.add(mnuLanguage);
		mnuIVM.addSeparator();
		
		mnuIVM.add(s_actExit);
		
		add(mnuIVM);
	}
	
	/**
	 * Handles clicks on tab radio items only, since only addNewTabMenu registers this listener. It
	 * selects the first page tab whose title equals the item's action command, which in turn fires
	 * the page pane's change listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		for (int i=0; i<AppGlobal.g_frmMain.m_pagePane.getTabCount(); i++)
		{
			if (AppGlobal.g_frmMain.m_pagePane.getTitleAt(i).equals(e.getActionCommand()))
			{
				AppGlobal.g_frmMain.m_pagePane.setSelectedIndex(i);
				break;
			}
		}
	}
}
