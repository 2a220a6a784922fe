/*
 * Subtype of Compound with no members of its own, used for enzymes.
 */
package talbeMex.base;

public interface Enzyme extends Compound{
    
}
