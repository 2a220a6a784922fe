/*
 * Compound typed as an Enzyme; the second constructor converts an existing CompoundImpl by taking
 * its name, ID and properties.
 */
package talbeMex.base;

public class EnzymeImpl extends CompoundImpl implements Enzyme {
    
    public EnzymeImpl(String name) { super(name); }
    
    public EnzymeImpl(CompoundImpl compound){ 
        super(compound.getName());
        super.setID(compound.getID());
        super.setProperties(compound.getProperties());
    }

}
