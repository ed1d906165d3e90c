package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.Attribute;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;
import nl.branevia.tgdi.ka.server.OccurrenceFilter;

/**
 * A single condition of a selection. It compares one attribute's occurrences against a fixed
 * value, and carries the connective that joins its result to the next condition in a
 * ConditionList.
 */
public class Condition implements CommonConstants{
    String comparison;
    String logicalConnective;
    String comparisonValue;
    Attribute attribute;
    InMemoryDAO dataSource;
    
    /** 
     * Constructs a Condition object.
     * In the HashMap \texttt{psqlcond} are the following elements:
     * \begin{tabular}{|l|l|} \hline
     * Key & Description \\ \hline
     * aspect & Aspect to which the condition applies \\
     * comparison & Type of comparison between the aspect and the value \\
     * value & The value to which the aspect is compared \\
     * connective & The logical connective for combining the result of this
           condition with other conditions \\ \hline
     * \end{tabular}
     * 
     * @param dao Data Access Object
     * @param psqlcond A HashMap containing the condition
     * @throws SQLException
     * @throws ITCOpenDevException
     */
    public Condition(InMemoryDAO dao, HashMap psqlcond) throws SQLException, ITCOpenDevException {
        // The map must hold "aspect" (or "metaattribute"), "comparison", "value" and "connective".
        // "value" is the parsed value map, such as {realvalue=5.0}; the text of its value is
        // stored. A wildcard aspect name is expanded to the first aspect it matches.
        String aspect = (String)psqlcond.get(psqlcond.containsKey("metaattribute") ? "metaattribute" : "aspect");
        QualifiedName name = new QualifiedName((String)dao.expandWildCards(aspect).get(0));
        attribute = ObjectFactory.attributeFactory(dao, name);
        comparison = (String)psqlcond.get("comparison");
        comparisonValue = ((HashMap)psqlcond.get("value")).values().iterator().next().toString();
        logicalConnective = (String)psqlcond.get("connective");
        dataSource = dao;
    }
    
    /** 
     * Checks whether the condition is true for the given occurrence.
     *
     * @param occurrence The occurrence for which the condition is to be checked
     * @return True if the condition is true
     * @throws ITCOpenUserException
     * @throws ITCOpenDevException
     * @throws SQLException
     */
    public boolean check(Occurrence occurrence) throws 
                ITCOpenUserException, ITCOpenDevException, SQLException {
        // The condition holds if at least one occurrence reached through the filter passes the
        // comparison; an empty collection gives false.
        ArrayList measurements = getFilteredOccurrenceCollection(occurrence);
        Occurrence measurmentWithCorrectType = null;
        boolean conditionHolds = false; 
        for (Iterator iter = measurements.iterator(); iter.hasNext(); ) {
            measurmentWithCorrectType = (Occurrence)iter.next();
            if (checkComparison(measurmentWithCorrectType)) {
                conditionHolds = true;
                break;
            }
        }
        return conditionHolds;      
    }
    
    /** 
     * Gets a collection of occurrences from the given occurrence set, which
     * satisfies the filter for the given occurrence.

     * @param occurrence The occurrence for which the filtered occurrence
     * collection is to be generated
     * @return The filtered occurrence collection
     * @throws ITCOpenUserException
     * @throws ITCOpenDevException
     * @throws SQLException
     */
    ArrayList getFilteredOccurrenceCollection(Occurrence occurrence) 
                throws ITCOpenUserException, ITCOpenDevException, SQLException {
        ArrayList occurrences = new ArrayList();
        // Which occurrences are collected depends on getFilter(), which subclasses override.
        occurrence.getFilteredOccurrenceCollection(getFilter(), occurrences);
        return occurrences;
    }
    
    /**
     * Checks if the value of the given occurrence satisfies the comparison 
     * condition.

     * @param measurmentWithCorrectType The occurrence for which the comparison
     * is to be checked
     * 
     * @return True if the given occurrence satisfies the comparision condition
     * @throws ITCOpenUserException
     * @throws SQLException
     * @throws ITCOpenDevException
     */
    boolean checkComparison(Occurrence measurmentWithCorrectType) 
                throws ITCOpenUserException, SQLException, ITCOpenDevException {
        // Comparison and value are passed through unchanged; their meaning is decided by the
        // occurrence's value object.
        return measurmentWithCorrectType.getValue().isTrue(comparison, 
                                                comparisonValue);
    }
    
    /**
     * Evaluates a logical combination of this condition's result with the
     * result of another condition, according to the 'AND' and 'OR' logical
     * connectives.

     * @param finalResult The result to be combined
     * @param result The result to be combined
     * @return The result of the combination
     */
    public boolean checkConnective(boolean finalResult, boolean result) {
        // Any connective other than "and" or "or", in any letter case, makes the combination
        // false. ConditionList calls this on the earlier condition, so a condition's connective
        // joins it to the one after it.
        if(logicalConnective.equalsIgnoreCase("and"))
        if(finalResult && result) return true;
        else return false;
        if(logicalConnective.equalsIgnoreCase("or"))
        if(!finalResult && !result) return false;
        else return true;
        return false;
    }
    
    /** 
     * Gets the attribute for this condition

     * @return The attribute for this condition                      
     */
    public Attribute getAttribute() {
        return attribute;
    }
    
    /**
      *  Gets the filter corresponding to the condition
      * 
      */
    OccurrenceFilter getFilter() {
        // The attribute selector with this condition's attribute; subclasses replace the filter to
        // change what check() examines.
        return ObjectFactory.occurrenceFilterFactory(
                                            ATTRIBUTE, 
                                            attribute);
    }

}
