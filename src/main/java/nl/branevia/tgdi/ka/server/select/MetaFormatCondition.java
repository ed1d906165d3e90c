/*
 * A meta-condition on occurrence format: the comparison value is parsed as an integer, and
 * getFilter selects occurrences with that format.
 */
package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.OccurrenceFilter;

public class MetaFormatCondition extends MetaCondition {
    /**
     * This initializer runs after the superclass constructor has set comparisonValue, so a value
     * that is not numeric makes construction throw NumberFormatException.
     */
    int format = Integer.parseInt(comparisonValue);
    public MetaFormatCondition(InMemoryDAO dao, HashMap psqlcond) 
                            throws ITCOpenDevException, SQLException {
        super(dao, psqlcond);
    }
    /**
         * The method returns the filter object for the meta-format. 
     * @return the meta-format filter
     */
    OccurrenceFilter getFilter() {
        return ObjectFactory.occurrenceFilterFactory(
                                          FORMAT, 
                                          new Integer(format));
    }
}
