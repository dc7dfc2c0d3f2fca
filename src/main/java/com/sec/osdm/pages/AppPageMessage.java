package com.sec.osdm.pages;

import com.sec.osdm.common.AppLang;

/**
 * The messages that pages show when a request of theirs fails, by code.
 */
public class AppPageMessage {
	/** A delete that the system refused or did not answer */
	public static final int ERR_DELETE = 25;

	public static String getErrorMsg(int code) {
		switch (code) {
			case ERR_DELETE:
				return AppLang.getText("Failed to delete the data.");
			default:
				return AppLang.getText("Unknown error") + " (" + code + ")";
		}
	}
}
