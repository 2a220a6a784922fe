package talbeMex.browser;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import y.base.YCursor;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.labeling.LabelingAlgorithm;
import talbeMex.io.IODispatcher;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.viewer.PathwayView;
import talbeMex.viewer.ReactionRepresentation;

import yext.action.GUIElementCreator;

/**
 *	Managing the menu of the browser.
 */
public class BrowserMenuBar extends BrowserControl {

	/** The list of all the algorithms provided */
	protected YCursor layoutAlgorithms;

	/**
	 * The IODispatcher
	 */
	protected IODispatcher ioDispatcher;

	/**
	 * The labeling algorithm.
	 */
	protected LabelingAlgorithm labeling;

	public BrowserMenuBar() {
		super();
	}

	public void setPathwayView(PathwayView v) {
		view = v;
		// The creator gets the same view so actions it builds act on this view; the view should be
		// set before the menus are created.
		creator.setViewContainer(v);
	}

	/** Returns the list of the currently used layout algorithms.
	 */
	public YCursor getLayoutAlgorithms() {
		return layoutAlgorithms;
	}

	/** Sets the list of the layout algorithms for the browser.
	 * @param algorithms a list of objects of the class <CODE>AbstractLayoutAlgorithm</CODE>
	 */
	public void setLayoutAlgorithms(YCursor algorithms) {
		// The cursor is stored, not copied; createLayoutMenu walks it twice and leaves it past the
		// end.
		this.layoutAlgorithms = algorithms;
	}

	/**
	 * Creates the file menu of the browser.
	 * Derived applications may override this method to provide their specific Editor's menuBar.
	 */
	public JMenu createFileMenu() {
		JMenu menu = new JMenu("File");
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$OpenAction", "FILE_OPEN");
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$SaveAsAction", "FILE_SAVEAS");
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$ExportAction", "FILE_EXPORT");
		menu.addSeparator();
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$PrintAction", "FILE_PRINT");
		menu.addSeparator();
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$ExitAction", "FILE_EXIT");
		return menu;
	}

	public JMenu createLayoutMenu() {
		JMenu menu = new JMenu("Layout");

		// Without algorithms the Layout menu is still returned, but empty.
		if (layoutAlgorithms == null)
			return menu;

		JMenu subMenu = new JMenu("Global Layout");
		// Rewind is required because the cursor is shared and a previous walk leaves it exhausted.
		layoutAlgorithms.toFirst();
		JMenuItem item;
		while (layoutAlgorithms.ok()) {
			// Every element must be an AbstractLayoutAlgorithm, otherwise the cast throws.
			AbstractLayoutAlgorithm al = (AbstractLayoutAlgorithm) layoutAlgorithms.current();
			item = new JMenuItem(al.getName());
			ActionListener listener = new BrowserActions.GlobalLayoutAction(al);
			item.addActionListener(listener);
			// Registering with the creator as well as the item lets the creator manage the
			// listener like its own actions.
			creator.addListener(listener);
			subMenu.add(item);
			layoutAlgorithms.next();
		}
		menu.add(subMenu);

		subMenu = new JMenu("Layout Options");
		// The second submenu walks the same cursor again, so it has to be rewound.
		layoutAlgorithms.toFirst();
		while (layoutAlgorithms.ok()) {
			AbstractLayoutAlgorithm al = (AbstractLayoutAlgorithm) layoutAlgorithms.current();
			item = new JMenuItem(al.getName());
			ActionListener listener = new BrowserActions.LayoutOptionAction(al);
			item.addActionListener(listener);
			creator.addListener(listener);
			subMenu.add(item);
			layoutAlgorithms.next();
		}
		menu.add(subMenu);

		return menu;
	}

	/**
	 * Creates the view menu.
	 * Derived applications may override this method to provide their specific Editor's menuBar.
	 */
	public JMenu createViewMenu(){
		JMenu menu = new JMenu("View");
		creator.addToMenu(menu, "yext.action.ZoomInAction","NAVIGATION_ZOOMIN");
		creator.addToMenu(menu, "yext.action.ZoomOutAction","NAVIGATION_ZOOMOUT");
		creator.addToMenu(menu, "yext.action.FitContentAction","NAVIGATION_FITCONTENT");
		creator.addToMenu(menu, "yext.action.ZoomNormalizedAction","NAVIGATION_ZOOMNORMALIZED");
		return menu;
	}

	/**
	 * Creates the modes menu of the browser.
	 * Derived applications may override this method to provide their specific Editor's menuBar.
	 */
	public JMenu createModesMenu(){
		JMenu menu = new JMenu("Modes");
		creator.addViewModesToMenu(menu);
		return menu;
	}

	public JMenu createWindowsMenu() {
		JMenu menu = new JMenu("Windows");

		//Compound Panel
		BrowserActions.ShowPropertyChangeComponentFrameAction listener = new BrowserActions.ShowPropertyChangeComponentFrameAction(createCompoundFrame(), "CompoundSelection");
		// The frame is created here, once per call, so each new Windows menu builds fresh panels.
		creator.addToMenu(menu, listener, "WINDOWS_SHOWCOMPOUND");

		//Reaction Panel
		listener = new BrowserActions.ShowPropertyChangeComponentFrameAction(createReactionFrame(), "ReactionSelection");
		creator.addToMenu(menu, listener, "WINDOWS_SHOWREACTION");

		return menu;
	}

	/**
	 * Creates the options menu.
	 */
	public JMenu createOptionsMenu() {
		JMenu menu = new JMenu("Options");

		//Show/Hide Enzymes
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$ShowEnzymsAction", "OPTIONS_SHOW_ENZYMS", "ShowEnzyms", view, view.getShowCatalysts());

		// Show/Hide Cocompounds
		creator.addToMenu(menu, "talbeMex.browser.BrowserActions$ShowCoCompoundsAction", "OPTIONS_SHOW_COCOMPOUNDS", "ShowCoCompounds", view, view.getShowCoCompounds());

		menu.addSeparator();

		//Set Boehringer Style
		BrowserActions.SetStyleAction styleAction = new BrowserActions.SetStyleAction(ReactionNetDiagram.BOEHRINGER_STYLE);
		// Style items share the group "Style"; the one whose value equals view.getStyle() starts
		// selected, e.g. KEGG_STYLE.
		creator.addToMenu(menu, styleAction, "OPTIONS_BOEHRINGER_STYLE", "Style", view, ReactionNetDiagram.BOEHRINGER_STYLE, view.getStyle());

		//Set KEGG Style
		styleAction = new BrowserActions.SetStyleAction(ReactionNetDiagram.KEGG_STYLE);
		creator.addToMenu(menu, styleAction, "OPTIONS_KEGG_STYLE", "Style", view, ReactionNetDiagram.KEGG_STYLE, view.getStyle());

		menu.addSeparator();

		//Set Edgetype Polyline
		BrowserActions.SetEdgeTypeAction edgeTypeAction = new BrowserActions.SetEdgeTypeAction(ReactionRepresentation.EDGETYPE_POLYLINE);
		creator.addToMenu(menu, edgeTypeAction, "OPTIONS_EDGETYPE_POLYLINE", "EdgeType", view, ReactionRepresentation.EDGETYPE_POLYLINE, view.getEdgeType());

		//Set Edgetype Bezier
		edgeTypeAction = new BrowserActions.SetEdgeTypeAction(ReactionRepresentation.EDGETYPE_BEZIER);
		creator.addToMenu(menu, edgeTypeAction, "OPTIONS_EDGETYPE_BEZIER", "EdgeType", view, ReactionRepresentation.EDGETYPE_BEZIER, view.getEdgeType());

		menu.addSeparator();

		//Set Reaction Edges
		BrowserActions.SetReactionStyleAction reactionStyleAction = new BrowserActions.SetReactionStyleAction(ReactionNetDiagram.EDGE_BASED_REACTION_STYLE);
		creator.addToMenu(menu, reactionStyleAction, "OPTIONS_REACTIONSTYLE_EDGE", "ReactionStyle", view, ReactionNetDiagram.EDGE_BASED_REACTION_STYLE, view.getReactionStyle());
		//Set Reaction Nodes
		reactionStyleAction = new BrowserActions.SetReactionStyleAction(ReactionNetDiagram.NODE_BASED_REACTION_STYLE);
		creator.addToMenu(menu, reactionStyleAction, "OPTIONS_REACTIONSTYLE_NODE", "ReactionStyle", view, ReactionNetDiagram.NODE_BASED_REACTION_STYLE, view.getReactionStyle());

		return menu;
	}

	/**
	 * Creates the menu bar for the browser.
	 * Derived applications may override this method to provide their specific Editor's menuBar.
	 */
	public JMenuBar createMenuBar() {
		// Menus appear left to right in this order; addMenu skips any null a subclass override
		// returns.
		JMenuBar bar = new JMenuBar();
		addMenu(bar, createFileMenu());
		addMenu(bar, createViewMenu());
		addMenu(bar, createModesMenu());
		addMenu(bar, createLayoutMenu());
		addMenu(bar, createWindowsMenu());
		addMenu(bar, createOptionsMenu());

		return bar;
	}

	private void addMenu(JMenuBar bar, JMenu menu) {
		if (menu != null)
			bar.add(menu);
	}

	protected GUIElementCreator getGUIElementCreator() {
		return super.getGUIElementCreator();
	}

}
