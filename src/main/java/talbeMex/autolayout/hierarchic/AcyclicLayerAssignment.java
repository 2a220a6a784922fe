package talbeMex.autolayout.hierarchic;

import y.algo.TopologicalSort;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Graph;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.base.YCursor;
import y.base.YList;
import y.layout.LayoutGraph;
import y.layout.hierarchic.Layerer;
import y.util.D;

/**
 * This class is responsible for the layer assignment task. The layer assignment task
 * assigns every node to a layer. Since we already reverted all cycle-closing backward
 * edges resulting in an DAG we can now calculate an layer assignment with help of the
 * topological sort Algorithm.
 *
 */
public class AcyclicLayerAssignment implements Layerer {

    /**
     * The policy for the reranking of nodes.
     */
    byte rankingPolicy;

    /**
     * Marks the edges that have to be reversed to make the graph acyclic.
     */
    EdgeMap reverseMap;

    /**
     * Don't perform node reranking.
     */
    public static final byte NO_RERANKING = 0;

    /**
     * Perform a down shift on the nodes.
     */
    public static final byte DOWN_SHIFT = 1;

    /**
     * Perform a ganser.
     */
    public static final byte TIGHT_TREE = 2;

    /**
     * Create a new AcyclicLayerAssignment object with a reversing EdgeMap.
     *
     * @param _reverseMap A reversing EdgeMap.
     */
    public AcyclicLayerAssignment(EdgeMap _reverseMap) {
        // The reverse map is read only when assignNodeLayer runs, so it must be filled before that
        // call.
        reverseMap = _reverseMap;
        // Tight-tree reranking is the default, so callers that never set a policy get
        // doGanserStuff followed by a down shift.
        rankingPolicy = TIGHT_TREE;
    }

    /**
     * Sets the ranking policy of this class.
     *
     * @param newPolicy The new ranking policy, this can be one of the following values:
     *                  {@link #NO_RERANKING NO_RERANKING},
     *                  {@link #DOWN_SHIFT DOWN_SHIFT} and
     *                  {@link #TIGHT_TREE TIGHT_TREE} (default).
     */
    public void setRankingPolicy(byte newPolicy) {
        // Any byte other than DOWN_SHIFT or TIGHT_TREE falls through to the default case and acts
        // like NO_RERANKING.
        rankingPolicy = newPolicy;
    }

    /**
     * Returns the ranking policy, which is currently
     * set.
     *
     * @return the ranking policy, which is currently
     *         set.
     */
    public byte getRankingPolicy() {
        return rankingPolicy;
    }

    /**
     * Assigns a layer (an <tt>int</tt>-value between <tt>0</tt> and <tt>nodeCount()-1</tt>)
     * to every node in <tt>g</tt>.
     * The layer assignment is stored in the NodeMap <tt>layer</tt>.
     * For every node <tt>v</tt>, <tt>layer.getInt(v)</tt> should return the layer
     * assigned to <tt>v</tt> after calling this method.
     * If the input graph contains a <em>cycle</em> <i>(i.e., a closed directed
     * path)</i>, the method has to find a set <i>E</i> of edges
     * such that reverting all edges in
     * <i>E</i> will result in an acyclic graph.
     * If the input graph is acyclic, <i>E</i> will be empty.
     * The set <i>E</i> must be stored in the Collection <tt>reversedEdges</tt>.
     *
     * @param g             the unlayered input graph. After reversing, will be the same
     *                      graph, only with some reversed edges and layer.
     * @param layer         after calling this method the NodeMap <tt>layer</tt> returns the index
     *                      <i>(layer number)</i> of the layer <tt>0</tt>, <tt>1</tt>, ...
     * @param reversedEdges the EdgeList to fill
     * @return the number of layers.
     */
    public int assignNodeLayer(final LayoutGraph g, final NodeMap layer, final YList reversedEdges) {
        int layerNumber;

        D.bug(this, "Reverse edges ...");
        // Edges are reversed before layering because the topological sort needs an acyclic graph.
        createAcyclicEdgeDirections(g, reversedEdges);
        D.bug(this, "Topological layering ...");
        // The longest-path layering gives every node one more than its highest predecessor, so
        // every edge starts with slack of at least zero.
        layerNumber = assignNodeLayer(g, layer);
        switch (rankingPolicy) {
            case DOWN_SHIFT:
                D.bug(this, "Downshift nodes ...");
                downShiftNodes(g, layer, layerNumber);

                break;
            case TIGHT_TREE:
                D.bug(this, "doGanserStuff");
                // The tight-tree pass can change the number of layers, so the down shift gets the
                // new count.
                layerNumber = doGanserStuff(g, layer);
                downShiftNodes(g, layer, layerNumber);

                break;

            default:

                //no ranking policy
        }

        // Centering runs after every policy and assumes g is a DirectedGraphAdapter, otherwise the
        // cast throws.
        centerNodes(g, layer);

        return layerNumber;
    }

    /**
     * Do the ganser stuff.
     *
     * @param g        The layout graph.
     * @param layerMap The current layer assignment.
     * @return the number of ranks after ganser.
     */
    int doGanserStuff(final Graph g, final NodeMap layerMap) {
        NodeMap treeMap;
        int treeCount = 0;

        //Allocating a temporary nodeMap for the working procedure..
        treeMap = g.createNodeMap();

        //Running ganser as long as the tight tree does not span all nodes.
        while ((treeCount = tightTree(g, layerMap, treeMap)) < g.nodeCount()) {
            // Since the tree does not yet span all nodes, a boundary edge exists as long as the
            // graph is connected. On a disconnected graph there is none once the tree spans its
            // component; the other components keep their layering.
            Edge e = findMinSlackEdge(g, layerMap, treeMap);
            if (e == null) {
                break;
            }

            int delta = getSlack(e, layerMap);

            // If the target is in the tree, the tree is moved up by the slack; otherwise it moves
            // down. Either way the chosen edge becomes tight. For example, with source layer 2 and
            // target layer 5 the slack is 2, and when the target is in the tree the tree shifts by
            // -2, which leaves the target at 3.
            if (treeMap.getBool(e.target())) {
                delta = -delta;
            }

            //Adjusting the layer of the vertices which are
            //in the current tight forest.
            for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
                Node v = nc.node();

                if (treeMap.getBool(v)) {
                    layerMap.setInt(v, layerMap.getInt(v) + delta);
                }
            }
        }

        g.disposeNodeMap(treeMap);

        //We have to keep the min rank allways at 0 after adjustments
        //since this is assumed by the whole process.
        int rankRange = normalizeRanks(g, layerMap);

        return rankRange;
    }

    /**
     * Normalize the ranks of all nodes in the layout
     * graph. After that operation the min rank for
     * every node is 0 and the max rank corresponds
     * with the ranks of the whole layout graph. If
     * the ranks of the nodes where already normalized
     * this method does not have any effects.
     *
     * @param g       The layout graph which ranks should be normalized.
     * @param rankMap The rank map where the ranks are stored into.
     * @return the current rankrange.
     */
    int normalizeRanks(final Graph g, final NodeMap rankMap) {
        int minRank = Integer.MAX_VALUE;
        // This is the lowest value reachable without overflow. With an empty graph the return
        // becomes MIN - MAX + 1, so callers need at least one node.
        int maxRank = -Integer.MAX_VALUE;

        //Calculating the min and the max rank in the current layout graph.
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            int vRank = rankMap.getInt(nc.node());
            minRank = Math.min(minRank, vRank);
            maxRank = Math.max(maxRank, vRank);
        }

        //We have to keep the min rank at 0, thats why
        //we have to adjust all vertex layers.
        if (minRank != 0) {
            for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
                Node v = nc.node();
                rankMap.setInt(v, rankMap.getInt(v) - (minRank));
            }
        }

        //The new rank range should be starting from 0
        //so we also have to decrement the current max rank.
        return maxRank - minRank + 1;
    }

    /**
     * Returns the current slack of a given edge.
     *
     * @param e        The edge which slack should be returned.
     * @param layerMap The current layermap.
     * @return the slack of edge e.
     */
    int getSlack(final Edge e, final NodeMap layerMap) {
        // A tight edge has slack 0, meaning it spans exactly one layer. An edge from layer 1 to
        // layer 4 has slack 2.
        return layerMap.getInt(e.target()) - layerMap.getInt(e.source()) - 1;
    }

    /**
     * Constructs the tight forest for a given layoutgraph.
     *
     * @param g        The layout graph.
     * @param layerMap The current layer assignements.
     * @param treeMap  The temp NodeMap for holding the current forest.
     * @return the size of the current tight forest.
     */
    int tightTree(final Graph g, final NodeMap layerMap, final NodeMap treeMap) {
        //Clear the temp treeMap.
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            // Setting null clears the mark, so getBool reads it as false.
            treeMap.set(nc.node(), null);
        }

        //Construct a tight forest by calling the recursive
        //procedure on the first node of the given graph.
        Node v = g.firstNode();

        // The tree always grows from the first node, so only the component that holds it is
        // counted. firstNode is null on an empty graph.
        return tightTree(v, layerMap, treeMap);
    }

    /**
     * Recursively construct the <em>Tight-Tree</em> containing
     * the Node v. One Tight Tree is defined by a set of nodes
     * connected by tight edges (i.e. edges with slack = 0).
     *
     * @param v        The node that will be included in the tight forest.
     * @param layerMap The current layer assignment.
     * @param treeMap  The temp NodeMap for holding the current forest.
     * @return The number of nodes in the tight forest.
     */
    int tightTree(final Node v, final NodeMap layerMap, final NodeMap treeMap) {
        int result = 1;

        //We don't need to check if v was already in the tightForest, its
        //enough to be sure that he won't join it again.
        treeMap.setBool(v, true);

        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            // Edges are followed in both directions, so the tight tree ignores edge orientation.
            Node w = e.opposite(v);

            // The tree mark is set before recursing, which stops cycles from looping. Recursion
            // depth can reach the node count.
            if (!treeMap.getBool(w) && (getSlack(e, layerMap) == 0)) {
                result += tightTree(w, layerMap, treeMap);
            }
        }

        return result;
    }

    /**
     * Find the minimum slack edge anywhere on the boundary
     * of the tight-tree, i.e. an edge with exactly one
     * end node in the tree.
     *
     * @param g        The layout graph.
     * @param layerMap The current layer assignment.
     * @param treeMap  The temp NodeMap for holding the current forest.
     * @return the edge with the minimum slack.
     */
    Edge findMinSlackEdge(final Graph g, final NodeMap layerMap, final NodeMap treeMap) {
        Edge minEdge = null;
        int minSlack = Integer.MAX_VALUE;

        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            // This is an exclusive-or of the two tree marks: the edge is picked only if exactly
            // one end lies in the tree.
            if ((treeMap.getBool(e.source()) && !treeMap.getBool(e.target())) ||
                    (!treeMap.getBool(e.source()) && treeMap.getBool(e.target()))) {
                int slack = getSlack(e, layerMap);

                // The strict comparison keeps the first edge found when slacks are equal.
                if (slack < minSlack) {
                    minSlack = slack;
                    minEdge = e;
                }
            }
        }

        return minEdge;
    }

    /**
     * Assigns the layer numbers to the nodes. The
     * Layer numbers are stored in <tt>LAYER_KEY</tt>.
     * The return value tells how many layers
     * are used in the layering.
     *
     * @param g         The acyclic layout graph.
     * @param LAYER_KEY The NodeMap which will hold the layer numbers of the calculated
     *                  layer assignment.
     * @return the number of layers in this assignment.
     */
    int assignNodeLayer(final Graph g, final NodeMap LAYER_KEY) {
        NodeList tsOrder = TopologicalSort.start(g);
        int index = 0;
        int maxGlobalLayer = 0;

        //Resetting all layernumbers in the node data structure..
        for (NodeCursor c = tsOrder.nodes(); c.ok(); c.next()) {
            // The -1 mark makes a node with no predecessors land on layer 0, because -1 + 1 = 0.
            LAYER_KEY.setInt(c.node(), -1);
        }

        //Constructing the new layer assignement..
        for (NodeCursor c = tsOrder.nodes(); c.ok(); c.next()) {
            final Node v = c.node();

            int maxPredLayer = -1;

            // The topological order guarantees that all predecessors already have their final
            // layer.
            for (NodeCursor nc = v.predecessors(); nc.ok(); nc.next()) {
                maxPredLayer = Math.max(maxPredLayer, LAYER_KEY.getInt(nc.node()));
            }

            LAYER_KEY.setInt(v, maxPredLayer + 1);

            maxGlobalLayer = Math.max(maxGlobalLayer, maxPredLayer + 1);
        }

        // The highest layer index becomes a count. For example, layers 0 to 3 give 4.
        return maxGlobalLayer + 1;
    }

    /**
     * This method creates an acyclic graph from a given graph g.
     * This will be done using the reversing EdgeMap.
     *
     * @param g             the graph to reverse.
     * @param reversedEdges the EdgeList for holding the reversed edges.
     */
    private void createAcyclicEdgeDirections(final Graph g, final YList reversedEdges) {
        //Run through every edge and decide if it will be reversed or not.
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();

            if (reverseMap.getBool(e)) {
                // Reversing inside the edge loop is allowed here because reverseEdge keeps the
                // edge object and only swaps its ends.
                g.reverseEdge(e);
                reversedEdges.add(e);
            }
        }
    }

    /**
     * Performs a reranking to keep the layered
     * drawing as compact as possible. The algorithm
     * try to assign the nodes to lower layers
     * to reduce the edge lengths of all edges in the graph.
     *
     * @param g         The layout graph.
     * @param LAYER_KEY The current layer assignment.
     * @param maxLayer  The current number of layers.
     */
    private void downShiftNodes(final Graph g, final NodeMap LAYER_KEY, final int maxLayer) {
        //Use a sorted list of Nodes for each layer, i.e. List[1] is a
        //List with all nodes of layer 1.
        YList[] layers = new YList[maxLayer + 1];

        for (int i = 0; i <= maxLayer; i++) {
            layers[i] = new YList();
        }

        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            // This requires every rank to lie between 0 and maxLayer, which normalizeRanks and
            // assignNodeLayer ensure.
            layers[LAYER_KEY.getInt(nc.node())].addLast(nc.node());
        }

        //We start at the last but one layer, since the
        //bottom layer cannot be shifted down any further.
        for (int i = maxLayer - 1; i >= 0; i--) {
            //Iterate the list of nodes found in that layer.
            YList layer = layers[i];

            // Nodes stay in their original layer bucket even after being moved, and lower layers
            // are handled after their successors have settled.
            for (YCursor c = layer.cursor(); c.ok(); c.next()) {
                final Node v = (Node) c.current();

                //Look if v has any successors.
                if (v.outDegree() != 0) {
                    int maxTop = 0;
                    int minBottom = maxLayer;

                    //Look for the nearest layer we can go down.
                    for (NodeCursor nc = v.successors(); nc.ok(); nc.next()) {
                        minBottom = Math.min(minBottom, LAYER_KEY.getInt(nc.node()));
                    }

                    // A node moves only when there is a gap of at least one free layer, and only
                    // if it has at least as many out-edges as in-edges, so lengthening in-edges
                    // does not outweigh the shortened out-edges. For example, with v at 1 and its
                    // nearest successor at 4, v moves to 3.
                    if ((minBottom > LAYER_KEY.getInt(v) + 1) &&
                            (v.outDegree() >= v.inDegree())) {
                        LAYER_KEY.setInt(v, minBottom - 1);
                    }
                }
            }
        }
    }

    /**
     * Print the current Layers. This is only used for
     * debug purposes.
     *
     * @param g         The current layout graph.
     * @param layer     The node map which holds all layer numbers.
     * @param maxLayer  The number of layers.
     */
    public void printLayers(final LayoutGraph g, final NodeMap layer, final int maxLayer) {
        for (int i = 0; i < maxLayer + 1; i++) {
            D.bug("===============");
            D.bug("Layer: " + i);

            for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            }
        }
    }

    /**
     * Centers all reaction nodes based on the layers
     * of their substrates/products.
     * The reaction will be moved to the middle layer,
     * the substrates are set to the layer of the reaction,
     * decremented by 1; the layer of the products is
     * incremented by 1.
     *
     * @param g         the current DirectedGraphAdapter.
     * @param layerMap  contains the current layer of the nodes.
     */
    public void centerNodes(final Graph g, final NodeMap layerMap) {
        // The first in-edge and the first out-edge of each node form the chain substrate
        // predecessor, pred, node, succ, succ target; the other edges of pred, node and succ
        // are checked after the move.
        DirectedGraphAdapter adapter = (DirectedGraphAdapter) g;

        for (NodeCursor nc = adapter.getReactionNodes(); nc.ok(); nc.next()) {
            Node node = nc.node();

            if ((node.inDegree() != 0) && (node.outDegree() != 0)) {
                Node pred = node.firstInEdge().source();
                Node succ = node.firstOutEdge().target();

                if ((pred.inDegree() != 0) && (succ.outDegree() != 0)) {
                    int minLayer = layerMap.getInt(pred.firstInEdge().source());

                    int maxLayer = layerMap.getInt(succ.firstOutEdge().target());

                    int span = (maxLayer - minLayer);

                    //Check if the layers of the doublereaction allow such span
                    int newLayer = minLayer + (span / 2);

                    // Both bounds keep pred and succ strictly between the outer nodes, so the
                    // outer edges still point downward.
                    if ((newLayer >= (minLayer + 2)) && (newLayer <= (maxLayer - 2))) {
                        int oldNode = layerMap.getInt(node);
                        int oldPred = layerMap.getInt(pred);
                        int oldSucc = layerMap.getInt(succ);
                        //Set the layers of : reaction, substrates, products
                        layerMap.setInt(node, newLayer);
                        layerMap.setInt(pred, newLayer - 1);
                        layerMap.setInt(succ, newLayer + 1);
                        // A move that leaves another edge of these nodes flat or upward, such as
                        // one to a co-compound, is undone.
                        if (!pointsDownward(pred, layerMap) || !pointsDownward(node, layerMap) || !pointsDownward(succ, layerMap)) {
                            layerMap.setInt(node, oldNode);
                            layerMap.setInt(pred, oldPred);
                            layerMap.setInt(succ, oldSucc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether every edge at v runs from a lower to a higher layer.
     */
    private boolean pointsDownward(final Node v, final NodeMap layerMap) {
        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
            if (getSlack(ec.edge(), layerMap) < 0) {
                return false;
            }
        }
        return true;
    }
}
