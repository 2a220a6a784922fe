package talbeMex.autolayout.hierarchic;

import java.util.Iterator;

import y.base.DataProvider;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;

import talbeMex.autolayout.LayoutConstraints;
import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.layout.ReactionNetDiagram;

/**
 * A DepthFirstSearch based edge direction assignment.
 * Applies the dfs algorithm by treating reaction
 * edges especially. Starts at source nodes and goes over reaction
 * nodes to the products.
 *
 */
public class DfsDirectionAssignment implements DirectionAssignment {

    /**
     * State of a node that was not visited yet.
     */
    protected static final Object WHITE = null;

    /**
     * State of a node that is currently being visited.
     */
    protected static final Object GRAY = new Object();

    /**
     * State of a node whose visit is finished.
     */
    protected static final Object BLACK = new Object();

    /**
     * State of a node that is marked to be visited later.
     */
    protected static final Object RED = new Object();

    /**
     * Provides the type of each node.
     */
    protected DataProvider nodeType = null;

    /**
     * Reset at the start of each search.
     */
    protected int dfsNum = 0;

    /**
     * Counter for the completion numbers of the nodes.
     */
    protected int compNum = 0;

    /**
     * The directed graph being searched.
     */
    protected DirectedGraphAdapter adapter;

    /**
     * Holds the layout-constraints (for source, sink)
     */
    protected LayoutConstraints layoutConstraints;

    /**
     * Main method of DfsDirectionAssignment.
     *
     * @param diagram             a ReactionNetDiagram, needed for
     *                            the orientation list of reactions.
     * @param _adapter            the DirectedGraphAdapter, directed version of the proxyGraph.
     * @param reverseEdge         an edgeMap that specifies if an edge must be reversed.
     * @param _layoutConstraints  the layoutConstraints for this graph.
     */
    public void assign(final ReactionNetDiagram diagram, final DirectedGraphAdapter _adapter,
                       final EdgeMap reverseEdge, final LayoutConstraints _layoutConstraints) {
        adapter = _adapter;
        // direction values: 0 means undirected, 1 means source to target, and a negative value
        // means target to source.
        nodeType = adapter.getDataProvider("NODE_TYPE");

        // Holding the layout-constraints (for source, sink)
        layoutConstraints = _layoutConstraints;

        //for every edge derived from a reaction
        // direction[e] == 0 => undirected (reversible reaction)
        // direction[e] == 1 => direction source->target
        EdgeMap direction = adapter.createEdgeMap();

        deriveEdgeDirections(diagram, direction);

        // Start the search
        start(adapter, null, reverseEdge, direction);

        adapter.disposeEdgeMap(direction);
    }

    /**
     * Derive edge directions from (potentially reversible) reactions.
     * Reversible reactions define undirected edges;
     * irreversible reactions define possibly directed edges.
     * Iterate over all reactions; set edgeMap_direction
     * accordingly.
     *
     * @param diagram        the ReactionNetDiagram containing the reversibility info
     * @param direction      edge map to set the direction in
     */
    public void deriveEdgeDirections(final ReactionNetDiagram diagram, final EdgeMap direction) {
        Iterator it = diagram.getReactionNet().reactions();

        while (it.hasNext()) {
            Reaction reaction = (Reaction) it.next();
            // A direction the heuristic decided (-1 reverses the reaction) comes first; otherwise
            // reversible reactions are undirected. Edges outside any reaction keep the map default.
            int heuristic = layoutConstraints.getReactionDirection(reaction);
            int currentDirection = heuristic != 0 ? heuristic : (reaction.isReversible() ? 0 : 1);

            // if this line gives a null pointer, the input graph
            // misses compound nodes for all species involved
            // in the reaction!
            for (EdgeCursor ec = adapter.getEdgeList(reaction).edges(); ec.ok(); ec.next()) {
                Edge edge = ec.edge();

                // treat the reaction as an edge from first to second:
                direction.setInt(edge, currentDirection);
            }
        }
    }

    /**
     * The actual search routines.
     *
     * @param graph the graph to search.
     * @param start the node from which the search starts, or <em>null</em> if
     *              the search should choose one itself.
     * @param reverseEdge edge map that receives which edges must be reversed.
     * @param direction   the edge directions derived from the reactions.
     */
    protected void start(final Graph graph, Node start, final EdgeMap reverseEdge, final EdgeMap direction) {
        // For each node the state attribute indicates if the node was already
        // visited.
        NodeMap stateMap = graph.createNodeMap();
        NodeMap compMap = graph.createNodeMap();

        // Reset the counters.
        dfsNum = 0;

        compNum = 0;

        // if no root was given, find one.
        if (start == null) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                final Node v = nc.node();

                // The first node is the fallback root when no compound qualifies.
                if ((start == null)) {
                    start = nc.node();
                }

                // prefer a compound node without incoming edges
                if (nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_COMPOUND) {
                    int incoming = 0;
                    int undirected = 0;

                    for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                        final Edge edge = ec.edge();

                        // A negative direction on an out-edge counts as incoming.
                        if ((edge.source() == v) && (direction.getInt(edge) < 0)) {
                            incoming++;
                        }

                        if ((edge.target() == v) && (direction.getInt(edge) > 0)) {
                            incoming++;
                        }

                        if (direction.getInt(edge) == 0) {
                            undirected++;
                        }
                    }

                    // A compound with no incoming and no undirected edges is ideal and ends the
                    // search at once. One with only no incoming edges is remembered, but the
                    // search keeps looking.
                    if ((incoming == 0) && (undirected == 0)) {
                        start = v;

                        break;
                    }

                    if (incoming == 0) {
                        start = v;
                    }
                }
            }
        }

        // Start the recursive search and the root.
        visit(start, null, stateMap, compMap, direction);

        // some nodes may remain unvisited.
        // start a recursive search on this nodes.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node v = nc.node();

            // only consider compound nodes
            if ((nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_COMPOUND) &&
                    (stateMap.get(v) == WHITE)) {
                // Only compounds restart the search, so non-compound nodes that were never reached
                // keep completion number 0.
                visit(v, null, stateMap, compMap, direction);
            }
        }

        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            // Depth-first completion numbers fall along edges that follow the search, so an edge
            // whose source finished before its target gets reversed.
            if (compMap.getInt(e.source()) < compMap.getInt(e.target())) {
                reverseEdge.setBool(e, true);
            } else {
                reverseEdge.setBool(e, false);
            }
        }

        // Dispose the temp. maps.
        graph.disposeNodeMap(stateMap);
        graph.disposeNodeMap(compMap);
    }

    /**
     * Recursively visits the nodes reachable from <tt>v</tt>
     * that were not visited before and assigns completion numbers.
     *
     * @param v         the node to visit
     * @param pre       the edge over which <tt>v</tt> was reached, or <em>null</em>.
     * @param stateMap  map for holding a state for each node.
     * @param compMap   map for holding the completion number of each node.
     * @param direction the edge directions derived from the reactions.
     */
    private void visit(final Node v, final Edge pre, final NodeMap stateMap, final NodeMap compMap, final EdgeMap direction) {
        //sink compounds are not traversed any further
        if (nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_COMPOUND) {
            Compound compound = adapter.getCompound(v);

            if (layoutConstraints.isSink(compound)) {
                // Sinks are marked BLACK without a completion number, so they keep the default 0
                // and sort as finished first.
                stateMap.set(v, DfsDirectionAssignment.BLACK);

                return;
            }
        }

        // mark node as being visited.
        stateMap.set(v, GRAY);

        boolean treated = false;

        //a source node reached over one of its in-edges: visit its out-edges
        //first and the predecessors afterwards
        if ((nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_SOURCE) && (pre != null) && (pre.target() == v)) {
            // Unvisited predecessors are marked RED so they are visited only after all out-edges,
            // which puts the source's reactions before its dead ends.
            for (EdgeCursor c = v.inEdges(); c.ok(); c.next()) {
                if (stateMap.get(c.edge().source()) == DfsDirectionAssignment.WHITE) {
                    stateMap.set(c.edge().source(), DfsDirectionAssignment.RED);
                }
            }

            // force treatment of dead ends AFTER all reactions from the source
            // have been visited.
            for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
                final Edge e = ec.edge();

                if (stateMap.get(e.opposite(v)) == WHITE) {
                    // visit neighbors.
                    visit(e.opposite(v), e, stateMap, compMap, direction);
                }
            }

            // The source gets its completion number before the RED predecessors are visited, so
            // those finish later.
            compMap.setInt(v, compNum++);

            for (EdgeCursor c = v.inEdges(); c.ok(); c.next()) {
                if (stateMap.get(c.edge().source()) == DfsDirectionAssignment.RED) {
                    visit(c.edge().source(), null, stateMap, compMap, direction);
                }
            }

            treated = true;
        }

        // Treatment for dead ends
        if ((nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_TARGET) && (pre != null) && (pre.source() == v)) {
            for (EdgeCursor c = v.outEdges(); c.ok(); c.next()) {
                if (stateMap.get(c.edge().target()) == DfsDirectionAssignment.WHITE) {
                    stateMap.set(c.edge().target(), DfsDirectionAssignment.RED);
                }
            }

            // force treatment of dead ends AFTER all reactions from the source
            // have been visited.
            for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
                final Edge e = ec.edge();

                if (stateMap.get(e.opposite(v)) == WHITE) {
                    // visit neighbors.
                    visit(e.opposite(v), e, stateMap, compMap, direction);
                }
            }

            compMap.setInt(v, compNum++);

            for (EdgeCursor c = v.outEdges(); c.ok(); c.next()) {
                if (stateMap.get(c.edge().target()) == DfsDirectionAssignment.RED) {
                    visit(c.edge().target(), null, stateMap, compMap, direction);
                }
            }

            treated = true;
        }

        // visit all neighbors (= successors and predecessors) of v that
        // were not visited before.

        //but only the ones, which allow us to have a nice layout
        if (!treated) {
            // The order of this list gives preferred directions first, undirected edges next and
            // opposing directions last.
            EdgeList edges = new EdgeList();

            for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
                if (direction.getInt(ec.edge()) > 0) {
                    edges.add(ec.edge());
                }
            }

            for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
                if (direction.getInt(ec.edge()) < 0) {
                    edges.add(ec.edge());
                }
            }

            for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
                if (direction.getInt(ec.edge()) == 0) {
                    edges.add(ec.edge());
                }
            }

            for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
                if (direction.getInt(ec.edge()) < 0) {
                    edges.add(ec.edge());
                }
            }

            for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
                if (direction.getInt(ec.edge()) > 0) {
                    edges.add(ec.edge());
                }
            }

            for (EdgeCursor ec = edges.edges(); ec.ok(); ec.next()) {
                final Edge e = ec.edge();

                int whiteChildCount = 0;
                int blackChildCount = 0;

                // For a compound, the partner compounds of the reaction on the far side are
                // checked. If all of them are GRAY or RED, the edge is skipped.
                if (nodeType.get(v) == DirectedGraphAdapter.NODE_TYPE_COMPOUND) {
                    Reaction r = adapter.getReaction(e);

                    Node n;

                    if (e.target() == v) {
                        for (Iterator it = r.getSubstrates(); it.hasNext(); /* nothing */) {
                            n = adapter.getNode((Compound) it.next());

                            if (stateMap.get(n) == DfsDirectionAssignment.WHITE) {
                                whiteChildCount++;
                            }

                            if (stateMap.get(n) == DfsDirectionAssignment.BLACK) {
                                blackChildCount++;
                            }
                        }
                    } else {
                        for (Iterator it = r.getProducts(); it.hasNext(); /* nothing */) {
                            n = adapter.getNode((Compound) it.next());

                            if (stateMap.get(n) == DfsDirectionAssignment.WHITE) {
                                whiteChildCount++;
                            }

                            if (stateMap.get(n) == DfsDirectionAssignment.BLACK) {
                                blackChildCount++;
                            }
                        }
                    }

                    //skip this edge if none of the other children
                    //is unvisited or finished
                    if ((whiteChildCount == 0) && (blackChildCount == 0)) {
                        continue;
                    }
                }

                if (valid(v, e, direction) && (stateMap.get(e.opposite(v)) == DfsDirectionAssignment.WHITE)) {
                    Node u = e.opposite(v);
                    visit(u, e, stateMap, compMap, direction);
                }

                // An edge against the preferred direction is followed only when no partner is
                // still unvisited.
                if (!valid(v, e, direction) && (whiteChildCount == 0) &&
                        (stateMap.get(e.opposite(v)) == DfsDirectionAssignment.WHITE)) {
                    Node u = e.opposite(v);
                    visit(u, e, stateMap, compMap, direction);
                }
            }

            // store the current completion number for node v.
            compMap.setInt(v, compNum++);
        }

        // mark node as finished.
        stateMap.set(v, BLACK);
    }

    /**
     * Checks if a traversal along an Edge is valid or not.
     */
    private boolean valid(final Node v, final Edge edge, final EdgeMap direction) {
        // Undirected edges can be crossed both ways; otherwise the sign of the direction must
        // agree with the side v is on.
        if (direction.getInt(edge) == 0) {
            return true;
        }

        if ((v == edge.source()) && (direction.getInt(edge) > 0)) {
            return true;
        }

        if ((v == edge.target()) && (direction.getInt(edge) < 0)) {
            return true;
        }

        return false;
    }
}
