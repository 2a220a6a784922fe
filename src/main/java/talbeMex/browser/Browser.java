package talbeMex.browser;

import y.base.YCursor;
import y.base.YList;

import talbeMex.autolayout.beckerrojas.BeckerRojasLayouter;
import talbeMex.autolayout.forcedirected.ForceDirectedLayouter;
import talbeMex.autolayout.hierarchic.HierarchicLayouter;
import talbeMex.io.GIFExportHandler;
import talbeMex.io.GMLExportHandler;
import talbeMex.io.IODispatcher;
import talbeMex.io.XMLIOHandler;

/**
 * A Browser for pathways.
 * It is basically an applet.
 *
 * There is no further functionality in it except
 * the one described in AbstractBrowser.
 */
public class Browser extends AbstractBrowser {
	/**
	 * The constructor calls init itself, so main can build a working browser outside an applet
	 * container.
	 */
	public Browser() {
		init();
	}

	@Override
   public IODispatcher createIODispatcher() {
		IODispatcher dispatcher = new IODispatcher();
		// Separate XMLIOHandler instances are used for opening and for saving.
		dispatcher.addOpenHandler(new XMLIOHandler());
		dispatcher.addSaveHandler(new XMLIOHandler());
		dispatcher.addExportHandler(new GIFExportHandler());
		dispatcher.addExportHandler(new GMLExportHandler());
		return dispatcher;
	}

	@Override
   public YCursor getLayoutAlgorithms() {
		// The order here is the order the layout algorithms are offered in.
		YList list = new YList();
		list.add(new BeckerRojasLayouter());
		list.add(new ForceDirectedLayouter());
		list.add(new HierarchicLayouter());
		return list.cursor();
	}

	/**
	 * creates a new Instance of Browser
	 * and shows it in a JFrame. If there is an argument, 
	 * it will be used as XML filename.
	 */
	public static void main(String[] args) {
		useYLookAndFeel();
		Browser browser = new Browser();
		AbstractBrowser.createFrame(browser).setVisible(true);
		// Loading happens after the frame is visible.
		browser.loadSilent(args);
	}
}
