/*
 * Adapts a tree of javax.swing.tree.TreeNode objects to a tree table whose cells are read and
 * written by reflection. Each column has a getter name and an optional setter name. A cell's value
 * comes from calling the node's public method of that name, passing the column as an Integer when
 * the method takes one parameter. A write converts the value to the setter's parameter type
 * through a String constructor when needed, then fires a nodes-changed event built from the
 * parent's path to the root. Children and leaf status come directly from TreeNode.
 */
package nl.branevia.tgdi.ka.client.instantiation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.tree.TreeNode;

public class DynamicTreeTableModel extends AbstractTreeTableModel {
        // Names of the columns.
        private String[] columnNames;
        private String[] setterMethodNames;
        private String[] methodNames;
        /**
         * Its length bounds getColumnName and getColumnClass, while the column count comes from
         * columnNames.
         */
        protected Class[] cTypes;


        public    DynamicTreeTableModel(TreeNode root,
    		    String[] columnNames,
    		    String[] getterMethodNames,
                    String[] setterMethodNames,
    		    Class[] cTypes) {
             super(root);
             this.columnNames = columnNames;
             this.methodNames =  getterMethodNames;
             this.setterMethodNames = setterMethodNames;
             this.cTypes = cTypes;
       }

      public int getChildCount(Object node) {
          return ((TreeNode)node).getChildCount();
      }

     public Object getChild(Object node, int i) {
          return ((TreeNode)node).getChildAt(i);
     }

     public boolean isLeaf(Object node) {
          return ((TreeNode)node).isLeaf();
     }

     public int getColumnCount() {
          return columnNames.length;
     }

     public String getColumnName(int column) {
	  // If cTypes is shorter than columnNames, the extra columns get a null name.
	  if ( (cTypes == null) ||
	       (column < 0) ||
	       (column >= cTypes.length))
		 return null;
	  else
		 return columnNames[column];
     }

     public Class getColumnClass(int column) {
	  if ( (cTypes == null) ||
	       (column < 0) ||
	       (column >= cTypes.length))
		 return null;
	  else
         return cTypes[column];
     }

	// Reads a column value through the getter configured for that column
	public Object getValueAt(Object node, int column) {
		try {
			// Getters may take no parameter or one, which receives the column index.
			Method method = findMethod( node, column, methodNames, 1 );
			if (method != null) {
			    if ( method.getParameterTypes().length == 0 )  {
				return method.invoke(node, null);
			    } else if ( method.getParameterTypes().length == 1 ){
				return method.invoke(node, new Integer( column ) );
			    }
			}
		} catch (Throwable th) {};
		return null;
	}

    /**
     *  A cell is editable when a setter method is configured for its column.
     */
	public boolean isCellEditable(Object node, int column) {
	    // When setter names are given, the array must cover every column index asked about.
	    if ( setterMethodNames == null || setterMethodNames[column] == null )
		return false;
	    else
		return true;
	}

	// Finds a public method of the node named for the column, with at most paramMax parameters
	private Method findMethod( Object node, int column, String[] searchMethodNames, int paramMax ) {
		try {
			Method[] methods = node.getClass().getMethods();

			for( int counter = 0; counter < methods.length; counter ++ ) {
				Method m =  methods[counter];
				String n1 = methods[counter].getName();
				// A null name never matches, so findMethod returns null; the first public method
				// with a matching name and few enough parameters wins, in getMethods order, so
				// same-named overloads are not told apart.
				String n2 = searchMethodNames[column];
				if ( n1.equals( n2 ) &&
					 methods[counter].getParameterTypes() != null &&
					 methods[counter].getParameterTypes().length <= paramMax ) {
					return m;				 
				}
			}
		} catch (Throwable th) {
			System.out.println("exception: "+th);
		};
		return null;
	}

	public void setValueAt(Object aValue, Object node, int column) {
		boolean found = false;
		try {
			// Setters take either the value alone or the value followed by the column as an
			// Integer.
			Method m = findMethod( node, column, setterMethodNames, 2 );
			if  ( m != null ) {
				Class param = m.getParameterTypes()[0];
				if  (!param.isInstance( aValue ) ) {
					// An empty string is passed on as null
					if ( aValue instanceof String && ((String)aValue).length()  == 0 ) {
						aValue = null;
					} else {
						// For an Integer parameter and the value "42", this yields Integer("42");
						// without a String constructor getConstructor throws, and the write is
						// dropped without an event.
						Constructor cs = param.getConstructor(new Class[]{ String.class });
						if ( cs != null )
						{
							aValue = cs.newInstance(aValue);
						} else {
			   				aValue  = null;
						}
					}
				}

				if ( m.getParameterTypes().length == 1 ) {
					m.invoke(node, aValue );
				} 
				if ( m.getParameterTypes().length == 2 ) {
					m.invoke(node, aValue, new Integer( column ) );
				} 
				// Set only after the invocation returns normally, so a failed write fires no
				// event.
				found = true;
			}
		} catch (Throwable th) {System.out.println("exception: "+th);};
		if ( found ) {
			TreeNode parent = ((TreeNode)node).getParent();
			fireTreeNodesChanged(this,
											 getPathToRoot(parent),
											  new int[]
											  {getIndexOfChild(parent,node)},
											  new Object[]
											  {node});
		}
	}

	 public TreeNode[] getPathToRoot(TreeNode aNode) {
	        return getPathToRoot(aNode, 0);
	    }

	    /**
	     * Depth counts nodes from the start node; the array is allocated at the root and each
	     * level stores its node at length minus depth. For leaf to child to root: depths 1, 2, 3
	     * give an array of size 3 with the root at 0, child at 1 and leaf at 2. A null start
	     * returns null, and a chain that ends before reaching the root is sized by the nodes it
	     * visited.
	     */
	    private TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
	        TreeNode[]              retNodes;

	        // Check for null, in case someone passed in a null node, or
	        // they passed in an element that isn't rooted at root.
	        if(aNode == null) {
	            if(depth == 0)
	                return null;
	            retNodes = new TreeNode[depth];
	        } else {
	            depth++;
	            if(aNode == root)
	                retNodes = new TreeNode[depth];
	            else
	                retNodes = getPathToRoot(aNode.getParent(), depth);
	            retNodes[retNodes.length - depth] = aNode;
	        }
	        return retNodes;
	    }
}
