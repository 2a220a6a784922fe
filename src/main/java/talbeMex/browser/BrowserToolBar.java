package talbeMex.browser;

import javax.swing.JToolBar;

import yext.control.AreaZoomMode;

public class BrowserToolBar extends BrowserControl {

	public BrowserToolBar() {
		super();
	}

	/**
	* Adds file specific items to the given <code>JToolBar</code>.
	**/
	public void addFileItemsToToolbar(JToolBar bar) {
		creator.addToToolbar(bar, "talbeMex.browser.BrowserActions$OpenAction", "FILE_OPEN");
		creator.addToToolbar(bar, "talbeMex.browser.BrowserActions$SaveAsAction","FILE_SAVEAS");
	}

	/**
	* Adds view specific items to the given <code>JToolBar</code>.
	**/
	public void addViewItemsToToolbar(JToolBar bar) {
		//Zoom In
		creator.addToToolbar(bar, "yext.action.ZoomInAction","NAVIGATION_ZOOMIN");
		//Zoom Out
		creator.addToToolbar(bar, "yext.action.ZoomOutAction","NAVIGATION_ZOOMOUT");
		//Fit Content
		creator.addToToolbar(bar, "yext.action.FitContentAction","NAVIGATION_FITCONTENT");
		//Area Zoom
		AreaZoomMode amode = new AreaZoomMode();
		// A temporary mode is left again after one area zoom instead of staying active.
		amode.setTemporaryMode(true);
		amode.setName("NAVIGATION_AREAZOOM");
		// The mode is added as a view mode, not a plain action.
		creator.addToToolbar(bar, amode, true);
		//Zoom Normalized
		creator.addToToolbar(bar, "yext.action.ZoomNormalizedAction","NAVIGATION_ZOOMNORMALIZED");
	}

	/**
	* Creates the toolbar of the browser.
	* Derived applications may override this method to provide their specific toolbar.
	*/
	public JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		addFileItemsToToolbar(bar);
		bar.addSeparator();
		addViewItemsToToolbar(bar);
		bar.addSeparator();
		// View modes come last, after the second separator.
		creator.addViewModesToToolbar(bar);
		return bar;
	}

}
