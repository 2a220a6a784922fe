/*
 * Static helper that compares two reactions by their main substrates and products only.
 */
package talbeMex.base;

import java.util.Iterator;

import y.base.YCursor;
import y.base.YList;

public class ReactionTool{

    /**
     * Returns 1 when both reactions have the same substrates and the same products. Returns -1
     * when each one's substrates match the other's products, and 0 otherwise. The forward test is
     * checked first, so A to A against A to A gives 1, and a to b against b to a gives -1.
     * Matching compares list sizes and checks that each element of one list occurs in the other,
     * so repeat counts are not compared: [a,a,b] matches [a,b,b].
     */
    public static int equalMainCompounds(Reaction r1, Reaction r2){
        // Copies the iterators into YLists so that size and indexOf can be used.
        YList sources1 = new YList();
        Iterator it = r1.getSubstrates();
        while (it.hasNext()){ sources1.add(it.next()); }
        YList sources2 = new YList();
        Iterator it1 = r2.getSubstrates();
        while (it1.hasNext()){ sources2.add(it1.next()); }
        YList targets1 = new YList();
        Iterator it2 = r1.getProducts();
        while (it2.hasNext()){ targets1.add(it2.next()); }
        YList targets2 = new YList();
        Iterator it3 = r2.getProducts();
        while (it3.hasNext()){ targets2.add(it3.next()); }
        // testing equality...
        boolean found = true;
        if (sources1.size() != sources2.size()){ found = false; }
        if (targets1.size() != targets2.size()){ found = false; }
        YCursor c = sources1.cursor();
        while (c.ok()) {
            if (sources2.indexOf(c.current()) == -1) { found = false; }
            c.next();
        }
        YCursor c1 = targets1.cursor();
        while (c1.ok()) {
            if (targets2.indexOf(c1.current()) == -1) { found = false; }
            c1.next();
        }
        if (found) { return 1; }
        // testing converse equality...
        found = true;
        if (sources1.size() != targets2.size()){ found = false; }
        if (targets1.size() != sources2.size()){ found = false; }
        YCursor c2 = sources1.cursor();
        while (c2.ok()) {
            if (targets2.indexOf(c2.current()) == -1) { found = false; }
            c2.next();
        }
        YCursor c3 = targets1.cursor();
        while (c3.ok()) {
            if (sources2.indexOf(c3.current()) == -1) { found = false; }
            c3.next();
        }
        if (found) { return -1; }
        return 0;
    }
    
    

    
    
}
