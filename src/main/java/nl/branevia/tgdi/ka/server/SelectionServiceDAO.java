/*
 * Wraps one JDBC Connection, opened either from a DataSource or from a MySQL connection string,
 * and runs queries, updates and manual transactions on it. Query methods return open ResultSets
 * that the caller must close, while update methods close their own statements. startTransaction
 * turns autocommit off until commit or rollback turns it back on. getLastInsertID relies on every
 * statement sharing the one connection.
 */
package nl.branevia.tgdi.ka.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import nl.branevia.tgdi.ka.common.CommonConstants;
import nl.branevia.tgdi.ka.common.ITCOpenDevException;
import nl.branevia.tgdi.ka.common.ITCOpenUserException;

public class SelectionServiceDAO implements CommonConstants {

    DataSource jdbcFactory;
    Connection conn;
    
    public SelectionServiceDAO(DataSource jdbcFact) throws SQLException {

        jdbcFactory = jdbcFact;
        try{
            conn = jdbcFact.getConnection();
        }
        catch ( SQLException e ){
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Loads the MySQL driver class by name before asking DriverManager for a connection. A missing
     * driver becomes a user exception, and a failed connection becomes a developer exception.
     */
    public SelectionServiceDAO(String connString) 
        throws ITCOpenUserException, ITCOpenDevException {
        try {
            Class.forName( "com.mysql.jdbc.Driver");
            conn = DriverManager.getConnection(connString);
        }
        catch ( ClassNotFoundException cnfe ){
            throw new ITCOpenUserException("could not locate driver for : com.mysql.jdbc.Driver");
        }
        catch ( SQLException se){
            throw new ITCOpenDevException(se.getMessage(),se);
        }
    }

    // Closing the result set closes its statement too
    public ResultSet getResultSet(String query )
    throws SQLException{
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(query);
        stmt.closeOnCompletion();
       return rs;
    }

    // The values take the places of the ?'s in the query, in order
    public ResultSet getResultSet(String query, Object[] values)
    throws SQLException{
        PreparedStatement stmt = conn.prepareStatement(query);
        for (int i = 0; i < values.length; i++)
            stmt.setObject(i + 1, values[i]);
        ResultSet rs = stmt.executeQuery();
        stmt.closeOnCompletion();
        return rs;
    }

    public void update(String updateStmt)
    throws SQLException{
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(updateStmt);
        } finally {
            stmt.close();
        }
    }

    public void update(String updateStmt, Object[] values)
    throws SQLException{
        PreparedStatement stmt = conn.prepareStatement(updateStmt);
        try {
            for (int i = 0; i < values.length; i++)
                stmt.setObject(i + 1, values[i]);
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    public void startTransaction() throws SQLException {
        conn.setAutoCommit(false);
    }

    /**
     * Turning autocommit back on means later updates are committed one by one again until the next
     * startTransaction.
     */
    public void commit() throws SQLException {
        conn.commit();
        conn.setAutoCommit(true);
    }

    // Undoes what a transaction not yet committed has written; after a commit it does nothing
    public void rollback() {
        try {
            // With autocommit on, no transaction is open, so there is nothing to undo; failures
            // are only printed.
            if (!conn.getAutoCommit()) {
                conn.rollback();
                conn.setAutoCommit(true);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void Close() {
        try{
            // Returns early on an already closed connection, and errors are printed, not thrown,
            // so Close and dispose never throw.
            if(conn.isClosed())
                return;
            conn.close();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }    
    }

    public void dispose() {
        Close();
    }
    /**
     * Counts rows by jumping to the last row and reading its number, then puts the cursor back. A
     * current row of 0 means the cursor was before the first row, so it goes back there; otherwise
     * absolute restores the row. With the cursor on row 2 of 5, this yields 5 and leaves it on row
     * 2, and an empty set gives 0. Any exception, such as a forward-only result set refusing last,
     * yields -1.
     */
    public static int getCount( ResultSet rs ){
        try{
            int count;
            int currentRow=rs.getRow();
            rs.last();
            count= rs.getRow();
            if ( currentRow==0 )
                rs.beforeFirst();
            else
                rs.absolute( currentRow );
            return count;
        }
        catch(Exception ex){ex.printStackTrace(); }
        
        return -1;
    }

    /**
     * MySQL keeps LAST_INSERT_ID per connection, so this returns the key generated by the latest
     * insert made through this object's connection. An empty result raises a developer exception,
     * and the result set is closed either way.
     */
    public int getLastInsertID() 
        throws SQLException, ITCOpenDevException {
        ResultSet rs;
        String q = "SELECT LAST_INSERT_ID()";
		rs = getResultSet(q);
		try {
			if(rs.next())
				return rs.getInt(1);
			else
				throw new ITCOpenDevException("Something went awry getting auto-increment result");
		} finally {
			rs.close();
		}
    }
    
    
}
