/*
 * Passes an occurrence exactly when its aspect equals the attribute given at construction, using
 * that attribute's equals.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;

public class OccurrenceAttributeFilter implements OccurrenceFilter {
	
	Attribute attr;
	OccurrenceAttributeFilter(Attribute asp)
	{
		attr = asp;
	}

	/* (non-Javadoc)
	 * @see nl.branevia.tgdi.ka.server.OccurrenceFilter#isTrue(nl.branevia.tgdi.ka.server.Occurrence)
	 */
	public boolean isTrue(Occurrence o) throws ITCOpenDevException, SQLException {
		return attr.equals(o.getAspect(false));
	}

}
