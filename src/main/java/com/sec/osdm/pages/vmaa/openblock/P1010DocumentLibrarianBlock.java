/*
 * Opens a block dialog for a serial. createPage stores the serial and block data, requests data
 * after setReqDataInfo, builds the toolbar from the data, docks it south and shows the dialog.
 */
package com.sec.osdm.pages.vmaa.openblock;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class P1010DocumentLibrarianBlock extends AppBlockListDetailDlg {


    public void createPage(String serial, ArrayList data) {
        m_curSerial = serial;
        m_alBlkAllData = data;
        setReqDataInfo();
        requestData(0, 1);
        setToolBarButton(data);
        // The toolbar is docked only after setToolBarButton has received the block data.
        add(getToolBar(), BorderLayout.SOUTH);
        setVisible(true);
    }

    public void setReqDataInfo() {
    }

    public void createComponents() {

    }

    public void createTable() {

    }

    public void setTitleName() {

    }

    public void setToolButtonAction(ActionEvent e) {


    }

}
