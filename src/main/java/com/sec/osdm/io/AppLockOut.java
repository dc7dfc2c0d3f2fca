package com.sec.osdm.io;

import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.main.view.AppMenuActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The idle timer of a link. The links pause it with end() before each transfer and start it again
 * with begin() afterwards; when it runs out the link is dropped as Disconnect does. A voice-mail
 * transfer sets m_eventLock instead, which lets the timer start once more instead of ending the
 * link.
 */
public class AppLockOut {
	/** Idle time before the link is dropped, in milliseconds */
	public static int m_timeout = 30 * 60 * 1000;
	public static boolean m_eventLock = false;
	/** Set while a disconnect is under way: the timer then does nothing. */
	public static boolean m_disconn = false;

	private Timer m_timer;

	public AppLockOut() {
		m_disconn = false;
		m_eventLock = false;
		m_timer = new Timer(m_timeout, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeOut();
			}
		});
		m_timer.setRepeats(false);
		m_timer.start();
	}

	public void begin() {
		m_timer.restart();
	}

	public void end() {
		m_timer.stop();
	}

	private void timeOut() {
		if (m_disconn || AppGlobal.g_lockOut != this)
			return;
		if (m_eventLock) {
			m_eventLock = false;
			m_timer.restart();
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AppMenuActions.disconnectSystem();
			}
		});
	}
}
