/*
 * Shows received program-key data as a read-only table. createPage turns each received row into a
 * title pair (the key number and its feature text) plus one component built from the value at the
 * page's first data position. createTable then wraps those components in a model that answers
 * every cell of a row with that row's component.
 */
package com.sec.osdm.pages.features;

import com.sec.osdm.pages.AppPage;
import com.sec.osdm.pages.AppPageInfo;
import com.sec.osdm.pages.utils.AppKeyProgram;
import com.sec.osdm.pages.utils.table.AppTableModel;

import java.util.ArrayList;

public class P5D07ProgramKeyStatus extends AppPage {

    public P5D07ProgramKeyStatus(AppPageInfo pageInfo) {
        super(pageInfo);
    }


    public void createPage() {
        // With no received rows, nothing is built and createTable is never reached.
        if (m_recvData == null || m_recvData.size() <= 0)
            return;

        ArrayList recvData = new ArrayList();
        String sValue = "";
        m_rowTitle = new String[m_recvData.size()][2];
        for (int i = 0; i < m_rowTitle.length; i++) {
            recvData = (ArrayList)m_recvData.get(i);
            m_rowTitle[i][0] =(String)recvData.get(0);
            // Integer.parseInt throws NumberFormatException if a row's first element is not a
            // decimal number.
            m_rowTitle[i][1] = AppKeyProgram.getKeyFeature(Integer.parseInt(
                (String) recvData.get(0)));
            sValue = (String) recvData.get(m_pageInfo.getDataPosition(0));
            m_components.add(i, createComponent(0, sValue));

        }
        createTable();
    }

    public void createTable() {

        m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) { 
            public Object getValueAt(int row, int col) {
                // The column is ignored, so every column of a row shows the same component.
                return P5D07ProgramKeyStatus.this.m_components.get(row);
            }

            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        setTableModel();
    }

    public void actionToolButton(String eventCmd) {
        actionPageToolButton(eventCmd);
    }


}
