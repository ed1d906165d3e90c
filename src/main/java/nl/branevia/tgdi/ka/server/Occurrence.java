/*
 * Models a stored occurrence: an id, its name, its aspect and a value holder, all read through the
 * InMemoryDAO it came from. Subclasses supply the Value implementation for their value type. The
 * base class walks occurrencerelations to collect descendant occurrences, building each child
 * through ObjectFactory.occurrenceFactory. As a result, only children whose aspect fits the parent
 * aspect's perspective are kept.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;

public class Occurrence implements CommonConstants {

	public interface Value    // this interface provides methods to read and write occurrence values
	{
		int getInt() throws SQLException, ITCOpenUserException; // returns the value either as an integer 
		
		double getDouble() throws SQLException, ITCOpenUserException; // a floating point number 
		
		String getString() throws SQLException, ITCOpenUserException;	// or as a string
		
	    /** isTrue tests whether an aspect describes a certain value */
	    public boolean isTrue( String comparison, String comparisonValue) throws SQLException ; 

		/**
		 * Takes the parsed request values; the point implementation reads its coordinates from the
		 * pointlist entry.
		 */
		void setValue( HashMap values) throws SQLException, ITCOpenUserException, ITCOpenDevException;
	}
	
	// The operator a condition compares a value with, one of a fixed list; the value itself is
	// passed as a parameter
	static String comparisonOperator(String comparison) throws SQLException {
		// String.matches requires the whole trimmed text to be one of the listed operators, with
		// like in any case. So " <= " returns "<=", while "<= 1" is rejected with SQLException.
		String op = comparison.trim();
		if (!op.matches("=|<>|!=|<|>|<=|>=|(?i:like)"))
			throw new SQLException("Invalid comparison operator: " + comparison);
		return op;
	}

	int occurrenceId;
	QualifiedOccurenceName qualifiedName;
	/**
	 * Stays null in the base class; subclasses such as PointGeometryOccurrence assign their own
	 * Value in their constructor.
	 */
	Value value = null;
	public Aspect aspect = null;
	InMemoryDAO dataSource=null;  // datasoure where the occurrence was fetched from
	

	/**
	 * Looks up the aspect id of mId itself and throws when the occurrences table has no row for
	 * it.
	 */
	public Occurrence(InMemoryDAO dao, int mId) throws SQLException, ITCOpenUserException, ITCOpenDevException {
		dataSource = dao;
		qualifiedName = new QualifiedOccurenceName(dao, mId );
		occurrenceId = mId;
		String query = new StringBuffer("SELECT aspectid FROM occurrences WHERE occurrenceID = ").append( mId).toString();
		ResultSet rs2 = dataSource.getResultSet(query);
		if( rs2.next() )
		{
			int	type = rs2.getInt("aspectId");
			rs2.close();
			aspect = ObjectFactory.aspectFactory(dao, type );
		}
		else {
			rs2.close();
			throw new ITCOpenUserException("Database maybe corrupt, no aspect associated with occurrence");
		}
			
	}
				
	/**
	 * Uses the given aspect and runs no aspect query; ObjectFactory calls this after it has
	 * already built the aspect.
	 */
	public Occurrence(InMemoryDAO dao, int mId, Aspect attr) throws SQLException, ITCOpenDevException {
		dataSource = dao;
		qualifiedName = new QualifiedOccurenceName(dao, mId );
		occurrenceId = mId;
		aspect = attr;
			
	}

	/**
	 * Works depth-first, parent before children. Once an occurrence passes the filter, its whole
	 * subtree is added unfiltered because the children get a null filter; a failing occurrence
	 * passes the same filter on. For example, if the root fails and child A passes, A's child B is
	 * added without being tested.
	 */
	public void getFilteredOccurrenceCollection( OccurrenceFilter filter,
			ArrayList occurrences) throws ITCOpenUserException, ITCOpenDevException, SQLException {
		ArrayList childeren = this.getChilderen();
		OccurrenceFilter nextFilter = filter;
		
		if( filter == null || filter.isTrue(this)) {
			occurrences.add(this);
			nextFilter= null;
		}

		for( Iterator iter = childeren.iterator(); iter.hasNext(); )
		{
			Occurrence occurrence = (Occurrence) iter.next();
			occurrence.getFilteredOccurrenceCollection(nextFilter, occurrences );
		}
	}																			 
	                                  
	public void getOccurrenceCollection( ArrayList occurrences) throws ITCOpenUserException, ITCOpenDevException, SQLException {

		getFilteredOccurrenceCollection( null, occurrences );

	}
	/**
	 * The children's perspective comes from this occurrence's aspect name, which must be a
	 * QualifiedAspectName. Children outside that perspective come back null from occurrenceFactory
	 * and are dropped.
	 */
	public ArrayList getChilderen() throws SQLException, ITCOpenUserException, ITCOpenDevException {
		ArrayList childeren = new ArrayList();
		QualifiedName perspective = ((QualifiedAspectName) getAspect(false).getName()).getPerspective();
		String query = new StringBuffer("SELECT relatedoccurrenceID FROM occurrencerelations WHERE occurrenceID = ").append(occurrenceId).toString();
		ResultSet rs = dataSource.getResultSet(query);
		if( SelectionServiceDAO.getCount(  rs ) != 0 ){
			while( rs.next() )
			{
				int mID = rs.getInt("relatedoccurrenceID");
				Occurrence occurrence = ObjectFactory.occurrenceFactory(dataSource, perspective, mID);
				if( occurrence != null )
				{
					childeren.add( occurrence );
				}
			}
		}
		rs.close();
		return childeren;
	}
	
	public Aspect getAspect(boolean useComplexAspect) throws SQLException, ITCOpenDevException {
		return aspect;
	}
	String getValueXml() throws SQLException, ITCOpenUserException
	{
		return ""; // possible occurrence types like text have no need for xml
	}

	public Value getValue() {
		return value;
	}
	/**
	 * @return Returns the name.
	 */
	public QualifiedOccurenceName getName() {
		return qualifiedName;
	}
	
	public int getId()
	{
		return occurrenceId;
	}
}
