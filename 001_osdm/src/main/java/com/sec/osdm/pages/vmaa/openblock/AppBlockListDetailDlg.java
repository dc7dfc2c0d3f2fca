package com.sec.osdm.pages.vmaa.openblock;

import javax.swing.JDialog;

public abstract class AppBlockListDetailDlg extends JDialog {
	public void destroyWnds() {
		dispose();
	}
}
