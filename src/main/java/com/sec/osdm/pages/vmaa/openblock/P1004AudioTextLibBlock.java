/*
 * Opens a block dialog for a given serial. createPage stores the serial and the block data, then
 * prepares and sends a data request. It then builds the toolbar from the data, places it at the
 * bottom and shows the dialog.
 */
package com.sec.osdm.pages.vmaa.openblock;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class P1004AudioTextLibBlock extends AppBlockListDetailDlg {

    public P1004AudioTextLibBlock() {
        super();
    }

    public void createPage(String serial, ArrayList data) {
        m_curSerial = serial;
        m_alBlkAllData = data;
        // Request settings are prepared before requestData(0, 1) is sent.
        setReqDataInfo();
        requestData(0, 1);
        setToolBarButton(data);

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

    public void reloadData() {

    }

    public void setToolButtonAction(ActionEvent e) {

    }

}
