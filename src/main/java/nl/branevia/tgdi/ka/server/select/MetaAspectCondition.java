/*
 * A meta-condition whose comparison value names an aspect. The constructor resolves that text to
 * an Aspect, and getFilter selects occurrences of that aspect instead of the condition's own
 * attribute. The inherited checkComparison then tests each selected occurrence against the same
 * filter.
 */
package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.OccurrenceFilter;

public class MetaAspectCondition extends MetaCondition {

    Aspect metaValue = null;

    public MetaAspectCondition(InMemoryDAO dao, HashMap psqlcond) 
                throws ITCOpenDevException, SQLException {
        super(dao, psqlcond);
        // comparisonValue is only set once the superclass constructor has run, and its text is
        // read as a qualified aspect name.
        metaValue = ObjectFactory.aspectFactory(dao,
                                    new QualifiedAspectName(comparisonValue));
    }

        /**The method returns the filter for selecting
         * the condition's occurrences.
         *
         * @return the metacondition filter
         */
        OccurrenceFilter getFilter() {
                return ObjectFactory.occurrenceFilterFactory(
                                        ATTRIBUTE, metaValue);
        }
}
