/*
 * Passes only ComplexOccurrence instances whose getFormat equals the integer format id given at
 * construction; any other occurrence fails.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.SQLException;

public class OccurrenceFormatFilter implements OccurrenceFilter {

	int format;
	OccurrenceFormatFilter( Integer formatId)
	{
		format = formatId.intValue();
	}
	public boolean isTrue(Occurrence o) throws SQLException {
		if( o instanceof ComplexOccurrence )
		{
			ComplexOccurrence co = (ComplexOccurrence) o;
			if( format == co.getFormat())
				return true;
			else
				return false;
		}
		else
			return false;
	}

}
