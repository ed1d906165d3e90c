/*
 * Answers a request for occurrences. The constructor builds the requested aspect list and the
 * condition list from the parsed expression, and takes the perspective from the first aspect.
 * executeOperation reads every occurrence of the aspect that getCommonAttribute returns and keeps
 * those for which the condition list holds. For each requested aspect it adds either the
 * occurrence itself or the occurrences its filter selects, then sorts the collected list.
 */
package nl.branevia.tgdi.ka.server.select;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.AttributeList;
import nl.branevia.tgdi.ka.server.Description;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;
import nl.branevia.tgdi.ka.server.QualifiedOccurenceName;
import nl.branevia.tgdi.ka.server.RequestHandler;

public class SelectOccurrences extends RequestHandler {

    ConditionList conditions;   
    AttributeList attributeList;        
    QualifiedName perspective;
    
    public SelectOccurrences(InMemoryDAO dao, HashMap expression) 
                            throws ITCOpenDevException, ITCOpenUserException, SQLException {
        super(dao);
        attributeList = new AttributeList(dao, 
                                    (ArrayList)expression.get("aspectlist"));  
        conditions = new ConditionList(dao,
                                    (ArrayList)expression.get("conditionlist"));
        // The aspect list needs at least one entry, and this first aspect's perspective is used
        // for every occurrence built later.
        Aspect aspect = (Aspect)attributeList.get(0);
        perspective = ((QualifiedAspectName)aspect.getName()).getPerspective();

    }       
    
    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException {       
            try {
                ArrayList occurrencesSelected = new ArrayList();
                int baseAspectId = attributeList.getCommonAttribute(conditions);
                // The id is an int, so it goes into the SQL text as a plain number, as in WHERE
                // aspectId=12, and only occurrences of that aspect become candidates.
                String query = 
                    new StringBuffer("SELECT occurrenceID FROM occurrences ")
                        .append("WHERE aspectId=").append(baseAspectId)
                        .toString();
                ResultSet rs = dataSource.getResultSet(query);          
                while(rs.next()) {
                    Occurrence occurrence = 
                        ObjectFactory.occurrenceFactory(dataSource, 
                                                                        perspective, 
                                                                        rs.getInt(1));
                    // An occurrence for which the conditions do not hold adds nothing to the
                    // result.
                    if (conditions.isTrue(occurrence)) {
                        for (Iterator iter = attributeList.iterator();
                                    iter.hasNext(); ) {
                            Aspect aspect = (Aspect)iter.next();
                            // For an occurrence whose aspect is a Description, the occurrence
                            // itself is added once for each requested aspect, so it can appear
                            // more than once. Otherwise the filter for that aspect appends the
                            // occurrences it selects to the same list.
                            if (occurrence.aspect instanceof Description)                                                
                                occurrencesSelected.add(occurrence);                             
                            else    
                                occurrence.getFilteredOccurrenceCollection(
                                                                        ObjectFactory.occurrenceFilterFactory(
                                                                                                                                                                ATTRIBUTE,
                                                                                                                                                                aspect), 
                                                                        occurrencesSelected);
                        }
                    }        
                }
                rs.close();
                ArrayList outputList = OrganizeMeasurements(occurrencesSelected);
                return outputList; 
            } catch(SQLException ex) {
            // SQL failures reach the caller as an ITCOpenDevException that wraps the original
            // exception.
            throw new ITCOpenDevException("Error in SQL syntax", ex);
            }
    }   
    
    /**
     * Organizes the measurements in a defined way
     * 
     * @param measurementsSelected 
     * 
     * 
     */
    private ArrayList OrganizeMeasurements(ArrayList measurementsSelected)
    {
        // Sorts the given list in place with the occurrence-name comparer and returns that same
        // list object.
        QualifiedOccurenceName.Comparer comp = 
                    new QualifiedOccurenceName.Comparer();
        Collections.sort(measurementsSelected, comp);
        return measurementsSelected;
    }
}
