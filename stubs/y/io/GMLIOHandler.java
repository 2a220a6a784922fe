// Stand-in for yFiles' y.io.GMLIOHandler, written from this project's calls: writes a Graph2D as
// GML text: each node with an id, its label and its geometry (centre, size, fill colour), each
// edge with its source, target and the points of its route.
package y.io;

import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.geom.YPoint;
import y.geom.YPointCursor;
import y.view.Graph2D;
import y.view.NodeRealizer;

public class GMLIOHandler {

	public GMLIOHandler() {
	}

	/** Writes the graph and flushes; the stream stays open. */
	public void write(Graph2D graph, OutputStream out) {
		PrintWriter w = new PrintWriter(new java.io.OutputStreamWriter(out, java.nio.charset.StandardCharsets.UTF_8));
		HashMap ids = new HashMap();
		w.println("graph [");
		w.println("\tdirected 1");
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node v = nc.node();
			ids.put(v, Integer.valueOf(ids.size()));
			NodeRealizer r = graph.getRealizer(v);
			w.println("\tnode [");
			w.println("\t\tid " + ids.get(v));
			w.println("\t\tlabel \"" + text(r.getLabelText()) + "\"");
			w.println("\t\tgraphics [");
			w.println("\t\t\tx " + r.getCenterX());
			w.println("\t\t\ty " + r.getCenterY());
			w.println("\t\t\tw " + r.getWidth());
			w.println("\t\t\th " + r.getHeight());
			w.println("\t\t\tfill \"" + color(r.getFillColor()) + "\"");
			w.println("\t\t]");
			w.println("\t]");
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			w.println("\tedge [");
			w.println("\t\tsource " + ids.get(e.source()));
			w.println("\t\ttarget " + ids.get(e.target()));
			w.println("\t\tgraphics [");
			w.println("\t\t\tLine [");
			for (YPointCursor pc = graph.getPath(e).points(); pc.ok(); pc.next()) {
				YPoint p = pc.point();
				w.println("\t\t\t\tpoint [ x " + p.getX() + " y " + p.getY() + " ]");
			}
			w.println("\t\t\t]");
			w.println("\t\t]");
			w.println("\t]");
		}
		w.println("]");
		w.flush();
	}

	/** A GML string may hold any character but the quote, which becomes an entity. */
	private static String text(String s) {
		return s == null ? "" : s.replace("\"", "&quot;");
	}

	private static String color(Color c) {
		return c == null ? "#000000" : String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
	}
}
