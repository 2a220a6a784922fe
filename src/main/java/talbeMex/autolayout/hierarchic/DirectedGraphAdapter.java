package talbeMex.autolayout.hierarchic;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.DefaultLayoutGraph;
import y.layout.NodeLayout;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;

/**
 * The directed graph of a ReactionNetDiagram for the hierarchic layout. Each main compound is one
 * node. Each reaction is a chain of nodes: its substrates meet in a hub S (only with two or more
 * substrates), then come the first node F, the reaction node R and the last node L, and a hub T
 * (only with two or more products) leads to the products. handleCoStuff adds the visible
 * co-compounds and catalysts beside the chain, and commitLayout writes the result back into the
 * diagram's layout.
 */
public class DirectedGraphAdapter extends DefaultLayoutGraph {

	/** "NODE_TYPE" of a main compound node. */
	public static final Object NODE_TYPE_COMPOUND = "COMPOUND";

	/** "NODE_TYPE" of the node the substrates of a reaction feed into (S, or F without S). */
	public static final Object NODE_TYPE_SOURCE = "SOURCE";

	/** "NODE_TYPE" of the node that feeds the products of a reaction (T, or L without T). */
	public static final Object NODE_TYPE_TARGET = "TARGET";

	/** "NODE_TYPE" of the other chain nodes. */
	public static final Object NODE_TYPE_REACTION = "REACTION";

	private ReactionNetDiagram diagram;
	private ReactionNetLayout layout;

	/** Node to main Compound. */
	private NodeMap compoundKey;
	/** Node to one of the NODE_TYPE constants. */
	private NodeMap nodeType;
	/** Chain edge to its Reaction. */
	private EdgeMap reactionKey;

	private Hashtable compoundNodes = new Hashtable();
	private Hashtable edgeLists = new Hashtable();
	private Hashtable sNodes = new Hashtable();
	private Hashtable firstNodes = new Hashtable();
	private Hashtable reactionNodes = new Hashtable();
	private Hashtable lastNodes = new Hashtable();
	private Hashtable tNodes = new Hashtable();
	/** Co-compound or catalyst to its node, made by handleCoStuff. */
	private Hashtable coNodes = new Hashtable();
	private NodeList reactionNodeList = new NodeList();

	public DirectedGraphAdapter(ReactionNetDiagram dia) {
		diagram = dia;
		layout = dia.getReactionNetLayout();
		compoundKey = createNodeMap();
		nodeType = createNodeMap();
		reactionKey = createEdgeMap();
		addDataProvider("NODE_TYPE", nodeType);

		for (Iterator it = dia.getReactionNet().compounds(); it.hasNext();) {
			Compound c = (Compound) it.next();
			Node n = createNode();
			compoundKey.set(n, c);
			nodeType.set(n, NODE_TYPE_COMPOUND);
			compoundNodes.put(c, n);
			CompoundLayout cl = layout.getCompoundLayout(c);
			setSize(n, cl.getWidth(), cl.getHeight());
			setLocation(n, cl.getX(), cl.getY());
		}

		for (Iterator it = dia.getReactionNet().reactions(); it.hasNext();) {
			Reaction r = (Reaction) it.next();
			NodeList substrates = new NodeList();
			for (Iterator s = r.getSubstrates(); s.hasNext();) {
				// The chain starts from compound nodes made above, so every substrate and product
				// must be one of the net's compounds.
				substrates.add(compoundNodes.get(s.next()));
			}
			NodeList products = new NodeList();
			for (Iterator p = r.getProducts(); p.hasNext();) {
				products.add(compoundNodes.get(p.next()));
			}
			EdgeList chain = new EdgeList();
			edgeLists.put(r, chain);

			// R is 10x10 and labels are placed beside it in commitLayout; F and L are 2x2 points
			// the chain bends through.
			Node first = chainNode(2);
			Node reaction = chainNode(10);
			Node last = chainNode(2);
			firstNodes.put(r, first);
			reactionNodes.put(r, reaction);
			lastNodes.put(r, last);
			reactionNodeList.add(reaction);
			nodeType.set(reaction, NODE_TYPE_REACTION);

			// The chain edges are made before any co-compound edge, so the first in- and out-edge
			// of F, R and L stay on the chain.
			if (substrates.size() >= 2) {
				Node s = chainNode(2);
				sNodes.put(r, s);
				nodeType.set(s, NODE_TYPE_SOURCE);
				nodeType.set(first, NODE_TYPE_REACTION);
				for (NodeCursor nc = substrates.nodes(); nc.ok(); nc.next()) {
					chainEdge(r, nc.node(), s);
				}
				chainEdge(r, s, first);
			} else {
				nodeType.set(first, NODE_TYPE_SOURCE);
				chainEdge(r, substrates.firstNode(), first);
			}
			chainEdge(r, first, reaction);
			chainEdge(r, reaction, last);
			if (products.size() >= 2) {
				Node t = chainNode(2);
				tNodes.put(r, t);
				nodeType.set(t, NODE_TYPE_TARGET);
				nodeType.set(last, NODE_TYPE_REACTION);
				chainEdge(r, last, t);
				for (NodeCursor nc = products.nodes(); nc.ok(); nc.next()) {
					chainEdge(r, t, nc.node());
				}
			} else {
				nodeType.set(last, NODE_TYPE_TARGET);
				chainEdge(r, last, products.firstNode());
			}
		}
	}

	private Node chainNode(double size) {
		Node n = createNode();
		setSize(n, size, size);
		return n;
	}

	private void chainEdge(Reaction r, Node s, Node t) {
		Edge e = createEdge(s, t);
		reactionKey.set(e, r);
		((EdgeList) edgeLists.get(r)).add(e);
	}

	/** Every edge of the reaction's chain. */
	public EdgeList getEdgeList(Reaction r) {
		return (EdgeList) edgeLists.get(r);
	}

	/** The reaction of a chain edge, or null. */
	public Reaction getReaction(Edge e) {
		return (Reaction) reactionKey.get(e);
	}

	public Node getNode(Compound c) {
		return (Node) compoundNodes.get(c);
	}

	/** The main compound of a node, or null for every other node. */
	public Compound getCompound(Node n) {
		return (Compound) compoundKey.get(n);
	}

	public Node getFirstNode(Reaction r) {
		return (Node) firstNodes.get(r);
	}

	public Node getReactionNode(Reaction r) {
		return (Node) reactionNodes.get(r);
	}

	public Node getLastNode(Reaction r) {
		return (Node) lastNodes.get(r);
	}

	/** The substrate hub, or null if the reaction has one substrate. */
	public Node getSNode(Reaction r) {
		return (Node) sNodes.get(r);
	}

	/** The product hub, or null if the reaction has one product. */
	public Node getTNode(Reaction r) {
		return (Node) tNodes.get(r);
	}

	public NodeCursor getReactionNodes() {
		return reactionNodeList.nodes();
	}

	/**
	 * Adds the visible co-compounds and catalysts that have a layout: a co-substrate leads into the
	 * reaction's first node, a co-product leaves its last node, and a catalyst leads into its
	 * reaction node. Each new edge is reversed exactly when the direction assignment reversed the
	 * chain edge F->R of its reaction.
	 */
	public void handleCoStuff(EdgeMap reverseEdge) {
		for (Iterator it = diagram.getReactionNet().reactions(); it.hasNext();) {
			Reaction r = (Reaction) it.next();
			// F's first out-edge is F->R because co-compound edges only ever go into F, never out
			// of it.
			boolean reverse = reverseEdge.getBool(getFirstNode(r).firstOutEdge());
			for (Iterator co = r.getCoSubstrats(); co.hasNext();) {
				Node n = coNode((Compound) co.next());
				if (n != null) {
					// A co-compound shared by several reactions has one node, with one edge per
					// reaction.
					reverseEdge.setBool(createEdge(n, getFirstNode(r)), reverse);
				}
			}
			for (Iterator co = r.getCoProducts(); co.hasNext();) {
				Node n = coNode((Compound) co.next());
				if (n != null) {
					reverseEdge.setBool(createEdge(getLastNode(r), n), reverse);
				}
			}
			for (Iterator co = r.getCatalysts(); co.hasNext();) {
				Node n = coNode((Compound) co.next());
				if (n != null) {
					reverseEdge.setBool(createEdge(n, getReactionNode(r)), reverse);
				}
			}
		}
	}

	/**
	 * Gives null for a hidden co-compound or one without a layout, so it gets no node and no edge.
	 */
	private Node coNode(Compound c) {
		CompoundLayout cl = layout.getCompoundLayout(c);
		if (!diagram.isVisible(c) || cl == null) {
			return null;
		}
		Node n = (Node) coNodes.get(c);
		if (n == null) {
			n = createNode();
			setSize(n, cl.getWidth(), cl.getHeight());
			setLocation(n, cl.getX(), cl.getY());
			coNodes.put(c, n);
		}
		return n;
	}

	/**
	 * Writes the positions of the compounds, co-compounds and catalysts and, for every reaction,
	 * a layout that fits the diagram's reaction style: edge-based, a skeleton from S (or the
	 * substrate port) over F, R and L to T (or the product port); node-based, the reaction at R
	 * with every connection running to it.
	 */
	public void commitLayout() {
		for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
			Compound c = getCompound(nc.node());
			if (c != null) {
				layout.getCompoundLayout(c).setLocation(getX(nc.node()), getY(nc.node()));
			}
		}
		for (Iterator it = coNodes.keySet().iterator(); it.hasNext();) {
			Compound c = (Compound) it.next();
			Node n = (Node) coNodes.get(c);
			layout.getCompoundLayout(c).setLocation(getX(n), getY(n));
		}
		boolean nodeBased = diagram.getReactionStyle() == ReactionNetDiagram.NODE_BASED_REACTION_STYLE;
		for (Iterator it = diagram.getReactionNet().reactions(); it.hasNext();) {
			Reaction r = (Reaction) it.next();
			ReactionLayout rl = layout.getReactionLayout(r);
			Node s = getSNode(r);
			Node f = getFirstNode(r);
			Node reaction = getReactionNode(r);
			Node l = getLastNode(r);
			Node t = getTNode(r);
			// These are chain edges only because the chain was built before handleCoStuff added
			// edges at F and L. With S this is S->F, otherwise substrate->F; the same holds for
			// L->T or L->product.
			Edge in = f.firstInEdge();
			Edge out = l.firstOutEdge();
			// the part of the chain from the substrates to R, and from R to the products
			Vector front = getPoints(in).toVector();
			front.add(getCenter(f));
			front.addAll(getPoints(f.firstOutEdge()).toVector());
			Vector back = getPoints(reaction.firstOutEdge()).toVector();
			back.add(getCenter(l));
			back.addAll(getPoints(out).toVector());
			if (nodeBased) {
				// Both ends sit at R with an empty path, so the whole reaction is drawn at R.
				rl.setSceletonSource(getCenter(reaction));
				rl.setSceleton(new YPointPath());
				rl.setSceletonTarget(getCenter(reaction));
			} else {
				// Without S, the skeleton starts at the substrate end of the in-edge, which is
				// also that substrate's port below.
				rl.setSceletonSource(s != null ? getCenter(s) : getSourcePointAbs(in));
				Vector sceleton = new Vector(front);
				sceleton.add(getCenter(reaction));
				sceleton.addAll(back);
				rl.setSceleton(new YPointPath(sceleton));
				rl.setSceletonTarget(t != null ? getCenter(t) : getTargetPointAbs(out));
			}
			for (Iterator c = r.getSubstrates(); c.hasNext();) {
				Compound compound = (Compound) c.next();
				Vector v = new Vector();
				Edge e = s != null ? getNode(compound).getEdgeTo(s) : in;
				// Edge-based without S, the path stays empty and the connection is just its port,
				// because the skeleton already covers the in-edge.
				if (s != null) {
					v.addAll(getPoints(e).toVector());
				}
				if (nodeBased) {
					if (s != null) {
						v.add(getCenter(s));
					}
					// The line stops at the last bend before R; the skeleton source at R's center
					// completes it.
					v.addAll(front);
				}
				rl.setConnection(compound, new YPointPath(v));
				rl.setConnectionPort(compound, getSourcePointAbs(e));
			}
			for (Iterator c = r.getProducts(); c.hasNext();) {
				Compound compound = (Compound) c.next();
				Vector v = new Vector();
				Edge e = t != null ? getNode(compound).getEdgeFrom(t) : out;
				// Node-based paths run outward from the reaction: R->L bends, L, L->product bends,
				// then T and the T->product bends.
				if (nodeBased) {
					v.addAll(back);
					if (t != null) {
						v.add(getCenter(t));
					}
				}
				if (t != null) {
					v.addAll(getPoints(e).toVector());
				}
				rl.setConnection(compound, new YPointPath(v));
				// The port is the product end of the edge, not the end at the reaction.
				rl.setConnectionPort(compound, getTargetPointAbs(e));
			}
			commitCoCompounds(r, rl, f, l, nodeBased);
			for (Iterator c = r.getLabels(); c.hasNext();) {
				NodeLayout label = rl.getLabelLayout(c.next());
				if (label != null) {
					// The label is 5 to the right of R and centered on it vertically. For example,
					// R at x 100 with width 10 and center y 50, and a label 20 high, gives the
					// label (115, 40).
					label.setLocation(getX(reaction) + getWidth(reaction) + 5,
						getCenterY(reaction) - label.getHeight() / 2);
				}
			}
		}
	}

	/**
	 * A co-substrate's connection runs from its port over the bends of its edge to the centre of
	 * F; a co-product's runs over the bends of its edge and the centre of L, which comes last
	 * (edge-based: the end at the reaction) or first (node-based: the path from the reaction).
	 */
	private void commitCoCompounds(Reaction r, ReactionLayout rl, Node f, Node l, boolean nodeBased) {
		for (Iterator c = r.getCoSubstrats(); c.hasNext();) {
			Compound compound = (Compound) c.next();
			Node n = (Node) coNodes.get(compound);
			// A co-substrate without a node was hidden or had no layout, so its old connection is
			// left unchanged.
			Edge e = n == null ? null : n.getEdgeTo(f);
			if (e != null) {
				Vector v = getPoints(e).toVector();
				v.add(getCenter(f));
				rl.setConnection(compound, new YPointPath(v));
				rl.setConnectionPort(compound, getSourcePointAbs(e));
			}
		}
		for (Iterator c = r.getCoProducts(); c.hasNext();) {
			Compound compound = (Compound) c.next();
			Node n = (Node) coNodes.get(compound);
			Edge e = n == null ? null : l.getEdgeTo(n);
			if (e != null) {
				Vector v = getPoints(e).toVector();
				// Edge-based, L goes at the end, next to the reaction; node-based it goes at index
				// 0, so the path starts at the reaction.
				v.add(nodeBased ? 0 : v.size(), getCenter(l));
				rl.setConnection(compound, new YPointPath(v));
				rl.setConnectionPort(compound, getTargetPointAbs(e));
			}
		}
	}
}
