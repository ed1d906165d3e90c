package nl.branevia.tgdi.ka.client.instantiation;

import javax.swing.tree.TreeModel;

/**
 * This Interface can be used to show a JTree with a JTable for selection.
 */
public interface TreeTableModel extends TreeModel {
    int getColumnCount();
    String getColumnName(int column);
    Class<?> getColumnClass(int column);
    /**
     * Unlike TableModel, a row is addressed by its tree node, not by a row index.
     */
    Object getValueAt(Object object, int col);
    boolean isCellEditable(Object node, int column);
    void	setValueAt(Object aValue, Object node, int column);
}
