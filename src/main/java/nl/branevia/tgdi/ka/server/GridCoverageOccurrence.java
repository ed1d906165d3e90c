/*
 * Represents an occurrence whose value is a grid coverage stored as one GridCoverageValues row per
 * occurrence id, with data, coordinate system, related aspect id and a two-point line string as
 * its extent. The inner value class does all the SQL: reading the row, comparing the value,
 * writing it with REPLACE and testing its bounding box against an envelope. The outer class
 * installs that value object in its constructor and forwards to it by casting the inherited value
 * field.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition;

public class GridCoverageOccurrence extends ComplexOccurrence implements SpatialOccurrence {

	
  /**
   * Uses the enclosing occurrence's id and DAO for every query, and caches the related aspect once
   * it is found.
   */
  class GridCoverageValue implements Occurrence.Value {
    Aspect relatedAspect = null;
	/**
	 * Returns the result set already moved to its first row, or null when the occurrence has no
	 * row, so callers read columns without calling next.
	 */
	private ResultSet getResultSet() throws SQLException {
	 String query = new StringBuffer("SELECT value, coordinatesystem, AsText(envelop) FROM GridcoverageValues WHERE occurrenceid = ") //$NON-NLS-1$
	       .append(occurrenceId).toString();
     ResultSet rs = dataSource.getResultSet(query);
    if (rs.next())
       return rs;
    else
      return null;
	}
	/**
	 * A null envelope, a missing row or a row without bounds counts as outside.
	 */
	boolean inEnvelop(MetaEnvelopCondition.Envelop envelop) throws SQLException {
		if (envelop == null)
			return false;
   		String query = new StringBuffer("SELECT AsText(envelope(envelop)) FROM GridcoverageValues WHERE occurrenceid = ") //$NON-NLS-1$
				.append(occurrenceId).toString();
   		ResultSet rs = dataSource.getResultSet(query);
   		if (rs.next()) {
   			String boundsPolygon = rs.getString(1);
   			if (boundsPolygon == null)
				return false;
			// For text such as POLYGON((1 2,5 2,5 9,1 9,1 2)) the split gives POLYGON, an empty
			// string, then the numbers from index 2, so indexes 2, 3, 4 and 7 pick 1, 2, 5 and 9.
			String[]parts = boundsPolygon.split("[(, ]");
   			double minX = Double.parseDouble(parts[2]); 
   			double minY = Double.parseDouble(parts[3]); 
   			double maxX = Double.parseDouble(parts[4]); 
   			double maxY = Double.parseDouble(parts[7]); 
   			MetaEnvelopCondition.Envelop occurrenceEnvelop = new MetaEnvelopCondition.Envelop(minX, minY, maxX, maxY);
   			// The result is whatever the given envelope's contains reports for the occurrence's
   			// box.
   			return envelop.contains(occurrenceEnvelop); 
   		}
   		else
   			return false;
	}

    /**
     * Grid coverages expose only a string value; both numeric reads always throw.
     */
    public int getInt() throws SQLException, ITCOpenUserException {
      throw new ITCOpenUserException("No integer values defined for this measurement");
    }

    public double getDouble() throws SQLException, ITCOpenUserException {
      throw new ITCOpenUserException("No double values defined for this measurement");
    }

    /**
     * Returns the value column of the occurrence's row, or null when there is none.
     */
    public String getString() throws SQLException, ITCOpenUserException {
        ResultSet rs = getResultSet();
        String outXml;
        if (rs != null) {
          outXml = new StringBuffer("\n<CoordinateSystem>").append(rs.getString("coordinatesystem")).append("</CoordinateSystem>\n") //$NON-NLS-1$ //$NON-NLS-2$
            .toString();
          outXml = new StringBuffer(outXml).append("<Envelop>").append(rs.getString(3)).append("</Envelop>\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$
          return rs.getString("value"); //$NON-NLS-1$
        }
        else
          return null;
    }

    /**
     * The comparison value is bound as a parameter while the operator text comes from
     * comparisonOperator; the condition holds when the occurrence's own row matches.
     */
    public boolean isTrue(String comparison, String comparisonValue) throws SQLException {
        String query = new StringBuffer("SELECT occurrenceid FROM GridCoverageValues WHERE occurrenceid = ") //$NON-NLS-1$
        	.append(occurrenceId).append(" AND ") //$NON-NLS-1$
        	.append("value ").append(comparisonOperator(comparison)) //$NON-NLS-1$
        	.append(" ?")
        	.toString();
        ResultSet rs = dataSource.getResultSet(query, new Object[] { comparisonValue });
        boolean holds = rs.next();
        rs.close();
        return holds;
    }
    /**
     * Expects coordinatesystem, data and relatedaspect strings and a pointlist holding at least
     * two point strings; only the first two become the extent, joined by a comma, and the related
     * aspect name is turned into its id first.
     */
    public void setValue(HashMap v) throws SQLException, ITCOpenDevException {
      String coordSystem = (String) v.get("coordinatesystem");
      ArrayList coords = (ArrayList) v.get("pointlist"); 
      String coordList = (String) coords.get(0);
      coordList = new StringBuffer(coordList).append(",").append((String) coords.get(1)).toString();
      String data = (String) v.get("data");
      String relatedAspect = (String) v.get("relatedaspect");
      int descId = dataSource.getIdFromName(new QualifiedAspectName(relatedAspect));
          
      // REPLACE writes the row of a new occurrence and overwrites it on an update
      String stmt = new StringBuffer("REPLACE INTO GridCoverageValues (occurrenceID, value, relatedaspectid, coordinatesystem, envelop) VALUES(") 
        .append(occurrenceId).append(",'").append(escapeLiteral(data)).append("',")
        .append(descId).append(",'").append(escapeLiteral(coordSystem)).append("',linestringfromtext('LINESTRING(").append(escapeLiteral(coordList)).append(")'))")
        .toString();
      dataSource.update(stmt);
      return;
    }
    /**
     * Doubles single quotes and backslashes so a value stays inside its quoted SQL literal; null
     * comes back as null, which StringBuffer.append writes as the text null.
     */
    private String escapeLiteral(String s) {
      if (s == null)
        return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        if (c == '\'')
          sb.append("''");
        else if (c == '\\')
          sb.append("\\\\");
        else
          sb.append(c);
      }
      return sb.toString();
    }
    private String getEnvelopPart(String part) {
      String envelop = "";
      String [] envparts = part.split(" ");
      envelop = new StringBuffer(envelop).append(envparts[0]).toString();
      envelop = new StringBuffer(envelop).append(" ").toString();
      envelop = new StringBuffer(envelop).append(envparts[1]).toString();
      return envelop;
    }
    /**
     * Reads relatedaspectid on first use and caches the built aspect; when no row exists the field
     * stays null and the next call queries again.
     */
    public Aspect getAspect() throws ITCOpenDevException, SQLException {
        if (relatedAspect == null) {
          String query = new StringBuffer("SELECT relatedaspectid FROM GridCoverageValues WHERE occurrenceId =").append(occurrenceId).toString();
          ResultSet rs = dataSource.getResultSet(query);
          if (rs.next()) {
            int id =  rs.getInt("relatedaspectid");
            relatedAspect = ObjectFactory.aspectFactory(dataSource, id);
          }
        }
      return relatedAspect;
    }
  }
  /**
   * @param dataSource
   * @param occurrenceId
   * @param attr
   * @throws ITCOpenDevException
   * @throws SQLException
   */
  public GridCoverageOccurrence(InMemoryDAO dataSource, int occurrenceId, Aspect attr)
      throws ITCOpenDevException, SQLException {
    super(dataSource, occurrenceId, attr);
    // The casts in getAspect, getValueXml and inEnvelop rely on this assignment.
    this.value = new GridCoverageValue(); 
  }

/* (non-Javadoc)
 * @see nl.branevia.tgdi.ka.server.SpatialOccurrence#getAspect(boolean)
 */
public Aspect getAspect(boolean useComplexAspect) throws ITCOpenDevException, SQLException {
	// True gives the aspect named in the stored row, false the aspect held by the base occurrence.
	if (useComplexAspect) {
		GridCoverageValue v = (GridCoverageValue)this.value;
      	return v.getAspect();
      } 
	else return aspect;
	}

  /* (non-Javadoc)
   * @see nl.branevia.tgdi.ka.server.ComplexOccurrence#getFormat()
   */
  int getFormat() {
    return GRIDCOVERAGE;
  }
  
  /* (non-Javadoc)
   * @see nl.branevia.tgdi.ka.server.Occurrence#getValueXml()
   */
  public String getValueXml() throws ITCOpenUserException, SQLException {
    return this.value.getString();
  }
 
  
	/* (non-Javadoc)
	 * @see nl.branevia.tgdi.ka.server.SpatialOccurrence#inEnvelop(nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition.Envelop)
	 */
	public boolean inEnvelop(MetaEnvelopCondition.Envelop envelop) throws ITCOpenUserException, SQLException {
		GridCoverageValue val = (GridCoverageValue)value;
		return val.inEnvelop(envelop);
	}
}
