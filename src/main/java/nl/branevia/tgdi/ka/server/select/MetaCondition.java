package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.Occurrence;

/**
 * Base for conditions on meta-information; these test occurrences against their own filter instead
 * of comparing a value.
 */
public abstract class MetaCondition extends Condition{

    public MetaCondition(InMemoryDAO dao, HashMap psqlcond) 
                                    throws ITCOpenDevException, SQLException {
        super(dao, psqlcond);
    }

    /** 
     * Checks whether the occurrence satisfies comparison
     * 
     * @param occurrenceWithCorrectType The occurrence for which the comparison
     * is to be checked
     * 
     * @return Boolean value indicating if the occurrence satisfies comparision
     * @throws ITCOpenUserException
     * @throws ITCOpenDevException
     * @throws SQLException
     */    
        boolean checkComparison(Occurrence occurrenceWithCorrectType) 
                        throws ITCOpenUserException, ITCOpenDevException, 
                                                        SQLException {

            // The comparison operator is not consulted; an occurrence passes when the subclass
            // filter accepts it.
            return getFilter().isTrue(occurrenceWithCorrectType);
        }
}
