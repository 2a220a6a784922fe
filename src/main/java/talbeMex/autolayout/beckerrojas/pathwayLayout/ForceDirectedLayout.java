/*
 * Places the nodes of a subgraph by repeated spring simulation. Each edge pushes or pulls its
 * endpoints toward a preferred length, nearby nodes repel each other, and each step's displacement
 * is divided by inertia, clipped, bounded and halved. Node and edge data are copied into wrapper
 * arrays once, in the constructor. The per-node and per-edge setters must therefore be called
 * after construction and before doForceDirectedLayout. That method writes the final centers to the
 * graph given to the constructor.
 */
package talbeMex.autolayout.beckerrojas.pathwayLayout;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.layout.LayoutGraph;
import y.module.LayoutModule;

public class ForceDirectedLayout extends LayoutModule
{
	/**
	 * A length of zero or less means the edge uses defaultLength (see length()).
	 */
	class EdgeWrapper
	{
		Edge edge;
		NodeWrapper source;
		NodeWrapper target;
		double length = 0.0d;
		EdgeWrapper(Edge e, NodeWrapper source, NodeWrapper target)
		{
			this.edge = e;
			this.source = source;
			this.target = target;
		}
	}
	
	class NodeWrapper
	{
		Node node;
		double x;
		double y;
		double width;
		double height;
		double inertia = 1.0d;
		
		/**
		 * Forces act between the points x+cOfMDx, y+cOfMDy. dx and dy carry displacement from one
		 * iteration to the next and are halved after each move.
		 */
		double dx = 0.0d, dy = 0.0d, // displacement
			cOfMDx = 0.0d, cOfMDy = 0.0d; // offset between cofm and x,y
			
		NodeWrapper(Node node)
		{
			this.node = node;
			this.x = ((LayoutGraph) node.getGraph()).getCenterX(node);
			this.y = ((LayoutGraph) node.getGraph()).getCenterY(node);
			this.width = ((LayoutGraph) node.getGraph()).getWidth(node);
			this.height = ((LayoutGraph) node.getGraph()).getHeight(node);
	}
	}
	
	NodeWrapper[] nodeArray;
	EdgeWrapper[] edgeArray;
	double defaultLength = 100.0d;
	int iterations = 300;

	Rectangle2D bounds = new Rectangle2D.Double(-5000, -5000, 10000, 10000);
	
	LayoutGraph g;
	
	Subgraph subgraph;
	
	/**
	 * edgeTension sums per-edge tensions over one check window; oldTension holds the previous
	 * window's sum.
	 */
	double edgeTension = 0.0d;
	double oldTension = 0.0d;

	/**
	 * The wrappers are built from the subgraph's nodes and edges, and the order of nodeArray
	 * follows the Hashtable's value order.
	 */
	public ForceDirectedLayout(LayoutGraph g, Subgraph subgraph) {
		super("ForceDirectedLayout", "Example Author", "edges as springs, repulsive nodes");

		this.g = g;
		this.subgraph = subgraph;
		NodeCursor nc = subgraph.nodes();
		Hashtable nodeMap = new Hashtable();
		for(nc.toFirst(); nc.ok(); nc.next())
		{
			nodeMap.put(nc.node(), new NodeWrapper(nc.node()));
		}
		EdgeCursor ec = subgraph.edges();
		Vector edges = new Vector();
		for(ec.toFirst(); ec.ok(); ec.next())
		{
			edges.add(new EdgeWrapper(ec.edge(), (NodeWrapper) nodeMap.get(ec.edge().source()),
			                                     (NodeWrapper) nodeMap.get(ec.edge().target())));
		}
	    this.nodeArray = new NodeWrapper[nodeMap.size()]; 
	    this.nodeArray = (NodeWrapper[])nodeMap.values().toArray(this.nodeArray);
	    this.edgeArray = new EdgeWrapper[edges.size()];
	    this.edgeArray = (EdgeWrapper[])edges.toArray(this.edgeArray);
	}

	/**
	 * This is a linear search that returns null when e is not in the subgraph, so the setters
	 * expect an edge or node of the subgraph.
	 */
	EdgeWrapper getEdgeWrapper(Edge e)
	{
		for(int i = 0; i<this.edgeArray.length; i++){
			if(edgeArray[i].edge==e){
				return edgeArray[i];
			}
		}
		return null;
	}

	NodeWrapper getNodeWrapper(Node n)
	{
		for(int i = 0; i<this.nodeArray.length; i++){
			if(nodeArray[i].node==n){
				return nodeArray[i];
			}
		}
		return null;
	}

	public void setPreferredEdgeLength(Edge e, double len)
	{
		getEdgeWrapper(e).length = len;
	}

	public void setDefaultPreferredEdgeLength(double len)
	{
		defaultLength = len;
	}

	public void setIterations(int count) 
	{
		iterations = count;
	}

	public void setBounds(Rectangle2D bounds) 
	{
		this.bounds = bounds;
	}
	
	/**
	 * An inertia of POSITIVE_INFINITY pins the node: repulsion skips it, and dividing by infinity
	 * makes its move zero.
	 */
	public void setInertia(Node n, double inertia)
	{
		getNodeWrapper(n).inertia = inertia;
	}
	
	public void setCenterOfMass(Node n, double cOfMDx, double cOfMDy)
	{
		NodeWrapper w = getNodeWrapper(n);
		w.cOfMDx = cOfMDx;
		w.cOfMDy = cOfMDy;
	}

	double length(EdgeWrapper e)
	{
		double l = e.length;
		if(l<=0.0) l = defaultLength;
		return l;
	}
	
	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	/**
	 * The graph argument is not used; the layout works on the g given to the constructor.
	 */
	public void doLayout(LayoutGraph graph) {
	    doForceDirectedLayout();
	}
	
	public void doForceDirectedLayout()
	{
	    // Convergence is checked every 41 iterations (at i = 40, 81, ...) and at the last
	    // iteration.
	    int t = 41;
		for(int i = 0; i<=iterations; i++){
			// calculate attraction forces	
			for(int ei = 0; ei<edgeArray.length; ei++){
				EdgeWrapper e = edgeArray[ei];
				// get distance between source node and target node (on their c. of m.) 
				double tmp1 = e.target.x+e.target.cOfMDx - (e.source.x+e.source.cOfMDx);
				double tmp2 = e.target.y+e.target.cOfMDy - (e.source.y+e.source.cOfMDy);
				// distance between source and target node (not necessarily on their c. of m.) 
				double d = Math.max(Math.sqrt(distanceSqr(e.source, e.target)), 0.001d);
				if ( d > 30.0d ) d = Math.sqrt(tmp1*tmp1+tmp2*tmp2);
				// difference between current length and preferred length
				double l = length(e);
				double tension = (l-d) / (d*2.0);  
				edgeTension += tension;
				tmp1 *= tension;
				tmp2 *= tension;
				e.source.dx -= tmp1;
				e.source.dy -= tmp2;
				e.target.dx += tmp1;
				e.target.dy += tmp2;
			}
			// calculate repulsive forces
			for(int ni1 = 0; ni1<nodeArray.length; ni1++){	
				NodeWrapper n1 = nodeArray[ni1];
				// don't displace fixed nodes
				if (n1.inertia == Double.POSITIVE_INFINITY) continue;
				double tmp1 = 0.0f;
				double tmp2 = 0.0f;
				for(int ni2 = 0; ni2<nodeArray.length; ni2++){	
					if(ni1 == ni2) continue;
					NodeWrapper n2 = nodeArray[ni2];
					// get distance between the two nodes (on their c. of m.) 
					double dx = n1.x+n1.cOfMDx - (n2.x+n2.cOfMDx);
					double dy = n1.y+n1.cOfMDy - (n2.y+n2.cOfMDy);
					// distance between the two nodes (not necessarily on their c. of m.) 
					double d2 = distanceSqr(n1, n2);
					// Pairs with a rectangle gap over 100 exert no force. Under a gap of 20, d2
					// becomes 0.1, so repulsion is ten times the offset and n1's accumulated
					// displacement is cut by 25 for each such neighbour. Coincident centers get a
					// random offset in [0, 10).
					if (d2 > 10000.0d) continue;
					if (d2 < 400.0d){
						d2 = 0.1d;
						n1.dx = n1.dx/25.0d;
						n1.dy = n1.dy/25.0d;
						if ( (dx == 0.0d) && (dy == 0.0d) ){
							dx = Math.random()*10.0d;
							dy = Math.random()*10.0d;
						}
					}
					tmp1 += dx/d2;
					tmp2 += dy/d2;					
				}
				// The summed repulsion is rescaled to length 30, and the floor avoids dividing by
				// zero. For example, (3, 4) has length 5, so d = 1/6 and the added vector is (18,
				// 24).
				double d = Math.max(Math.sqrt(tmp1*tmp1+tmp2*tmp2)/30.0d, 0.00001d); 
				n1.dx = n1.dx + tmp1/(d);
				n1.dy = n1.dy + tmp2/(d);
			}

			// move nodes
			for(int ni = 0; ni<nodeArray.length; ni++){
				NodeWrapper n = nodeArray[ni];
				double inertia = n.inertia;
					
				// clip displacements 
				double dx1 = Math.max(-5.0d, Math.min(5.0d, n.dx / inertia));
				double dy1 = Math.max(-5.0d, Math.min(5.0d, n.dy / inertia));
			
				double sx = n.x + dx1;
				double sy = n.y + dy1;
				//clip new positions
				if(sx > bounds.getMaxX()) {
					sx = bounds.getMaxX();
				} else if (sx < bounds.getMinX()){
					sx = bounds.getMinX();
				}
				if(sy > bounds.getMaxY()) {
					sy = bounds.getMaxY();
				} else if (sy < bounds.getMinY()){
					sy = bounds.getMinY();
				}
				// set new position
				n.x = sx;
				n.y = sy;
				// damp movement
				n.dx = n.dx/2.0d;
				n.dy = n.dy/2.0d;
			}
			// medTension is the absolute change of the summed tension between windows, divided by
			// the edge count. The loop stops when that change falls below 0.001, or at i ==
			// iterations, so it runs at most iterations+1 times.
			if ((i % t == t-1) || (i == iterations)) {
				// calculate average tension
				// stop layout if you're OK with stationary edge tension
				double medTension = Math.abs((edgeTension-oldTension) / edgeArray.length);
				// if the change in tension is small (<0.001), stop
				if ((medTension < 0.001d) || (i == iterations)) {
					break;
				}
				oldTension = edgeTension;
				edgeTension = 0.0d;
			}
		}
		// copy positions of nodes to graph
		for(int n = 0; n<nodeArray.length; n++){
			NodeWrapper nn = nodeArray[n];
			g.setCenter(nn.node, nn.x, nn.y);
		}
	}

	/**
	 * Returns the gap between two intervals, or 0 if they overlap: [0,10] and [15,20] give 5.
	 */
	double deltaX(double aLeft, double aRight, double bLeft, double bRight)
	{
		if (bLeft > aRight)
			return bLeft - aRight;
		else if (aLeft > bRight)
			return aLeft - bRight;
		else
			return 0.0d;
	}

	double deltaY(double aTop, double aBottom, double bTop, double bBottom)
	{
		if (bTop > aBottom)
			return bTop - aBottom;
		else if (aTop > bBottom)
			return aTop - bBottom;
		else
			return 0.0d;
	}
	
	// distance from rectangle a to rectangle b
	double distanceSqr(NodeWrapper a, NodeWrapper b)
	{
		// This is the squared gap between the two node rectangles, and it is 0 whenever they
		// overlap.
		double dx = deltaX(a.x-a.width/2, a.x+a.width/2, b.x-b.width/2, b.x+b.width/2);
		double dy = deltaY(a.y-a.height/2, a.y+a.height/2, b.y-b.height/2, b.y+b.height/2);
		return dx*dx+dy*dy;
	}


	protected void mainrun() {
	}
	
	
}
