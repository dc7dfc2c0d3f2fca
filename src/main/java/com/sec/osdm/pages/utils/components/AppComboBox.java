package com.sec.osdm.pages.utils.components;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * A combo whose items carry values. An item written "N:text" has the value N and the ones after it
 * N+1, N+2...; without it the values count from 0.
 */
public class AppComboBox {
	private JComboBox m_combo = new JComboBox();
	private ArrayList<Integer> m_values = new ArrayList<Integer>();

	public AppComboBox(String[] items) {
		int value = 0;
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			int pos = item.indexOf(':');
			if (pos > 0 && item.substring(0, pos).matches("\\d+")) {
				value = Integer.parseInt(item.substring(0, pos));
				item = item.substring(pos + 1);
			}
			addItem(item, value++);
		}
	}

	@SuppressWarnings("unchecked")
	public void addItem(String text, int value) {
		m_values.add(value);
		m_combo.addItem(text);
	}

	/**
	 * The value of the selected item.
	 */
	public int getSelectedIndex() {
		return (m_combo.getSelectedIndex() < 0) ? -1 : m_values.get(m_combo.getSelectedIndex());
	}

	public String getSelectedItem() {
		return (String) m_combo.getSelectedItem();
	}

	public void addListener(ItemListener listener) {
		m_combo.addItemListener(listener);
	}

	public Component getComponent() {
		return m_combo;
	}
}
