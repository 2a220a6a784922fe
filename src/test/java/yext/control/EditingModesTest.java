/*
 * Exercises the node creation, edge creation, node resize, edge selection box and popup menu modes
 * on a plain Graph2DView with two nodes. Each mode is wrapped alone in a CompositeViewMode and
 * driven by Mouse events in sequence. All steps share one graph, so later steps rely on what
 * earlier ones left, such as the third node and the edge from a to b.
 */
package yext.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

import y.base.Edge;
import y.base.Node;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.ViewControl;

/**
 * The editing modes the browser does not install, each in a CompositeViewMode of a shown view.
 */
public class EditingModesTest {

	/**
	 * Wraps a single sub-mode so it can be set as the control's mode.
	 */
	private static CompositeViewMode composite(SubViewMode mode) {
		CompositeViewMode composite = new CompositeViewMode();
		composite.addSubViewMode(mode);
		return composite;
	}

	@Test
	public void createResizeSelectAndPopup() {
		Graph2DView view = new Graph2DView();
		view.setPreferredSize(new Dimension(400, 300));
		JFrame frame = new JFrame();
		frame.getContentPane().add(view);
		frame.pack();
		frame.setVisible(true);
		try {
			Graph2D graph = view.getGraph2D();
			Node a = graph.createNode();
			graph.setCenter(a, 50, 50);
			Node b = graph.createNode();
			graph.setCenter(b, 250, 50);
			ViewControl control = new ViewControl();
			view.setViewControl(control);
			Mouse mouse = new Mouse(view);

			control.setMode(composite(new NodeCreationMode()));
			mouse.click(150, 200);
			assertEquals(3, graph.nodeCount());
			// The loop walks to the last node the cursor yields, which is the one just created.
			Node c = graph.nodes().node();
			for (y.base.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				c = nc.node();
			}
			assertEquals(150, graph.getCenterX(c), 1e-9);
			assertEquals(200, graph.getCenterY(c), 1e-9);

			control.setMode(composite(new EdgeCreationMode()));
			// Dragging from a's centre to b's creates one edge from a to b and no new node.
			mouse.drag(50, 50, 250, 50);
			assertEquals(1, graph.edgeCount());
			assertEquals(3, graph.nodeCount());
			Edge e = graph.edges().edge();
			assertSame(a, e.source());
			assertSame(b, e.target());
			// a drag that stays on the start node previews a self-loop; a right click cancels it
			mouse.drag(50, 50, 53, 52);
			mouse.click(53, 52, 0, MouseEvent.BUTTON3);
			// After the cancelled self-loop, the graph still has one edge and three nodes.
			assertEquals(1, graph.edgeCount());
			assertEquals(3, graph.nodeCount());

			control.setMode(composite(new NodeResizeMode()));
			graph.setSelected(a, true);
			double width = graph.getWidth(a);
			double left = graph.getX(a);
			// Pixels serve as world coordinates here because the untouched view maps them one to
			// one. The drag grabs 3 pixels beyond a's bottom-right corner and pulls by (20,10),
			// which must widen a by exactly 20 while its left side stays put.
			int corner = (int) Math.round(left + width + 3);
			int bottom = (int) Math.round(graph.getY(a) + graph.getHeight(a) + 3);
			mouse.drag(corner, bottom, corner + 20, bottom + 10);
			assertEquals(width + 20, graph.getWidth(a), 1e-9);
			assertEquals(left, graph.getX(a), 1e-9);

			control.setMode(composite(new EdgeSelectionBoxMode()));
			// A box from (140,30) to (160,70) crosses the edge from (50,50) to (250,50) at its
			// middle, so the edge is selected.
			mouse.drag(140, 30, 160, 70);
			assertTrue(graph.isSelected(e));

			final JPopupMenu menu = new JPopupMenu();
			menu.add(new JMenuItem("Node"));
			PopupMenuMode popup = new PopupMenuMode(new EmptyPopupMenuFactory() {
				public JPopupMenu getNodePopup(Node v) {
					return menu;
				}
			});
			control.setMode(composite(popup));
			// off the centre, where the selected edge's port lies
			mouse.click(258, 50, 0, MouseEvent.BUTTON3);
			assertTrue(menu.isVisible());
			menu.setVisible(false);
		} finally {
			// The frame is disposed even when an assertion fails.
			frame.dispose();
		}
	}
}
