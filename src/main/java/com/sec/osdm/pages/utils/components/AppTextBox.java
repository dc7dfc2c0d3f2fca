/*
 * A borderless text field whose toString is its text, so a table cell holding it draws as that
 * text.
 */
package com.sec.osdm.pages.utils.components;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text cell. maxLength 0 takes any length.
 */
public class AppTextBox extends JTextField {
	public AppTextBox() {
		this(0, 0);
	}

	public AppTextBox(int type, final int maxLength) {
		setBorder(null);
		// Only a positive limit installs the filtering document. An insert past the limit is
		// dropped whole, not cut short.
		if (maxLength > 0) {
			setDocument(new PlainDocument() {
				public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
					if (str != null && getLength() + str.length() <= maxLength)
						super.insertString(offs, str, a);
				}
			});
		}
	}

	public String toString() {
		return getText();
	}
}
