package yext.action;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import y.base.YCursor;
import y.base.YList;
import y.util.D;
import y.view.Graph2DView;
import y.view.View;
import y.view.ViewChangeListener;
import y.view.ViewContainer;
import y.view.ViewControl;
import y.view.ViewMode;

/**
 * Builds toolbar buttons, menu items and popup items, wiring each listener through the registered
 * initializers and tracking the current view for ViewActions.
 */
public class GUIElementCreator implements ViewChangeListener
{

  // A vector of resource bundles. all the names and icons
  // are looked up in all provided bundles one after another
	private Vector names = new Vector();
	/**
	 * Bundles are searched in the order they were added, so the first bundle that has a key wins.
	 */
	private Vector icons = new Vector();
	
	// an observable for ViewActions
	private Observable viewObservable;
	
	// the ViewContainer whose current view is monitored
	// so that ViewActions get initialized with the current
	// view
	private ViewContainer viewContainer;
	
	// the viewControl to associate the view modes with
	private ViewControl viewControl;
	
  // A linked list of ListenerInitializers
	private YList linker = new YList();
	
  /** linked list of ItemInitializers */
	private YList itemLinker = new YList();
	
	public GUIElementCreator() {
	  // marks itself changed so that every notification reaches the observers
	  viewObservable = new Observable() {
	    public void notifyObservers(Object arg) {
	      setChanged();
	      super.notifyObservers(arg);
	    }
	  };
	}
	
	/** Add a resource by name. The resource has to be a properties file.
		For properties loading conventions see java.util.ResourceBundle
	 	@see java.util.ResourceBundle */
	public void addNamesResource(String name) {
		this.names.add(ResourceBundle.getBundle(name));
	}
	
  /** Add a resource by name. The resource has to be a properties file.
	 	For properties loading conventions see java.util.ResourceBundle
	 	@see java.util.ResourceBundle */
	public void addIconsResource(String name) {
		this.icons.add(ResourceBundle.getBundle(name));
	}

  /** Set the ViewContainer whose current view is monitored
	 	so that ViewActions get initialized with the current view */
	public void setViewContainer(ViewContainer vc) {
		vc.addViewChangeListener(this);
		viewContainer = vc;
	  // Pushes the current view at once, so observers registered earlier get it without waiting
	  // for a change event.
	  currentViewChanged(vc.getCurrentView());
	}

  /** Add an ListenerInitializer */
	public void addListenerInitializer(ListenerInitializer init) {
		linker.add(init);
	}

	/** Add an ItemInitializer */
	public void addItemInitializer(ItemInitializer init) {
		itemLinker.add(init);
	}

  /** Add a listener */
	public void addListener(ActionListener listener) {
		// The listener is only initialized and registered as an observer; no GUI element is
		// created.
		initListener(listener);
	}
	
	/**
	 * Must be set before any of the ViewMode toolbar or menu methods, which dereference it.
	 */
	public void setViewControl(ViewControl vc) {
	  viewControl = vc;
	}

	/** Add a JToggleButton for the given ViewMode to the JToolBar
	 	@param bar the bar to add the button to
	 	@param mode the ViewMode to set when the button is pressed
	 	@param push flag that indicates if the ViewMode should be pushed (PushViewModeAction)
	 	or changed (ChangeViewModeAction)
	 	*/
	public AbstractButton addToToolbar(JToolBar bar, ViewMode mode, boolean push) {
	  ActionListener listener;
	  if (push) {
	    listener = new PushViewModeAction(mode, viewControl);
	  } else {
	    listener = new ChangeViewModeAction(mode, viewControl);
	  }
	  
	  JToggleButton button = new JToggleButton();
	  addToToolbar(bar, button, listener, mode.getName());
	  
	  // Keeps the button selected while its mode is current; the check below sets the initial
	  // state because the propagator reacts only to later changes.
	  new ViewModeChangePropagator(viewControl, mode, button); 
	  if (mode.equals(viewControl.getCurrentMode())) {
	    button.setSelected(true);
	  }

	  return button;
	}
	
	
  /** Add a JToggleButton for the given ViewMode to the JToolBar
	 	@param bar the bar to add the button to
	 	@param mode the ViewMode to set when the button is pressed
	 	@param push flag that indicates if the ViewMode should be pushed (PushViewModeAction)
	 	or changed (ChangeViewModeAction)
	 	*/
	public AbstractButton addToToolbar(JToolBar bar, ViewMode mode, boolean push, Icon icon, String name, String tooltip) {
	  ActionListener listener;
	  if (push) {
	    listener = new PushViewModeAction(mode, viewControl);
	  } else {
	    listener = new ChangeViewModeAction(mode, viewControl);
	  }
		
	  JToggleButton button = new JToggleButton();
	  // An icon takes precedence; the name is shown only when no icon is given.
	  if (icon != null)
		    button.setIcon(icon);
	  else
		  button.setText(name);
	  button.setToolTipText(tooltip);
	  bar.add(button);
	  button.addActionListener(listener);
	  
	  new ViewModeChangePropagator(viewControl, mode, button); 
	  if (mode.equals(viewControl.getCurrentMode())) {
	    button.setSelected(true);
	  }

	  return button;
	}
	
	/** Add JToggleButtons for all ViewModes of the ViewControl to the JToolBar
	 	@param bar the bar to add the button to
	 	*/	
	public void addViewModesToToolbar(JToolBar bar) {
	  YCursor modes = viewControl.getModes();
	  ViewMode mode;
	  while (modes.ok()) {
	    mode = (ViewMode)modes.current();
	    // Uses change rather than push, so selecting a toolbar mode replaces the active one.
	    addToToolbar(bar, mode, false);
	    modes.next();
	  }
	}
	
	/** Add JCheckBoxMenuItems for all ViewModes of the ViewControl to the JMenu
	 	@param menu the menu to add the items to
	 	*/
	public void addViewModesToMenu(JMenu menu) {
	  ActionListener listener;
	  YCursor modes = viewControl.getModes();
	  ViewMode mode;
	  while (modes.ok()) {
	    mode = (ViewMode)modes.current();
	    listener = new ChangeViewModeAction(mode, viewControl);	
	    JCheckBoxMenuItem item = new JCheckBoxMenuItem();
	    addToMenu(menu, item, listener, mode.getName());
	    new ViewModeChangePropagator(viewControl, mode, item);
	    if (mode.equals(viewControl.getCurrentMode())) {
	      item.setSelected(true);
	    }
	    modes.next();
	  }
	}

	
	/** Add a JButton to the JToolBar
	 	@param bar the bar to add the button to
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup */
	public void addToToolbar(JToolBar bar, ActionListener listener, String ID) {
		JButton button = new JButton();
		addToToolbar(bar, button, listener, ID);
	}

  /** Add a JButton to the JToolBar
	 	@param bar the bar to add the button to
	 	@param listenerName String identifier of the ActionListener that the button will
	 	refer to and where its icon/name/tooltip is setup */
	public void addToToolbar(JToolBar bar, String listenerName, String ID) {
		JButton button = new JButton();
		ActionListener listener = getListener(listenerName);

		// An unloadable listener class skips the button entirely instead of adding one with no
		// action.
		if (listener == null) return;
		addToToolbar(bar, button, listener, ID);
	}

  /** Add a button to the JToolBar
	 	@param bar the bar to add the button to
	 	@param button the button to add. The argument listener is added to it.
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup */
	public void addToToolbar(JToolBar bar, AbstractButton button, ActionListener listener, String ID) {	
		// Initializers run before the icon lookup and before initItem, so item initializers see a
		// fully configured listener.
		initListener(listener);
		button.addActionListener(listener);

		String iconName = getString(this.icons, ID);
		if (iconName != null) {
			Icon icon = getIcon(iconName);
			button.setIcon(icon);	
			// Icon buttons get a fixed 27 by 27 size; text buttons keep their natural size.
			button.setPreferredSize(new Dimension(27, 27));
		} else {
		  String name = getString(this.names, ID);
		  if (name != null) {
		   button.setText(name);
		  }						
		}

		initItem(button, listener);
		bar.add(button);
	}
	
  /** Add a JMenuItem to the JMenu
	 	@param bar the menu to add the item to
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup */
	public void addToMenu(JMenu bar, ActionListener listener, String ID) {
		JMenuItem item = new JMenuItem();
		addToMenu(bar, item, listener, ID);
	}
	
  /** Add a JMenuItem to the JMenu
	 	@param bar the menu to add the item to
	 	@param listenerName String identifier of the ActionListener that the button will
	 	refer to and where its icon/name/tooltip is setup */	
	public void addToMenu(JMenu bar, String listenerName, String ID) {
		JMenuItem item = new JMenuItem();
		ActionListener listener = getListener(listenerName);

		if (listener == null) return;

		addToMenu(bar, item, listener, ID);
	}

	/** Add a JCheckBoxMenuItem to the JMenu
	 	@param bar the menu to add the item to
	 	@param listenerName String identifier of the ActionListener that the button will
	 	refer to and where its icon/name/tooltip is setup
	 	@param propertyName name of the property to observe
	 	@param client property change source
	 	@param value initial selection state of the menu item */
	public void addToMenu(JMenu bar, String listenerName, String ID, String propertyName, JComponent client, boolean value) {
		ActionListener listener = getListener(listenerName);
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();

		// The check comes after the item is created, but an unusable listener still adds nothing
		// to the menu.
		if (listener == null) return;

		addToMenu(bar, item, listener, ID);
		new BooleanPropertyChangePropagator(client, propertyName, item);
		item.setSelected(value);
	}

  public void addToMenu(JMenu bar, String listenerName, String ID, String propertyName, JComponent client, int value, int defaultValue) {
	  ActionListener listener = getListener(listenerName);
    // A null listener is passed on and rejected by the overload it calls.
    addToMenu(bar, listener, ID, propertyName, client, value, defaultValue);
  }		

	/** Add a JCheckBoxMenuItem to the JMenu
	 	@param bar the menu to add the item to
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup
	 	@param propertyName name of the property to observe
	 	@param client property change source
	 	@param value property value for which the menu item is shown as selected
	 	@param defaultValue current property value that decides the initial selection state */
	public void addToMenu(JMenu bar, ActionListener listener, String ID, String propertyName, JComponent client, int value, int defaultValue) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();

		if (listener == null) return;

		addToMenu(bar, item, listener, ID);
		new IntegerPropertyChangePropagator(client, propertyName, value, item);
		// The item starts selected only when its own value equals the current property value, e.g.
		// value 2 with current 2.
		item.setSelected(value == defaultValue);
	}


  /** Add a JMenuItem to the JMenu
	 	@param bar the menu to add the item to
	 	@param listener ActionListener that the item will refer to and
	 	where its name is setup */
	public void addToMenu(JMenu bar, JMenuItem item, ActionListener listener, String ID) {
		initListener(listener);
		item.addActionListener(listener);

		String name = getString(this.names, ID);
		if (name != null) {
			item.setText(name);
		}

		initItem(item, listener);
		bar.add(item);
	}
	
  /** Add a JMenuItem to the JPopupMenu
	 	@param bar the JPopupMenu to add the item to
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup */
	public void addToPopup(JPopupMenu bar, ActionListener listener, String ID) {
		JMenuItem item = new JMenuItem();
		addToPopup(bar, item, listener, ID);
	}



  /** Add a JMenuItem to the JPopupMenu
	 	@param bar the JPopupMenu to add the item to
	 	@param listenerName String identifier of the ActionListener that the button will
	 	refer to and where its icon/name/tooltip is setup */
	public void addToPopup(JPopupMenu bar, String listenerName, String ID) {
		JMenuItem item = new JMenuItem();
		ActionListener listener = getListener(listenerName);

		if (listener == null) return;

		addToPopup(bar, item, listener, ID);
	}

  /** Add a JMenuItem to the JPopupMenu
	 	@param bar the JPopupMenu to add the item to
	 	@param listener ActionListener that the button will refer to and
	 	where its icon/name/tooltip is setup */
	public void addToPopup(JPopupMenu bar, JMenuItem item, ActionListener listener, String ID) {
		initListener(listener);
		item.addActionListener(listener);

		String name = getString(this.names, ID);
		if (name != null) {
			item.setText(name);
		}

		initItem(item, listener);
		bar.add(item);
	}



	/** @return the String with the given key out of the resource bundles in the Vector */
	protected String getString(Vector resourceBundles, String key) {		
		// Each bundle is tried in turn; a MissingResourceException just moves on to the next
		// bundle.
		for (int i = 0; i < resourceBundles.size(); i++) {
			ResourceBundle bundle = (ResourceBundle)resourceBundles.elementAt(i);
			
			try {
				return bundle.getString(key);
			} catch (MissingResourceException mex) {
				// not found in this bundle, try the next one
			}					
		}

		// Null means no bundle has the key, including when no bundles were added.
		return null;
	}
	
	/** Loads an icon from a resource path relative to this class, or returns null */
	protected Icon getIcon(String path) {
    // Relative paths resolve against this class's package; absolute paths start with "/".
    URL url = getClass().getResource(path);
    if (url != null) {
	    return new ImageIcon(url);
    } else {
    	return null;
    }	
	}
	
  /** ViewChangeListener callback */
  public void currentViewChanged(View view) {
    // Non-graph views are reported as null, so ViewActions drop any stale view reference.
    if (view == null) {
      viewObservable.notifyObservers(null);
      return;
    }
    if (view instanceof Graph2DView) {
      viewObservable.notifyObservers(view);
    } else {
      viewObservable.notifyObservers(null);
    }
  }


	/** @return an instance of the ActionListener with the given class name. returns null if no such class exists
		or the given string was not the identifier of an ActionListener
		@param listenerName String identifier of the ActionListener that the button will
		refer to and where its icon/name/tooltip is setup */
	private ActionListener getListener(String listenerName) {
    Class listenerClass;
		try {
			// Needs a public no-argument constructor; any failure is logged and yields null.
			listenerClass = Class.forName(listenerName);
			return (ActionListener)listenerClass.newInstance();
    } catch (ClassNotFoundException e) {
			D.bug("Class not found " + listenerName);
		} catch (IllegalAccessException e) {
			D.bug("Illegal Access " + listenerName);
		} catch (InstantiationException e) {
			D.bug("Instantiation Exception " + listenerName);
			D.bug(e);
		}

    return null;	    
 	}

	/** Initialization of the ActionListeners according to the users needs specified
	 	with ListenerInitializers */
	private void initListener(ActionListener listener) {
    // ViewActions get the current graph view at once and then follow later changes through the
    // observable.
    if (listener instanceof ViewAction) {
      if (viewContainer != null) {
        View view = viewContainer.getCurrentView();
        if (view instanceof Graph2DView) {
          ((ViewAction)listener).setGraph2DView((Graph2DView)view);
        }        
      }
      viewObservable.addObserver((ViewAction)listener);
    }
		// initialize using the LinkedList of Listener Initializers
		
		ListenerInitializer li;
		// Initializers run in the order they were added.
		YCursor c = linker.cursor();
    while(c.ok()) {
      li = (ListenerInitializer)c.current();
      li.init(listener);
      c.next();
		}
	}

	/** Initialization of the Items according to the users needs and type of item specified
	 	with ItemInitializers */
	private void initItem(AbstractButton item, ActionListener listener) {
		// initialize using the LinkedList of Item Initializers
		ItemInitializer li;
		YCursor c = itemLinker.cursor();
    while(c.ok()) {
      li = (ItemInitializer)c.current();
      li.init(item, listener);
      c.next();
		}
	}
	
}
