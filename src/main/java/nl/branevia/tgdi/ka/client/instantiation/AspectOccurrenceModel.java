/*
 * Serves a table with one row per key in the wizard model's aspect/perspective map and one column
 * per perspective, plus a leading aspect column. Each lookup walks the map's key set to the row-th
 * key, so row order is the HashMap's iteration order and can change when keys are added. Column 0
 * shows the last segment of that key's tree path. The other cells are answered by the
 * OccurrenceSelectWizardModel for that aspect and the perspective named by the column.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class AspectOccurrenceModel extends DefaultTableModel {

	/**
	 * Taken from the occurrence model at construction; while it is null, getValueAt returns null
	 * and getRowCount returns 0.
	 */
	private InstantiationWizardModel wizardModel = null;
	private OccurrenceSelectWizardModel occModel = null;

	public AspectOccurrenceModel( OccurrenceSelectWizardModel model ) {
		super();
		occModel = model;
		wizardModel = model.getModel();
	}

	public Object getValueAt( int row, int col ) {
		if ( wizardModel == null ) {
			return null;
		}
		HashMap map = wizardModel.getAspectPerspectiveList();

		if ( map == null) {
			return null;
		}

		Set set = map.keySet();
		Iterator iter = set.iterator();
		// The whole key set is walked and the key at position row is kept, so a row past the end
		// leaves foundAspect null.
		int i = 0;
		String foundAspect = null;
		while( iter.hasNext() ) {
			Object obj = iter.next();
			if ( i == row ) {
				foundAspect = (String)obj;
			}
			i++;
		}

		if ( foundAspect == null ) {
			return null;
		}

		// With a key "[root, parcel, area]", the split gives "", "root", " parcel", " area" and
		// "area" is shown.
		foundAspect = lastAspectFromTreePath( foundAspect );

		if ( col == 0 ) {
			return foundAspect;
		}

		// Column n maps to perspective n-1 of the wizard model's perspective list.
		String perspective = getColumnName( col );
		return occModel.getConditionAspect( foundAspect, perspective );
	}

	static String lastAspectFromTreePath( String aspectNode ) {
		// Any punctuation splits, including '-', '_' and '.', so "land-use" yields "use"; a string
		// of only punctuation yields an empty array and so "".
		String[] parts = aspectNode.split("\\p{Punct}");

		if ( parts.length > 0 ) {
			return parts[parts.length-1].trim();
		}

		return "";
	}

	public Class getColumnClass( int col ) {
		if ( col == 0 ) {
			return super.getColumnClass( col );
		}

		// Every perspective column reports Boolean.
		return Boolean.class;
	}

	public String getColumnName( int col ) {
		if ( col == 0 ) {
			return "aspect";
		}

		ArrayList list = wizardModel.getPerspectiveList();
		return (String)list.get( col - 1);
	}

	public int getColumnCount() {
		// One aspect column plus one per perspective.
		return wizardModel.getPerspectiveList().size() + 1;
	}

	public int getRowCount() {
		if ( wizardModel == null ) {
			return 0;
		}

		return wizardModel.getAspectPerspectiveList().size();
	}

	public void setValueAt( Object newValue, int row, int col ) {
		if ( wizardModel == null ) {
			return;
		}

		// Column 0 holds the aspect name and is never written.
		if ( col == 0 ) {
			return;
		}
		HashMap map = wizardModel.getAspectPerspectiveList();

		if ( map == null) {
			return;
		}

		Set set = map.keySet();
		Iterator iter = set.iterator();
		int i = 0;
		String foundAspect = null;
		while( iter.hasNext() ) {
			Object obj = iter.next();
			if ( i == row ) {
				foundAspect = (String)obj;
			}
			i++;
		}

		if ( foundAspect == null ) {
			return;
		}

		String perspective = getColumnName( col );

		fireTableCellUpdated( row, col );
	}

}
