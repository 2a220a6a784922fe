/*
 * Exports a diagram as GML by copying the layout of a LayoutGraphAdapter into a new Graph2D and
 * handing that to GMLIOHandler. Nodes are copied first, with their size, position, a fill colour
 * set by the diagram style, and the compound name as label. origToCopyTable then maps each edge's
 * endpoints to their copies, so the node pass must run before the edge pass.
 */
package talbeMex.io;

import java.awt.Color;
import java.io.OutputStream;
import java.util.Hashtable;

import y.base.Edge;
import y.base.Node;
import y.base.YCursor;
import y.io.GMLIOHandler;
import y.view.Graph2D;

import talbeMex.autolayout.LayoutGraphAdapter;
import talbeMex.base.Compound;
import talbeMex.layout.ReactionNetDiagram;

public class GMLExportHandler implements ExportHandler {

	public void write(ReactionNetDiagram rnd, OutputStream os) {
		GMLIOHandler gml = new GMLIOHandler();
		Graph2D g = new Graph2D();
		LayoutGraphAdapter graph = new LayoutGraphAdapter(rnd);
		// Maps each adapter node object to its copy in g; the node loop fills it and the edge loop
		// reads it.
		Hashtable origToCopyTable= new Hashtable();
		
		for (YCursor c = graph.nodeObjects(); c.ok(); c.next()) {
			Object origNode = c.current();
			Node copyNode = g.createNode();
			origToCopyTable.put(origNode, copyNode);
			g.setSize(	copyNode, 
						graph.getNodeLayout(origNode).getWidth(), 
						graph.getNodeLayout(origNode).getHeight());
			g.setLocation(	copyNode,
							graph.getNodeLayout(origNode).getX(),
							graph.getNodeLayout(origNode).getY());
			// Boehringer style is drawn red, all others blue
			if (rnd.getStyle() == ReactionNetDiagram.BOEHRINGER_STYLE) {
				g.getRealizer(copyNode).setFillColor(Color.red);
			} else {
				g.getRealizer(copyNode).setFillColor(Color.blue);
			}
			Compound co = graph.getCompound((Node)origNode);
			// Nodes without a compound keep the realizer's default label.
			if (co != null) {
				g.getRealizer(copyNode).setLabelText(co.getName());
			}
		}
		for (YCursor c = graph.edgeObjects(); c.ok(); c.next()) {
			Object origEdge = c.current();
			Node source = (Node)origToCopyTable.get(graph.getSource(origEdge));
			Node target = (Node)origToCopyTable.get(graph.getTarget(origEdge));
			Edge copyEdge = g.createEdge(source, target);
			// Bend points are copied from the adapter, so exported edges keep their routes from
			// the layout.
			g.setPoints(copyEdge, graph.getPoints((Edge)origEdge));
		}
		gml.write(g, os);
	}

	public String getFileFormatString() {
		 return "Graph Markup Language";
	}

	public String getFileNameExtension() {
		 return "gml";
	}
}
