/*
 * Builds a small graph of two nodes joined by one edge when constructed, and prints any exception
 * raised during that setup instead of passing it on.
 */
package talbeMex.autolayout.beckerrojas.pathwayLayout.util;

import y.base.Graph;
import y.base.Node;

public class Test{
    Graph g;
    
    public Test(){
        g=null;
        try{
            init();
        }
        catch (Exception exc){
            exc.printStackTrace();
        }
    }
    
    public void init(){
        g= new Graph();
        initGraph(g);
    }

    
    
    private void initGraph(Graph g) {
        Node n1 = g.createNode();
        Node n2 = g.createNode();
        g.createEdge(n1,n2);
        
    }
    
        public static void main (String[] args){
        new Test();
    }
}
