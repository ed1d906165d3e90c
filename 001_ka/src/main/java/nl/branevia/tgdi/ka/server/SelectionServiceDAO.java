package nl.branevia.tgdi.ka.server;

import java.sql.Connection;
import java.sql.DriverManager;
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
    
    public SelectionServiceDAO(DataSource jdbcFact) {

        jdbcFactory = jdbcFact;
        try{
            conn = jdbcFact.getConnection();
        }
        catch ( SQLException e ){
            Close();
            e.printStackTrace();
        }
    }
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

    public ResultSet getResultSet(String query )
    throws SQLException{
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(query);
       return rs;
    }

    public void update(String updateStmt)
    throws SQLException{
        Statement stmt = conn.createStatement();
        stmt.executeUpdate(updateStmt);
    }

    public void Close() {
        try{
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

    public int getLastInsertID() 
        throws SQLException, ITCOpenDevException {
        ResultSet rs;
        String q = "SELECT LAST_INSERT_ID()";
		rs = getResultSet(q);
		if(rs.next())
			return rs.getInt(1);
		else
			throw new ITCOpenDevException("Something went awry getting auto-increment result");
    }
    
    
}
