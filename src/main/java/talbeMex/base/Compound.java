/*
 * Contract for a compound that has a name and an ID.
 */
package talbeMex.base;

public interface Compound {

    public String getName();
    
    public String getID();
    
}
