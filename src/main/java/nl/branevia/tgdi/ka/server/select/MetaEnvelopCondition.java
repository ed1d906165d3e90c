package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.OccurrenceFilter;

/**
 * Meta-condition on the spatial extent: an occurrence passes when it lies within the envelop
 * given as the value "minX minY maxX maxY".
 */
public class MetaEnvelopCondition extends MetaCondition {

    /**
     * A rectangle with (x1, y1) its minimum and (x2, y2) its maximum corner.
     */
    public static class Envelop {
        public double x1, y1, x2, y2;

        public Envelop(double minX, double minY, double maxX, double maxY) {
            x1 = minX;
            y1 = minY;
            x2 = maxX;
            y2 = maxY;
        }

        /**
         * True when the other envelop lies wholly within this one.
         */
        public boolean contains(Envelop other) {
            return other.x1 >= x1 && other.x2 <= x2 && other.y1 >= y1 && other.y2 <= y2;
        }
    }

    Envelop envelop;

    public MetaEnvelopCondition(InMemoryDAO dao, HashMap psqlcond)
                            throws ITCOpenDevException, SQLException {
        super(dao, psqlcond);
        String[] parts = comparisonValue.trim().split("\\s+");
        envelop = new Envelop(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                              Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    /**
     * The method returns the filter object for the envelop.
     * @return the envelop filter
     */
    OccurrenceFilter getFilter() {
        return ObjectFactory.occurrenceFilterFactory(ENVELOP, envelop);
    }
}
