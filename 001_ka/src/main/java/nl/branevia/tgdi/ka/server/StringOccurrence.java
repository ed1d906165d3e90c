package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public class StringOccurrence extends Occurrence {

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String quote(String s){
		if(s == null)
			return null;
		return s.replaceAll("'", "''");
	}

	class StringValue implements Value{
		private ResultSet getResultSet() throws SQLException{
	        String query = new StringBuffer("SELECT value FROM StringValues WHERE occurrenceid = ").append(getId()).toString();        

            ResultSet rs = dataSource.getResultSet(query);
            if(rs.next()){
				return rs;
            }
		return null;
	}
	    public int getInt()
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null)
				return rs.getInt("value");
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    public double getDouble() 
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null)
				return rs.getDouble("value");
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    public String getString() 
		throws SQLException, ITCOpenUserException{
			ResultSet rs = getResultSet();
			if(rs != null)
				return rs.getString("value");
			else
				throw new ITCOpenUserException("No values defined for this occurrence");
	    }
	    public boolean isTrue(String comparison, String comparisonValue) throws SQLException{

					String query = new StringBuffer("SELECT occurrenceID FROM StringValues WHERE occurrenceID = ")
				.append(getId())
				.append(" AND ")
				.append("value")
				.append(comparison)
				.append("'")
				.append(quote(comparisonValue))
				.append("'").toString();

	        ResultSet rs = dataSource.getResultSet(query);
	        return rs.next();
	    }

	    public void setValue(HashMap value) throws SQLException, ITCOpenUserException {
			String query = new StringBuffer("SELECT occurrenceID FROM StringValues WHERE occurrenceID = ")
			.append(getId()).toString();
        	ResultSet rs = dataSource.getResultSet(query);

        	boolean occurrenceExists = rs.next();
			String v = (String)value.get("stringvalue");
			String stmt = new StringBuffer("INSERT INTO StringValues (occurrenceID, value ) VALUES (").append(getId()).append(",'").append(quote(v)).append("')").toString();
			if(occurrenceExists)
				stmt = new StringBuffer("UPDATE StringValues SET value='").append(quote(v)).append("' WHERE occurrenceID = ").append(getId()).toString();

			dataSource.update(stmt);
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
