/*
 * Tests HierarchicDiagram against a fixed tree model: group g under the root, holding leaves a and
 * b joined by edge e. A representation factory gives the edge an EdgeRepresentation and each
 * entity a NodeRepresentation. The tests then open and close g, move the diagram root, visit the
 * leaves, go up and remove g. After each step they check the Graph2D's node and edge counts.
 */
package yext.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

import y.base.Edge;
import y.base.YCursor;
import y.base.YList;
import y.view.Graph2D;
import y.view.ShapeNodeRealizer;

public class HierarchicDiagramTest {

	/** The caller's part: a group g under the root, holding the leaves a and b, joined by edge e. */
	static class TreeModel implements Model {
		final Object root = "root", g = "g", a = "a", b = "b", e = "e";

		/**
		 * Each call builds a new list, so every cursor returned is independent and starts on its
		 * first element.
		 */
		static YCursor of(Object... items) {
			YList l = new YList();
			for (int i = 0; i < items.length; i++) {
				l.add(items[i]);
			}
			return l.cursor();
		}

		public YCursor getEntities() { return of(g, a, b); }
		public YCursor getEdges() { return of(e); }
		public YCursor getRelations() { return of(); }
		public boolean isEntity(Object o) { return o == g || o == a || o == b; }
		public boolean isEdge(Object o) { return o == e; }
		public boolean isRelation(Object o) { return false; }
		public YCursor getAdjacentObjects(Object o) { return o == a || o == b ? of(e) : of(); }
		/**
		 * Order matters here: EdgeRepresentation takes a as the edge's source and b as its target.
		 */
		public YCursor getDependendObjects(Object o) { return o == e ? of(a, b) : of(); }
		public Object getRoot() { return root; }
		public YCursor getChildren(Object o) { return o == g ? of(a, b) : of(); }
		/**
		 * Owners run from a and b to g, from g to root, and from root to null.
		 */
		public Object getOwner(Object o) { return o == a || o == b ? g : o == g ? root : null; }
		public boolean isLeaf(Object o) { return o == a || o == b; }
		public void addModelChangeListener(ModelChangeListener l) { }
		public void removeModelChangeListener(ModelChangeListener l) { }
	}

	/** Draws an edge entity as a graph edge between the nodes of its two entities. */
	static class EdgeRepresentation implements Representation {
		Diagram diagram;
		Object subject;
		Edge edge;

		public void init(Diagram d, Object s, Object message) {
			diagram = d;
			subject = s;
			// Both ends must already have NodeRepresentations in the diagram when init runs; the
			// casts and getNode calls depend on it.
			YCursor ends = d.getModel().getDependendObjects(s);
			NodeRepresentation from = (NodeRepresentation) d.getRepresentation(ends.current());
			ends.next();
			NodeRepresentation to = (NodeRepresentation) d.getRepresentation(ends.current());
			edge = d.getGraph2D().createEdge(from.getNode(), to.getNode());
		}

		public void dispose() { diagram.getGraph2D().removeEdge(edge); }
		public YCursor getRepresentingObjects() { return TreeModel.of(edge); }
		public Object getSubject() { return subject; }
		public Object getState() { return null; }
		public void setState(Object state) { }
		public void update(Object source, Object message) { }
	}

	private static HierarchicDiagram diagram(final TreeModel model, HierarchicDiagram dia) {
		dia.setRepresentationFactory(new RepresentationFactory() {
			public Representation getRepresentation(Diagram d, Object subject, Object pub, Object priv) {
				// The choice goes by model.isEdge: e gets an EdgeRepresentation, and g, a and b
				// each get a NodeRepresentation with a new ShapeNodeRealizer. Each rep is
				// initialised with the private message before it is returned.
				Representation rep = model.isEdge(subject) ? new EdgeRepresentation() : new NodeRepresentation(new ShapeNodeRealizer());
				rep.init(d, subject, priv);
				return rep;
			}
		});
		return dia;
	}

	@Test
	public void theTreeDecidesWhatIsShown() {
		final TreeModel model = new TreeModel();
		HierarchicDiagram dia = diagram(model, new HierarchicDiagram(model, model.root));
		dia.addEntity(model.g, null, null);
		dia.addEntity(model.a, null, null);
		dia.addEntity(model.b, null, null);
		dia.addEdge(model.e, null, null);
		Graph2D graph = dia.getGraph2D();
		// a closed group shows itself, not its leaves
		assertEquals(1, graph.nodeCount());
		assertNull(dia.getRepresentation(model.a));

		// Opening g replaces its single node with nodes for a and b, and the edge between them now
		// appears.
		dia.setObjectTransparencyToWhite(model.g);
		assertEquals(2, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertNull(dia.getRepresentation(model.g));
		Edge edge = graph.edges().edge();
		assertSame(model.e, dia.getModelElement(edge));

		// Closing g again leaves one node and no edge.
		dia.setObjectTransparencyToBlack(model.g);
		assertEquals(1, graph.nodeCount());
		assertEquals(0, graph.edgeCount());

		// With g as diagram root its two leaves are shown; the visitor collects the model element
		// of each leaf tree node it is handed.
		dia.setDiagramRoot(model.g);
		assertSame(model.g, dia.getDiagramRoot());
		assertEquals(2, graph.nodeCount());
		final ArrayList leaves = new ArrayList();
		dia.acceptVisitor(new DefaultHierarchicDiagramVisitor() {
			public void visitLeafNode(Object node) {
				leaves.add(((TreeNode) node).getModelElement());
			}
		});
		assertEquals(2, leaves.size());

		// Going up shows g as one closed node again, and removing g empties the graph.
		dia.goHierarchyUp();
		assertEquals(1, graph.nodeCount());
		dia.removeEntity(model.g);
		assertEquals(0, graph.nodeCount());
	}

	@Test
	public void aDiagramBuiltWithoutARootHoldsTheWholeModel() {
		TreeModel model = new TreeModel();
		// Built with only the model, the diagram still shows g as one closed node, and opening g
		// gives a a representation.
		HierarchicDiagram dia = diagram(model, new HierarchicDiagram(model));
		dia.addEntity(model.g, null, null);
		dia.addEntity(model.a, null, null);
		assertEquals(1, dia.getGraph2D().nodeCount());
		assertNotNull(dia.getRepresentation(model.g));
		dia.setObjectTransparencyToWhite(model.g);
		assertNotNull(dia.getRepresentation(model.a));
	}
}
