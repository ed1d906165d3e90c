/*
 * Spatial filter built by ObjectFactory for the ENVELOP type. Non-spatial occurrences always fail,
 * while spatial ones pass when their own inEnvelop test accepts the envelope; for points that test
 * uses inclusive coordinate bounds.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition;

public class OccurrenceEnvelopFilter implements OccurrenceFilter {

	MetaEnvelopCondition.Envelop envelop;

	OccurrenceEnvelopFilter(MetaEnvelopCondition.Envelop filterEnvelop) {
		envelop = filterEnvelop;
	}

	/* (non-Javadoc)
	 * @see nl.branevia.tgdi.ka.server.OccurrenceFilter#isTrue(nl.branevia.tgdi.ka.server.Occurrence)
	 * does the occurrence fall within the spatial envelop
	 */
	public boolean isTrue(Occurrence o) throws ITCOpenUserException, SQLException {
		if( !(o instanceof SpatialOccurrence))
			return false;
		SpatialOccurrence socc = (SpatialOccurrence) o;
	return socc.inEnvelop(envelop);
	}

}
