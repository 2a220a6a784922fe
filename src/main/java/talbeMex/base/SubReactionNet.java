/*
 * Reaction network defined only by a list of reactions. Compounds, side compounds and catalysts
 * are all recomputed from those reactions on each call, keeping the first occurrence of each.
 * Unlike ReactionNetImpl, compounds here are the union of the reactions' substrates and products,
 * so removing a reaction also drops compounds that only it used.
 */
package talbeMex.base;

import java.util.Iterator;

import y.base.YCursor;
import y.base.YList;

public class SubReactionNet implements ReactionNet {
   
    private YList reactions;

    public SubReactionNet(){
      reactions = new YList();  
    }
    
    /**
     * Keeps the caller's list itself, so addReaction and removeReaction change that list and
     * outside changes show up here; the cursor constructor builds a new list instead.
     */
    public SubReactionNet(YList _reactions){ reactions = _reactions; } 
    
    public SubReactionNet(YCursor _reactions){ reactions = new YList(_reactions); } 
    
    public void addReaction(Reaction r) { reactions.add(r); }
    
    public void removeReaction(Reaction r) { reactions.remove(r); }

    /**
     * Collects substrates, then products, for each reaction in reaction order, so reactions a to b
     * and b to c give a, b, c.
     */
    public Iterator compounds(){ 
        YList result = new YList();
        Iterator i = reactions();
        while (i.hasNext()){
            Reaction r = (Reaction)i.next();
            Iterator it = r.getSubstrates();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
            it = r.getProducts();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
        }
    return result.iterator();  
    }
    
    public Iterator cocompounds(){ 
        YList result = new YList();
        Iterator i = reactions();
        while (i.hasNext()){
            Reaction r = (Reaction)i.next();
            Iterator it = r.getCoSubstrats();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
            it = r.getCoProducts();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
        }
    return result.iterator();  
    }
    
    public Iterator catalysts(){ 
        YList result = new YList();
        Iterator i = reactions();
        while (i.hasNext()){
            Reaction r = (Reaction)i.next();
            Iterator it = r.getCatalysts();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
        }
    return result.iterator();  
    }
    
    public Iterator reactions() {  return reactions.iterator();  }
    
    /**
     * Same format as ReactionNetImpl.toString: a separator header before each reaction's own text.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        Iterator it = reactions();
        while(it.hasNext()){
            sb.append("------------> Reaction:\n");
            sb.append(it.next().toString());
        }
        return sb.toString();
    }
    
}
