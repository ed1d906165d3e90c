package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * This class only holds the table and is extended for each particular selection type 
 */
public abstract class TableSelectionListener implements ListSelectionListener {
	
	/**
	 * The table whose selection the subclasses read. It is set only by the constructor.
	 */
	JTable table;
	
	TableSelectionListener(JTable table){
		this.table = table;
	}
	
}
