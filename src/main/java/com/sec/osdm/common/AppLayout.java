package com.sec.osdm.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Places components at fixed bounds in a container of a given size. A component added to a shown
 * container is laid out at once.
 */
public class AppLayout {
	private Container m_container;

	public AppLayout(Container container, int width, int height) {
		m_container = container;
		m_container.setLayout(null);
		m_container.setPreferredSize(new Dimension(width, height));
	}

	public void addComponent(Component c, int x, int y, int width, int height) {
		c.setBounds(x, y, width, height);
		m_container.add(c);
		// A component added to a container already shown is laid out and painted at once.
		m_container.revalidate();
		m_container.repaint();
	}
}
