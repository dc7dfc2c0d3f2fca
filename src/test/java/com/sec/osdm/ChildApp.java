package com.sec.osdm;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.main.AppMain;
import com.sec.osdm.main.view.AppMenuActions;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * The program started in a JVM of its own: prints its menu titles, the selected language and the
 * partial-request state on one line; with "exit" it then chooses File > Exit.
 */
public class ChildApp {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		AppMain.main(new String[0]);
		while (AppGlobal.g_frmMain == null || !AppGlobal.g_frmMain.isShowing())
			Thread.sleep(100);

		SwingUtilities.invokeAndWait(() -> {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < AppGlobal.g_frmMain.m_menuBar.getMenuCount(); i++)
				line.append(AppGlobal.g_frmMain.m_menuBar.getMenu(i).getText()).append('|');
			JMenu options = AppGlobal.g_frmMain.m_menuBar.getMenu(2);
			for (Component item : ((JMenu) options.getMenuComponent(1)).getMenuComponents())
				if (((JRadioButtonMenuItem) item).isSelected())
					line.append("selected=").append(((JMenuItem) item).getText());
			line.append(";partial=").append(AppGlobal.g_frmMain.m_menuBar.m_request.isSelected());
			System.out.println(line);
		});

		if (args.length > 0 && args[0].equals("exit")) {
			AppProperty.m_properties.put("USER_DIR", "saved-at-exit");
			SwingUtilities.invokeLater(() -> AppMenuActions.s_actExit.actionPerformed(null));
		}
	}
}
