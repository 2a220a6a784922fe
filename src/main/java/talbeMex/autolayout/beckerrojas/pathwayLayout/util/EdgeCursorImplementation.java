package talbeMex.autolayout.beckerrojas.pathwayLayout.util;

import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;

/**
 * Cursor over a caller-supplied Vector of edges; the Vector is held, not copied, so changes
 * through add or getVector are seen by the cursor and the caller alike.
 */
public class EdgeCursorImplementation implements EdgeCursor{
    Vector v;
    int pos;
    
    public EdgeCursorImplementation(Vector v) {
        this.v=v;
        pos=0;
    }
    
    /** Return the implementaion                               */
    public Vector getVector(){
        return v;
    }
    
        /** Add an item to the end of the list.                  */
    public void add(Edge e){
        v.add(e);
    }
    
    /** Get the current edge.                                */ 
    public Edge edge(){
        return (Edge)v.get(pos);
    }
    
     /** Moves to the next position, cycling to the first if necessary*/
    public void cyclicNext(){
        // On an empty Vector size()-1 is -1, so this always resets pos to 0 and ok() then stays
        // false.
        if (pos>=v.size()-1){
            pos=0;
        }
        else{
            pos++;
        }
    }    
    
  /** Moves to the previous position; with cycling         */
    public void cyclicPrev(){
        if (pos<=0){
            // On an empty Vector this sets pos to -1, which ok() reports as invalid.
            pos=v.size()-1;
        }
        else{
            pos--;
        }
    }
    
    /**  Reports whether the cursor can safely be asked for the current edge */
    public boolean ok(){
        // next() and prev() do not clamp pos, so call this before edge(), which throws when pos is
        // outside 0..size()-1.
        return 0<=pos&&pos<=v.size()-1;
    }
    
    /** Moves the cursor to the next edge.                   */
    public void next(){
        pos++;
    }
    
    /** Moves the cursor to the previous edge                */
    public void prev(){
        pos--;
    }
    
    /** Moves the cursor to the first edge                    */
    public void toFirst(){
        pos=0;
    }
    
    /**  Moves the cursor to the last edge.               */
    public void toLast(){
        // Gives -1 when the Vector is empty.
        pos=v.size()-1;
    }

    public Object current() {
        return edge();
    }
    
    public int size(){
        return v.size();
    }
    
    public String toString(){
        String s="";
        for (int i=0;i<v.size();i++){
            s+=(v.get(i).toString()+";");
        }
        return s;
    }
}
