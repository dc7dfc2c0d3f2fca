package com.sec.osdm.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local file of "[section]" headers and "key=value" lines. Blank lines and lines starting with
 * ";" or "#" are skipped.
 */
public class AppINIFile {
	private String m_path;
	/** Section names in the order the file last read gave them */
	private ArrayList<String> m_sections = new ArrayList<String>();

	public AppINIFile(String path) {
		m_path = path;
	}

	/**
	 * Section name -> Map of key -> value, keys in file order; null when the file cannot be read.
	 * Lines before the first section are left out.
	 */
	public Hashtable getAllData() {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(m_path)),
					StandardCharsets.UTF_8.newDecoder()));
			try {
				String line;
				while ((line = br.readLine()) != null)
					lines.add(line);
			} finally {
				br.close();
			}
		} catch (Exception e) {
			return null;
		}

		Hashtable<String, Map<String, String>> data = new Hashtable<String, Map<String, String>>();
		m_sections.clear();
		Map<String, String> section = null;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.equals("") || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				section = data.get(name);
				if (section == null) {
					section = new LinkedHashMap<String, String>();
					data.put(name, section);
					m_sections.add(name);
				}
			} else if (section != null && line.indexOf('=') > 0) {
				int eq = line.indexOf('=');
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return data;
	}

	/**
	 * Writes section name -> list of "key=value" lines back to the file: the sections read before
	 * in their order, then any others.
	 */
	public boolean saveFile(Hashtable data) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < m_sections.size(); i++)
			if (data.containsKey(m_sections.get(i)))
				names.add(m_sections.get(i));
		for (Enumeration e = data.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			if (!names.contains(name))
				names.add((String) name);
		}

		ArrayList<String> lines = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			lines.add("[" + names.get(i) + "]");
			List section = (List) data.get(names.get(i));
			for (int j = 0; j < section.size(); j++)
				lines.add((String) section.get(j));
		}
		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(m_path)),
					StandardCharsets.UTF_8.newEncoder()));
			try {
				for (int i = 0; i < lines.size(); i++) {
					bw.append(lines.get(i));
					bw.newLine();
				}
			} finally {
				bw.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
