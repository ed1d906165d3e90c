package nl.branevia.tgdi.ka.server.select;

import java.sql.SQLException;

import nl.branevia.tgdi.ka.common.ITCOpenUserException;
import nl.branevia.tgdi.ka.common.QualifiedName;
import nl.branevia.tgdi.ka.server.Attribute;
import nl.branevia.tgdi.ka.server.InMemoryDAO;

/**
 * Attribute standing for meta-information, identified only by its qualified name.
 */
public class MetaAttribute extends Attribute {
    QualifiedName name;
    public MetaAttribute(InMemoryDAO dao, QualifiedName n) {
        super(dao);
        name = n;
    }
        
    /**
     * Gets the name of this meta-information.
     * 
     * @return The name of this meta-information.
     */
    public QualifiedName getName() {
        return name;
    }

    public boolean equals(Object o) {
        // Equal to any object whose string form matches the name, whatever its type; a null
        // argument throws NullPointerException.
        if (o.toString().equals(name.toString()))
            return true;
        else
            return false;
    }
    /**
     * Gets the value type of this meta-information.
     * 
     * @return Value type.
     * @throws SQLException
     * @throws ITCOpenUserException
     */
    public byte getValueType() throws SQLException, ITCOpenUserException {
        // Fixed -1 for every instance.
        return -1;
    }
    
}
