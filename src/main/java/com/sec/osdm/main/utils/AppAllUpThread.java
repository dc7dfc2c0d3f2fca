/*
 * Uploads each queued menu's stored data on a separate thread and reports progress back into the
 * AppAllUpLoad dialog that created it. Before start, the dialog must call setReadData,
 * setRequestList and setComponents, because run reads their values straight away. For each
 * "row:menu" entry, run strips the stored message header and sends the rest through AppComm. It
 * then marks the row Succeed, Warning, Failed or None while moving the progress bar and count. The
 * volatile running flag is shared with the dialog, and warning responses collect in
 * AppGlobal.g_errorData to be offered at the end.
 */
package com.sec.osdm.main.utils;

import com.sec.osdm.common.AppFunctions;
import com.sec.osdm.common.AppGlobal;
import com.sec.osdm.common.AppLang;
import com.sec.osdm.common.AppProperty;
import com.sec.osdm.io.AppComm;
import com.sec.osdm.io.AppIOConst;
import com.sec.osdm.main.view.AppTreeNode;
import com.sec.osdm.pages.AppPageInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

//  AppAllUpThread.java
//  Description 	: Thread for all upoad
//==================================================================================================
public class AppAllUpThread extends Thread {
    // Definition of member variables
    private AppAllUpLoad m_parent = null;
    private AppPageInfo m_pageInfo = null;
    private Hashtable m_readData = new Hashtable();
    private ArrayList m_reqList = new ArrayList();
    private String[] m_reqInfo = null;
    private byte[] m_recvData = null;
    private byte[] m_sendData = null;
    private byte[] m_storedData = null;
    private JLabel m_status = null;
    /**
     * Starts true, so getStatus reports busy from creation until run finishes; it is volatile so
     * that the stopUpload write from the dialog's thread is seen by the loop.
     */
    private volatile boolean m_isRunning = true;
    private boolean m_isVerify = false;
    private int m_rcdSize;
    private long m_startTime;
    private long m_endTime;
    private long m_elpTime;

    public boolean getStatus() {
        return m_isRunning;
    }

    // Set read data and verify flag
    public void setReadData(Hashtable readData, boolean verify) {
        m_readData = readData;
        m_isVerify = verify;
    }

    public void setRequestList(ArrayList list) {
        m_reqList = list;
    }

    public void setComponents(AppAllUpLoad parent) {
        m_parent = parent;
    }

    public void stopUpload() {
        m_isRunning = false;
    }

    //----------------------------------------------------------------------------------------------
    // Override Methods
    //----------------------------------------------------------------------------------------------

    // Runtime method
    public void run() {
        m_isRunning = true;
        m_startTime = System.currentTimeMillis();
        // Warnings from an earlier run are dropped, so only this run's warnings are offered at the
        // end.
        AppGlobal.g_errorData.clear();
        int row = 0;

        // Scroll to top
        m_parent.m_table.getVerticalScrollBar().setValue(0);
        // Request data upload
        for (int i = 0; i < m_reqList.size(); i++) {
            // For example "4:2401" gives row 4, whose status label is updated, and menu "2401",
            // which keys both the page info and the read data.
            m_reqInfo = ((String) m_reqList.get(i)).split(":");
            row = Integer.parseInt(m_reqInfo[0].trim());
            m_status = (JLabel) m_parent.m_model.getValueAt(row, 1);
            m_status.setText(AppLang.getText("Uploading") + "...");
            // Create page info
            m_pageInfo = new AppPageInfo(m_reqInfo[1].trim());
            m_pageInfo.setUpMsgType(AppIOConst.UPDATE_ALL_UPLOAD);
            // Update process bar panel
            m_parent.m_lbCount.setText(String.valueOf(i + 1) + "/" + String.valueOf(m_reqList.size()));
            m_parent.m_progBar.setString(AppLang.getText(((AppTreeNode) AppProperty.m_allMmcList.get(m_pageInfo.getMsgId())).
                    getTabTitle()));
            // Increate process bar
            m_parent.m_progBar.setValue(i + 1);

            // Check data
            if (!m_readData.containsKey(m_reqInfo[1].trim())) {
                m_status.setText(AppLang.getText("None"));
            } else {
                m_storedData = (byte[]) m_readData.get(m_reqInfo[1].trim());
                // The payload starts after the data offset plus the record size held in the stored
                // header; for example, a 100-byte message with record size 10 and a data offset of
                // 20 sends the 70 bytes from byte 30 on.
                m_rcdSize = AppFunctions.byte2short(m_storedData, AppIOConst.OFF_MSG_RECORD_SIZE);
                m_sendData = new byte[m_storedData.length - (m_rcdSize + AppIOConst.OFF_MSG_DATA)];
                System.arraycopy(m_storedData, m_rcdSize + AppIOConst.OFF_MSG_DATA, m_sendData, 0, m_sendData.length);
                // Set first byte for menu 2103
                if (m_reqInfo[1].trim().equals("2103")) {
                    // Only the new copy is changed; the stored message in the read data keeps its
                    // original byte.
                    m_sendData[0] = (byte) 0x01;
                }

                m_pageInfo.setRecordSize(m_rcdSize);
                m_pageInfo.setReqData(m_sendData);
                // Try to send data
                if (AppComm.getInstance().requestAllUpload(m_pageInfo)) {
                    m_recvData = m_pageInfo.getRespData();
                    // Check response
                    if (m_recvData == null) {
                        m_status.setText(AppLang.getText("Failed"));
                        if (!m_parent.isActive()) {
                            break;
                        }
                    } else if (m_recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == 0x00) {
                        m_status.setText(AppLang.getText("Succeed"));
                    } else {
                        AppGlobal.g_errorData.put(m_pageInfo.getMsgId(), m_recvData);
                        m_status.setText(AppLang.getText("Warning"));
                    }
                } else {
                    m_status.setText(AppLang.getText("Failed"));
                    if (!m_parent.isActive()) {
                        break;
                    }
                }
            }
            m_parent.m_table.repaint();

            // From the 16th item on, this walks up from the current row counting visible rows,
            // with the current row as one, and hides the 15th visible row above it, so processed
            // rows scroll out of view.
            if (i >= 15) {
                int cnt = 1;
                for (int j = row - 1; j >= 0; j--) {
                    if (!m_parent.m_model.isRowHidden(j)) {
                        cnt++;
                    }
                    if (cnt == 16) {
                        m_parent.m_table.setRowHidden(j);
                        break;
                    }
                }
            }

            // Cancel is checked only after an item completes, so the item in progress is never cut
            // short.
            if (!m_isRunning) {
                JOptionPane.showMessageDialog(null, AppLang.getText("Upload is canceled."));
                break;
            }
        }

        // Check verifying
        if (m_isVerify) {
            JOptionPane.showMessageDialog(null,
                    "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u05bc\ufffd\ufffd\ufffd..");
        } else {
            // Update process bar and show message
            if (m_isRunning) {
                m_endTime = System.currentTimeMillis();
                // For example, 3725 seconds gives 01:02:05: 3725 / 3600 is 1 hour, 125 / 60 is 2
                // minutes and 125 % 60 is 5 seconds; this is skipped after a cancel.
                m_elpTime = (int) ((m_endTime - m_startTime) / 1000);
                String time = String.format("%02d", (m_elpTime / 3600));
                time = time + ":" + String.format("%02d", (m_elpTime % 3600 / 60));
                time = time + ":" + String.format("%02d", (m_elpTime % 3600 % 60));
                JOptionPane.showMessageDialog(null, AppLang.getText("Elapsed Time") + " - " + time);
            }
        }
        // Clearing the flag lets the dialog start another upload or close, and group index 0 makes
        // every row visible again.
        m_isRunning = false;
        m_parent.changeItemGroup(0);
        // Check response error

        if (AppGlobal.g_errorData.size() > 0) {
            int result = JOptionPane.showConfirmDialog(null, AppLang.getText("There is(are) some warning information.") + " \n" +
                    AppLang.getText("Do you want to see the details?"), AppLang.getText("Warning"), JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                new AppErrorInfo();
            }
        }
    }
}
