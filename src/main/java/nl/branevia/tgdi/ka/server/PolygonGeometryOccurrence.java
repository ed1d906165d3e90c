/*
 * Occurrence for aspects of polygon-geometry value type, created by ObjectFactory. In its value
 * class, integer and double reads throw, and getString throws as well because its result-set
 * helper yields null. setValue stores nothing.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public class PolygonGeometryOccurrence extends Occurrence {
	class PolygonGeometryValue implements Value
	{

		private ResultSet getResultSet() throws SQLException 
		{
			return null;
		}
		
		public int getInt() throws SQLException, ITCOpenUserException {
			throw new ITCOpenUserException("No integer values defined for this occurrence");
		}

		public double getDouble() throws SQLException, ITCOpenUserException {
			throw new ITCOpenUserException("No double values defined for this occurrence");
		}

		public String getString() throws SQLException, ITCOpenUserException {
			ResultSet rs = getResultSet();
			if( rs != null )
			{
				return rs.getString(1);
			}
			throw new ITCOpenUserException("No values defined for this occurrence");
		}

		public boolean isTrue(String comparison, String comparisonValue)
				throws SQLException {
			// Reports false for any operator and value, so a condition on a polygon occurrence
			// never holds.
			return false;
		}

		public void setValue(HashMap value) throws SQLException{
		}

	}
	
	/**
	 * @throws ITCOpenDevException 
	 */
	public PolygonGeometryOccurrence(InMemoryDAO dao, int mId,
			Aspect attr) throws ITCOpenDevException, SQLException  {
		super(dao, mId, attr);
	}

}
