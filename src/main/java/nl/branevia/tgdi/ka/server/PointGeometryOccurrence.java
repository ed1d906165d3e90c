/*
 * Point-geometry occurrence whose value is stored as geometry in the PointGeometryValues table.
 * The inner value class reads the value back as well-known text through AsText, compares it with
 * GeomFromText, and inserts or updates it. The outer class parses that text into coordinates for
 * GML output and for envelope tests.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition;

public class PointGeometryOccurrence extends Occurrence implements SpatialOccurrence {
	public static class Point {
		public double x, y;
	}
	
	class PointGeometryValue implements Value
	{

		/**
		 * Returns the result set already moved to its first row, or closes it and returns null
		 * when the occurrence has no stored point; callers must close a non-null result.
		 */
		private ResultSet getResultSet() throws SQLException 
		{
			String query;
			query = new StringBuffer("SELECT AsText(value) from PointGeometryValues WHERE occurrenceid = ").append(getId()).toString();
			ResultSet rs = dataSource.getResultSet(query);
			if( rs.next())
				return rs;
			rs.close();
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
				String point = rs.getString(1);
				rs.close();
				return point;
			}
			throw new ITCOpenUserException("No values defined for this occurrence");
		}

		public boolean isTrue(String comparison, String comparisonValue)
				throws SQLException {
			// The operator is checked against the fixed list before it is spliced into the SQL,
			// while the comparison geometry text is bound as a parameter.
			String query = new StringBuffer("SELECT occurrenceid FROM pointgeometryvalues WHERE occurrenceid = ").append(getId())
			.append(" AND ").append("value ").append(comparisonOperator(comparison)).append(" GeomFromText(?)").toString();
			ResultSet rs = dataSource.getResultSet(query, new Object[] { comparisonValue });
			boolean holds = rs.next();
			rs.close();
			return holds;

		}

		public void setValue(HashMap values) throws SQLException{
			String query = new StringBuffer("SELECT occurrenceID FROM PointGeometryValues WHERE occurrenceID = ").append(getId()).toString();
			ResultSet rs = dataSource.getResultSet(query);
			boolean occurrenceExists = rs.next();
			rs.close();
			// Only the first coordinate string is used, wrapped as well-known text, so "3 4"
			// becomes "POINT(3 4)". The existence check above chooses UPDATE over INSERT, so each
			// occurrence keeps a single row.
			ArrayList coordList = (ArrayList)values.get("pointlist");

			String coords = new StringBuffer("POINT(").append( (String) coordList.get(0)).append(")").toString();
			String stmt = new StringBuffer("INSERT INTO PointGeometryValues (occurrenceid, ").append("value").append(" ) VALUES (")
			.append(getId()).append(",GeomFromText(?))").toString();
			if( occurrenceExists )
			{
				stmt = new StringBuffer("UPDATE PointGeometryValues SET value=GeomFromText(?) WHERE occurrenceid=")
						.append( getId()).toString();
			}
			dataSource.update(stmt, new Object[] { coords });			
		}

	}
	
	/**
	 * @throws ITCOpenDevException 
	 */
	public PointGeometryOccurrence(InMemoryDAO dao, int mId,
			Aspect attr) throws ITCOpenDevException, SQLException  {
		super(dao, mId, attr);
		value = new PointGeometryValue();
	}
	
	String getValueXml() throws ITCOpenUserException, SQLException
	{
		Point pt;
		
		pt = GetPointFromText(value.getString());
		String outXML = "<gml:Point>\n";
		
		outXML += "<gml:Coord>\n";
		outXML += "<gml:x>" + pt.x + "</gml:x>\n";
		outXML += "<gml:y>" + pt.y + "</gml:y>\n";
		outXML += "</gml:Coord>\n";
		
		outXML += "</gml:Point>\n";
		
		return outXML;
	}
	
	private Point GetPointFromText(String pointString)
	{
		Point point;
		// Strips the six-character "POINT(" prefix and the closing parenthesis, so "POINT(3 4)"
		// gives "3 4" and then x 3 and y 4.
		String coordPart = pointString.substring(6, pointString.length()-1);
		String[] parts = coordPart.split(" ");
		
		point = new Point();
		point.x = Double.parseDouble(parts[0]);
		point.y = Double.parseDouble(parts[1]);

		return point;
	}

	public boolean inEnvelop(MetaEnvelopCondition.Envelop envelop) throws ITCOpenUserException, SQLException {
		String val = value.getString();
		// Splitting on parentheses and spaces turns "POINT(3 4)" into POINT, 3 and 4, since
		// trailing empty strings are dropped. The bounds are inclusive, so a point on the envelope
		// edge passes.
		String [] parts = val.split("[( )]");
		double X = Double.parseDouble(parts[1]);
		double Y = Double.parseDouble(parts[2]);
		if( X >= envelop.x1 && X <= envelop.x2 &&
		    Y >= envelop.y1 && Y <= envelop.y2) return true;
		return false;
	}
}
