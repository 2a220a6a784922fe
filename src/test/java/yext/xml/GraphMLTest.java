/*
 * Round-trips a Graph2D through GraphML. A graph with three labelled nodes and two edges is
 * written by wrapping the output of YNodeWriteHandler and YEdgeWriteHandler in hand-built GraphML.
 * It is read back through LowLevelAccess into a Graph2DFilter, and each element is compared by a
 * text description. Graph2DFilter records every element it creates under its GraphML id, which is
 * how the tests find elements again. The other tests feed hand-written files: text that is not XML
 * must reach fatalError and end in LowLevelAccessException, a DOCTYPE naming an absent DTD must
 * not stop reading, and nested graphs and data must land on the right elements.
 */
package yext.xml;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.view.Arrow;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.LineType;
import y.view.NodeRealizer;

/**
 * Writes a Graph2D with the Y*WriteHandlers into a GraphML file and reads it back through
 * LowLevelAccess and the Y*ReadHandlers.
 */
public class GraphMLTest {
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The caller's part: builds what is read in a Graph2D and keeps nodes and edges by GraphML id.
	 */
	static class Graph2DFilter implements GraphMLFilter {
		/**
		 * Holds the graph last made by createGraph; it stays null when parsing fails before that,
		 * which one test checks.
		 */
		Graph2D graph = null;
		Object graphLabelOwner = null;
		String graphLabel = null;
		/**
		 * Maps each GraphML id to the created Node or Edge; Hashtable rejects a null key, so an
		 * element without an id makes put throw.
		 */
		Hashtable elements = new Hashtable();

		public Vector getRegisteredHandler() {
			return new Vector(Arrays.asList(new Object[] {new YNodeReadHandler(), new YEdgeReadHandler()}));
		}

		public Object createGraph(Attributes atts) {
			return graph = new Graph2D();
		}

		public Object createNode(Object graph, Attributes atts) {
			Node n = ((Graph2D) graph).createNode();
			elements.put(atts.getValue("id"), n);
			return n;
		}

		public Object createEdge(Object graph, Object sourceNode, Object targetNode, Attributes atts) {
			Edge e = ((Graph2D) graph).createEdge((Node) sourceNode, (Node) targetNode);
			elements.put(atts.getValue("id"), e);
			return e;
		}

		public void setGraphLabel(Object graph, String label) {
			graphLabelOwner = graph;
			graphLabel = label;
		}

		public void setNodeLabel(Object node, String label) {
			graph.getRealizer((Node) node).setLabelText(label);
		}

		public void setEdgeLabel(Object edge, String label) {
			graph.getRealizer((Edge) edge).setLabelText(label);
		}
	}

	/**
	 * Assembles the document as a caller of the handlers would; ids maps each element to its id.
	 */
	private static String write(Graph2D g, Hashtable ids) {
		YNodeWriteHandler nodeWriter = new YNodeWriteHandler();
		YEdgeWriteHandler edgeWriter = new YEdgeWriteHandler();
		nodeWriter.setCurrentGraph(g);
		edgeWriter.setCurrentGraph(g);
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n");
		sb.append(nodeWriter.getKeyDefinition()).append(edgeWriter.getKeyDefinition());
		// The graph's desc data is what the test later expects the reader to report as the graph
		// label, "Citrate cycle".
		sb.append("<graph id=\"G\" edgedefault=\"directed\">\n<data><desc>Citrate cycle</desc></data>\n");
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
			// Ids come from the map's size, so ids must be empty on entry: three nodes get n0, n1
			// and n2.
			ids.put(nc.node(), "n" + ids.size());
			nodeWriter.setObjectToHandle(nc.node());
			sb.append("<node id=\"" + ids.get(nc.node()) + "\">\n").append(nodeWriter.getOutputString()).append("</node>\n");
		}
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			// Subtracting the node count restarts edge numbering: the first edge sees size 3 and
			// gets e0, and the next gets e1.
			ids.put(e, "e" + (ids.size() - g.nodeCount()));
			edgeWriter.setObjectToHandle(e);
			// Ends are looked up in ids, so every node must be written before the first edge.
			sb.append("<edge id=\"" + ids.get(e) + "\" source=\"" + ids.get(e.source()) + "\" target=\"" + ids.get(e.target()) + "\">\n")
					.append(edgeWriter.getOutputString())
					.append("<data><desc>" + g.getRealizer(e).getLabelText() + "</desc></data>\n</edge>\n");
		}
		return sb.append("</graph>\n</graphml>\n").toString();
	}

	/**
	 * What is compared: box, colours, line and label of a node; ends, route, line and labels of an edge.
	 */
	private static String describe(Graph2D g, Object element) {
		if (element instanceof Node) {
			NodeRealizer r = g.getRealizer((Node) element);
			return r.getCenterX() + "," + r.getCenterY() + " " + r.getWidth() + "x" + r.getHeight() + " fill " + r.getFillColor()
					+ " line " + r.getLineColor() + " " + r.getLineType().getLineStyle() + "/" + r.getLineType().getLineWidth()
					+ " label " + r.getLabelText() + " " + r.getLabel().getModel() + "/" + r.getLabel().getPosition();
		}
		Edge e = (Edge) element;
		EdgeRealizer r = g.getRealizer(e);
		// Ends are named by their labels rather than node objects, so descriptions from two
		// different graphs can be equal.
		StringBuffer sb = new StringBuffer(g.getLabelText(e.source()) + "->" + g.getLabelText(e.target()) + " bends");
		for (int i = 0; i < r.bendCount(); i++) {
			sb.append(" " + r.getBend(i).getX() + "," + r.getBend(i).getY());
		}
		return sb + " arrows " + r.getSourceArrow().getType() + "/" + r.getTargetArrow().getType() + " line " + r.getLineColor() + " "
				+ r.getLineType().getLineStyle() + "/" + r.getLineType().getLineWidth() + " labels " + r.labelCount() + " " + r.getLabelText();
	}

	private File file(String content) throws Exception {
		// Writes the content as UTF-8 into a new file in the temporary folder.
		return Files.write(folder.newFile().toPath(), content.getBytes("UTF-8")).toFile();
	}

	@Test
	public void writtenGraphIsReadBack() throws Exception {
		Graph2D g = new Graph2D();
		Node a = g.createNode(50, 40, "Citrate");
		Node b = g.createNode(200, 40, "Isocitrate");
		// A fractional centre and a label with a line break, ampersand, quotes and angle brackets
		// must survive writing and parsing unchanged.
		Node c = g.createNode(120.5, 160.25, "2-Oxo-\nglutarate & \"CoA\" <1>");
		g.getRealizer(a).setSize(60, 30);
		g.getRealizer(a).setFillColor(new Color(255, 200, 0));
		// Label model and position are set as raw byte values and compared only as they are.
		g.getRealizer(a).getLabel().setModel((byte) 5);
		g.getRealizer(a).getLabel().setPosition((byte) 105);
		g.getRealizer(b).setFillColor(new Color(0, 160, 60));
		g.getRealizer(b).setLineType(LineType.getLineType(2, (byte) 1));
		g.getRealizer(b).setLineColor(Color.blue);
		g.getRealizer(c).setSize(80, 20);
		EdgeRealizer ab = g.getRealizer(g.createEdge(a, b));
		ab.setTargetArrow(Arrow.STANDARD);
		ab.setLabelText("aconitase");
		EdgeRealizer bc = g.getRealizer(g.createEdge(b, c));
		// Two bends are added in order, and the description lists them in that order, so the order
		// must survive too.
		bc.appendBend(215.5, 160.25);
		bc.appendBend(160.25, 170);
		bc.setSourceArrow(Arrow.STANDARD);
		bc.setLineColor(Color.red);
		bc.setLineType(LineType.getLineType(3, (byte) 2));
		bc.setLabelText("IDH");

		Hashtable ids = new Hashtable();
		Graph2DFilter filter = new Graph2DFilter();
		new LowLevelAccess(filter).readFile(file(write(g, ids)));

		assertSame(filter.graph, filter.graphLabelOwner);
		assertEquals("Citrate cycle", filter.graphLabel);
		assertEquals(3, filter.graph.nodeCount());
		assertEquals(2, filter.graph.edgeCount());
		// Walks every written element and compares it with the element the filter stored under the
		// same id. Hashtable order does not matter, because each pair is compared alone.
		for (Enumeration en = ids.keys(); en.hasMoreElements();) {
			Object element = en.nextElement();
			assertEquals(describe(g, element), describe(filter.graph, filter.elements.get(ids.get(element))));
		}
	}

	@Test
	public void fileThatIsNotGraphMLEndsInErrorPath() throws Exception {
		final Vector errors = new Vector();
		Graph2DFilter filter = new Graph2DFilter();
		// Counts each fatal error, then passes it on to the normal handling.
		LowLevelAccess reader = new LowLevelAccess(filter) {
			public void fatalError(SAXParseException saxpe) {
				errors.add(saxpe);
				super.fatalError(saxpe);
			}
		};
		try {
			reader.readFile(file("Citrate -> Isocitrate\nthis is not GraphML\n"));
			fail("a file that is not GraphML was read as if it were");
		} catch (LowLevelAccessException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
		}
		// Exactly one fatal error is expected, and no graph, because createGraph was never called.
		assertEquals(1, errors.size());
		assertNull(filter.graph);
	}

	private static final String NODE_AT_10_20 = "<data key=\"YNodeLayout\"><point><pos x=\"10.0\" y=\"20.0\"/></point></data>";

	@Test
	public void aFileThatNamesAnAbsentDtdIsReadWithoutIt() throws Exception {
		Graph2DFilter filter = new Graph2DFilter();
		// The file has no namespace, and its DOCTYPE points to a file that does not exist; reading
		// must still succeed.
		new LowLevelAccess(filter).readFile(file("<?xml version=\"1.0\"?>\n<!DOCTYPE graphml SYSTEM \"absent/graphml.dtd\">\n"
				+ "<graphml><key id=\"YNodeLayout\"/><graph id=\"G\"><node id=\"n0\">" + NODE_AT_10_20 + "</node></graph></graphml>"));
		// A delta of 0 requires the exact centre x given in NODE_AT_10_20.
		assertEquals(10, filter.graph.getCenterX((Node) filter.elements.get("n0")), 0);
	}

	@Test
	public void nestedGraphsAndNestedDataKeepTheirOwnParts() throws Exception {
		Graph2DFilter filter = new Graph2DFilter();
		// n1 holds an inner graph, and n2's layout data holds a nested note before its point. e0
		// names n3 before n3 is declared, and e1 carries a label with a labellayout.
		new LowLevelAccess(filter).readFile(file("<graphml><key id=\"YNodeLayout\"/><key id=\"YEdgeLayout\"/><graph id=\"outer\">"
				+ "<node id=\"n0\"/>"
				+ "<node id=\"n1\"><graph id=\"inner\"><node id=\"i0\"/></graph></node>"
				+ "<node id=\"n2\"><data key=\"YNodeLayout\"><data key=\"note\">Krebs</data>"
				+ "<point><pos x=\"10.0\" y=\"20.0\"/></point></data></node>"
				+ "<edge id=\"e0\" source=\"n2\" target=\"n3\"/>"
				+ "<node id=\"n3\"/>"
				+ "<edge id=\"e1\" source=\"n0\" target=\"n2\"><data key=\"YEdgeLayout\">"
				+ "<label><text value=\"aconitase\"/><labellayout model=\"2\" position=\"1\"/></label></data></edge>"
				+ "</graph></graphml>"));
		// The outer graph is found through n0, because the filter's graph field holds whichever
		// graph was created last.
		Graph2D outer = (Graph2D) ((Node) filter.elements.get("n0")).getGraph();
		assertNotSame(outer, ((Node) filter.elements.get("i0")).getGraph());
		assertSame(outer, ((Node) filter.elements.get("n2")).getGraph());
		// e0's forward reference to n3 still yields an edge in the outer graph.
		assertSame(outer, ((Edge) filter.elements.get("e0")).getGraph());
		// The nested note data does not hide the position: n2's centre y is 20.
		assertEquals(20, outer.getCenterY((Node) filter.elements.get("n2")), 0);
		EdgeRealizer labelled = outer.getRealizer((Edge) filter.elements.get("e1"));
		assertEquals(1, labelled.labelCount());
		assertEquals("aconitase", labelled.getLabelText());
		assertEquals(2, labelled.getLabel().getModel());
	}
}
