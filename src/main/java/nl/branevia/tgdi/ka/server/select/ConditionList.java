/*
 * Holds the conditions of a selection and decides whether an occurrence meets them together. The
 * constructor turns each parsed condition map into a Condition through the object factory. isTrue
 * then checks the conditions in list order and folds each result into a running value, using the
 * connective of the condition before it.
 */
package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.AttributeList;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;

public class ConditionList extends AttributeList {

    /**
     * Constructs a ConditionList object as a list of Condition objects
     * generated from the list of Lexan conditions.
     * 
     * @param dao  Data Access Object              
     * @param lexanConditions  List of Lexan conditions
     * @throws ITCOpenDevException
     * @throws SQLException
     */
    public ConditionList(InMemoryDAO dao, ArrayList lexanConditions) 
                                throws ITCOpenDevException, SQLException {
        super(dao);
        for (Iterator iter = lexanConditions.iterator(); iter.hasNext(); ) {
            HashMap psqlcond = (HashMap)iter.next();
            Condition cond = ObjectFactory.conditionFactory(dao, psqlcond);
            // A null from the factory is skipped, so that condition plays no part in isTrue.
            if (cond != null)
                add(cond);                                              
        }               
    }
    public boolean isTrue(Occurrence occurrence) throws ITCOpenUserException, 
                                ITCOpenDevException, SQLException {
        if (occurrence == null)
            return false;           
        Condition previousCondition = null;
        // Results are folded left to right with no precedence, and the last condition's connective
        // is never read. For results true, false, true with connectives and, or: true, then true
        // and false gives false, then false or true gives true. Every condition is checked, and an
        // empty list returns true.
        boolean finalResult = true;                     
        for (Iterator iter = this.iterator(); iter.hasNext(); ) {
            Condition condition = (Condition)iter.next();                           
            boolean result = condition.check(occurrence);
            if(previousCondition != null)
                finalResult = 
                            previousCondition.checkConnective(finalResult, result);
            else
                finalResult = result;
            previousCondition = condition;
        }
        return finalResult;
    }

}
