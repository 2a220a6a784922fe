package talbeMex.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import y.base.YCursor;
import y.view.Overview;
import y.view.ViewControl;

import talbeMex.autolayout.LayoutAlgorithm;
import talbeMex.base.ReactionNet;
import talbeMex.io.IODispatcher;
import talbeMex.layout.ReactionNetDiagramContainer;
import talbeMex.layout.ReactionNetDiagramDispatcher;
import talbeMex.viewer.CompoundSelectionMode;
import talbeMex.viewer.PathwayView;
import talbeMex.viewer.ReactionSelectionMode;

import yext.control.BendCreationMode;
import yext.control.BendSelectionMode;
import yext.control.CompositeViewMode;
import yext.control.EdgeSelectionMode;
import yext.control.MoveLabelMode;
import yext.control.MovePaperMode;
import yext.control.MovePortMode;
import yext.control.MoveSelectionMode;
import yext.control.NodeSelectionBoxMode;
import yext.control.NodeSelectionMode;
import yext.control.ResetCursorMode;
import yext.control.ToolTipMode;

/**
 * An abstract Browser class.
 * It sets up the pathway view, the overview, the compound list,
 * the view modes, the menu bar and the tool bar.
 */
public abstract class AbstractBrowser extends JApplet {
	/**
	 * The pathway view.
	 */
	protected PathwayView view;

	/**
	 * The component for the list of compounds.
	 */
	protected CompoundListView compoundList;

	/**
	 * The overview panel.
	 */
	protected Overview overview;

	/**
	 * The surrounding JSplitPane.
	 */
	protected JSplitPane mainSplitPane;

	/**
	 * The left JSplitPane.
	 */
	protected JSplitPane leftSplitPane;

	/**
	 * The JMenuBar.
	 */
	protected JMenuBar bar;

	/**
	 * The diagram container
	 */
	protected ReactionNetDiagramDispatcher diagramContainer;

	/**
	 * The IODispatcher.
	 */
	protected IODispatcher ioDispatcher;

	/**
	 * Initializes the components.
	 */
	@Override
   public void init() {
		// createView is overridable and runs first because the compound list listener, the diagram
		// dispatcher and the overview all take this view.
		view = createView();

		compoundList = new CompoundListView();
		compoundList.addListSelectionListener(new CompoundListSelectionListener(view));
		
		// Kept in a local as well as the field so the dispatcher can later be handed to the IO
		// dispatcher; view and compound list are both registered so a loaded diagram reaches each
		// of them.
		ReactionNetDiagramDispatcher diagramDispatcher = new ReactionNetDiagramDispatcher();
		diagramContainer = diagramDispatcher;
		diagramDispatcher.add(view);
		diagramDispatcher.add(compoundList);

		//SET UP LEFT VIEW
		JScrollPane sp = new JScrollPane(compoundList);
		// Both minimum and preferred sizes are set to 100x100 so the split panes can neither
		// collapse nor crowd out the compound list.
		sp.setMinimumSize(new Dimension(100, 100));
		sp.setPreferredSize(new Dimension(100, 100));

		overview = new Overview(view);
		overview.setMinimumSize(new Dimension(100, 100));
		overview.setPreferredSize(new Dimension(100, 100));

		// The overview sits on top and the compound list below; setShowOverview moves this pane's
		// divider, so it must exist before that call.
		leftSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, overview, sp);
		// The left column goes in the first slot and the pathway view takes the rest of the width.
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplitPane, view);

		getContentPane().add(mainSplitPane, BorderLayout.CENTER);
		
		// Must run after leftSplitPane is built; a divider location of 100 matches the
		// overview's preferred height.
		setShowOverview(true);

		//SETUP VIEW CONTROL
		ViewControl control = new ViewControl();

		// Sub-modes are tried in the order added, so ResetCursorMode comes first and MoveLabelMode
		// last; reordering changes which mode claims a mouse event.
		CompositeViewMode layoutMode = new CompositeViewMode();
		layoutMode.addSubViewMode(new ResetCursorMode());
		layoutMode.addSubViewMode(new NodeSelectionMode());
		layoutMode.addSubViewMode(new EdgeSelectionMode());
		layoutMode.addSubViewMode(new BendSelectionMode());
		layoutMode.addSubViewMode(new NodeSelectionBoxMode());
		layoutMode.addSubViewMode(new BendCreationMode());
		layoutMode.addSubViewMode(new ToolTipMode());
		layoutMode.addSubViewMode(new MovePortMode());
		layoutMode.addSubViewMode(new MoveSelectionMode());
		layoutMode.addSubViewMode(new MoveLabelMode());
		layoutMode.setName("MODE_LAYOUT");

		// Navigation mode allows selecting compounds and reactions, tooltips and panning, but no
		// editing of nodes, bends or ports.
		CompositeViewMode navigationMode = new CompositeViewMode();
		navigationMode.addSubViewMode(new ResetCursorMode());
		navigationMode.addSubViewMode(new ToolTipMode());
		navigationMode.addSubViewMode(new CompoundSelectionMode());
		navigationMode.addSubViewMode(new ReactionSelectionMode());
		navigationMode.addSubViewMode(new MovePaperMode());
		navigationMode.setName("MODE_NAVIGATION");

		control.add(layoutMode);
		control.add(navigationMode);
		// The browser starts in navigation mode; layout mode only becomes active once it is
		// switched by the menu or tool bar, which are given this control.
		control.setMode(navigationMode);

		view.setViewControl(control);

		//menu bar and tool bar are created here and added to this applet

		//IO Dispatcher
		ioDispatcher = createIODispatcher();
		// The IO dispatcher is only created here, so loadSilent and the IO actions need init to
		// have run first.
		ioDispatcher.setReactionNetDiagramContainer(diagramDispatcher);

		BrowserMenuBar menubar = createMenuBar();
		menubar.setIODispatcher(ioDispatcher);
		menubar.setViewControl(control);
		menubar.setPathwayView(view);
		// The cursor from getLayoutAlgorithms is handed to the menu bar, which builds its layout
		// entries from it.
		menubar.setLayoutAlgorithms(getLayoutAlgorithms());
		bar = menubar.createMenuBar();
		setJMenuBar(bar);

		BrowserToolBar toolbar = createToolBar();
		toolbar.setIODispatcher(ioDispatcher);
		toolbar.setViewControl(control);
		toolbar.setPathwayView(view);
		getContentPane().add(toolbar.createToolBar(), BorderLayout.NORTH);
	}

	/**
	 * enables or disables the overview panel according to the parameter.
	 */
	public void setShowOverview(boolean show) {
		// Showing sets the divider 100 pixels down; hiding uses the proportional overload with
		// 0.0, which moves the divider to the top and hides the overview completely.
		if (show)
			leftSplitPane.setDividerLocation(100);
		else
			leftSplitPane.setDividerLocation(0.0);
	}

	/**
	 * Hook for setting the layout algorithm; does nothing by default.
	 */
	public void setLayoutAlgorithm(LayoutAlgorithm alg) {
	}

	/**
	 * Hook for setting the current pathway; does nothing by default.
	 */
	public void setPathway(ReactionNet pathway) {
	}

	/**
	 * Sets the shape style for compound nodes.
	 */
	public void setStyle(int style) {
		view.setStyle(style);
	}

	/**
	 * returns the PathwayView
	 * @return	the pathway view of the browser
	 */
	public PathwayView getPathwayView() {
		return view;
	}

	/**
	 * Returns the same dispatcher that holds the view and compound list, typed as a container.
	 */
	public ReactionNetDiagramContainer getMPDiagramContainer() {
		return diagramContainer;
	}

	/**
	 * creates and returns the pathway view
	 */
	protected PathwayView createView() {
		PathwayView view = new PathwayView();
		view.setPreferredSize(new Dimension(500, 500));
		return view;
	}

	/**
	 * creates and returns the menu bar
	 */
	protected BrowserMenuBar createMenuBar() {
		return new BrowserMenuBar();
	}

	/**
	 * creates and returns the tool bar
	 */
	protected BrowserToolBar createToolBar() {
		return new BrowserToolBar();
	}

	/**
	 * creates and returns the io dispatcher
	 */
	public abstract IODispatcher createIODispatcher();

	/**
	 * creates and returns a YCursor of all LayoutAlgorithm instances
	 */
	public abstract YCursor getLayoutAlgorithms();

	/**
	 * tries to load the first commandline argument 
	 * @param args the command line arguments (basically the filename)
	 */
	public void loadSilent(String[] args) {
		// An empty array means nothing is loaded; any arguments after the first are ignored.
		if (args.length == 0)
			return;

		ioDispatcher.loadSilent(args[0]);
	}

	/**
	 * creates and returns a JFrame which contains the given
	 * abstract browser applet.
	 */
	public static JFrame createFrame(AbstractBrowser browser) {
		JFrame frame = new JFrame();
		// Closing the frame ends the whole JVM, so this frame is meant for standalone use only.
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}

			public void windowActivated(WindowEvent e) {
			}
		};
		frame.addWindowListener(l);
		// The applet itself becomes the content pane, so its menu bar and tool bar appear inside
		// the frame.
		frame.setContentPane(browser);
		frame.pack();
		return frame;
	}
	
	protected static void useYLookAndFeel(){
		try{
			// The system look and feel is applied only when it is not Motif, is not already
			// active, and the y.metallf property is not set.
			if (!UIManager.getSystemLookAndFeelClassName().equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel")
				&& !UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName())
				&& System.getProperty("y.metallf") == null){
				
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		   }
		}catch(Exception e){
			// Any failure just prints a message and leaves the current look and feel as it is.
			System.err.println("Cannot create "+"System Look And Feel !");
		}
	}
}
