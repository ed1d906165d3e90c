/*
 * Adds an aspect, given by a qualified name, to the aspect tables. executeOperation uses valueType
 * to decide whether a Descriptions row is written. insertAspect first checks that the name is new.
 * It then creates missing perspective roles and missing ancestor aspects with their relations,
 * inserts the full aspect, relates it to its parent, and last writes the unit and value type. SQL
 * errors during the insert are rethrown as ITCOpenDevException.
 */
package nl.branevia.tgdi.ka.server.insert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.common.QualifiedPerspectiveName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.RequestHandler;

public class InsertAspect extends RequestHandler {
    
    QualifiedAspectName qName;
    String description;
    String unit;
    /**
     * A null valueType marks the aspect as a set, so it gets no Descriptions row and the returned
     * list stays empty.
     */
    Integer valueType;

    public InsertAspect(InMemoryDAO dao, HashMap expression) throws ParseException, ITCOpenDevException, ITCOpenUserException, SQLException {
        super(dao);
        String name = (String) expression.get("aspect");
        qName = new QualifiedAspectName(name);
        description = (String) expression.get("descriptivetext");
        unit = (String) expression.get("unit");
        valueType = (Integer) expression.get("valuetype");
    }
    
    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException {      
        try {
            boolean isSet = valueType == null;
            return insertAspect(qName, description, isSet);
        } catch (SQLException ex) {
            throw new ITCOpenDevException("Error in SQL syntax", ex);
        }
    }

    /**
     * isConcept is true for sets. Ancestors and perspective roles are created before the full
     * aspect, and the full aspect is inserted before its id is read back into attID2.
     */
    private ArrayList insertAspect(QualifiedAspectName qualifiedName, String descriptor, boolean isConcept) throws ITCOpenUserException,
            ITCOpenDevException, SQLException {
        
        ArrayList insertedAspects = new ArrayList();
        if (checkLegalityInsert(isConcept, qualifiedName)) {
            insertAspectRelations(qualifiedName);
            insertNewAspect(qualifiedName, descriptor); // add the complete aspect
            int attID1 = IDUNDEF;
            int attID2 = IDUNDEF;
            // A single-part name has no parent, so attID1 and attID2 keep IDUNDEF and no relation
            // row is written.
            if (qualifiedName.getPartCount() > 1) {
                String attribPart = qualifiedName.getAspectSubSet(-1);
                attID1 = dataSource.getIdFromName(new QualifiedAspectName(attribPart));
                attID2 = dataSource.getIdFromName(qualifiedName);
                if (notPresent(attID1, attID2, qualifiedName.getPerspective())) {
                    // relate the complete aspect to its parent in aspectrelations
                    String relationName = qualifiedName.getPart(qualifiedName.getPartCount() - 2);
                    // Only the first role id in the set is used. An empty set aborts here, after
                    // the aspect rows above have already been written.
                    HashSet set = dataSource.roles.getRoleID(qualifiedName);
                    if (set.isEmpty()) {
                        throw new ITCOpenDevException("Could not assign perspective to aspect");
                    }
                    int role = ((Integer) set.iterator().next()).intValue();
                    String update = new StringBuffer("INSERT INTO aspectrelations (" + " AspectId," + " RelatedAspectId," +
                        " RoleID," + " Name)" + " VALUES(").append(attID1).append(",").append(attID2).append(",").
                        append(role).append(",?)").toString();
                    dataSource.update(update, new Object[] { relationName });
                }
            }
            if (!isConcept) {
                // attID2 is only looked up for names with more than one part, so a description row
                // and a returned Aspect need both a non-null valueType and a non-negative id.
                if (attID2 >= 0) {
                    String update = new StringBuffer("INSERT INTO Descriptions (" + " AspectId," + " Unit," +
                            " ValueType)" + " VALUES (").append(attID2).append(",?,").
                            append(valueType).append(")").toString();
                    dataSource.update(update, new Object[] { unit });
                    
                    Aspect a = ObjectFactory.aspectFactory(dataSource, attID2);
                    insertedAspects.add(a);
                }
            }
        }
        return insertedAspects;
    }
    
    /**
     * Looks up the perspective's role, taking the first id from its set, and queries
     * aspectrelations for a row joining attID1 to attID2 under that role. The answer is read from
     * the cursor position after one next() call.
     */
    private boolean notPresent(int attID1, int attID2, QualifiedName perspective) throws SQLException, ITCOpenDevException {
        HashSet set = dataSource.roles.getRoleID((QualifiedPerspectiveName) perspective);
        if (set.isEmpty()) {
            throw new ITCOpenDevException("retrieve the ID for the perspective");
        }
        int role = ((Integer) set.iterator().next()).intValue();
        String query = new StringBuffer("SELECT aspectId FROM aspectrelations WHERE aspectId = ").append(attID1)
                .append(" AND relatedAspectId=").append(attID2).append(" AND roleid =").append(role).toString();
        ResultSet rs = dataSource.getResultSet(query);
        rs.next();
        boolean afterLast = rs.isAfterLast();
        rs.close();
        if (afterLast) {
            return false;
        }
        return true;
    }

    /**
     * Writes the row with only the short name and reads the generated id at once, before any other
     * insert. It then registers that id under the full qualified name in the data source.
     */
    private void insertNewAspect(QualifiedAspectName qualifiedName, String descriptor) throws SQLException, ITCOpenDevException {
        String update = "INSERT INTO aspects (" + " Description," + " Name)" + " VALUES( ?,?)";
        dataSource.update(update, new Object[] { descriptor, qualifiedName.getShortName() });
        int lastId = dataSource.getLastInsertID();
        dataSource.insertNewAspect(qualifiedName, lastId);
    }

    /**
     * Inserts a Roles row with a null roleid and returns the key generated for it.
     */
    private int getNewRoleID() throws SQLException, ITCOpenDevException
    {
        String q = "Insert into Roles (roleid) values(null)";
        dataSource.update(q);
        return dataSource.getLastInsertID();
    }

    /**
     * Even part indices are aspect parts and odd ones are relation names. For a five-part name the
     * loop visits only i = 0 and i = 2; index 4 is left to insertNewAspect and the relation named
     * by part 3 to insertAspect.
     */
    private void insertAspectRelations(QualifiedAspectName qualifiedName) throws ITCOpenUserException, SQLException, ITCOpenDevException {
        String attribPart = "";
        int attID1, attID2;
        insertAspectPerspective(qualifiedName.getPerspective()); // inserts non-existent perspective parts into the db
        // tables roles and perspectiveroles
        for (int i = 0; i < qualifiedName.getPartCount() - 1; i += 2) {
            String oldAttribPart = attribPart;
            attribPart = qualifiedName.getSubSet(i);
            QualifiedAspectName qa = new QualifiedAspectName(attribPart);
            attID2 = dataSource.getIdFromName(qa);
            
            // Only a newly created ancestor gets a relation. An ancestor that already exists is
            // skipped along with its link to its parent.
            if (attID2 == IDUNDEF) {
                insertNewAspect(qa, "");
                // At i = 0 the top aspect has no parent. At i = 2 the new subset is linked from
                // the subset at 0, under the relation named by part 1.
                if (i != 0) {
                    attID1 = dataSource.getIdFromName(new QualifiedAspectName(oldAttribPart));
                    attID2 = dataSource.getIdFromName(qa);
                    HashSet roleIDs = dataSource.roles.getRoleID(qualifiedName);
                    if (roleIDs.isEmpty()) {
                        throw new ITCOpenDevException("Could not retrieve the ID for the new role");
                    }
                    int role = ((Integer) roleIDs.iterator().next()).intValue();
                    String update = new StringBuffer("INSERT INTO aspectrelations (" + " AspectID," +
                            " RelatedAspectID," + " roleid," + " Name)" + " VALUES(").append(attID1).append(",").
                            append(attID2).append(",").append(role).append(",?)").toString();
                    dataSource.update(update, new Object[] { qualifiedName.getPart(i - 1) });
                }
            }
        }
    }
    
    /**
     * Every perspective part missing from the roles map is added under one shared role. roleID 0
     * means no role has been allocated yet, so a call creates at most one Roles row, and none when
     * every part is already known.
     */
    private void insertAspectPerspective(QualifiedPerspectiveName pqan) throws ITCOpenDevException, SQLException {
        int roleID = 0;
        for (int i = 0; i < pqan.getPartCount(); i++) {
            String perspective = pqan.getPart(i);
            if (!dataSource.roles.containsKey(perspective)) {
                if (roleID == 0) {
                    roleID = getNewRoleID();
                }
                int perID = dataSource.roles.addRolePerspective(roleID, perspective);
                String q = new StringBuffer("Insert into perspectiveroles (roleid,perspectiveid) values(").
                        append(roleID).append(",").append(perID).append(")").toString();
                dataSource.update(q);
            }
        }
    }

    /**
     * Returns false when the full name already has an id, so insertAspect writes nothing and
     * returns an empty list.
     */
    private boolean checkLegalityInsert(boolean isSet, QualifiedAspectName qualifiedName) throws ITCOpenUserException, SQLException, ITCOpenDevException {
        // ding die NIET moeten voorkomen
        int attID = dataSource.getIdFromName(qualifiedName);
        if (attID != IDUNDEF) {
            return false;
        }
        // ding die WEL moeten voorkomen
        if (isSet) {
            return true;
        }
        return true;
    }
}
