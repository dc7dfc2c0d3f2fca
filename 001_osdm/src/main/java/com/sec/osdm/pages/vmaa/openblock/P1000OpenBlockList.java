package com.sec.osdm.pages.vmaa.openblock;

import java.util.ArrayList;

public class P1000OpenBlockList {
	/** The open block detail dialogs */
	public static ArrayList g_blkDlgList = new ArrayList();
	public static boolean m_isReload = false;
}
