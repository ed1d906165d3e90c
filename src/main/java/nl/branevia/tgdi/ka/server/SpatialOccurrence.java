/*
 * Declares a check of an occurrence against a MetaEnvelopCondition envelope that can throw
 * SQLException.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition;

public interface SpatialOccurrence {
	public boolean inEnvelop(MetaEnvelopCondition.Envelop envelop) throws ITCOpenUserException, SQLException;
}
