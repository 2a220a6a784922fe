/*
 * Drives the whole browser window through Swing. Each test starts from a fresh frame on the event
 * thread with the example file loaded, and all windows are disposed afterwards. Helpers find
 * menus, items, nodes and components by name or type, click buttons on the event thread, and poll
 * shown windows until a component appears. The `answer` helper runs a file dialog, selects a file
 * in it and collects any error message. The tests cover the startup state, error handling in open
 * and save, saving a hand-moved node, GIF and GML export, the menu actions, reaction clicks and
 * the overview.
 */
package talbeMex.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.io.GIFExportHandler;
import talbeMex.io.GMLExportHandler;
import talbeMex.io.XMLIOHandler;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.viewer.PathwayView;
import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.view.BezierEdgeRealizer;
import y.view.Graph2D;
import yext.control.Mouse;

/**
 * The browser as Browser.main builds it, shown, with the example file loaded.
 */
public class BrowserTest {

	/**
	 * The path is relative, so the tests must run with the project folder as the working
	 * directory.
	 */
	private static final String EXAMPLE = "examples/citrate-cycle.xml";

	private Browser browser;
	private JFrame frame;
	private PathwayView view;
	private Graph2D graph;

	@Before
	public void start() throws Exception {
		// Builds and shows the frame on the event thread. `invokeAndWait` ensures `browser` and
		// `frame` are set before `loadSilent` uses them.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				browser = new Browser();
				frame = AbstractBrowser.createFrame(browser);
				frame.setVisible(true);
			}
		});
		browser.loadSilent(new String[] {EXAMPLE});
		view = browser.getPathwayView();
		graph = view.getGraph2D();
	}

	/**
	 * Disposes on the event thread: a dialog's shared owner frame disposes itself there once its
	 * last dialog is closed, and a dispose call from this thread at that moment could wait forever.
	 */
	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
				// Also disposes the dialogs and other windows a test left open, so none carries
				// over into the next test.
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	/**
	 * Throws instead of returning null, so a renamed menu fails with its name in the message.
	 */
	private JMenu menu(String name) {
		JMenuBar bar = browser.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals(name)) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError("no menu " + name);
	}

	private static JMenuItem item(JMenu menu, String name) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// Skips null entries, which `JMenu.getItem` returns for separators.
			if (menu.getItem(i) != null && menu.getItem(i).getText().equals(name)) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item " + name);
	}

	/**
	 * Waits for the click's action to finish on the event thread, so the test sees its result
	 * straight away.
	 */
	private static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Returns the first node whose compound has the given name; nodes with no compound are
	 * skipped.
	 */
	private Node node(String name) {
		for (y.base.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Compound c = view.getCompound(nc.node());
			if (c != null && c.getName().equals(name)) {
				return nc.node();
			}
		}
		throw new AssertionError("no compound " + name);
	}

	/**
	 * Searches depth first through nested containers and returns the first match in component
	 * order, or null.
	 */
	private static Component find(Container root, Class type) {
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponent(i);
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof Container && find((Container) c, type) != null) {
				return find((Container) c, type);
			}
		}
		return null;
	}

	/** Waits until a shown window holds a component of the type. */
	private static Component await(Class type) throws Exception {
		// Gives up after 100 rounds of 50 ms, about five seconds.
		for (int tries = 0; tries < 100; tries++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, type) != null) {
					return find(w, type);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Runs a file dialog of the dispatcher, picks the file in it and waits until it is done; an
	 * error message it shows is closed and returned.
	 */
	private static String answer(final Runnable dialog, final File file) throws Exception {
		final boolean[] done = new boolean[1];
		// Uses `invokeLater` because the dialog blocks its caller until it closes. Waiting for it
		// from this thread would hang, since this thread must make the choice that closes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.run();
				done[0] = true;
			}
		});
		final JFileChooser chooser = (JFileChooser) await(JFileChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		// Polls until the dialog call has returned or about five seconds pass. A message pane that
		// shows up is closed, and its text is returned.
		for (int tries = 0; tries < 100 && !done[0]; tries++) {
			for (Window w : Window.getWindows()) {
				final JOptionPane pane = w.isShowing() ? (JOptionPane) find(w, JOptionPane.class) : null;
				if (pane != null) {
					w.dispose();
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		// Null means the action finished without showing a message, or the time ran out.
		return null;
	}

	@Test
	public void startsWithMenusToolBarOverviewAndTheLoadedExample() {
		JMenuBar bar = browser.getJMenuBar();
		List names = new ArrayList();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			names.add(bar.getMenu(i).getText());
		}
		// Pins both the menu order and the menu names, which `menu` and `item` look up.
		assertEquals(Arrays.asList("File", "View", "Modes", "Layout", "Windows", "Options"), names);
		assertEquals("Open...", menu("File").getItem(0).getText());
		assertEquals("Zoom In", menu("View").getItem(0).getText());
		assertEquals("Layout", menu("Modes").getItem(0).getText());
		assertEquals("Navigation", menu("Modes").getItem(1).getText());
		// Navigation mode is selected at startup, so tests that drag nodes must switch to Layout
		// mode first.
		assertTrue(menu("Modes").getItem(1).isSelected());
		assertEquals("Compound Window", menu("Windows").getItem(0).getText());
		assertEquals("KEGG Style", menu("Options").getItem(4).getText());
		javax.swing.JToolBar tools = (javax.swing.JToolBar) find(browser.getContentPane(), javax.swing.JToolBar.class);
		assertEquals("Open...", ((AbstractButton) tools.getComponent(0)).getText());
		assertNotNull(browser.overview);
		assertTrue(browser.overview.isShowing());

		// the example: 10 compounds, 9 co-compounds and 10 enzymes, at their stored places
		assertEquals(29, graph.nodeCount());
		assertEquals(10, browser.compoundList.getModel().getSize());
		// Each neighbouring pair is compared, so the compound list must be sorted by its display
		// text.
		for (int i = 1; i < browser.compoundList.getModel().getSize(); i++) {
			String a = browser.compoundList.getModel().getElementAt(i - 1).toString();
			String b = browser.compoundList.getModel().getElementAt(i).toString();
			assertTrue(a + " before " + b, a.compareTo(b) <= 0);
		}
		// Reads the same file directly, so the shown node can be compared with the stored layout.
		ReactionNetDiagram stored = new XMLIOHandler().read(open(EXAMPLE));
		Compound first = (Compound) stored.getReactionNet().compounds().next();
		Node n = node(first.getName());
		assertEquals(stored.getReactionNetLayout().getCompoundLayout(first).getX(), graph.getX(n), 1e-6);
	}

	/**
	 * Wraps the checked exception, so the stream can be opened inside an expression.
	 */
	private static FileInputStream open(String name) {
		try {
			return new FileInputStream(name);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void aBrokenFileAndAFailedSaveAreReportedAndTheShownDiagramStays() throws Exception {
		File broken = File.createTempFile("broken", ".xml");
		FileOutputStream out = new FileOutputStream(broken);
		// The document is cut off and refers to an ID that is never defined, so reading it must
		// fail.
		out.write("<ReactionNetDiagram><ReactionNet><Reaction id=\"R1\"><Substrate ref=\"nowhere\"/>".getBytes("UTF-8"));
		out.close();
		ReactionNetDiagram shown = browser.getMPDiagramContainer().getReactionNetDiagram();
		String error = answer(new Runnable() {
			public void run() {
				browser.ioDispatcher.showOpenDialog();
			}
		}, broken);
		// The message must name the file, and the shown diagram must be the same object with all
		// 29 nodes.
		assertTrue(error, error.contains(broken.getPath()));
		assertSame(shown, browser.getMPDiagramContainer().getReactionNetDiagram());
		assertEquals(29, graph.nodeCount());
		broken.delete();

		// The file is in a folder that does not exist, so writing to it fails.
		File nowhere = new File(broken.getParentFile(), "no such folder/saved.xml");
		error = answer(new Runnable() {
			public void run() {
				browser.ioDispatcher.showSaveAsDialog();
			}
		}, nowhere);
		assertTrue(error, error.contains(nowhere.getPath()));
	}

	@Test
	public void theOpenDialogOffersOnlyFiltersThatCarryAHandler() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				browser.ioDispatcher.showOpenDialog();
			}
		});
		final JFileChooser chooser = (JFileChooser) await(JFileChooser.class);
		List filters = Arrays.asList(chooser.getChoosableFileFilters());
		// The catch-all filter must be absent, so only filters backed by a reader are offered.
		assertFalse(filters.toString(), filters.contains(chooser.getAcceptAllFileFilter()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.cancelSelection();
			}
		});
	}

	@Test
	public void aNodeMovedByHandIsSavedWhereItWasMoved() throws Exception {
		// Switches to Layout mode so the drag moves the node instead of panning.
		click(item(menu("Modes"), "Layout"));
		Node n = node("Citrate");
		Mouse mouse = new Mouse(view);
		// Converts the node centre from world coordinates to view pixels for the mouse.
		int x = view.toViewCoordX(graph.getCenterX(n));
		int y = view.toViewCoordY(graph.getCenterY(n));
		mouse.click(x, y);
		mouse.drag(x, y, x + 50, y + 20);
		double movedX = graph.getX(n);
		double movedY = graph.getY(n);

		File saved = File.createTempFile("saved", ".xml");
		// Any message the save shows is ignored here; the file contents are checked instead.
		answer(new Runnable() {
			public void run() {
				browser.ioDispatcher.showSaveAsDialog();
			}
		}, saved);
		ReactionNetDiagram read = new XMLIOHandler().read(new FileInputStream(saved));
		saved.delete();
		for (java.util.Iterator it = read.getReactionNet().compounds(); it.hasNext();) {
			Compound c = (Compound) it.next();
			if (c.getName().equals("Citrate")) {
				assertEquals(movedX, read.getReactionNetLayout().getCompoundLayout(c).getX(), 1e-6);
				assertEquals(movedY, read.getReactionNetLayout().getCompoundLayout(c).getY(), 1e-6);
				return;
			}
		}
		throw new AssertionError("Citrate not saved");
	}

	@Test
	public void exportsGifOfTheDiagramAndGmlOfItsGraph() throws Exception {
		ReactionNetDiagram dia = browser.getMPDiagramContainer().getReactionNetDiagram();
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		new GIFExportHandler().write(dia, gif);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
		Rectangle box = graph.getBoundingBox();
		assertEquals(box.width, image.getWidth());
		assertEquals(box.height, image.getHeight());
		Node n = node("Citrate");
		// Citrate's centre, shifted by the box origin into image pixels, must differ in colour
		// from the top-left corner.
		assertTrue(image.getRGB((int) graph.getCenterX(n) - box.x, (int) graph.getCenterY(n) - box.y) != image.getRGB(0, 0));

		ByteArrayOutputStream gml = new ByteArrayOutputStream();
		new GMLExportHandler().write(dia, gml);
		String text = gml.toString("UTF-8");
		// A string with n matches splits into n+1 parts. The export is expected to hold 10 nodes
		// and 10 edges, even though the view shows 29 nodes.
		assertEquals(10, text.split("\tnode \\[").length - 1);
		assertEquals(10, text.split("\tedge \\[").length - 1);
		assertTrue(text.contains("label \"Citrate\""));
	}

	@Test
	public void menuActionsLayOutRestyleAndFollowTheSelection() throws Exception {
		JMenu global = (JMenu) item(menu("Layout"), "Global Layout");
		// Each global layout entry must move Citrate's centre, so an entry that does nothing
		// fails.
		for (int i = 0; i < global.getItemCount(); i++) {
			Node n = node("Citrate");
			double x = graph.getCenterX(n);
			double y = graph.getCenterY(n);
			click(global.getItem(i));
			assertTrue(global.getItem(i).getText(), x != graph.getCenterX(n) || y != graph.getCenterY(n));
		}

		JMenu options = menu("Options");
		// Hiding enzymes drops 10 nodes (29 to 19), and hiding co-compounds drops 9 more (to 10).
		// The next two clicks toggle them back on.
		click(item(options, "Show Enzymes"));
		assertEquals(19, graph.nodeCount());
		click(item(options, "Show Co-Compounds"));
		assertEquals(10, graph.nodeCount());
		click(item(options, "Show Enzymes"));
		click(item(options, "Show Co-Compounds"));
		assertEquals(29, graph.nodeCount());
		click(item(options, "KEGG Style"));
		// In KEGG style, Citrate is exactly 20 wide; in Boehringer style it must be wider.
		assertEquals(20, graph.getWidth(node("Citrate")), 0);
		assertTrue(item(options, "KEGG Style").isSelected());
		click(item(options, "Boehringer Style"));
		assertTrue(graph.getWidth(node("Citrate")) > 20);
		click(item(options, "Bezier Edges"));
		assertTrue(graph.getRealizer(graph.edges().edge()) instanceof BezierEdgeRealizer);
		click(item(options, "Node-Based Reactions"));
		// Node-based reactions add 10 nodes, as many as the example has reactions. Switching back
		// removes them.
		assertEquals(39, graph.nodeCount());
		click(item(options, "Edge-Based Reactions"));
		assertEquals(29, graph.nodeCount());

		click(item(menu("Windows"), "Compound Window"));
		JTable table = (JTable) await(JTable.class);
		Compound citrate = view.getCompound(node("Citrate"));
		// Selecting in the view must update the compound table, whose column 1 shows the name.
		view.setSelected(citrate, true);
		assertEquals("Citrate", table.getModel().getValueAt(0, 1));
		click(item(menu("Windows"), "Reaction Window"));
		ReactionPanel panel = (ReactionPanel) await(ReactionPanel.class);
		view.setSelected((talbeMex.base.Reaction) view.getReactionNet().reactions().next(), true);
		// the first reaction: its substrate and product, a co-substrate and an enzyme, laid out
		assertEquals(4, panel.pview.getGraph2D().nodeCount());
		assertTrue(panel.pview.getGraph2D().getBoundingBox().height > 100);

		int index = 0;
		// Compares by identity to find Fumarate's row. If it were missing, `getElementAt` would
		// eventually fail past the end.
		while (browser.compoundList.getModel().getElementAt(index) != view.getCompound(node("Fumarate"))) {
			index++;
		}
		// Selecting a list row must select the node, reset the zoom to 1 and centre the view on
		// it.
		browser.compoundList.setSelectedIndex(index);
		assertTrue(graph.isSelected(node("Fumarate")));
		assertEquals(1.0, view.getZoom(), 1e-9);
		assertEquals(graph.getCenterX(node("Fumarate")), view.getCenter().getX(), 1e-6);
		assertEquals(graph.getCenterY(node("Fumarate")), view.getCenter().getY(), 1e-6);

		JMenuItem print = item(menu("File"), "Print...");
		// Expects the print item's first listener to be the Printable that draws the view.
		Printable printable = (Printable) print.getActionListeners()[0];
		BufferedImage page = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The view fits on page 0 only; page 1 must report that it does not exist.
		assertEquals(Printable.PAGE_EXISTS, printable.print(page.createGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(page.createGraphics(), new PageFormat(), 1));
		int x = view.toViewCoordX(graph.getCenterX(node("Fumarate")));
		int y = view.toViewCoordY(graph.getCenterY(node("Fumarate")));
		// Printing happens at view scale, so the pixel at Fumarate's view position must differ
		// from the corner.
		assertTrue(page.getRGB(x, y) != page.getRGB(0, 0));
	}

	@Test
	public void aClickSelectsAReactionAfterTheReactionStyleWasSwitched() throws Exception {
		// Switches to node-based and back, so the click below hits edges built again by the style
		// switch.
		click(item(menu("Options"), "Node-Based Reactions"));
		click(item(menu("Options"), "Edge-Based Reactions"));
		final List events = new ArrayList();
		view.addPropertyChangeListener("ReactionSelection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				events.add(e.getNewValue());
			}
		});
		Reaction r = (Reaction) view.getReactionNet().reactions().next();
		Edge e = view.getRepresentation(r).getEdges().edge();
		YPoint s = graph.getSourcePointAbs(e);
		YPoint t = graph.getTargetPointAbs(e);
		// Walks from 10% to 90% along the first edge in 2% steps and clicks at the first point not
		// over a node. If every point is over a node, nothing is clicked and the asserts fail.
		for (double f = 0.1; f < 0.9; f += 0.02) {
			double x = s.getX() + f * (t.getX() - s.getX());
			double y = s.getY() + f * (t.getY() - s.getY());
			if (graph.getHitInfo(x, y, false).getHitNode() == null) {
				new Mouse(view).click(view.toViewCoordX(x), view.toViewCoordY(y));
				break;
			}
		}
		assertTrue(graph.isSelected(e));
		// Exactly one selection event must fire, and it must carry the clicked reaction.
		assertEquals(Arrays.asList(r), events);
	}

	@Test
	public void aPressInTheOverviewCentresTheZoomedViewThere() throws Exception {
		click(item(menu("View"), "Zoom In"));
		double zoom = view.getZoom();
		Node n = node("Fumarate");
		Rectangle box = graph.getBoundingBox();
		// Assumes the overview fits the bounding box inside a 2-pixel border. With a
		// 204-pixel-wide overview and a 1000-unit-wide box, the horizontal scale is 200/1000 =
		// 0.2.
		double scale = Math.min((browser.overview.getWidth() - 4) / (double) box.width,
				(browser.overview.getHeight() - 4) / (double) box.height);
		int x = (int) Math.round(2 + (graph.getCenterX(n) - box.x) * scale);
		int y = (int) Math.round(2 + (graph.getCenterY(n) - box.y) * scale);
		new Mouse(browser.overview).click(x, y);
		assertEquals(zoom, view.getZoom(), 1e-9);
		// The tolerance `1 / scale` is one overview pixel in world units, which is 5 units at
		// scale 0.2.
		assertEquals(graph.getCenterX(n), view.getCenter().getX(), 1 / scale);
		assertEquals(graph.getCenterY(n), view.getCenter().getY(), 1 / scale);
	}
}
