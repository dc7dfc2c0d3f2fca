package com.sec.osdm.pages.utils.components;

import com.sec.osdm.pages.AppPageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * The combo cell of a page column, with the items of the column's definition ("value:text;...").
 * It shows the text and gives back the value.
 */
public class AppNewCombo extends JComboBox {
	private ArrayList<String> m_values = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	public AppNewCombo(AppPageInfo pageInfo, int col) {
		Iterator<Map.Entry<String, String>> it = pageInfo.getItems(col).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> item = it.next();
			m_values.add(item.getKey());
			addItem(item.getValue());
		}
	}

	public void setSelectedValue(String value) {
		if (m_values.indexOf(value) >= 0)
			setSelectedIndex(m_values.indexOf(value));
	}

	public String getSelectedValue() {
		return (getSelectedIndex() < 0) ? "" : m_values.get(getSelectedIndex());
	}

	public String toString() {
		return (getSelectedItem() == null) ? "" : getSelectedItem().toString();
	}
}
