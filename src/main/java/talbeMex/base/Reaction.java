/*
 * Read view of a reaction: main substrates and products, catalysts, side compounds, labels,
 * reversibility and an ID.
 */
package talbeMex.base;

import java.util.Iterator;

public interface Reaction {
    
    public Iterator getSubstrates();
    
    public Iterator getProducts();
    
    public Iterator getCatalysts();
    
    public Iterator getCoProducts();
    
    public Iterator getCoSubstrats();
    
    public boolean isReversible();
    
    public Iterator getLabels();
    
    public String getID();

}
