package nl.branevia.tgdi.ka.client.instantiation;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Defines a tree node model view for an aspect node.
 * <p>
 * The data associated with an aspect node is aspect
 * name and aspect perspective.  The name is the name 
 * of the aspect that will be displayed in the tree 
 * table. The aspect perspectives are boolean values
 * indicating a parent concept.</p>
 * 
 * <p> Since an aspect node inherits from 
 * {@link DefaultMutableTreeNode} it will be a
 * {@link TreeNode}.  The aspect node will be added
 * to a tree model such as {@link AspectModel} which
 * will then be added to a tree table like {@link JTreeTable}
 * to display the data.</p>
 *  
 * @see JTreeTable
 * 
 */
public class AspectNode extends DefaultMutableTreeNode {
	
	// The data associated with this node.
	private AspectPerspectiveModel data = null;
	
	/**
	 * Create a new AspectNode object using
	 * the data name.
	 * 
	 * @param name the name
	 */
	public AspectNode(String name){
		super(name);
	}
	
	/**
	 * Create a new AspectNode object using the
	 * {@link AspectPerspectiveModel}.
	 * 
	 * @param aspectData the data
	 */
	public AspectNode(AspectPerspectiveModel aspectData) {
		// Nodes built this way have no user object until setName is called. Nodes built from a
		// name have no data, so getCheck and setCheck need this constructor.
		data = aspectData;
	}
	
	/**
	 * Set the name of the node.
	 * 
	 * @param name the name
	 */
	public void setName(String name) {
		this.setUserObject(name);
	}
	
	/**
	 * Get the name for the node.
	 * 
	 * @return the name.
	 */
	public String getName() {
		// The user object must be a String, or the cast throws ClassCastException.
		return (String)this.getUserObject();
	}
	
	/**
	 * Get the check for a column.
	 * 
	 * @param column the column
	 * @return the check value
	 */
	public Boolean getCheck(int column) {	
		//The object must be converted to a path before
		//getting passed to the model
		Object[] nodes = this.getPath();
		// The key is TreePath.toString(), for example "[Root, A, B]". Renaming a node therefore
		// changes the key of that node and of all its descendants.
		TreePath path = new TreePath(nodes);

		boolean check = data.getValueAt(path.toString(), column);

		//Convert the boolean to an Object Boolean class
		return new Boolean(check);
	}
	
	/**
	 * Sets the boolean check value for the column.
	 * 
	 * @param b 
	 * @param column column to set
	 */
	public void setCheck(Boolean b, int column) {
		
		//Set the check for this column and all of the
		//children of this node and it's parents. 
		this.setCheck(b, column, false);
		AbstractWizardPage page = (AbstractWizardPage)data.getWizardPage();
		// The event fires once, after the subtree and the ancestors are updated. The data's page
		// must be an AbstractWizardPage.
		page.fireWizardEvents(WizardEvent.PAGE_DATA_CHANGED);
	}

	/**
	 * Sets the boolean check value for the column. The value is always
	 * set for all children; the parents are updated unless
	 * skipParents is true.
	 * 
	 * @param b
	 * @param column
	 * @param skipParents
	 */
	public void setCheck(Boolean b, int column, boolean skipParents) {
	
		//Set the check for this column and all of the
		//children of this node and it's parents. 
		Object[] nodes = this.getPath();
		TreePath path = new TreePath(nodes);
		data.setValueAt(path.toString(), column, b);
				
		if(this.getChildCount() > 0) {
			
			Enumeration enumeration = this.children();
			while(enumeration.hasMoreElements()) {
				AspectNode node  =  (AspectNode)enumeration.nextElement();
				// Children pass skipParents as true, so only the node that was first changed
				// climbs the ancestor chain.
				node.setCheck(b, column, true);
			}
		} 
		//Unless skipped, update the parents
		// by travelling up the parent chain.
		if(!skipParents) {
			// The root's parent is null, and setCheckInParent returns immediately for null.
			setCheckInParent(b, column, (AspectNode)this.getParent());
		}		
	}
	
	/**
	 *	Check for parents and set checks.
	 * 
	 * @param b the check value
	 * @param column the column to set
	 * @param node the parent node whose children are compared
	 */
	private void setCheckInParent(Boolean b, int column, AspectNode node) {
		if(node == null) {
			return;
		}
		boolean updateParent = true;
		if(node.getChildCount() > 0) {
			//Does any of the children of this node have a different check? If so, abort
			Enumeration enumeration = node.children();
			while(enumeration.hasMoreElements()) {
				AspectNode childNode =  (AspectNode)enumeration.nextElement();
				// This node was already set, so it always matches. Only its siblings can stop the
				// update.
				if(childNode.getCheck(column).booleanValue() != b.booleanValue()) {
					updateParent = false;
					break;
				}					
			}
			
			//update the parent
			if(updateParent ) {
				Object[] parentNodes = node.getPath();
				TreePath parentPath = new TreePath(parentNodes);
				data.setValueAt(parentPath.toString(), column, b);
				
				//Travel up the concept tree to check the parent's siblings and parents.
				AspectNode parent = (AspectNode)node.getParent();
				if(parent!= null) {
					// The climb continues only while every level's children agree.
					setCheckInParent(b, column, parent);
				}
			}
		}
	}
}
