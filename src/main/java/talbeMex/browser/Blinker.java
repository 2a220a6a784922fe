/*
 * Runs on its own thread and cycles the colours of chosen nodes and edges of a Graph2DView through
 * the hue wheel. Callers hand over the elements with the setters before start(). run() records
 * their original colours, then repaints them each step until stopped or the time limit passes, and
 * finally restores the recorded colours and repaints.
 */
package talbeMex.browser;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import y.base.Edge;
import y.base.Node;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.NodeRealizer;

class Blinker extends Thread {
	private Vector blinkNodes;
	private Vector blinkEdges;
	private Graph2DView model;
	/**
	 * Setting this true from another thread ends the loop after the current step; the original
	 * colours are still restored.
	 */
	public volatile boolean stopit = false;

	private int sleepTime = 40;
	private float colIncr = 0.03f;
	private Graph2D graph;
	/**
	 * Milliseconds after which run() stops itself; at the default 40 ms pause this is roughly 250
	 * steps, fewer counting drawing time.
	 */
	private long timeLimit = 10000;

	public Blinker(Graph2DView d) {
		model = d;
		graph = model.getGraph2D();
	}

	public void run() {
		// With neither nodes nor edges set, nothing is recoloured or repainted.
		if (blinkNodes == null && blinkEdges == null)
			return;

		// Colours are stored in the same order as the elements, because the restore loops pair
		// them up by iterating both vectors in step, so the vectors must keep their size and order
		// while running.
		Vector oldNodeColors = null;
		if (blinkNodes != null) {
			oldNodeColors = new Vector();
			Iterator it = blinkNodes.iterator();
			while (it.hasNext()) {
				Node no = (Node) it.next();
				NodeRealizer nr = graph.getRealizer(no);
				oldNodeColors.add(nr.getFillColor());
			}
		}
		Vector oldEdgeColors = null;
		if (blinkEdges != null) {
			oldEdgeColors = new Vector();
			Iterator it = blinkEdges.iterator();
			while (it.hasNext()) {
				Edge ed = (Edge) it.next();
				EdgeRealizer er = graph.getRealizer(ed);
				oldEdgeColors.add(er.getLineColor());
			}
		}
		float coun = 0.0f; // counts hue
		long startTime = System.currentTimeMillis();
		while (stopit == false) {
			// Moving everything to layer 1 and only the blinking elements to layer 0 before
			// updateView draws those in front; afterwards all layers are reset to 0.
			model.getGraph2D().setLayerAll((byte) 1);
			if (blinkNodes != null) {
				Iterator it = blinkNodes.iterator();
				while (it.hasNext()) {
					Node no = (Node) it.next();
					NodeRealizer nr = graph.getRealizer(no);
					nr.setLayer((byte) 0);
					nr.setFillColor(new Color(Color.HSBtoRGB(coun, 1.0f, 1.0f)));
				}
			}
			if (blinkEdges != null) {
				Iterator it = blinkEdges.iterator();
				while (it.hasNext()) {
					Edge ed = (Edge) it.next();
					EdgeRealizer er = graph.getRealizer(ed);
					er.setLayer((byte) 0);
					er.setLineColor(new Color(Color.HSBtoRGB(coun, 1.0f, 1.0f)));
				}
			}
			model.updateView();
			model.getGraph2D().setLayerAll((byte) 0);
			// With the default 0.03 the hue passes 1 after 34 steps (34 × 0.03 = 1.02) and wraps
			// to red, about 1.4 s per cycle at 40 ms.
			coun += colIncr;
			if (coun >= 1)
				coun = 0.0f;
			try {
				Thread.sleep(sleepTime);
			}
			catch (InterruptedException ie) {
				System.out.println("blinker sleep interrupted");
			}
			if (System.currentTimeMillis() - startTime > timeLimit)
				stopit = true;
		}
		if (blinkNodes != null) {
			Iterator fit = oldNodeColors.iterator();
			Iterator it = blinkNodes.iterator();
			while (it.hasNext()) {
				NodeRealizer nr = graph.getRealizer((Node) it.next());
				nr.setFillColor((Color) fit.next());
			}
		}
		if (blinkEdges != null) {
			Iterator fit = oldEdgeColors.iterator();
			Iterator it = blinkEdges.iterator();
			while (it.hasNext()) {
				EdgeRealizer er = graph.getRealizer((Edge) it.next());
				er.setLineColor((Color) fit.next());
			}
		}
		model.updateView();
	}

	/**
	 * Replaces any earlier node vector with a new one holding only this node.
	 */
	public void setNode(Node v) {
		blinkNodes = new Vector();
		blinkNodes.add(v);
	}

	public void setNodes(Vector nodV) {
		blinkNodes = nodV;
	}

	public void setEdges(Vector edV) {
		blinkEdges = edV;
	}

	public void setPause(int ps) {
		sleepTime = ps;
	}

	public void setColorIncrease(float ci) {
		colIncr = ci;
	}
}
