package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppLayout;
import com.sec.osdm.io.AppIOConst;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The progress of the copy of the master's boot packages to the slave, which the system makes
 * after an apply request (0x23), in a window over File Control. The system reports each file it
 * copies in a 44-byte message (response 0xFF; name at 8, the file's number at 20, the number of
 * files at 24) and ends with response 0xEF, or with an error code when the copy failed.
 */
public class AppFileUpdate extends JDialog {
	public boolean m_result = false;

	private AppFileControl m_requester;
	private JLabel m_lbFile = new JLabel("", SwingConstants.LEFT);
	private JLabel m_lbTime = new JLabel("", SwingConstants.RIGHT);
	private JProgressBar m_progress = new JProgressBar(0, 100);
	private long m_startTime = System.currentTimeMillis();
	private Timer m_timer = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			m_lbTime.setText(getElapsedTime());
		}
	});

	public AppFileUpdate(AppFileControl requester) {
		super(requester, AppLang.getText("Update(Slave)"), false);
		m_requester = requester;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		m_progress.setStringPainted(true);
		Container pane = new JPanel();
		AppLayout layout = new AppLayout(pane, 460, 95);
		layout.addComponent(new JLabel(AppLang.getText("The [MASTER]'s boot images will be applied to [SLAVE]")), 15, 10, 430, 20);
		layout.addComponent(m_lbFile, 15, 35, 310, 20);
		layout.addComponent(m_lbTime, 325, 35, 120, 20);
		layout.addComponent(m_progress, 15, 62, 430, 20);
		setContentPane(pane);
		setResizable(false);
		pack();
		setLocationRelativeTo(requester);
	}

	/**
	 * Shows the window and follows the copy until the system reports its end.
	 */
	public boolean startUpdateslave() {
		m_startTime = System.currentTimeMillis();
		setVisible(true);
		m_timer.start();
		byte[] status;
		while ((status = m_requester.m_comm.recvUpload(44)) != null && status[AppIOConst.OFF_FILE_RESPONSE] == AppIOConst.MSG_RESP_NONE) {
			int count = Math.max(1, AppFunctions.byte2int(status, 24));
			m_lbFile.setText(AppFunctions.byte2str(status, 8, 12) + " (" + AppFunctions.byte2int(status, 20) + "/" + count + ")");
			m_progress.setValue(AppFunctions.byte2int(status, 20) * 100 / count);
		}
		m_result = status != null && status[AppIOConst.OFF_FILE_RESPONSE] == (byte) 0xEF;
		return m_result;
	}

	/** The time since the copy began, as hh:mm:ss */
	public String getElapsedTime() {
		long seconds = (System.currentTimeMillis() - m_startTime) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public void closeDialog() {
		m_timer.stop();
		dispose();
	}
}
