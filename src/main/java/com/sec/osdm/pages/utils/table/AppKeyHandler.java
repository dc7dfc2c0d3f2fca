/*
 * Binds a key stroke, pressed while focus is in the table or inside it, to the subclass's
 * bindAction.
 */
package com.sec.osdm.pages.utils.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Binds a key of a table to bindAction(), under the handler's command.
 */
public abstract class AppKeyHandler {
	public AppKeyHandler(JTable table, int keyCode, String command) {
		this(table, keyCode, 0, command);
	}

	public AppKeyHandler(JTable table, int keyCode, int modifiers, String command) {
		// The command string joins the input map entry to the action map entry. A later handler
		// with the same command on the same table replaces this action.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, modifiers), command);
		table.getActionMap().put(command, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				bindAction();
			}
		});
	}

	public abstract void bindAction();

	public abstract String getKeyCommand();
}
