package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the tree model listeners. Subclasses supply
 * the children and the column values.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
	protected Object root;
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/** Returns the position of child under parent, or -1 when either is null or not related. */
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null)
			return -1;
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child))
				return i;
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * Tells every listener that the given children of the node at path have changed; a null path
	 * (the node has no parent) reports a change of the root itself.
	 */
	protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
			Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = path == null ? new TreeModelEvent(source, new Object[] { root })
				: new TreeModelEvent(source, path, childIndices, children);
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class)
				((TreeModelListener)listeners[i + 1]).treeNodesChanged(e);
		}
	}
}
