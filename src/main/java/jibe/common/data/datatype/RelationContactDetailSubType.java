/*
 * Maps each kind of relation contact detail to a fixed integer id and back, and fromId scans the
 * constants in declaration order and returns null for an id that no constant carries.
 */
package jibe.common.data.datatype;

/**
 * Represents a sub type of a relation contact detail.
 */
public enum RelationContactDetailSubType
{
    CUSTOM(0),
    
    ASSISTANT(1),
    
    BROTHER(2),
    
    CHILD(3),
    
    DOMESTIC_PARTNER(4),
    
    FATHER(5),
    
    FRIEND(6),
    
    MANAGER(7),
    
    MOTHER(8),
    
    PARENT(9),
    
    PARTNER(10),
    
    REFERRED_BY(11),
    
    RELATIVE(12),
    
    SISTER(13),
    
    SPOUSE(14);
    
    
    private int id;

    private RelationContactDetailSubType(int id)
    {
        this.id = id;
    }

    public final int getId()
    {
        return id;
    }
    
    /**
     * Each id happens to equal the constant's ordinal, but this lookup matches on the id field, so
     * reordering the constants does not change what an id resolves to.
     */
    public static RelationContactDetailSubType fromId(int id)
    {
        for(RelationContactDetailSubType cdst : RelationContactDetailSubType.values())
        {
            if(cdst.getId() == id)
            {
                return cdst;
            }
        }
        
        return null;
    }
}
