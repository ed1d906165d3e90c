/*
 * Static factories turn parsed requests and database ids into server objects. A parsed request map
 * picks a select, insert or update handler, and names or meta attributes starting with @ go to
 * meta classes. An aspect id becomes a Description or a Concept by a lookup in the descriptions
 * table. An occurrence id becomes an Occurrence subclass chosen by its aspect's value type, but
 * only when that aspect is related through a role of the requested perspective. Occurrence calls
 * back into these factories while it walks child occurrences.
 */
package nl.branevia.tgdi.ka.server;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.common.QualifiedPerspectiveName;
import nl.branevia.tgdi.ka.server.insert.InsertAspect;
import nl.branevia.tgdi.ka.server.insert.InsertOccurrence;
import nl.branevia.tgdi.ka.server.insert.InsertPerspective;
import nl.branevia.tgdi.ka.server.parser.DatabaseQueryParserFactory;
import nl.branevia.tgdi.ka.server.select.Condition;
import nl.branevia.tgdi.ka.server.select.MetaAspectCondition;
import nl.branevia.tgdi.ka.server.select.MetaAttribute;
import nl.branevia.tgdi.ka.server.select.MetaCondition;
import nl.branevia.tgdi.ka.server.select.MetaEnvelopCondition;
import nl.branevia.tgdi.ka.server.select.MetaFormatCondition;
import nl.branevia.tgdi.ka.server.select.SelectAspects;
import nl.branevia.tgdi.ka.server.select.SelectOccurrences;
import nl.branevia.tgdi.ka.server.select.SelectPerspectives;
import nl.branevia.tgdi.ka.server.update.UpdateAspect;
import nl.branevia.tgdi.ka.server.update.UpdateOccurrence;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ObjectFactory implements CommonConstants {

	protected ObjectFactory()
	{
		// prevent the instantiation of this class
	}
	
	/**
	 * Target and servicetype are compared ignoring case, so "SELECT" on "Occurrences" gives
	 * SelectOccurrences. Perspectives accept only insert and select, and any unmatched pair
	 * reaches the null return at the end. Both entries must be present, since a missing one makes
	 * equalsIgnoreCase run on null.
	 */
	public static RequestHandler requestHandlerFactory( InMemoryDAO dao, InputSource expression) throws ITCOpenUserException
	{
		// Each checked failure from parsing or handler construction is rethrown as a user
		// exception that keeps the cause; SQL errors get the fixed message "SQL error" instead of
		// the driver text.
		try {
			HashMap result = DatabaseQueryParserFactory.parse(expression);
			String table = (String) result.get("target");
			String serviceType = (String) result.get("servicetype");
			if( table.equalsIgnoreCase("occurrences")) 
			{
				if( serviceType.equalsIgnoreCase("select"))
					return new SelectOccurrences( dao, result);
				if( serviceType.equalsIgnoreCase("insert"))
					return new InsertOccurrence(dao, result);
				if( serviceType.equalsIgnoreCase("update"))
					return new UpdateOccurrence(dao, result);
			}
			if( table.equalsIgnoreCase("aspects")) 
			{
				if( serviceType.equalsIgnoreCase("select"))
					return new SelectAspects( dao, result);
				if( serviceType.equalsIgnoreCase("insert"))
					return new InsertAspect( dao, result);
				if( serviceType.equalsIgnoreCase("update"))
					return new UpdateAspect( dao, result);
			}
			if( table.equalsIgnoreCase("perspectives"))
			{
				if( serviceType.equalsIgnoreCase("insert"))
					return new InsertPerspective( dao, result);
				if( serviceType.equalsIgnoreCase("select"))
					return new SelectPerspectives( dao, result);
			}
			
		} catch ( ITCOpenDevException ex ) {
			throw new ITCOpenUserException(ex.getMessage(), ex);
		}
		catch( SQLException ex)
		{
			throw new ITCOpenUserException("SQL error", ex);
		} catch ( SAXException e ) {
			throw new ITCOpenUserException(e.getMessage(), e);
		} catch ( IOException e ) {
			throw new ITCOpenUserException(e.getMessage(), e);
		} catch ( ParseException e ) {
			throw new ITCOpenUserException(e.getMessage(), e);
		}
		return null;
			
	}
	/**
	 * o must match the type: an Attribute for ATTRIBUTE, an Integer format id for FORMAT and an
	 * Envelop for ENVELOP, otherwise the cast throws ClassCastException. An unknown type gives
	 * null.
	 */
	public static OccurrenceFilter occurrenceFilterFactory( int type, Object o)
	{
		switch( type )
		{
		case ATTRIBUTE:
			return new OccurrenceAttributeFilter((Attribute) o);
			
		case FORMAT:
			return new OccurrenceFormatFilter((Integer) o);
			
		case ENVELOP:
			return new OccurrenceEnvelopFilter((MetaEnvelopCondition.Envelop) o);
		}
		return null;
	}

	public static MetaCondition MetaConditionFactory( InMemoryDAO dao, HashMap psqlcond) throws ITCOpenDevException, SQLException {
		String metaField =(String) psqlcond.get("metaattribute");
		if( metaField.equals("@DATATYPE") )
		{
			return new MetaAspectCondition( dao, psqlcond);
		}
		
		if( metaField.equals("@FORMAT") )
		{
			return new MetaFormatCondition( dao, psqlcond);
		}

		if( metaField.equals("@ENVELOPE") )
		{
			return new MetaEnvelopCondition( dao, psqlcond);
		}
		
		return null;
	}
	
	public static Condition conditionFactory( InMemoryDAO dao, HashMap psqlcond) throws ITCOpenDevException, SQLException 
	{
		// The presence of the key alone decides the route, so an unknown meta attribute gets null
		// here rather than a plain Condition.
		if( psqlcond.containsKey("metaattribute"))
		{
			return ObjectFactory.MetaConditionFactory(dao, psqlcond);
		}
		return new Condition( dao, psqlcond);
	}
	
	public static Attribute attributeFactory( InMemoryDAO dao, QualifiedName name) throws ITCOpenDevException, SQLException
	{
		// A leading @ marks a meta attribute and anything else is read as an aspect name; an empty
		// name makes substring throw.
		String prefix = name.toString().substring(0, 1);
		if( prefix.equals("@"))
		{
			return new MetaAttribute(dao, name);
		}
		else
		{
			return ObjectFactory.aspectFactory(dao, new QualifiedAspectName( name.toString()));
		}
	}

	public static Aspect aspectFactory(InMemoryDAO dao, int id) throws SQLException, ITCOpenDevException 
	{
		// IDUNDEF yields null, and so does the name overload whenever the DAO maps a name to
		// IDUNDEF.
		if( id == IDUNDEF )
			return null;
		
		String query = new StringBuffer("SELECT aspectID FROM descriptions WHERE aspectID = ").append(id).toString();
		ResultSet rs = dao.getResultSet(query);
		
		// Only whether a descriptions row exists matters; the result set is closed before either
		// constructor runs its own queries.
		boolean isDesc = rs.next();
		rs.close();
		if( isDesc )
			return new Description(dao, id);
		else
		{	
			return new Concept( dao, id);
		}
	}
	
	public static Aspect aspectFactory(InMemoryDAO dao, QualifiedAspectName name) throws ITCOpenDevException, SQLException 
	{
		int id = dao.getIdFromName(name);
		return aspectFactory( dao, id);
	}


	public static Occurrence occurrenceFactory(InMemoryDAO dao, QualifiedName perspective, int mId) throws ITCOpenUserException, SQLException, ITCOpenDevException {
		
		String query = new StringBuffer("SELECT aspectId FROM occurrences WHERE occurrenceID = ").append( mId).toString();
		ResultSet rs2 = dao.getResultSet(query);
		if( rs2.next() )
		{
			int	type = rs2.getInt("AspectId");
			rs2.close();
			Aspect attr = aspectFactory(dao, type);
			// A null result marks an occurrence outside the perspective, which getChilderen skips.
			// The aspect has already been built by this point.
			if( ! isInPerspective( dao, perspective, type ) )
				return null;
			// The aspect's value type picks the subclass, so REAL gives NumericOccurrence; types
			// without a case get a plain Occurrence.
			switch (attr.getValueType() )
			{
				case REAL:
					return new NumericOccurrence( dao, mId, attr);
					
				case STRING:
					return new StringOccurrence( dao, mId, attr);
					
				case POLYGONGEOMETRY:
					return new PolygonGeometryOccurrence( dao, mId, attr);
					
				case POINTGEOMETRY:
					return new PointGeometryOccurrence( dao, mId, attr);
					
				case GRIDCOVERAGE:
					return new GridCoverageOccurrence( dao, mId, attr);
					
				default:
					return new Occurrence( dao, mId, attr);
			}
		}
		// A missing occurrences row raises an exception rather than returning null, so null keeps
		// meaning outside the perspective.
		rs2.close();
		throw new ITCOpenUserException("Database maybe corrupt, no aspect type associated with occurrence");
	}

	/**
	 * The perspective "%" matches everything. Otherwise each role is tried with the aspect on
	 * either side of an aspectrelations row, and the first hit returns true. For roles {5, 7} with
	 * aspect 12 listed only as aspectid under role 7, role 7's second query succeeds. With no hit
	 * the result is roleset.isEmpty(), so a perspective without roles accepts every aspect.
	 */
	private static boolean isInPerspective(InMemoryDAO dao, QualifiedName perspective, int type) throws SQLException {
		ResultSet rs;
		int roleID;
		
		if( "%".equals(perspective.toString()) )
			return true;
		
		// Any perspective other than "%" must be a QualifiedPerspectiveName, or this cast throws.
		HashSet roleset = dao.roles.getRoleID( (QualifiedPerspectiveName) perspective);

		Iterator iter = roleset.iterator();
		while( iter.hasNext() )
		{
			roleID = ((Integer) iter.next()).intValue();
			String query = new StringBuffer("SELECT aspectid FROM aspectrelations WHERE relatedaspectid=").append(type).append(" AND roleid=").append(roleID).toString();
			rs = dao.getResultSet(query);
			boolean related = rs.next();
			rs.close();
			if( !related )
			{
				query = new StringBuffer("SELECT relatedaspectid FROM aspectrelations WHERE aspectid=").append(type).append(" AND roleid=").append(roleID).toString();
				rs = dao.getResultSet(query);
				related = rs.next();
				rs.close();
			}
			if( related )
				return true;
		}
		return roleset.isEmpty();
	}
}
