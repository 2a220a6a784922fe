package talbeMex.autolayout.beckerrojas.pathwayLayout.util;

import java.util.Vector;

import y.base.Node;
import y.base.NodeCursor;

/**
 * Cursor over a caller-supplied Vector of nodes; the Vector is shared rather than copied, so add
 * and getVector change the same list the cursor walks.
 */
public class NodeCursorImplementation implements NodeCursor{
    
        Vector v;
        int pos;
        
        
        public NodeCursorImplementation(Vector v) {
        this.v=v;
        pos=0;
    }
        
        /** Return the implementaion                               */
        public Vector getVector(){
            return v;
        }
        
        /** Add an item to the end of the list.                  */
        public void add(Node n){
            v.add(n);
        }
        
        /** Get the current node.                                */
        public Node node(){
            return (Node)v.get(pos);
        }
    
     /** Moves to the next position, cycling to the first if necessary*/
    public void cyclicNext(){
        // When the Vector is empty, size()-1 is -1 and pos is reset to 0, which ok() still reports
        // as invalid.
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
            // With no elements this leaves pos at -1, outside the range ok() accepts.
            pos=v.size()-1;
        }
        else{
            pos--;
        }
    }
    
    /**  Reports whether the cursor can safely be asked for the current node */
    public boolean ok(){
        // pos may run past either end after next() or prev(); node() casts v.get(pos) and throws
        // unless this holds.
        return 0<=pos&&pos<=v.size()-1;
    }
    
    /** Moves the cursor to the next node.                   */
    public void next(){
        pos++;
    }
    
    /** Moves the cursor to the previous node                */
    public void prev(){
        pos--;
    }
    
    /** Moves the cursor to the first node                    */
    public void toFirst(){
        pos=0;
    }
    
    /**  Moves the cursor to the last node.               */
    public void toLast(){
        // Yields -1 on an empty Vector.
        pos=v.size()-1;
    }

    public Object current() {
        return node();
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
