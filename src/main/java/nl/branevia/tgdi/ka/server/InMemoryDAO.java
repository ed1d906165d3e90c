package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.common.QualifiedPerspectiveName;

public class InMemoryDAO extends SelectionServiceDAO {

    protected Types myTypes;

    /**
     * Field initializers run after super(...) returns but before the constructor body, so roles is
     * filled before myTypes is built; Types needs it because constructTypes looks up role ids
     * through dao.roles.
     */
    public Roles roles = new Roles(this);

    /**
     * Maps a qualified name such as "perspective::Aspect" or "perspective::Root.relation.Included"
     * to an Integer aspect id. One id can appear under several keys, one per perspective or path.
     */
    static class Types extends java.util.Hashtable {

        final InMemoryDAO dao;

        protected Types(InMemoryDAO dao) throws ITCOpenDevException,
            SQLException {
            this.dao = dao;
            constructTypesTable();
        }

        /**
         * Two passes: the first builds named trees from the root of every related aspect, the
         * second adds the aspects not already present as a value. containsValue scans the whole
         * table, so each check is linear in the table size.
         */
        protected void constructTypesTable() throws ITCOpenDevException,
            SQLException {
            // get the aspects that have relations in the database
            String q = "Select distinct aspectid from aspectrelations";
            ResultSet rs = dao.getResultSet(q);

            // follow all of the relations, because some of the
            // aspects in the database are not considered to be toplevel.
            // for these cases (and these cases only), we need the
            // aspects table
            while (rs.next()) {
                int aspectID = rs.getInt("aspectid");
                // An aspect already reached while building its root's tree is skipped, so each
                // tree is built once even though many of its members are listed in
                // aspectrelations.
                if (!containsValue(new Integer(aspectID))) {
                    // Only the first parent row is followed, so with several parents the root
                    // found depends on row order.
                    int rootID = goToRoot(aspectID);

                    // there is a base aspect value (UserDescription,
                    // ComputerAid or something compareable), that
                    // is the root of a series of aspects
                    String name = getName(rootID);

                    // for every perspective from this base
                    // aspect, construct a tree
                    ArrayList rootPerspectives = getPerspectives(rootID);
                    Iterator iter = rootPerspectives.iterator();
                    while (iter.hasNext()) {
                        // the add statement is in lowercase because
                        // the perspective names are case-insensitive!
                        String perspective = ((String) iter.next()).toLowerCase();
                        // Only the perspective is lowercased; the aspect name keeps its stored
                        // case, e.g. "Geo" and "UserDescription" give "geo::UserDescription".
                        String rootName =
                            new StringBuffer(perspective).append("::").append(
                                name).toString();
                        put(rootName, new Integer(rootID));
                        constructTypes(rootID, rootName);
                    }
                }
            }

            rs.close();

            // now fill the hashtable with values from the aspects
            // table
            q = "Select aspectid, name from aspects";
            rs = dao.getResultSet(q);

            while (rs.next()) {
                int attributeTypeID = rs.getInt("aspectid");
                // Keys made in this pass are lowercased in their perspective too, as in the first
                // pass.
                if (!containsValue(new Integer(attributeTypeID))) {
                    String name = getName(attributeTypeID);
                    // for every perspective from this aspect,
                    // add the aspect to the types. This extra checking
                    // is needed because the aspects table contains aspects
                    // relevant for other perspectives (the huge number of
                    // Types etc.)
                    ArrayList rootPerspectives = getPerspectives(attributeTypeID);
                    Iterator iter = rootPerspectives.iterator();
                    while (iter.hasNext()) {
                        String rootName =
                            new StringBuffer(((String) iter.next()).toLowerCase()).append(
                                "::").append(name).toString();

                        // put replaces any earlier id stored under the same key.
                        put(rootName, new Integer(attributeTypeID));
                    }
                }
            }
            rs.close();
        }

        /**
         * get all perspectives for this aspect
         * 
         * @param aspectId
         * @return
         * @throws SQLException
         */
        private ArrayList getPerspectives(int aspectId) throws SQLException {
            // get the roles
            String q =
                new StringBuffer(
                    "SELECT distinct roleid from aspectrelations where aspectid = ").append(
                    aspectId).toString();

            // Three lookups narrow an aspect to perspective names: its role ids, then the
            // perspective ids of those roles, then their names. An empty result at any step gives
            // an empty list, and the names come back unchanged in case.
            ResultSet rs = dao.getResultSet(q);
            ArrayList perspectives = new ArrayList();
            // An empty condition marks that no rows were read yet. For roles 3 and 5 it becomes "
            // roleid=3 OR  roleid=5".
            String cond = "";
            // get the roles from the database
            while (rs.next()) {
                if (cond.length() > 0)
                    cond = new StringBuffer(cond).append(" OR ").toString();
                cond =
                    new StringBuffer(cond).append(" roleid=").append(
                        rs.getInt("roleid")).toString();
            }
            rs.close();

            // no roles defined, so return
            if (cond.length() > 0) {
                // get the perspectives (as defined in the Roles
                // table) for the roles.
                q =
                    new StringBuffer(
                        "Select perspectiveid from perspectiveroles where ").append(
                        cond).toString();
                ResultSet rsp = dao.getResultSet(q);

                // reset the condition!
                cond = "";

                // convert the retrieved roles to a condition for the
                // names of the perspectives
                while (rsp.next()) {
                    if (cond.length() > 0)
                        cond = new StringBuffer(cond).append(" OR ").toString();
                    cond =
                        new StringBuffer(cond).append(" perspectiveid=").append(
                            rsp.getInt("perspectiveid")).toString();
                }
                rsp.close();

                // no perspectives found!
                if (cond.length() > 0) {
                    q =
                        new StringBuffer(
                            "Select name from perspectives where ").append(
                            cond).toString();
                    ResultSet rspr = dao.getResultSet(q);

                    while (rspr.next()) {
                        perspectives.add(rspr.getString("name"));
                    }
                    rspr.close();
                }
            }
            return perspectives;
        }

        /**
         * Walks upwards while some relation lists the id as relatedaspectid. For 7 related from 4,
         * and 4 from 1, with nothing above 1, the result is 1.
         */
        private int goToRoot(int attributeTypeID) throws SQLException {
            String q =
                new StringBuffer(
                    "SELECT aspectid from aspectrelations where relatedaspectid = ").append(
                    attributeTypeID).toString();

            ResultSet rs = dao.getResultSet(q);

            while (rs.next()) {
                int nextId = rs.getInt(1);
                rs.close();
                return goToRoot(nextId);
            }
            rs.close();

            // no next element defined, so the current ID is
            // the root ID
            return attributeTypeID;
        }

        /**
         * Throws ITCOpenDevException when the id has no row in aspects.
         */
        private String getName(int attributeTypeID) throws SQLException,
            ITCOpenDevException {

            ResultSet nameRs =
                dao.getResultSet(new StringBuffer(
                    "Select name from aspects where aspectid=").append(
                    attributeTypeID).toString());

            // get the name of the root aspect
            try {
                if (nameRs.next())
                    return nameRs.getString("name");
            } finally {
                nameRs.close();
            }

            throw new ITCOpenDevException(
                "Database contains illegal values for Aspects");
        }

        /**
         * Recursively adds every aspect reachable from the given one through relations allowed for
         * the roles of the key's perspective. Each child key is parent + "." + relation + "." +
         * child, e.g. "geo::UserDescription.hasarea.Area".
         */
        private void constructTypes(int attributeTypeID, String name)
            throws ITCOpenDevException, SQLException {
            // create the query

            QualifiedAspectName qan = new QualifiedAspectName(name);

            // Role ids come from the perspective part of the key, so the Roles table must already
            // be loaded.
            Iterator iter = dao.roles.getRoleID(qan).iterator();

            String rolePart = "";
            while (iter.hasNext()) {
                if (rolePart.length() > 0)
                    rolePart =
                        new StringBuffer(rolePart).append(" OR ").toString();
                // Builds the filter as "roleId=2 OR roleId=9" for roles 2 and 9.
                rolePart =
                    new StringBuffer(rolePart).append("roleId=").append(
                        ((Integer) iter.next()).toString()).toString();

            }
            String q =
                new StringBuffer(
                    "Select relatedaspectid, name from aspectrelations where aspectid=").append(
                    attributeTypeID).append(" AND (").append(
                    rolePart.length() > 0 ? rolePart : "FALSE").append(")").toString();

            ResultSet rs = dao.getResultSet(q);
            while (rs.next()) {
                int includedID = rs.getInt("relatedaspectid");
                // The relation name is lowercased, while the included aspect name keeps its stored
                // case.
                String relationName = rs.getString("name").toLowerCase();
                String includedName = getName(includedID);
                String full =
                    new StringBuffer(name).append(".").append(relationName).append(
                        ".").append(includedName).toString();
                // The same included id may be stored again under every path that reaches it.
                put(full, new Integer(includedID));
                // recursive call to get to lower-aspects (if needed)
                constructTypes(includedID, full);
            }
            rs.close();
        }
    }

    /**
     * This Roles object is filled up with combinations of roles and belonging
     * perspectives. The Hashtable uses perspectives as key, and sets of roleID
     * Integer values connected to the perspective.
     */
    public static class Roles extends java.util.Hashtable {
        final InMemoryDAO dao;

        protected Roles(InMemoryDAO dao) throws ITCOpenDevException,
            SQLException {
            this.dao = dao;
            constructRolesTable();
        }

        /**
         * Add a perspective to the roles for this integer representation of a
         * role. This will create a new perspective in the Perspectives table in
         * the database if needed. If the roleID is not registered yet, it will
         * be.
         * 
         * @param roleID
         *        the IDnumber of the role
         * @param perspective
         *        the name of the new perspective (case-insensitive)
         * @return the id of the newly inserted perspective (-1 if already
         *         existed)
         */
        public int addRolePerspective(int roleID, String perspective)
            throws ITCOpenDevException, SQLException {
            // The table key is lowercased, while the database row keeps the case as given.
            String per = perspective.toLowerCase();

            if (!this.containsKey(per))
                this.put(per, new HashSet());

            HashSet roleSet = (HashSet) this.get(per);
            Integer roleInt = new Integer(roleID);
            // A role already registered under this perspective returns -1 without touching the
            // database.
            if (!roleSet.contains(roleInt)) {
                // add the role
                roleSet.add(roleInt);
                // and reregister the set
                this.put(per, roleSet);

                // insert the perspective
                String q = "Insert into perspectives (name) values(?)";
                dao.update(q, new Object[] { perspective });

                // statement that registers this role for the new
                // perspective that was just added
                int newPerID = dao.getLastInsertID();
                q =
                    new StringBuffer(
                        "Insert into perspectiveroles (roleid, perspectiveid) value(").append(
                        roleID).append(",").append(newPerID).append(")").toString();

                // the perspectiveroles statement is not executed
                return newPerID;
            } else {
                return IDUNDEF;
            }
        }

        /**
         * Maps perspective id to name, then collects the role ids of each perspective under its
         * lowercased name. Both result sets are closed in finally, also on the early return.
         */
        protected void constructRolesTable() throws SQLException,
            ITCOpenDevException {
            ResultSet rsPerspective = null;
            ResultSet rs = null;
            try {
                String q = "Select perspectiveid,name from perspectives";
                rsPerspective = dao.getResultSet(q);

                Hashtable idToPerspect = new Hashtable();
                while (rsPerspective.next()) {
                    idToPerspect.put(new Integer(rsPerspective.getInt("perspectiveid")),
                        rsPerspective.getString("name"));
                }
                // no perspectives found for some reason
                if (idToPerspect.size() == 0)
                    return;

                q =
                    "Select roleid,perspectiveid from perspectiveroles order by roleid";
                rs = dao.getResultSet(q);

                while (rs.next()) {
                    int roleID = rs.getInt("roleid");
                    int pID = rs.getInt("perspectiveid");
                    String perspective = (String) idToPerspect.get(new Integer(pID));
                    // Perspective names that differ only in case are merged into one key.
                    String per = perspective.toLowerCase();

                    HashSet roleSet = (HashSet) this.get(per);
                    if (roleSet == null)
                        roleSet = new HashSet();
                    Integer roleInt = new Integer(roleID);
                    if (!roleSet.contains(roleInt)) {
                        // add the role
                        roleSet.add(roleInt);
                        // and reregister the set
                        this.put(per, roleSet);
                    }
                }
            } finally {
                if (rsPerspective != null)
                    rsPerspective.close();
                if (rs != null)
                    rs.close();
            }
        }

        /**
         * Returns the intersection of the role sets of all perspective parts. Parts "geo" {1,2,3}
         * and "soil" {2,3,4} give {2,3}. Keys are lowercase, so a part only matches when it is
         * already lowercase.
         */
        public HashSet getRoleID(QualifiedPerspectiveName perspective) {
            HashSet roleSet = new HashSet();

            for (int i = 0; i < perspective.getPartCount(); i++) {
                try {
                    String perPart = perspective.getPart(i);

                    HashSet perRoles = (HashSet) dao.roles.get(perPart);
                    // a part without roles shares none
                    if (perRoles == null)
                        perRoles = new HashSet();

                    // copy, so the stored role set is not changed by retainAll
                    if (i == 0)
                        roleSet = new HashSet(perRoles);

                    roleSet.retainAll(perRoles);
                } catch (ITCOpenDevException e) {
                    e.printStackTrace();
                }

            }
            return roleSet;
        }

        /**
         * Only the perspective part of the name decides the roles.
         */
        public HashSet getRoleID(QualifiedAspectName qualifiedName) {
            QualifiedPerspectiveName perspective =
                qualifiedName.getPerspective();
            return this.getRoleID(perspective);
        }
    }

    protected InMemoryDAO(javax.sql.DataSource jdbcFact)
        throws ITCOpenDevException, SQLException {
        super(jdbcFact);
        myTypes = new Types(this);
    }

    public InMemoryDAO(String connectionString) throws SQLException,
        ITCOpenUserException, ITCOpenDevException {
        super(connectionString);
        myTypes = new Types(this);
    }

    /**
     * Depth-first collection of the leaf aspects below aspect, following only relations whose role
     * belongs to the perspective. Leaves are appended to foundAttributes; base itself is never
     * added, so a base without children adds nothing.
     */
    public void getDescendants(Aspect base, Aspect aspect,
        QualifiedPerspectiveName perspective, ArrayList foundAttributes)
        throws ITCOpenDevException, SQLException {

        // Do a query to find out if aspect occurs as aspectid in table
        // AspectRelations

        String rolePart = "";
        HashSet roleSet = roles.getRoleID(perspective);
        Iterator iter = roleSet.iterator();
        while (iter.hasNext()) {
            if (rolePart.length() > 0)
                rolePart =
                    new StringBuffer(rolePart).append(" OR ").toString();
            rolePart =
                new StringBuffer(rolePart).append("roleId=").append(
                    ((Integer) iter.next()).toString()).toString();

        }

        String query =
            new StringBuffer(
                "SELECT RelatedAspectId FROM AspectRelations WHERE aspectid=").append(
                aspect.getId()).append(" AND (").append(
                rolePart.length() > 0 ? rolePart : "FALSE").append(")").toString();

        ResultSet rs = getResultSet(query);

        // if it does, then it is possible to further investigate:
        // query again, and investigate all aspects of aspect!
        if (SelectionServiceDAO.getCount(rs) != 0) {
            while (rs.next()) {
                int includedtype = rs.getInt("relatedaspectid");
                Aspect attr = ObjectFactory.aspectFactory(this, includedtype);
                getDescendants(base, attr, perspective, foundAttributes);
            }
        } else {
            // if not, end recursive calling of this method:
            // add aspect to the resulting collection
            if (base.getId() != aspect.getId())
                foundAttributes.add(aspect);
        }
        rs.close();

    }

    /**
     * Tries each perspective part in order and returns the id of the first "part::aspectName" key
     * found, or -1 when none matches.
     */
    public int getIdFromName(QualifiedAspectName qualifiedName)
        throws ITCOpenDevException {
        QualifiedPerspectiveName qpn = qualifiedName.getPerspective();

        for (int i = 0; i < qpn.getPartCount(); i++) {
            String name =
                new StringBuffer(qpn.getPart(i)).append("::").append(
                    qualifiedName.getAspectName()).toString();

            Integer id = (Integer) myTypes.get(name);
            if (id != null)
                return id.intValue();
        }
        return IDUNDEF;

    }

    /**
     * Scans every entry and joins the distinct perspectives of all keys holding this id with ":",
     * e.g. "geo::A" and "soil::A" give "geo:soil" or "soil:geo". HashSet order is not defined, so
     * the order of the joined parts can differ between runs.
     */
    QualifiedAspectName getNameFromId(int attributeId)
        throws ITCOpenDevException {
        Iterator iter = myTypes.entrySet().iterator();

        QualifiedAspectName qan = null;
        QualifiedPerspectiveName qpn = null;
        HashSet perspectives = new HashSet();

        while (iter.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
            Integer id = (Integer) entry.getValue();
            if (id.intValue() == attributeId) {
                qan = new QualifiedAspectName((String) entry.getKey());
                perspectives.add(qan.getPerspective().toString());
            }
        }

        // entries are found that match the id
        // but with different perspectives
        // so get the unique combinations
        String s = new String();
        Iterator iterP = perspectives.iterator();
        while (iterP.hasNext()) {
            if (s.length() > 0)
                s = new StringBuffer(s).append(":").toString();
            s = new StringBuffer(s).append(iterP.next()).toString();
        }

        if (qan == null)
            throw new ITCOpenDevException("No aspect with id " + attributeId);
        qan.setPerspective(new QualifiedPerspectiveName(s));
        return qan;
    }

    /**
     * Stores the id under "part::aspectName" for each perspective part, as getIdFromName reads it.
     * Overwrites any id already stored under the same name.
     */
    public void insertNewAspect(QualifiedAspectName aspect, int id) throws ITCOpenDevException {
        QualifiedPerspectiveName qpn = aspect.getPerspective();
        for (int i = 0; i < qpn.getPartCount(); i++)
            myTypes.put(new StringBuffer(qpn.getPart(i)).append("::").append(
                aspect.getAspectName()).toString(), new Integer(id));
    }

    /**
     * An exact key is returned as is, a name without "%" is returned unchanged, a lone "%" returns
     * every key, and any other name with "%" is matched against the keys.
     */
    public java.util.ArrayList expandWildCards(String s)
        throws ITCOpenDevException, SQLException {

        java.util.ArrayList list = new java.util.ArrayList();

        // first try to get the name as it is (includes
        // wildcard and all)
        Object o = myTypes.get(s);
        // if found, just return
        if (o != null)
            list.add(s);
        else {
            // if not found, it is possible that the name
            // is not found, but contains a wild card character
            int index = s.indexOf("%");

            // If no wildcard present, then return
            // the name (will either cause error in next
            // level of processing, or the name is defined
            // in the databasebut not in the Types table!
            if (index == -1) {
                list.add(s);
            }

            // if the wildcard is in the path (not in the leaf!),
            // then return all aspects that have this path from wildcard
            // to leaf
            else if (index != -1 && s.length() != 1) {

                QualifiedAspectName qnInput = new QualifiedAspectName(s);

                getMatchingNames(list, qnInput);

            }

            else if (index != -1 && s.length() == 1) {
                Iterator iter = myTypes.keySet().iterator();
                while (iter.hasNext()) {
                    list.add(iter.next());
                }
                return list;
            }
        }
        return list;
    }

    /**
     * Two rules: an aspect name of "%" matches every key with an equal perspective; otherwise a
     * key matches when its part count is equal and its aspect parts joined with ".%." equal the
     * input, ignoring case.
     */
    private void getMatchingNames(ArrayList list, QualifiedAspectName qnInput)
        throws ITCOpenDevException {
        Iterator iter = myTypes.keySet().iterator();
        String aspectName = qnInput.getAspectName();

        // at least one wildcard defined. for each aspect defined,
        // check whether all parts match
        while (iter.hasNext()) {
            QualifiedAspectName qn =
                new QualifiedAspectName((String) iter.next());

            if (aspectName.equals("%")) {
                QualifiedPerspectiveName qpn1 = qnInput.getPerspective();
                QualifiedPerspectiveName qpn2 = qn.getPerspective();
                if (qpn1.equals(qpn2)) {
                    list.add(qn.toString());
                    // continue keeps a key that matched the first rule from being added a second
                    // time.
                    continue;
                }
            }

            // the number of parts has to be equal,
            // otherwise this is a non-matching name
            if (qnInput.getPartCount() != qn.getPartCount())
                continue;

            String name =
                new StringBuffer().append(qn.getPerspective()).append("::").toString();

            for (int i = 0; i < qn.getAspectPartCount(); i++) {
                name =
                    new StringBuffer(name).append(qn.getAspectPart(i)).toString();
                if (i != qn.getAspectPartCount() - 1)
                    name = new StringBuffer(name).append(".%.").toString();
            }

            // check whether names are equal
            // when ignorecase is used
            if (name.equalsIgnoreCase(qnInput.toString()))
                list.add(qn.toString());
        }
    }

    public static InMemoryDAO connectRepository(String connectionString)
        throws SQLException, ITCOpenUserException, ITCOpenDevException {
        return new InMemoryDAO(connectionString);
    }

    /**
     * Only the types are rebuilt; the roles table keeps what it loaded at construction.
     */
    public void reloadTypes() throws ITCOpenDevException, SQLException {
        this.myTypes = new Types(this);
    }
}
