package nl.branevia.tgdi.ka.server.parser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.Concept;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;

public class OutputOccurences extends OutputSelection {

	public OutputOccurences(InMemoryDAO ds, HashMap expression) {
		super(ds);
	}

	/**
	 * Adds the Concepts opening tag. getCloseTag adds the matching closing tag, so these two
	 * overrides must change together.
	 */
	protected String getHeader(String extra) {
		String outXML = super.getHeader(extra);
		outXML += "<Concepts>\n";
		return outXML;
	}

	protected String getCloseTag() {
		return "</Concepts>\n" + super.getCloseTag();
	}

	/**
	 * Declares the gml and xlink namespaces on the root for occurrence XML. SQL and dev errors are
	 * passed on as user errors.
	 */
	public String getStringOutput(ArrayList entries)
			throws ITCOpenUserException {
		try {
			String extra = "xmlns:gml=\"http://www.opengis.net/gml\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"";
			extra += " outputtype=\"occurrence\"";
			String outXML = getHeader(extra);

			outXML += processList(entries);
			outXML += getCloseTag();
			return outXML;
		} catch (SQLException ex) {
			throw new ITCOpenUserException("Error in SQL syntax", ex);
		} catch (ITCOpenDevException ex) {
			throw new ITCOpenUserException(ex.getMessage(), ex);
		}
	}

	/**
	 * Works like OutputAspects.processList, except that every part of the occurrence name is a
	 * level, and the nesting depth is part itself.
	 */
	public String processList(ArrayList entries) throws ITCOpenDevException,
			ITCOpenUserException, SQLException {
		if (entries == null)
			return "";
		String outXML = "";
		// The set used to skip duplicate aspects..
		// aspects can be duplicated if the qualified
		// aspectname also contains the name of a parent aspect.
		HashSet set = new HashSet();
		Stack conceptStack = new Stack();
		Iterator iter = entries.iterator();
		Occurrence lastOccurrence = null;
		while (iter.hasNext()) {
			Occurrence occurrence = (Occurrence) iter.next();
			for (int part = 0; part < occurrence.getName().getPartCount(); part++) {
				String curSubSet = occurrence.getName().getSubSet(part);
				// get*2 is needed to get the original parent aspect...
				QualifiedAspectName name = (QualifiedAspectName) (occurrence
						.getAspect(false)).getName();
				// Occurrence name part i matches aspect name part 2i. For example, occurrence part
				// 1 uses aspect subset 2.
				Aspect aspect = ObjectFactory.aspectFactory(
						dataSource, new QualifiedAspectName(name
								.getSubSet(part * 2)));
				// Deduplication uses the occurrence subset string, so two occurrences sharing a
				// parent emit that parent only once.
				if (!set.contains(curSubSet)) {
					// unique aspect (without parent-aspects).
					set.add(curSubSet);
					if (lastOccurrence != null
							&& lastOccurrence.getId() != occurrence.getId()) {
						// Pops until `part` tags remain. For example, 4 open tags at part 1 pops
						// 3.
						int stackSize = conceptStack.size();
						// close remaining concepts
						for (int i = 0; i < stackSize - part; i++) {
							outXML += (String) conceptStack.pop();
						}
					}
					if (aspect instanceof Concept) {
						// This newlyAddedAspect is a concept, add closetag end
						// of aspect.
						conceptStack.push(new String("</Concept>\n"));
					}
				} else {
					// duplicate aspect (without parent occurrences).
					continue;
				}
				outXML += aspect.getXmlOutput(occurrence);
			}
			lastOccurrence = occurrence;
		}
		// close remaining concepts
		int stackSize = conceptStack.size();
		for (int i = 0; i < stackSize; i++) {
			outXML += (String) conceptStack.pop();
		}
		return outXML;
	}
}
