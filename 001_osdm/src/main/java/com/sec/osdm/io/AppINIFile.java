package com.sec.osdm.io;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(m_path).toPath(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}

		Hashtable<String, Map<String, String>> data = new Hashtable<String, Map<String, String>>();
		m_sections.clear();
		Map<String, String> section = null;
		for (String line : lines) {
			line = line.trim();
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
		for (String name : m_sections)
			if (data.containsKey(name))
				names.add(name);
		for (Object name : data.keySet())
			if (!names.contains(name))
				names.add((String) name);

		ArrayList<String> lines = new ArrayList<String>();
		for (String name : names) {
			lines.add("[" + name + "]");
			for (Object line : (List) data.get(name))
				lines.add((String) line);
		}
		try {
			Files.write(new File(m_path).toPath(), lines, StandardCharsets.UTF_8);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
