package com.sec.osdm.main;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.view.AppMainFrame;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the settings, the menu list and the language table, then the main window.
 */
public class AppMain {
	public static void main(String[] args) {
		AppProperty.loadProperty();
		AppLang.loadLanguage((String) AppProperty.m_properties.get("USER_LANG"));

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AppGlobal.g_frmMain = new AppMainFrame();
				AppGlobal.g_frmMain.setVisible(true);
			}
		});
	}
}
