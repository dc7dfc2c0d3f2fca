/*
 * A borderless password field that masks its text. A maxLength above 0 caps how many characters
 * the document holds.
 */
package com.sec.osdm.pages.utils.components;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A masked text cell; echo '\0' keeps the default mask character.
 */
public class AppPasswordTextBox extends JPasswordField {
	public AppPasswordTextBox(char echo, final int maxLength) {
		setBorder(null);
		if (echo != '\0')
			setEchoChar(echo);
		setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// An insert that would overflow is dropped whole, not cut: with maxLength 4 and
				// "ab" typed, pasting "cde" adds nothing.
				if (str != null && (maxLength <= 0 || getLength() + str.length() <= maxLength))
					super.insertString(offs, str, a);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public String getText() {
		return super.getText();
	}
}
