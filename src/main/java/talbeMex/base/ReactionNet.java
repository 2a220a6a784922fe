/*
 * Query interface for a reaction network, giving iterators over compounds, side compounds,
 * catalysts and reactions.
 */
package talbeMex.base;

import java.util.Iterator;

public interface ReactionNet {
    
    public Iterator compounds();
    
    public Iterator cocompounds();
    
    public Iterator catalysts();
    
    public Iterator reactions();
    

}
