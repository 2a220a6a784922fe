/*
 * Hides reactions that match an earlier reaction's main compounds before the hierarchic layout,
 * reserves room for them beside the kept reaction, and afterwards places them in parallel lanes.
 * removeMultipleReactions groups each duplicate with the reaction it matches and hides its edges
 * and its non-compound nodes. Through assignWidth it also writes widths into the EdgeWidth and
 * node-border maps it registers on the adapter. reinsertMultipleReactions runs after the layout:
 * it unhides everything, spreads each group across the reserved band by copying the kept
 * reaction's node centres and edge paths with an x offset, and disposes the maps. dispose then
 * drops the remaining references, and removeMultipleReactions refills them on the next run.
 */
package talbeMex.autolayout.hierarchic;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import y.algo.GraphHider;
import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.geom.YPointCursor;
import y.geom.YPointPath;
import y.layout.hierarchic.Drawer;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionTool;
import talbeMex.layout.ReactionNetDiagram;

class HierarchicMultipleReactions {
  /**
   * Horizontal gap, in layout units, left between neighbouring reactions of one group.
   */
  private final static double SEP = 8;
  
  /**
   * Holds one YList of HiddenReaction entries per group, all sharing the same original; groups are
   * taken off it with pop during reinsertion.
   */
  private YList hidden;
  private ReactionNetDiagram dia;
  DirectedGraphAdapter adapter;
  private double lineDistance = SEP;
  private GraphHider hider;
  private Comparator reactionComparator = null;
  private DataProvider reverseMap = null; 
  /**
   * Registered on the adapter under "EdgeWidth" and the drawer border keys; all three maps are
   * disposed at the end of reinsertMultipleReactions.
   */
  private EdgeMap edgeWidth;
  private NodeMap leftBorder,rightBorder;
  

  
  public void setReactionComparator(Comparator _reactionComparator){
   this.reactionComparator=_reactionComparator;
  }
  
  
  public void removeMultipleReactions(ReactionNetDiagram _dia, DirectedGraphAdapter _adapter,DataProvider _reverseMap) {
    dia = _dia;
    adapter = _adapter;
    edgeWidth = adapter.createEdgeMap();
    leftBorder = adapter.createNodeMap();
    rightBorder = adapter.createNodeMap();
  adapter.addDataProvider("EdgeWidth",edgeWidth);
    
    adapter.addDataProvider(Drawer.NODE_BORDER_LEFT,leftBorder);
  adapter.addDataProvider(Drawer.NODE_BORDER_RIGHT,rightBorder);
  
  
  // init map
  EdgeCursor ec = adapter.edges();
  // Every edge and node starts at zero, so the drawer adds no space around reactions that have no
  // duplicates.
  while (ec.ok()) {
      edgeWidth.setDouble(ec.edge(), 0.0);
      ec.next();
  }
  
  NodeCursor nc = adapter.nodes();
  while (nc.ok()) {
      Node node = nc.node();
      leftBorder.setDouble(node, 0.0);
      rightBorder.setDouble(node, 0.0);
      nc.next();
  }
  
  
  reverseMap = _reverseMap;
 
  hider = new GraphHider(adapter);
  hidden = new YList();
    
  YList reactions = new YList();

    Iterator it = dia.getReactionNet().reactions();
    while (it.hasNext()) {
      reactions.add(it.next());
    }
  

  YList newReactions = new YList();

  // Each pass takes the first remaining reaction as a kept original and removes every later
  // reaction it matches, so a removed reaction is never chosen as an original afterwards.
  while (!reactions.isEmpty()) {
    Reaction r = (Reaction) reactions.pop();
    newReactions.add(r);

    YList hiddens = new YList();

      Iterator it2=reactions.iterator();
      while (it2.hasNext()) {
        Reaction r2 = (Reaction) it2.next();
        
        int check=0;
        // A nonzero result marks a duplicate; -1 sets the reverse flag, which makes
        // routeReactionsParallel swap r2's first/last and S/T nodes.
        if((check=ReactionTool.equalMainCompounds(r, r2))!=0) {

            if(check==1) 
                hiddens.add(new HiddenReaction(r2,r,false));
            
            if(check==-1) 
                hiddens.add(new HiddenReaction(r2,r,true));
            
            reactions.remove(r2);
          
          // hide associated nodes and edges

          EdgeList edges = adapter.getEdgeList(r2);
          NodeList adjNodes = new NodeList();
          EdgeCursor ec1 = edges.edges();
          while (ec1.ok()) {
            Edge e = ec1.edge();
            if (!adjNodes.contains(e.source())) {
              adjNodes.add(e.source());
            }
            if (!adjNodes.contains(e.target())) {
              adjNodes.add(e.target());
            }
            hider.hide(e);
            ec1.next();
          }
          // hide all nodes but compounds
          NodeCursor nc1 = adjNodes.nodes();
          while (nc1.ok()) {
            // Only nodes without a compound are hidden; compound nodes stay in the layout, and
            // routeReactionsParallel later looks up r2's edges at those same nodes.
            if (adapter.getCompound(nc1.node()) == null) {
              hider.hide(nc1.node());
            }
            nc1.next();
          }
        }
      }
      if(hiddens.size()>0) 
          hidden.add(hiddens);
      
  }  
  
  assignWidth();
  
  }

  /**
   * For each group, unhides the graph, appends the original itself as an entry, optionally sorts,
   * and lays the group out left to right across the band of width W recorded by assignWidth.
   * Offsets are measured from the first entry, which sits at dist = -W/2 + w(first)/2 from the
   * original. Example: original width 20, two hidden of width 10, SEP 8, so W = 56; in the
   * unsorted order A, B, original, A lands at -23, B at -5 and the original at +18, filling
   * -28..28.
   */
  public void reinsertMultipleReactions(){
      while(!hidden.isEmpty()) {
          // After the first pass nothing is left hidden, so later calls find nothing to restore.
          hider.unhideAll();
          
          YList reactions = (YList) hidden.pop();
          HiddenReaction hiddenReaction = (HiddenReaction) reactions.first();
          final Reaction original = hiddenReaction.original;
          // Appending the original lets it be ordered among its duplicates, and it is then moved
          // into its own lane like them.
          reactions.addLast(new HiddenReaction(original,original,false));
          
          if(reactionComparator!=null){
              reactions.sort(new HiddenReactionsComparator(reactionComparator));
              hiddenReaction = (HiddenReaction) reactions.first();
          }
          
          final Reaction first = hiddenReaction.hidden;
          final boolean firstReverse = hiddenReaction.reverse;
          // The first node's left border is half the band width set by assignWidth, so doubling it
          // recovers the full width.
          final double overallWidth=leftBorder.getDouble(adapter.getFirstNode(original))*2;
          double dist = -overallWidth/2D+getWidth(first)/2D;
          
          routeReactionsParallel(original,false,first,firstReverse,dist);
          
          double acDist = getWidth(first)/2d + SEP;
          YCursor rc=reactions.cursor();
          // the first is aligned !
          rc.next();
          while(rc.ok()){
              HiddenReaction hr = (HiddenReaction) rc.current();
              // Adding half a width before and half after each placement keeps exactly SEP between
              // neighbouring reactions.
              acDist+=getWidth(hr.hidden)/2D;
              routeReactionsParallel(first,firstReverse,hr.hidden,hr.reverse, acDist);
              acDist+=getWidth(hr.hidden)/2d + SEP;
              
              rc.next();
              
              
          }
          
      }
      
      adapter.disposeEdgeMap(edgeWidth);
      adapter.disposeNodeMap(leftBorder);
      adapter.disposeNodeMap(rightBorder);
  }
  
  
  
/**
 * For each group, adds every hidden reaction's width plus SEP, then the original's width, giving
 * the band W. The original's first and last nodes get W/2 on each side. Its reaction node gets (W
 * minus its own width)/2 per side, so node plus borders also span W. Every edge of the original
 * gets EdgeWidth W. Example: widths 20, 10 and 10 give W = 56, first-node borders 28 and
 * reaction-node borders 18.
 */
protected void assignWidth(){
    YCursor c=hidden.cursor();
    while(c.ok()){
        YList hiddenReactions = (YList)c.current();
        Reaction original=null;
        double width=0;
        YCursor rc=hiddenReactions.cursor();
        while(rc.ok()){
            HiddenReaction r=(HiddenReaction)rc.current();
            if(original==null)
                original=r.original;
            width+=getWidth(r.hidden)+SEP;
            rc.next();
        }
        width+=getWidth(original);
        leftBorder.setDouble(adapter.getFirstNode(original),width/2.0);
        rightBorder.setDouble(adapter.getFirstNode(original),width/2.0);
        leftBorder.setDouble(adapter.getReactionNode(original),(width-adapter.getWidth(adapter.getReactionNode(original)))/2.0);
        rightBorder.setDouble(adapter.getReactionNode(original),(width-adapter.getWidth(adapter.getReactionNode(original)))/2.0);
        leftBorder.setDouble(adapter.getLastNode(original),width/2.0);
        rightBorder.setDouble(adapter.getLastNode(original),width/2.0);
        EdgeCursor ec = adapter.getEdgeList(original).edges();
        while(ec.ok()){
            edgeWidth.setDouble(ec.edge(),width);
            ec.next();
        }
        
        c.next();
    }
}


/**
 * hidden is the removed reaction, original the kept one it matched, and reverse is true when
 * equalMainCompounds returned -1.
 */
class HiddenReaction {


  Reaction hidden;
  Reaction original;
  boolean reverse;

  HiddenReaction(Reaction h,Reaction org, boolean flag) {
    hidden = h;
    original = org;
    reverse = flag;
  }
}

  /**
   * Must come after reinsertMultipleReactions, which still needs adapter, hider and hidden; the
   * maps are disposed there, not here.
   */
  public void dispose(){
    hider=null;
    adapter=null;
    dia=null;
    hidden=null;
  }
  
  /**
   * Moves r2 parallel to r1 at x offset d by copying r1's current node centres and edge bends.
   * When the two reverse flags differ, r2's first and last nodes and its S and T nodes are swapped
   * and its in and out edges exchanged. In that case the copied bend lists are also reversed, and
   * source ports are copied as target ports.
   */
  private void routeReactionsParallel(Reaction r1, boolean r1rev, Reaction r2, boolean r2rev, double d) {
    
    boolean correct=r1rev==r2rev;
    
    Node first1=adapter.getFirstNode(r1);
    Node first2=correct?adapter.getFirstNode(r2):adapter.getLastNode(r2);
    Node reaction1=adapter.getReactionNode(r1);
    Node reaction2=adapter.getReactionNode(r2);
    Node last1=adapter.getLastNode(r1);
    Node last2=correct?adapter.getLastNode(r2):adapter.getFirstNode(r2);
    Node s1=adapter.getSNode(r1);
    Node s2=correct?adapter.getSNode(r2):adapter.getTNode(r2);
    Node t1=adapter.getTNode(r1);
    Node t2=correct?adapter.getTNode(r2):adapter.getSNode(r2);


    // layout nodes and regulatory nodes
    adapter.setCenter(first2, translateX(adapter.getCenter(first1), d));
    adapter.setCenter(reaction2, translateX(adapter.getCenter(reaction1), d));
    adapter.setCenter(last2, translateX(adapter.getCenter(last1), d));
    // When r1 has no S or T node, r2's matching node is not moved.
    if(s1!=null)
    adapter.setCenter(s2, translateX(adapter.getCenter(s1), d));
    if(t1!=null)
    adapter.setCenter(t2, translateX(adapter.getCenter(t1), d));

    // layout edges
    if(correct) {
        Edge first1In = first1.firstInEdge();
        Edge first2In = first2.firstInEdge();
        Edge first1Out = first1.firstOutEdge();
        Edge first2Out = first2.firstOutEdge();
        Edge last1In = last1.firstInEdge();
        Edge last2In = last2.firstInEdge();
        Edge last1Out = last1.firstOutEdge();
        Edge last2Out = last2.firstOutEdge();
        // layout translation of original
        adapter.setPoints(first2In, translateX(adapter.getPoints(first1In), d));
        adapter.setPoints(first2Out, translateX(adapter.getPoints(first1Out), d));
        adapter.setPoints(last2In, translateX(adapter.getPoints(last1In), d));
        adapter.setPoints(last2Out, translateX(adapter.getPoints(last1Out), d));
        // Port offsets are copied only at the outer ends: the source of the edge into the first
        // node and the target of the edge out of the last node.
        adapter.setSourcePointRel(first2In, adapter.getSourcePointRel(first1In));
        adapter.setTargetPointRel(last2Out, adapter.getTargetPointRel(last1Out));
    } else {
        Edge first1In = first1.firstInEdge();
        Edge first2In = first2.firstOutEdge();
        Edge first1Out = first1.firstOutEdge();
        Edge first2Out = first2.firstInEdge();
        Edge last1In = last1.firstInEdge();
        Edge last2In = last2.firstOutEdge();
        Edge last1Out = last1.firstOutEdge();
        Edge last2Out = last2.firstInEdge();
        
        adapter.setPoints(first2In, translateX(adapter.getPoints(first1In).createReverse(), d));
        adapter.setPoints(first2Out, translateX(adapter.getPoints(first1Out).createReverse(), d));
        adapter.setPoints(last2In, translateX(adapter.getPoints(last1In).createReverse(), d));
        adapter.setPoints(last2Out, translateX(adapter.getPoints(last1Out).createReverse(), d));
        adapter.setTargetPointRel(first2In, adapter.getSourcePointRel(first1In));
        adapter.setSourcePointRel(last2Out, adapter.getTargetPointRel(last1Out));
    }
    
    if(s1!=null) {
        Node n1, n2;
        Edge e1, e2;
        // Substrates come from r1, and n1 and n2 are the same compound node, so r2's edge is found
        // only if it touches that same node.
        Iterator it = r1.getSubstrates();
        while (it.hasNext()) {
          Compound c = (Compound) it.next();
          n1 = adapter.getNode(c);
          n2 = adapter.getNode(c);
          e1 = n1.getEdgeTo(s1);
          if(correct) {
              e2 = n2.getEdgeTo(s2);
              // layout translation of original
              adapter.setPoints(e2, translateX(adapter.getPoints(e1), d));
              adapter.setSourcePointRel(e2, adapter.getSourcePointRel(e1));
          } else {
              e2 = n2.getEdgeFrom(s2);
              adapter.setPoints(e2, translateX(adapter.getPoints(e1).createReverse(), d));
              adapter.setTargetPointRel(e2, adapter.getSourcePointRel(e1));              
          }
          
        }
      }

    if(t1!=null) {
        Node n1, n2;
        Edge e1, e2;
        Iterator it = r1.getProducts();
        while (it.hasNext()) {
          Compound c = (Compound) it.next();
          n1 = adapter.getNode(c);
          n2 = adapter.getNode(c);
          e1 = n1.getEdgeFrom(t1);
          if(correct) {
              e2 = n2.getEdgeFrom(t2);
              // layout translation of original
              adapter.setPoints(e2, translateX(adapter.getPoints(e1), d));
              adapter.setTargetPointRel(e2, adapter.getTargetPointRel(e1));
          } else {
              e2 = n2.getEdgeTo(t2);
              adapter.setPoints(e2, translateX(adapter.getPoints(e1).createReverse(), d));
              adapter.setSourcePointRel(e2, adapter.getTargetPointRel(e1));              
          }
          
        }
      }
  }

  /**
   * Gets a translated version of a point.
   */
  private static YPoint translateX(YPoint p, double dist) {
    return new YPoint(p.getX() + dist, p.getY());
  }

  /**
   * Gets a translated version of a point path.
   */
  private static YPointPath translateX(YPointPath p, double dist) {
    // An empty path is returned as the same object rather than a copy.
    if(p.length()==0) return p;
    Vector v = new Vector();
    YPointCursor points = p.points();
    while (points.ok()) {
      v.add(translateX(points.point(), dist));
      points.next();
    }
    return new YPointPath(v);
  }
  
  private double getWidth(Reaction r) {
    return adapter.getWidth(adapter.getReactionNode(r));
    }

  /**
   * Orders group entries by their hidden reaction with the user comparator; the original's own
   * entry has hidden equal to original, so it is ranked among its duplicates.
   */
  class HiddenReactionsComparator implements Comparator {
    
      Comparator reactionComparator = null;
    
        public HiddenReactionsComparator(Comparator c){
            reactionComparator=c;
        }
      
      
        public int compare(Object o1,Object o2){
            
          HiddenReaction hr1 = (HiddenReaction)o1;
          HiddenReaction hr2 = (HiddenReaction)o2;
          Reaction r1 = hr1.hidden;
          Reaction r2 = hr2.hidden;
          
          return reactionComparator.compare(r1, r2);
          
        }
      
  }



}
