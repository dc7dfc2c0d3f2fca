package com.sec.osdm;

import com.sec.osdm.help.AppHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * The help viewer started in a JVM of its own, as the README starts it: prints the id and the
 * title of the topic it shows.
 */
public class ChildHelp {
	public static void main(String[] args) throws Exception {
		AppHelp.main(args);
		System.out.println(shownTopic());
	}

	/**
	 * "id|title" of the topic the help viewer shows, once the page of its current id has loaded
	 * in a showing window.
	 */
	public static String shownTopic() throws Exception {
		String[] shown = {null};
		for (int i = 0; i < 100 && shown[0] == null; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					JEditorPane viewer = w.isShowing() ? viewer(w) : null;
					if (viewer == null || viewer.getPage() == null
							|| !viewer.getPage().sameFile(AppHelp.helpBroker.getCurrentURL()))
						continue;
					Object title = viewer.getDocument().getProperty(Document.TitleProperty);
					if (title != null)
						shown[0] = AppHelp.helpBroker.getCurrentID().id + "|" + title;
				}
			});
		}
		return shown[0];
	}

	private static JEditorPane viewer(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JEditorPane)
				return (JEditorPane) child;
			if (child instanceof Container) {
				JEditorPane found = viewer((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
