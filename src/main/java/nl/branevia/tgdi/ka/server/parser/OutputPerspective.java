package nl.branevia.tgdi.ka.server.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;

public class OutputPerspective extends OutputSelection {

	protected OutputPerspective(InMemoryDAO dao, HashMap dummy) {
		super(dao);
	}

	/**
	 * Each entry is written as its text: a "type:name" perspective or, after an insert, the new
	 * id. A null list returns an empty string with no header.
	 */
	public String getStringOutput(ArrayList entries)
			throws ITCOpenUserException {
		if (entries == null)
			return "";
		String xml = getHeader("outputtype=\"perspectives\"");
		xml += "<Perspectives>\n";
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			String name = String.valueOf(iter.next());
			xml += "<Perspective>" + name + "</Perspective>\n";
		}
		xml += "</Perspectives>";
		xml += getCloseTag();
		return xml;
	}
}
