/*
 * Inserts an occurrence of a described aspect, carrying a value map, into the occurrence tree of
 * that aspect's perspective, all inside one transaction. With no parent given, it builds a fresh
 * chain of ancestor occurrences from the top. Otherwise it loads the given occurrence and walks
 * down through children whose aspect matches the next name subset. Where no child matches,
 * createOccurrenceSets adds the missing intermediate occurrences, and InsertHere places the new
 * occurrence below the last one and stores its value. The single new occurrence is returned in a
 * list.
 */
package nl.branevia.tgdi.ka.server.insert;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.Description;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.Occurrence;
import nl.branevia.tgdi.ka.server.RequestHandler;

public class InsertOccurrence extends RequestHandler {
    
    HashMap value;
    QualifiedName occurrenceName;
    Description description;

    public InsertOccurrence(InMemoryDAO dao, HashMap expression) throws ParseException, ITCOpenDevException, ITCOpenUserException, SQLException {
        super(dao);
        String occurrence = (String) expression.get("qualifiedoccurrencename");
        String name = (String) expression.get("aspect");
        // The literal string "null" means there is no parent occurrence. Otherwise the first
        // character is dropped, and executeOperation later parses the short name of what remains
        // as the parent occurrence id.
        if (occurrence.equals("null")) {
            occurrenceName = new QualifiedName(occurrence);
        } else {
            occurrenceName = new QualifiedName(occurrence.substring(1, occurrence.length()));
        }
        value = (HashMap) expression.get("value");
        // The aspect must resolve to a Description, because its name supplies the perspective and
        // the part counts that drive every later step.
        description = (Description) ObjectFactory.aspectFactory(dataSource, new QualifiedAspectName(name));
    }
    
    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException {
        try {
            // All rows of the insert are written, or none when one of them fails
            dataSource.startTransaction();
            ArrayList insertedOccurrence = new ArrayList();
            QualifiedName perspective = ((QualifiedAspectName)description.getName()).getPerspective();
            Occurrence newOccurrence;
            if (occurrenceName.toString().equals("null")) {
                // No occurrences, so create an occurrence under the root
                Occurrence parentOccurrence = createOccurrenceSets(description, null, 0); // makes new occurrencerelations
                newOccurrence = InsertHere(parentOccurrence);
            } else {
                // Get the current occurrence
                int id = Integer.parseInt(occurrenceName.getShortName());
                Occurrence rootOccurrence = ObjectFactory.occurrenceFactory(dataSource, perspective, id);
                newOccurrence = insertOccurrence(rootOccurrence); // recursive, because occurrences can have multiple branches
            }
            insertedOccurrence.add(newOccurrence);
            dataSource.commit();
            return insertedOccurrence;
        } catch (SQLException ex) {
            throw new ITCOpenDevException("Error in SQL syntax", ex);
        } finally {
            // Runs on every exit, so an exception thrown before commit discards all rows written
            // for this insert.
            dataSource.rollback();
        }
    }

    private Occurrence insertOccurrence(Occurrence rootOccurrence) throws ITCOpenDevException, ITCOpenUserException, SQLException {
        Occurrence currentOccurrence = rootOccurrence;
        Occurrence newOccurrence = null;
        QualifiedName qn = description.getName();
        // Example: for a root whose name has 2 parts and a description name with 5 parts, the
        // children are compared with qn.getSubSet(2). A match recurses into that child; otherwise
        // occurrences are created from index 2 on. A root as deep as the description takes the new
        // occurrence directly.
        int i = rootOccurrence.getName().getPartCount(); // depth of the root occurrence
        if(i < qn.getPartCount()) {
            ArrayList childeren = rootOccurrence.getChilderen();
            for (Iterator iter = childeren.iterator(); iter.hasNext(); ) {
                Occurrence childOccurrence = (Occurrence)iter.next();
                QualifiedName aspectName = childOccurrence.getAspect(false).getName();
                    // Only the first matching child is followed.
                    if (aspectName.equals(qn.getSubSet(i))) {
                        // there is already a correct child: continue the insertion below it
                        newOccurrence = insertOccurrence(childOccurrence);
                        return newOccurrence;
                    }
            }
            // There is no correct child, so create an occurrence relative to the parent
            currentOccurrence = createOccurrenceSets(description, rootOccurrence, i); // makes a new occurrence with additional occurrencerelations if necessary
            newOccurrence = InsertHere(currentOccurrence);
            return newOccurrence;
        } else {
            // done
            newOccurrence = InsertHere(currentOccurrence);
            return newOccurrence;
        }
    }
    
    /**
     * The occurrence row is created first because its generated id is needed for the relation row.
     * The value is stored last.
     */
    private Occurrence InsertHere(Occurrence parentOccurrence) throws ITCOpenUserException, ITCOpenDevException, SQLException {
        Occurrence occurrence = AddToOccurrences(description); // add the new occurrence to the occurrences table
        AddToOccurrenceSet(parentOccurrence, occurrence);
        occurrence.getValue().setValue(value);
        return occurrence;
    }

    private void AddToOccurrenceSet(Occurrence parentOccurrence, Occurrence occurrence) throws SQLException, ITCOpenDevException {
        String stmt = new StringBuffer("INSERT INTO occurrencerelations (occurrenceid, relatedoccurrenceid) " + "VALUES(").append(parentOccurrence.getId()).append(",").append(occurrence.getId()).append(")").toString();
        dataSource.update(stmt);
    }

    private Occurrence AddToOccurrences(Aspect attr) throws ITCOpenUserException, ITCOpenDevException, SQLException {
        int attID = attr.getId();
        QualifiedName perspective = ((QualifiedAspectName)description.getName()).getPerspective();
        String stmt = new StringBuffer("INSERT INTO occurrences (aspectId) " + "VALUES(").append(attID).append(")").toString();
        dataSource.update(stmt);
        // Read straight after the insert, so it is the id of this occurrence row. The occurrence
        // is then loaded in the perspective of the field description.
        int occurrenceID = dataSource.getLastInsertID();
        Occurrence occurrence = ObjectFactory.occurrenceFactory(dataSource, perspective, occurrenceID);
        return occurrence;
    }
    
    /**
     * Creates one occurrence for each aspect subset from startIndex up to, but not including, the
     * last aspect part, linking each one to the previous. Example: with 4 aspect parts and
     * startIndex 1 it creates occurrences for subsets 1 and 2, linked root to first to second, and
     * returns the second.
     */
    private Occurrence createOccurrenceSets(Description description, Occurrence rootOccurrence, int startIndex) throws SQLException, ITCOpenDevException, ITCOpenUserException {
        int occurrenceId = IDUNDEF;
        String subset = "";
        
        // At startIndex 0 there is no parent, so the first occurrence created gets no relation
        // row.
        int lastId = startIndex==0?IDUNDEF:rootOccurrence.getId();
        QualifiedAspectName qa = (QualifiedAspectName)description.getName();
        QualifiedName perspective = ((QualifiedAspectName)description.getName()).getPerspective();
        for (int i = startIndex; i < qa.getAspectPartCount()-1; i++) {
            subset = qa.getAspectSubSet(i);
            int aspectId = dataSource.getIdFromName(new QualifiedAspectName(subset));
            String stmt = new StringBuffer("INSERT INTO occurrences (aspectId) " +
                    "Values(").append(aspectId).append(")").toString();
            dataSource.update(stmt);
            occurrenceId = dataSource.getLastInsertID();
            if (lastId != IDUNDEF) // i.e. is not root
            {
                stmt = new StringBuffer("INSERT INTO occurrencerelations (occurrenceID, relatedOccurrenceID) " +"VALUES(") . append(lastId).append(",").append(occurrenceId) .append(")").toString();
                dataSource.update(stmt);
            }
            lastId = occurrenceId;
        }
        // If the loop does not run, lastId is still the root's id, or IDUNDEF when startIndex is
        // 0.
        return ObjectFactory.occurrenceFactory(dataSource, perspective, lastId);
    }
}
