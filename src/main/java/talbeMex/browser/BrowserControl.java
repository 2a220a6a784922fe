/*
 * Connects the browser's actions to the shared pathway view, view control and IO dispatcher
 * through a GUIElementCreator that loads action names and icons from resource bundles. The view
 * and view control setters also pass their values on to the creator. Because the class registers
 * itself as the creator's listener initializer, init can hand IO actions the dispatcher stored at
 * the moment it runs.
 */
package talbeMex.browser;

import java.awt.event.ActionListener;

import y.view.ViewControl;

import talbeMex.io.IODispatcher;
import talbeMex.viewer.PathwayView;

import yext.action.GUIElementCreator;
import yext.action.ListenerInitializer;

/**
 * A class to connect several Actions to several components of the Browser.
 */
class BrowserControl implements ListenerInitializer {

	protected PathwayView view;
	protected GUIElementCreator creator = new GUIElementCreator();
	protected ViewControl viewControl;
	protected IODispatcher ioDispatcher;
	protected PropertyChangeListenerComponent compoundFrame;
	protected PropertyChangeListenerComponent reactionFrame;
	protected PanelFactory panelFactory;

	public BrowserControl() {
		creator.addNamesResource("yext/action/DefaultActionNames");
		creator.addIconsResource("yext/action/DefaultActionIcons");
		creator.addNamesResource("talbeMex/browser/DefaultActionNames");
		creator.addIconsResource("talbeMex/browser/DefaultActionIcons");
		creator.addListenerInitializer(this);
		panelFactory = new PanelFactory();
	}

	public void setPathwayView(PathwayView v) {
		view = v;
		creator.setViewContainer(v);
	}

	public PathwayView getPathwayView() {
		return view;
	}

	public void setIODispatcher(IODispatcher disp) {
		ioDispatcher = disp;
	}

	public IODispatcher getIODispatcher() {
		return ioDispatcher;
	}

	public ViewControl getViewControl() {
		return viewControl;
	}

	public void setViewControl(ViewControl _viewControl) {
		viewControl = _viewControl;
		creator.setViewControl(viewControl);
	}

	public PropertyChangeListenerComponent createCompoundFrame() {
		CompoundPanel panel = panelFactory.createCompoundPanel();
		return panel;
	}

	/**
	 * The panel listens for "Style" changes and gets the current style at once, so it starts in
	 * step with the view; setPathwayView must be called first. Compound panels get no such
	 * listener.
	 */
	public PropertyChangeListenerComponent createReactionFrame() {
		ReactionPanel panel = panelFactory.createReactionPanel();
		getPathwayView().addPropertyChangeListener("Style", panel);
		panel.setStyle(getPathwayView().getStyle());
		return panel;
	}

	/**
	 * Only panels created after this call come from the new factory.
	 */
	public void setPanelFactory(PanelFactory _panelFactory) {
		panelFactory = _panelFactory;
	}

	/**
	 * This method contains all special initialization.
	 * It initializes IOActions, which need an
	 * IODispatcher.
	 */
	public void init(ActionListener listener) {
		// Other listeners are left alone; IO actions get whatever dispatcher is set when this
		// runs, possibly null.
		if (listener instanceof BrowserActions.IOAction)
			((BrowserActions.IOAction) listener).setIODispatcher(getIODispatcher());
	}

	protected GUIElementCreator getGUIElementCreator() {
		return creator;
	}
}
