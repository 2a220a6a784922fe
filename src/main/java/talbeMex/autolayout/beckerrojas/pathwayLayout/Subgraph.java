package talbeMex.autolayout.beckerrojas.pathwayLayout;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;
import y.geom.YPoint;
import y.layout.DefaultLayoutGraph;
import y.layout.EdgeLayout;
import y.layout.LayoutGraph;

import talbeMex.autolayout.beckerrojas.pathwayLayout.util.EdgeCursorImplementation;
import talbeMex.autolayout.beckerrojas.pathwayLayout.util.Geometry;
import talbeMex.autolayout.beckerrojas.pathwayLayout.util.NodeCursorImplementation;

/**
 * This class represents an arbitrary subgraph which is the induced subgraph
 * of the nodes of an iterator on the nodes of the entire graph. It is used to
 * determine strongly connected components, cycles, connected components.
 */
public class Subgraph {
  private int finishTime = 0;

  private int discoverTime = 0;

  /**
   * Most methods rewind and advance this one shared cursor. Calling one of them while iterating it
   * elsewhere would disturb that position.
   */
  private NodeCursor subGraph;

  private LayoutGraph graph;

  private HashSet nodeSet;

  Hashtable twinTable = null;

  /**
   * Constructor which creates subgraph of a graph on a list of nodes
   * @param g The whole graph
   * @param sub The iterator over the nodes of the subgraph
   */
  public Subgraph(LayoutGraph g, NodeCursor sub) {
    graph = g;
    nodeSet = new HashSet();
    setSubgraph(sub);
  }

  /**
   * Constructor which creates subgraph of an entire graph
   * @param g The whole graph.  
   */
  public Subgraph(LayoutGraph g) {
    this(g, g.nodes());
  }

  /**
   * Sets the induced subgraph of the given nodes, deleting the previously
   * set ones
   * @param sub The iterator over the nodes of the subgraph
   */
  public void setSubgraph(NodeCursor sub) {
    subGraph = sub;
    nodeSet.clear();
    //insert nodes in hashset
    sub.toFirst();
    while (sub.ok()) {
      nodeSet.add(sub.node());
      sub.next();
    }
  }

  /**
   * Returns the iterator over the nodes of the subgraph
   */
  public NodeCursor getSubgraph() {
    return subGraph;
  }

  /**
   * same as getSubgraph
   */
  public NodeCursor nodes() {

    return getSubgraph();
  }

  /**
   * Get the Strongly Connected Components of the subgraph
   * @return one iterator per component over its nodes
   */
  public NodeCursor[] getStronglyConnectedComponents() {
    NodeMap finishTimes = computeFinishTimes(true);
    // Kosaraju's method: finish times from a forward search, then a second search on reversed
    // edges taken in decreasing finish time. Every edge of the whole graph is reversed in place,
    // and line 119 must undo it before returning, or the caller's graph is left reversed.
    reverseEdges(graph.edges());
    //order nodes by finish time
    Node[] orderedNodes = new Node[subGraph.size()];
    //init array
    subGraph.toFirst();
    while (subGraph.ok()) {
      // Finish times run 0..n-1, so each is used as an array slot. Each node must appear in the
      // cursor only once; otherwise some slots stay null.
      orderedNodes[finishTimes.getInt(subGraph.node())] = subGraph.node();
      subGraph.next();
    }
    //dispose nodeMap
    graph.disposeNodeMap(finishTimes);
    //now, traverse nodes in orderedNodes in decreasing order and
    //search their spanning tree
    Vector components = new Vector();
    NodeMap visited = graph.createNodeMap();
    // With edges reversed, each search from the latest-finishing unvisited node reaches exactly
    // one strongly connected component.
    for (int i = subGraph.size() - 1; i >= 0; i--) {
      //make DFS only if not already visited
      if (!visited.getBool(orderedNodes[i])) {
        components.add(toNodeCursor(DFS(orderedNodes[i], visited, null, null, true)));
      }
    }
    graph.disposeNodeMap(visited);
    reverseEdges(graph.edges());

    NodeCursor[] ret = new NodeCursor[components.size()];
    for (int i = 0; i < components.size(); i++) {
      ret[i] = (NodeCursor) components.get(i);
    }
    return ret;
  }

  /**
   * Get the connected components of the subgraph
   * @return one iterator per component over its nodes
   */
  public NodeCursor[] getConnectedComponents() {
    Vector components = new Vector();
    NodeMap visited = graph.createNodeMap();
    subGraph.toFirst();
    while (subGraph.ok()) {
      if (!visited.getBool(subGraph.node()))
        components.add(toNodeCursor(DFS(subGraph.node(), visited, null, null, false)));
      subGraph.next();
    }

    graph.disposeNodeMap(visited);
    NodeCursor[] ret = new NodeCursor[components.size()];
    for (int i = 0; i < components.size(); i++) {
      ret[i] = (NodeCursor) components.get(i);
    }
    return ret;
  }

  NodeCursor toNodeCursor(Vector v) {
    return new NodeCursorImplementation(v);
  }

  /**
   * Returns an iterator over all edges whose source and target both
   * belong to the subgraph
   */
  public EdgeCursor edges() {
    Vector cand = new Vector();
    subGraph.toFirst();
    while (subGraph.ok()) {
      EdgeCursor eCur = subGraph.node().outEdges();
      eCur.toFirst();
      while (eCur.ok()) {
        // Only out-edges are scanned, so each internal edge, including a self-loop, is listed
        // once.
        if ((nodeSet.contains(eCur.edge().target())))
          cand.add(eCur.edge());
        eCur.next();
      }
      subGraph.next();
    }
    return new EdgeCursorImplementation(cand);
  }

  /**
   * Creates a twin of this subgraph with its node layout and its
   * internal edges
   * @return the cloned graph
   */
  public LayoutGraph createTwin() {

    //create twin
    twinTable = new Hashtable();
    LayoutGraph twinGraph = new DefaultLayoutGraph();
    //create twin nodes
    subGraph.toFirst();
    while (subGraph.ok()) {
      Node v = subGraph.node();

      //get postion and size
      double x = graph.getX(v);
      double y = graph.getY(v);
      double w = graph.getWidth(v);
      double h = graph.getHeight(v);
      //create twin
      Node twinNode = twinGraph.createNode();
      twinGraph.setLocation(twinNode, x, y);
      twinGraph.setSize(twinNode, w, h);
      // This map from original node to twin node is what synchronizeWithTwin relies on.
      twinTable.put(v, twinNode);
      subGraph.next();
    }
    //create twin-edges
    EdgeCursor eCur = edges();
    eCur.toFirst();
    while (eCur.ok()) {
      Node source = (Node) twinTable.get(eCur.edge().source());
      Node target = (Node) twinTable.get(eCur.edge().target());
      // Only the endpoints are copied. Twin edges start without bends.
      twinGraph.createEdge(source, target);
      eCur.next();
    }
    return twinGraph;
  }

  /**
   * Takes the layout of the twin graph and updates the
   * original subgraph layout with it
   * @param twin The twin subgraph
   */
  public void synchronizeWithTwin(LayoutGraph twin) {
    //Synchronize nodes
    if (twinTable == null)
      return;
    subGraph.toFirst();
    while (subGraph.ok()) {
      Node node = subGraph.node();
      Node twinNode = (Node) twinTable.get(node);

      //get postion and size
      double x = twin.getX(twinNode);
      double y = twin.getY(twinNode);
      double w = twin.getWidth(twinNode);
      double h = twin.getHeight(twinNode);
      graph.setLocation(node, x, y);
      graph.setSize(node, w, h);
      subGraph.next();
    }
  }

  public void reverseEdges(EdgeCursor eCur) {
    eCur.toFirst();
    while (eCur.ok()) {
      graph.reverseEdge(eCur.edge());
      eCur.next();
    }
  }

  /**
   * Returns a map of the finish time of each node
   * by applying a depth-first search on it.
   *
   * @param directed If true, will traverse the graph using the successor 
   * axis (in directed graphs). If false,
   * will traverse the graph using the neighbor axis.
   * @return The finish time specified with a non-negative integer. The 
   * first node that finishes has finish time 0.
   */
  public NodeMap computeFinishTimes(boolean directed) {
    NodeMap visited = graph.createNodeMap();
    NodeMap finishTimes = graph.createNodeMap();
    // The counter is reset before and after, so finish times start at 0 here and in any later DFS.
    resetFinishTime();
    //start a DFS for each UNVISITED node.
    subGraph.toFirst();
    while (subGraph.ok()) {
      if (!visited.getBool(subGraph.node())) {
        DFS(subGraph.node(), visited, null, finishTimes, directed);
      }
      subGraph.next();
    }
    graph.disposeNodeMap(visited);
    resetFinishTime();
    return finishTimes;
  }

  protected void resetFinishTime() {
    finishTime = 0;
  }

  protected void resetDiscoverTime() {
    discoverTime = 0;
  }

  /**
   * depth-first search
   * @param v First node to start the search
   * @param visited A map that contains information about the nodes visited. 
   * It is either true boolean, or false (i.e., unvisited).
   * @param discoverTimes If not null, will be filled with the discovery time
   * of every node reached by the search
   * @param finishTimes If not null, will be filled with the finishing time
   * of the search for every node considered. The first node that finishes
   * has finish time 0, the next one 1 etc.
   * @param directed If true, will traverse the graph using the son axis (in
   * directed graphs). If false, will traverse the graph using the 
   * neighbor axis.
   * @return the nodes reached by the search
   */
  protected Vector DFS(Node v, NodeMap visited, NodeMap discoverTimes,
      NodeMap finishTimes, boolean directed) {
    visited.setBool(v, true);

    Vector comp = new Vector();
    comp.add(v);
    if (discoverTimes != null) {
      discoverTimes.setInt(v, discoverTime++);
    }
    NodeCursor succ;
    //depending on the axis, iterate over the neighbors or sons
    if (directed)
      succ = v.successors();
    else
      succ = v.neighbors();
    while (succ.ok()) {
      // The nodeSet test keeps the search inside the induced subgraph. Recursion depth can reach
      // the subgraph size.
      if (nodeSet.contains(succ.node()) && !visited.getBool(succ.node()))
        comp.addAll(DFS(succ.node(), visited, discoverTimes, finishTimes, directed));
      succ.next();
    }
    // A node finishes only after all its descendants, so it gets a larger time than any of them.
    if (finishTimes != null)
      finishTimes.setInt(v, finishTime++);
    return comp;
  }

  /**
   * Returns all cycles in the graph
   * @return array of nodecursors of all nodes in the cycle
   */
  public NodeCursor[] getAllCycles() {
    return getCycles(false);
  }

  /**
   * Recursive DFS method to get the cycles
   * @param v
   * @param visited
   * @param nodeSet
   * @param phase
   */
  protected void cycleDFS(Node v, NodeMap visited, HashSet nodeSet, final int phase,
      Stack nodeStack,
      Hashtable compSet, boolean longestOnly) {
    visited.setBool(v, true);
    nodeStack.push(v);
    NodeCursor succ = v.successors();
    //iterate over succ
    while (succ.ok()) {

      //if in SCC
      if (nodeSet.contains(succ.node())) {
        //if not visited, visit node
        if (!visited.getBool(succ.node())) {
          cycleDFS(succ.node(), visited, nodeSet, phase + 1, nodeStack, compSet,
              longestOnly);
        }
        //if cycle found
        else {
          //add cycle to found cycles.
          int nodeStackLoc = nodeStack.search(succ.node());
          NodeCursor cyc = toNodeCursor(new Vector(nodeStack.subList(nodeStack
              .size()
              - nodeStackLoc, nodeStack.size())));
          Object o;
          //if longestOnly, all cycles are represented by 0
          if (longestOnly)
            o = new Integer(0);
          else
            o = cyc;

          //add cyc only if there is no cyc associated with o, or if there
          //is, and the (new) cycle has more node than the stored.
          if (compSet.get(o) == null || ((NodeCursor) compSet.get(o)).size() < cyc.size())
            compSet.put(o, cyc);

        }
      }
      succ.next();
    }
    // Clearing the mark on backtrack means "visited" always equals "on the current path". This
    // lets every simple path be explored, so the cost can grow exponentially with component size.
    visited.setBool(v, false);
    nodeStack.pop();
  }

  /**
   * Returns the longest cycle in the graph.
   * @return An iterator over the nodes of the longest cycle
   */
  public NodeCursor getLongestCycle() {
    NodeCursor[] allCycles = getCycles(true);
    // When there is no cycle, an empty cursor is returned rather than null.
    if (allCycles.length == 0)
      return new NodeCursorImplementation(new Vector());
    else return allCycles[0];
  }

  protected NodeCursor[] getCycles(boolean longestOnly) {
    long a = System.currentTimeMillis();
    //cycles are keyed by their cursor, or by a single key if only the longest is kept
    Hashtable compSet = new Hashtable();
    NodeMap visited = graph.createNodeMap();
    //get strongly connected components
    NodeCursor[] components = getStronglyConnectedComponents();
    for (int i = 0; i < components.length; i++) {
      NodeCursor comp = components[i];
      //initialize array
      Stack nodeStack = new Stack();
      HashSet nodeSet = new HashSet();
      comp.toFirst();
      while (comp.ok()) {
        nodeSet.add(comp.node());
        comp.next();
      }
      //start search from first node of this strongly connected component only
      comp.toFirst();
      // One start per component is enough, because every cycle lies inside one strongly connected
      // component. The shared visited map is all false again after each call, since cycleDFS
      // unmarks on return.
      cycleDFS(comp.node(), visited, nodeSet, 1, nodeStack, compSet, longestOnly);
    }
    graph.disposeNodeMap(visited);
    Iterator iter = compSet.values().iterator();
    NodeCursor[] ret = new NodeCursor[compSet.size()];
    long b = System.currentTimeMillis();
    for (int i = 0; i < compSet.size(); i++) {
      ret[i] = (NodeCursor) iter.next();
    }

    return ret;
  }

  /**
   * Inverts this subgraph with respect to the entire graph
   * @return the subgraph of all nodes not contained in this one
   */
  public Subgraph invert() {
    // This is the complement relative to the whole graph. invertNodeCursor instead takes the
    // complement relative to this subgraph.
    Vector ret = new Vector();
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      if (!nodeSet.contains(nc.node()))
        ret.add(nc.node());
      nc.next();
    }
    NodeCursorImplementation r = new NodeCursorImplementation(ret);
    return new Subgraph(graph, r);
  }

  public Subgraph union(Subgraph s) {
    HashSet set = new HashSet(this.nodeSet);
    s.subGraph.toFirst();
    while (s.subGraph.ok()) {
      set.add(s.subGraph.node());
      s.subGraph.next();
    }

    // The node order comes from a HashSet and is not stable between runs.
    NodeCursorImplementation r = new NodeCursorImplementation(new Vector(set));
    return new Subgraph(graph, r);
  }

  public NodeCursor invertNodeCursor(NodeCursor nc) {
    HashSet ns = new HashSet();
    nc.toFirst();
    while (nc.ok()) {
      ns.add(nc.node());
      nc.next();
    }
    Vector ret = new Vector();
    subGraph.toFirst();

    while (subGraph.ok()) {
      if (!ns.contains(subGraph.node()))
        ret.add(subGraph.node());
      subGraph.next();
    }
    NodeCursorImplementation r = new NodeCursorImplementation(ret);
    return r;
  }

  public NodeCursor unionNodeCursor(NodeCursor nc1, NodeCursor nc2) {
    HashSet ret = new HashSet();
    nc1.toFirst();
    while (nc1.ok()) {
      ret.add(nc1.node());
      nc1.next();
    }
    nc2.toFirst();
    while (nc2.ok()) {
      ret.add(nc2.node());
      nc2.next();
    }

    return new NodeCursorImplementation(new Vector(ret));
  }

  /**
   * Returns all outgoing edges of the subgraph that lead to nodes
   * not contained in the subgraph
   */
  public EdgeCursor outgoingEdges() {
    Vector edges = new Vector();
    subGraph.toFirst();
    while (subGraph.ok()) {
      EdgeCursor eCur = subGraph.node().outEdges();
      eCur.toFirst();
      while (eCur.ok()) {

        // For an out-edge the opposite node is the target. Edges whose target is inside, including
        // self-loops, are excluded.
        if (!nodeSet.contains(eCur.edge().opposite(subGraph.node())))
          edges.add(eCur.edge());
        eCur.next();
      }
      subGraph.next();

    }
    return new EdgeCursorImplementation(edges);
  }

  /**
   * Returns all incoming edges of this subgraph that come from nodes
   * not contained in the subgraph
   */
  public EdgeCursor incomingEdges() {
    Vector edges = new Vector();
    subGraph.toFirst();
    while (subGraph.ok()) {
      EdgeCursor eCur = subGraph.node().inEdges();
      eCur.toFirst();
      while (eCur.ok()) {

        // For an in-edge the opposite node is the source.
        if (!nodeSet.contains(eCur.edge().opposite(subGraph.node())))
          edges.add(eCur.edge());
        eCur.next();
      }
      subGraph.next();
    }
    return new EdgeCursorImplementation(edges);
  }

  public EdgeCursor outgoingEdges(Subgraph containingGraph) {
    Vector edges = new Vector();
    subGraph.toFirst();
    while (subGraph.ok()) {
      EdgeCursor eCur = subGraph.node().outEdges();
      eCur.toFirst();
      while (eCur.ok()) {

        // This keeps only edges that leave this subgraph but still end inside containingGraph.
        if (!nodeSet.contains(eCur.edge().opposite(subGraph.node()))
            && containingGraph.nodeSet.contains(eCur.edge()
                .opposite(subGraph.node())))
          edges.add(eCur.edge());
        eCur.next();
      }
      subGraph.next();
    }
    return new EdgeCursorImplementation(edges);

  }

  public EdgeCursor incomingEdges(Subgraph containingGraph) {
    Vector edges = new Vector();
    subGraph.toFirst();
    while (subGraph.ok()) {
      EdgeCursor eCur = subGraph.node().inEdges();
      eCur.toFirst();
      while (eCur.ok()) {

        // This keeps only edges that enter from a node of containingGraph outside this subgraph.
        if (!nodeSet.contains(eCur.edge().opposite(subGraph.node()))
            && containingGraph.nodeSet.contains(eCur.edge()
                .opposite(subGraph.node())))
          edges.add(eCur.edge());
        eCur.next();
      }
      subGraph.next();
    }
    return new EdgeCursorImplementation(edges);

  }

  /**
   * The point (x, y) becomes the new center of the bounding box from getGeometry. For example, a
   * box centered at (15,5) moved to (115,5) shifts every node center and every internal edge point
   * by (100,0).
   */
  public void moveTo(double x, double y) {
    Geometry currGeo = getGeometry();
    double diffX = x - currGeo.x;
    double diffY = y - currGeo.y;
    //move nodes
    subGraph.toFirst();
    while (subGraph.ok()) {
      double cx = graph.getCenterX(subGraph.node());
      double cy = graph.getCenterY(subGraph.node());
      graph.setCenter(subGraph.node(), cx + diffX, cy + diffY);
      subGraph.next();
    }

    //move edges
    EdgeCursor edges = edges();
    edges.toFirst();
    while (edges.ok()) {
      EdgeLayout lay = graph.getEdgeLayout(edges.edge());
      for (int i = 0; i < lay.pointCount(); i++) {
        YPoint pt = lay.getPoint(i);
        lay.setPoint(i, pt.getX() + diffX, pt.getY() + diffY);
      }
      edges.next();
    }
  }

  /**
   * For example, nodes at (0,0) and (20,0), each 10 by 10, give width 30, height 10 and center
   * (15,5). An empty subgraph gives all zeros.
   */
  public Geometry getGeometry() {
    if (subGraph.size() == 0)
      return new Geometry(0, 0, 0, 0);
    subGraph.toFirst();
    Node firstNode = subGraph.node();
    // The first node seeds the extremes so that no sentinel values are needed. It is visited again
    // in the loop without effect.
    double minX = graph.getX(firstNode);
    double maxX = graph.getX(firstNode) + graph.getWidth(firstNode);
    double minY = graph.getY(firstNode);
    double maxY = graph.getY(firstNode) + graph.getHeight(firstNode);

    subGraph.toFirst();
    while (subGraph.ok()) {
      Node n = subGraph.node();
      double currX = graph.getX(n);
      double currMx = graph.getX(n) + graph.getWidth(n);
      if (currX < minX)
        minX = currX;
      if (currMx > maxX)
        maxX = currMx;
      double currY = graph.getY(n);
      double currMy = graph.getY(n) + graph.getHeight(n);
      if (currY < minY)
        minY = currY;
      if (currMy > maxY)
        maxY = currMy;
      subGraph.next();
    }
    double width = maxX - minX;
    double height = maxY - minY;
    double x = minX + width / 2;
    double y = minY + height / 2;

    return new Geometry(x, y, width, height);
  }

  public boolean contains(Node n) {
    return nodeSet.contains(n);
  }

  public void printStack(Stack s) {
    System.out.println("Stack: ");
    for (int i = 0; i < s.size(); i++) {
      System.out.print(s.get(i) + ";");
    }
    System.out.println();
  }

  public String toString() {
    String ret = "";
    subGraph.toFirst();
    while (subGraph.ok()) {
      ret += subGraph.node() + ";";
      subGraph.next();
    }
    return ret;
  }
}
