/*
 * Gives an occurrence a text value stored in the StringValues table and keyed by occurrenceID. The
 * inner StringValue reads, compares and writes that row through the outer occurrence's DAO and id.
 * The constructor installs it as the occurrence's value, so getValueXml returns the stored text.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public class StringOccurrence extends Occurrence {

	class StringValue implements Value{
		/**
		 * Returns the result set already on its first row, or closes it and returns null when the
		 * occurrence has no row, so callers must close any non-null result.
		 */
		private ResultSet getResultSet() throws SQLException{
	        String query = new StringBuffer("SELECT value FROM StringValues WHERE occurrenceid = ").append(getId()).toString();        

            ResultSet rs = dataSource.getResultSet(query);
            if(rs.next()){
				return rs;
            }
            rs.close();
		return null;
	}
	    /**
	     * Each getter reads the column named value with the matching JDBC conversion, closes the
	     * result set, and throws a user exception when no row exists.
	     */
	    public int getInt()
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null){
				int v = rs.getInt("value");
				rs.close();
				return v;
			}
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    public double getDouble() 
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null){
				double v = rs.getDouble("value");
				rs.close();
				return v;
			}
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    public String getString() 
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null){
				String v = rs.getString("value");
				rs.close();
				return v;
			}
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    /**
	     * The operator text comes from comparisonOperator, while the compared value is bound as a
	     * parameter. The result is true only when the occurrence's row exists and satisfies the
	     * comparison.
	     */
	    public boolean isTrue(String comparison, String comparisonValue) throws SQLException{
					String query = new StringBuffer("SELECT occurrenceID FROM StringValues WHERE occurrenceID = ")
				.append(getId())
				.append(" AND ")
				.append("value ")
				.append(comparisonOperator(comparison))
				.append(" ?").toString();

	        ResultSet rs = dataSource.getResultSet(query, new Object[] { comparisonValue });
	        boolean holds = rs.next();
	        rs.close();
	        return holds;
	    }

	    /**
	     * Works as an upsert: it first checks for an existing row, then binds the map's
	     * stringvalue entry into either an INSERT or an UPDATE of that row.
	     */
	    public void setValue(HashMap value) throws SQLException, ITCOpenUserException {
			String query = new StringBuffer("SELECT occurrenceID FROM StringValues WHERE occurrenceID = ")
			.append(getId()).toString();
        	ResultSet rs = dataSource.getResultSet(query);

        	boolean occurrenceExists = rs.next();
        	rs.close();
			String v = (String)value.get("stringvalue");
			String stmt = new StringBuffer("INSERT INTO StringValues (occurrenceID, value ) VALUES (").append(getId()).append(",?)").toString();
			if(occurrenceExists)
				stmt = new StringBuffer("UPDATE StringValues SET value=? WHERE occurrenceID = ").append(getId()).toString();

			dataSource.update(stmt, new Object[] { v });
    	}

	}

	public StringOccurrence(InMemoryDAO dao, int mId, Aspect attr) throws ITCOpenDevException, SQLException{
		super(dao,mId, attr);
		value = new StringValue();
	}


	public String getValueXml()
	throws ITCOpenUserException, SQLException {
		return value.getString();
	}
    
}
