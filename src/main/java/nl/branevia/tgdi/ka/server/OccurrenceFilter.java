/*
 * Predicate that Occurrence.getFilteredOccurrenceCollection uses to decide which occurrences to
 * collect.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public interface OccurrenceFilter {

	public boolean isTrue(Occurrence o) throws SQLException, ITCOpenUserException, ITCOpenDevException ;
}
