/*
 * Serves a read-only table with a "Concepts" column followed by one column per perspective. The
 * constructor numbers the keys of aspectList in iteration order and stores each key's last path
 * segment, so the rows are fixed at construction. A perspective cell looks up the row's short name
 * in aspectList and reports whether the list stored under that perspective is non-empty. The
 * static factory returns null for a null or empty input map.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class AspectTableModel extends AbstractTableModel {

    private ArrayList perspectives = null;
    private HashMap aspectList= null;
    /**
     * Maps an Integer row index to the short aspect name, and its size gives the row count.
     */
    private HashMap rowToAspect = null;

    public AspectTableModel( ArrayList perspectives, HashMap aspectList ) {
        this.perspectives = perspectives;
        this.aspectList = aspectList;

        Iterator iter = aspectList.keySet().iterator();
        rowToAspect = new HashMap();
        int row = 0;

        while ( iter.hasNext() ) {
            // Uses the String overload, which strips the path; the int overload later reads names
            // back by row.
            String aspect = getAspectName( (String)iter.next() );
            rowToAspect.put( new Integer( row ), aspect );
            row ++;
        }
    }

    public static AspectTableModel getAspectTableModel( ArrayList perspectives, HashMap aspects ) {
        // Callers must handle a null model when no aspects are selected.
        if ( aspects == null || aspects.isEmpty() ) {
            return null;
        }

        HashMap aspectList = new HashMap();

        Set keys = aspects.keySet();
        Iterator iter = keys.iterator();
        String path = null;

        while ( iter.hasNext() ) {

            path = (String)iter.next();

            HashMap checks = (HashMap)aspects.get( path );

            // Paths with no perspective checks are skipped.
            if ( checks == null || checks.isEmpty() ) {
                continue;
            }

            Set keyChecks = checks.keySet();
            Iterator checkIter = keyChecks.iterator();

            while ( checkIter.hasNext() ) {
                checks.get( checkIter.next() );
            }
        }

        return new AspectTableModel( perspectives, aspectList );
    }

    /**
     * Extracts the aspect tree node (text, not path to node) without its path
     * from a tree node path
     * @param path the tree node path
     * @return the last part of the path
     */
    private String getAspectName( String path ) {
        // Splits at each comma and at ']': "[root, parcel, area]" gives "area".
        String[] parts = path.split("[,\\]]");

        // A path of only ',' and ']' splits to an empty array, so "" is returned.
        if ( parts.length > 0 ) {
            return parts[parts.length-1].trim();
        }

        return "";
    }

    public String getColumnName( int column ) {
        if ( column == 0 ) {
            return "Concepts";
        }

        return (String)perspectives.get( column - 1 );
    }


    public int getColumnCount() {
        // column 0 is the concept name, then one column for each perspective
        if ( perspectives == null ) {
            return 1;
        }

        return perspectives.size() + 1;
    }


    public int getRowCount() {

        return rowToAspect.size();
    }

    public Object getValueAt( int row, int column ) {
        if ( column == 0 ) {
            return getAspectName( row );
        }

        String aspect = getAspectName( row );

        // aspectList is keyed by short name, and each value maps a perspective name to an
        // ArrayList of conditions.
        HashMap columns = (HashMap)aspectList.get( aspect );

        if ( columns == null ) {
            return null;
        }

        String perspective = getColumnName( column );

        ArrayList conditions = (ArrayList)columns.get( perspective );

        // True when at least one condition is stored for the perspective.
        return new Boolean( conditions.size() > 0 );
    }

    private String getAspectName( int row ) {
        return (String)rowToAspect.get( new Integer( row ) );
    }

    private void setAspectName( int row, String aspect ) {
        rowToAspect.put( new Integer( row ), aspect );
    }

    /**
     * Writes are ignored, and with AbstractTableModel's default isCellEditable no cell is
     * editable.
     */
    public void setValueAt( Object newValue, int row, int column ) {
    }


}
