package com.sec.osdm.pages.utils.components;

import com.sec.osdm.pages.AppPageInfo;

/**
 * The text cell of a page column; a text field of the column's record field takes no more
 * characters than the field's size.
 */
public class AppNewText extends AppTextBox {
	public AppNewText(AppPageInfo pageInfo, int col) {
		super(0, getMaxLength(pageInfo, col));
	}

	private static int getMaxLength(AppPageInfo pageInfo, int col) {
		int pos = pageInfo.getDataPosition(col);
		if (pos >= pageInfo.getDataType().length)
			return 0;
		int type = pageInfo.getDataType()[pos];
		return (type == 7 || type == 17 || type == 19) ? pageInfo.getDataSize(pos) : 0;
	}
}
