/*
 * Reads and writes the single numeric value of an occurrence in the DoubleValues table, keyed by
 * the occurrence id. The inner NumericValue does all database work through the outer occurrence's
 * dataSource and getId(), and the constructor installs it as the occurrence's value, so
 * getValueXml and every getter, comparison and write go through it.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public class NumericOccurrence extends Occurrence {
    class NumericValue implements Occurrence.Value {
        /**
         * Returns the result set already moved onto its first row, so callers read columns
         * directly and must close it; when no row exists the set is closed here and null is
         * returned.
         */
        private ResultSet getResultSet(String tableName) throws SQLException {
            String query =
                new StringBuffer("SELECT value FROM ").append(tableName).append(
                    " WHERE occurrenceid = ").append(getId()).toString();

            ResultSet rs = dataSource.getResultSet(query);
            if (rs.next()) {
                return rs;
            }
            rs.close();
            return null;
        }

        /**
         * The value column is read through getInt here, so the JDBC driver's conversion decides
         * how a fractional stored value becomes an int.
         */
        public int getInt() throws SQLException, ITCOpenUserException {
            ResultSet rs = getResultSet("doublevalues");
            if (rs != null) {
                int v = rs.getInt("value");
                rs.close();
                return v;
            } else {
                throw new ITCOpenUserException(
                    "No values defined for this occurrence");
            }
        }

        public double getDouble() throws SQLException, ITCOpenUserException {
            ResultSet rs = getResultSet("doublevalues");
            if (rs != null) {
                double v = rs.getDouble("value");
                rs.close();
                return v;
            } else {
                throw new ITCOpenUserException(
                    "No values defined for this occurrence");
            }
        }

        public String getString() throws SQLException, ITCOpenUserException {
            ResultSet rs = getResultSet("doublevalues");
            if (rs != null) {
                String v = rs.getString("value");
                rs.close();
                return v;
            } else {
                throw new ITCOpenUserException(
                    "No values defined for this occurrence");
            }
        }

        /**
         * Checks the condition in the database rather than in Java: only a row that exists and
         * satisfies it is returned, so a missing value also yields false. For example, " >= " with
         * "2.5" builds "... WHERE occurrenceID = <id> AND value >= 2.5".
         */
        public boolean isTrue(String comparison, String comparisonValue) throws SQLException {
            String operator = comparisonOperator(comparison);
            double number = comparisonNumber(comparisonValue);
            String query =
                new StringBuffer(
                    "SELECT occurrenceID FROM DoubleValues WHERE occurrenceID = ").append(
                    getId()).append(" AND ").append("value ").append(
                    operator).append(" ").append(number).toString();

            ResultSet rs = dataSource.getResultSet(query);
            boolean holds = rs.next();
            rs.close();
            return holds;
        }

        private String comparisonOperator(String comparison) throws SQLException {
            // A null operator becomes an empty string, which fails the whitelist below, so only
            // the seven listed operators ever reach the query text.
            String op = comparison == null ? "" : comparison.trim();
            if (op.equals("=") || op.equals("<>") || op.equals("!=")
                || op.equals("<") || op.equals(">") || op.equals("<=")
                || op.equals(">=")) {
                return op;
            }
            throw new SQLException("Invalid comparison operator: " + comparison);
        }

        private double comparisonNumber(String comparisonValue) throws SQLException {
            try {
                double d = Double.parseDouble(comparisonValue.trim());
                // parseDouble accepts "NaN" and "Infinity", which would not print as SQL numbers,
                // so they are rejected; this SQLException is not caught by the clauses below and
                // propagates unchanged.
                if (Double.isNaN(d) || Double.isInfinite(d))
                    throw new SQLException("Invalid comparison value: " + comparisonValue);
                return d;
            } catch (NumberFormatException e) {
                throw new SQLException("Invalid comparison value: " + comparisonValue);
            } catch (NullPointerException e) {
                throw new SQLException("Invalid comparison value: " + comparisonValue);
            }
        }

        /**
         * Issues UPDATE when a row for this occurrence exists and INSERT otherwise, so at most one
         * value row is created per occurrence by this method.
         */
        public void setValue(HashMap value) throws SQLException,
            ITCOpenUserException {
            String query =
                new StringBuffer(
                    "SELECT occurrenceID FROM DoubleValues WHERE occurrenceID = ").append(
                    getId()).toString();

            ResultSet rs = dataSource.getResultSet(query);
            boolean occurrenceExists = rs.next();
            rs.close();

            // The map must hold the number under "realvalue" as a Double, or the cast throws.
            Double v = (Double) value.get("realvalue");

            String stmt =
                new StringBuffer(
                    "INSERT INTO DoubleValues (occurrenceID, value ) VALUES (").append(
                    getId()).append(",").append(v).append(")").toString();

            if (occurrenceExists) {
                stmt =
                    new StringBuffer("UPDATE DoubleValues SET value=").append(
                        v).append(" WHERE occurrenceID = ").append(getId()).toString();
            }

            dataSource.update(stmt);

        }
    }

    /**
     * Replaces the value object set up by the superclass constructor, so it must run after super.
     */
    public NumericOccurrence(InMemoryDAO dao, int mId, Aspect attr)
        throws ITCOpenDevException, SQLException {
        super(dao, mId, attr);
        this.value = new NumericValue();
    }

    /**
     * Returns the stored number as text, and throws ITCOpenUserException when the occurrence has
     * no value row.
     */
    public String getValueXml() throws ITCOpenUserException, SQLException {
        return value.getString();
    }

}
