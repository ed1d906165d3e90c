/*
 * Applies a client request that changes one aspect. The constructor reads the request map: it
 * resolves the source aspect and the optional target aspect through ObjectFactory, and keeps any
 * new name, unit, perspective or value type. executeOperation then writes each given field inside
 * one transaction, calling updateRelation when a target was given. It returns the reloaded source
 * aspect.
 */
package nl.branevia.tgdi.ka.server.update;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedAspectName;
import nl.branevia.tgdi.ka.server.Aspect;
import nl.branevia.tgdi.ka.server.InMemoryDAO;
import nl.branevia.tgdi.ka.server.ObjectFactory;
import nl.branevia.tgdi.ka.server.RequestHandler;
import nl.branevia.tgdi.ka.server.SelectionServiceDAO;

public class UpdateAspect extends RequestHandler
{
    /**
     * Each of these stays null when its key is absent from the request, and executeOperation reads
     * null as "leave unchanged".
     */
    String perspective = null;
    String name = null;
    String unit = null;
    /**
     * -1 means no value type was given, so a request that sends -1 itself is skipped as well.
     */
    int valueType = -1;
    private Aspect sourceAspect;
    private Aspect targetAspect;

    /**
     * The request must hold "aspect"; every other key is optional. A value of the wrong type, such
     * as valuetype sent as a String, fails its cast with a ClassCastException.
     */
    public UpdateAspect(InMemoryDAO dao, HashMap expression) throws ITCOpenDevException, SQLException
    {
        super(dao);
        // The source aspect is resolved here so that its id is ready for every statement in
        // executeOperation.
        sourceAspect = ObjectFactory.aspectFactory(this.dataSource, new QualifiedAspectName((String) expression.get("aspect")));
        if (expression.get("targetaspect") != null)
        {
            targetAspect =
                ObjectFactory.aspectFactory(this.dataSource, new QualifiedAspectName((String) expression.get("targetaspect")));
        }
        if (expression.get("name") != null)
        {
            name = (String) expression.get("name");
        }
        if (expression.get("unit") != null)
        {
            unit = (String) expression.get("unit");
        }
        if (expression.get("perspective") != null)
        {
            perspective = (String) expression.get("perspective");
        }

        Integer vt = (Integer) expression.get("valuetype");
        if (vt != null)
        {
            valueType = vt.intValue();
        }

    }

    public ArrayList executeOperation() throws ITCOpenUserException, ITCOpenDevException
    {
        try
        {
            // The updates are applied all together or, when one fails, not at all
            dataSource.startTransaction();
            String update;
            // The unit and the name are bound as parameters, while the integer value type and the
            // ids are written into the SQL text.
            if (unit != null)
            {
                update =
                    new StringBuffer("UPDATE Descriptions SET Unit = ? WHERE aspectid=").append(sourceAspect.getId()).toString();
                dataSource.update(update, new Object[] { unit });
            }
            if (valueType != -1)
            {
                // For example, valueType 3 on aspect id 12 gives "UPDATE Descriptions SET
                // valuetype =3 WHERE aspectid=12".
                update =
                    new StringBuffer("UPDATE Descriptions SET valuetype =").append(valueType).append(" WHERE aspectid=").append(sourceAspect.getId()).toString();
                dataSource.update(update);
            }

            // The relation is changed before the name, and both changes happen within the same
            // transaction.
            if (targetAspect != null)
            {
                updateRelation();
            }
            if (name != null)
            {
                update =
                    new StringBuffer("UPDATE aspects SET name = ? WHERE aspectid=").append(sourceAspect.getId()).toString();
                dataSource.update(update, new Object[] { name });
            }
            dataSource.commit();
            // A new name or relation changes the names the DAO keeps: reload them, and answer with
            // the source aspect as it now stands, the one element of the result.
            dataSource.reloadTypes();
            ArrayList list = new ArrayList();
            list.add(ObjectFactory.aspectFactory(dataSource, sourceAspect.getId()));
            return list;

        }
        catch (SQLException e)
        {
            // Any SQL failure is wrapped as a developer exception, so commit is never reached.
            throw new ITCOpenDevException("Error in SQL syntax", e);
        }
        finally
        {
            // Runs on every exit, so a failure before commit undoes whatever updates were already
            // made.
            dataSource.rollback();
        }

    }

    // Relinks the source aspect to the target aspect, or only sets the perspective
    // when the target already has relations but none with this perspective
    private void updateRelation() throws SQLException
    {
        // Reads every relation row that already points at the target aspect, with its perspective.
        String query =
            new StringBuffer("SELECT aspectid, perspectivename FROM aspectrelations WHERE relatedaspectid=").append(
                targetAspect.getId()).toString();
        ResultSet rs = dataSource.getResultSet(query);
        try
        {
            int recordCount = SelectionServiceDAO.getCount(rs);
            String pName;
            // No relation points at the target yet, so all of the source's relation rows are repointed
            // to the target and then given the perspective, when one was given.
            if (recordCount == 0)
            {
                String update =
                    new StringBuffer("UPDATE aspectrelations SET relatedaspectid =").append(targetAspect.getId()).append(" WHERE aspectid=").append(
                        sourceAspect.getId()).toString();
                dataSource.update(update);
                update =
                    new StringBuffer("UPDATE aspectrelations SET perspectivename = ? WHERE aspectid=").append(
                        sourceAspect.getId()).toString();
                if (perspective != null)
                    dataSource.update(update, new Object[] { perspective });
            }
            else
            {
                // If an existing relation to the target already has the requested perspective,
                // nothing changes. The match ignores case, so "Cost" matches "cost".
                while (rs.next())
                {
                    pName = rs.getString("perspectivename");
                    if (pName.equalsIgnoreCase(perspective))
                    {
                        return;
                    }
                }
                // Otherwise only the perspective of the source's relation rows is set, and their
                // related aspect stays as it was.
                String update =
                    new StringBuffer("UPDATE aspectrelations SET perspectivename = ? WHERE aspectid=").append(
                        sourceAspect.getId()).toString();
                if (perspective != null)
                    dataSource.update(update, new Object[] { perspective });
            }
        }
        finally
        {
            // The result set is closed on every path, including the early return from the loop.
            rs.close();
        }

    }
}
