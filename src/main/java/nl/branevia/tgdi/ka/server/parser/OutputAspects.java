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

public class OutputAspects extends OutputSelection {

	public OutputAspects(InMemoryDAO ds, HashMap expression) {
		super(ds);
	}

	/**
	 * Wraps the aspect XML in an Aspects element between the common header and close tag. SQL and
	 * dev errors are passed on as user errors.
	 */
	public String getStringOutput(ArrayList entries)
			throws ITCOpenUserException {
		try {
			String xml = getHeader("outputtype=\"aspect\"");
			xml += "<Aspects>\n";
			xml += processList(entries);
			xml += "</Aspects>\n";
			xml += getCloseTag();
			return xml;
		} catch (SQLException ex) {
			throw new ITCOpenUserException("Error in SQL syntax", ex);
		} catch (ITCOpenDevException e) {
			throw new ITCOpenUserException(e.getMessage(), e);
		}
	}

	/**
	 * Emits each sub-aspect once and nests concept content. Each Concept pushes a closing tag,
	 * which is popped when a later aspect starts at a shallower depth, or at the end.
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
		Aspect lastAspect = null;
		while (iter.hasNext()) {
			Aspect aspect = (Aspect) iter.next();
			QualifiedAspectName qa = (QualifiedAspectName) aspect.getName();
			qa.getPerspective().toString();
			// Only even parts are aspect levels, so part/2 is the nesting depth. For example, part
			// 4 is depth 2.
			for (int part = 0; part < qa.getPartCount(); part += 2) {
				String curSubSet = aspect.getName().getSubSet(part);
				Aspect subAspect = ObjectFactory.aspectFactory(
						dataSource, new QualifiedAspectName(curSubSet));
				// Unique aspect is subaspect without perspective.
				String aspectName = ((QualifiedAspectName) subAspect.getName())
						.getAspectName();
				// Deduplication uses the aspect name without its perspective, so the same aspect
				// reached through different perspectives is emitted once.
				if (!set.contains(aspectName)) {
					// unique aspect (without parent-aspects).
					set.add(aspectName);
					// When a new entry starts, concepts are closed down to the current depth. For
					// example, 3 open tags at part 2 pops 2 and leaves 1.
					if (lastAspect != null
							&& lastAspect.getId() != aspect.getId()) {
						int len = conceptStack.size();
						// close remaining concepts
						for (int i = 0; i < len - part / 2; i++) {
							outXML += (String) conceptStack.pop();
						}
					}
					if (subAspect instanceof Concept) {
						// This newlyAddedAspect is a concept, add closetag end
						// of aspect.
						conceptStack.push(new String("</Concept>\n"));
					}
				} else {
					// duplicate aspect (without parent aspects).
					continue;
				}
				outXML += subAspect.getXmlOutput(null);
			}
			lastAspect = aspect;
		}
		// close remaining concepts
		while (conceptStack.size() > 0) {
			outXML += (String) conceptStack.pop();
		}
		return outXML;
	}
}
