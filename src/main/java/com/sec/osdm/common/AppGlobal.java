package com.sec.osdm.common;

import com.sec.osdm.io.AppLockOut;
import com.sec.osdm.main.view.AppMainFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * State shared by the whole program, and the message and progress windows.
 */
public class AppGlobal {
	public static AppMainFrame g_frmMain = null;
	public static AppLockOut g_lockOut = null;

	public static boolean g_bIsLoginReq = false;
	public static boolean g_bIsServerIP = false;
	public static boolean g_bIsCancel = false;
	public static Process g_dataProcess = null;
	public static Process g_accessProcess = null;

	/** msg id ("%04X") -> "0" when the menu is in use, from message 5D06 */
	public static Hashtable g_useMenu = new Hashtable();
	/** menu id -> reply packet of an upload that answered a warning */
	public static Hashtable g_errorData = new Hashtable();
	/** The database in memory (table id -> bytes, as AppFileBrowser reads it), null when none */
	public static Hashtable g_database = null;
	/** Pages have saved into the database in memory since it was read or last written */
	public static boolean g_bIsDbChanged = false;
	public static ArrayList g_dialogList = new ArrayList();
	public static ArrayList g_threadList = new ArrayList();

	public static Font g_btnFont = new Font("SansSerif", Font.PLAIN, 12);
	/** Folder of the voice-mail card's file server */
	public static String g_vmDir = "/vm";

	// Remembered sub-page and sub-tab positions, reset when such a page opens anew.
	public static int g_2006pageIndex = 0;
	public static int g_2800pageIndex = 0;
	public static int g_5213pageIndex = 0;
	public static int g_5214pageIndex = 0;
	public static int g_4901pageIndex = 0;
	public static int g_4902pageIndex = 0;
	public static int g_5F07pageIndex = 0;
	public static int g_3104pageIndex = 0;
	public static int g_3204pageIndex = 0;
	public static int g_5F09pageIndex = 0;
	public static int g_4A01pageIndex = 0;
	public static int g_5904pageIndex = 0;
	public static int g_9107pageIndex = 0;
	public static int g_2005TabIndex = 0;
	public static int g_2201TabIndex = 0;
	public static int g_2202TabIndex = 0;
	public static int g_5801TabIndex = 0;
	public static int g_5802TabIndex = 0;
	public static int g_5D01TabIndex = 0;
	public static int g_2021TabIndex = 0;
	public static int g_2200TabIndex = 0;
	public static int g_2203TabIndex = 0;
	public static int g_2213TabIndex = 0;
	public static int g_5401TabIndex = 0;
	public static int g_5405TabIndex = 0;
	public static int g_6301TabIndex = 0;
	public static int g_2023TabIndex = 0;
	public static boolean g_2006langNewPage = false;
	public static boolean g_9107langNewPage = false;

	private static JDialog m_progress = null;
	private static JLabel m_progressText = null;

	public static void showErrorMessage(String title, String msg) {
		JOptionPane.showMessageDialog(g_frmMain, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showInfoMessage(String title, String msg) {
		JOptionPane.showMessageDialog(g_frmMain, AppLang.getText(msg), title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static int showConfirmMessage(String title, String msg) {
		return JOptionPane.showConfirmDialog(g_frmMain, msg, title, JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Shows a progress window that does not block; a second call changes its texts. Its Cancel
	 * button sets g_bIsCancel.
	 */
	public static synchronized void showProgress(String title, String msg) {
		if (m_progress == null) {
			g_bIsCancel = false;
			m_progress = new JDialog(g_frmMain, false);
			m_progressText = new JLabel();
			JProgressBar bar = new JProgressBar();
			bar.setIndeterminate(true);
			JButton cancel = new JButton(AppLang.getText("Cancel"));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					g_bIsCancel = true;
				}
			});
			m_progress.add(m_progressText, BorderLayout.NORTH);
			m_progress.add(bar, BorderLayout.CENTER);
			m_progress.add(cancel, BorderLayout.SOUTH);
			m_progress.setSize(360, 110);
			m_progress.setLocation(getCenterPoint(360, 110));
		}
		m_progress.setTitle(title);
		m_progressText.setText(" " + msg);
		m_progress.setVisible(true);
	}

	public static synchronized void hideProgress() {
		if (m_progress != null) {
			m_progress.dispose();
			m_progress = null;
		}
	}

	/**
	 * Adds a field, named for finding it, and its translated title to a form of two columns.
	 */
	public static void addField(JPanel form, String title, Component field, String name) {
		field.setName(name);
		form.add(new JLabel(AppLang.getText(title)));
		form.add(field);
	}

	public static void fixSize(JComponent c, Dimension d) {
		c.setMinimumSize(d);
		c.setMaximumSize(d);
		c.setPreferredSize(d);
	}

	public static Point getCenterPoint(int width, int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Point((screen.width - width) / 2, (screen.height - height) / 2);
	}
}
