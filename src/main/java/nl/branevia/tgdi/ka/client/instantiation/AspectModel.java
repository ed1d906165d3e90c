package nl.branevia.tgdi.ka.client.instantiation;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.tree.TreeNode;

import org.xml.sax.SAXException;

/**
 * A model that resprsent an aspect with perspectives, concept names and
 * check marks.
 * 
 *  
 */
public class AspectModel extends DynamicTreeTableModel  {
	
	/**
	 * Creates and returns an <code>AspectModel</code> with column names
	 * <code>columnNames</code> and the root of aspect <code>root</code>.
	 * <code>columnNames</code> will identify the columns to be displayed. 
	 * When implementing the TreeTableModel interface, 
	 * <code>getValueAt</code> should return the appropriate value for the 
	 * passed in column index.
	 * 
	 * @param root the root of the model
	 * @param perspectives the names of the perspectives.
	 * @return the aspect model
	 */
	public static AspectModel getAspectModel(TreeNode root,ArrayList perspectives) {
		
		// One column per perspective plus the leading concept column. For example, 3 perspectives
		// give 4 columns.
		String columns[] = new String[perspectives.size() + 1];
		Class classes[] = new Class[perspectives.size() + 1];
		String getters[] = new String[perspectives.size() + 1];
		String setters[] = new String[perspectives.size()+ 1];

		//Set the first col. values.
		columns[0] = new String("Concepts");
		// The first column is typed TreeTableModel and is bound to AspectNode getName and setName.
		classes[0] = TreeTableModel.class;
		getters[0] = new String("getName");
		setters[0] = new String("setName");
			
		for(int i=0; i < perspectives.size(); i++) {
			columns[i+1] = (String)perspectives.get(i);
			classes[i + 1] = Boolean.class;
			// All perspective columns share getCheck and setCheck, which take the column index to
			// tell them apart.
			getters[i+1] = new String("getCheck");
			setters[i+1] = new String("setCheck");
		}

		try {
			return new AspectModel(root, columns, getters, setters, classes);
		} catch(SAXException e) {
			e.printStackTrace();
		} catch(IOException e) { 
			e.printStackTrace();
		}
		// If construction fails, the trace is printed and null is returned, so callers must check
		// for null.
		return null;
	}
	
	public AspectModel(TreeNode root, String[] columnNames, 
				String[] getterMethodNames, String[] setterMethodNames, 
				Class[] cTypes) throws SAXException, IOException {
		super(root, columnNames, getterMethodNames, setterMethodNames, cTypes);
	}
	
	
	/**
	 * Returns whether the cell at <code>node</code> and 
	 * <code>column</code> is editable.
	 */
	public boolean isCellEditable(Object node, int column) {
		// The first column is editable except for the root; the others always are
		switch(column) {
			case 0:
				// The root's name cannot be edited.
				return (node != getRoot());
			default:
				return true;
		}
		
	}
}
