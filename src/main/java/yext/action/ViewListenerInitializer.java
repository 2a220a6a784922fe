package yext.action;

import java.awt.event.ActionListener;
import java.util.Observable;

import y.view.Graph2DView;
import y.view.View;
import y.view.ViewChangeListener;
import y.view.ViewContainer;

/**
 * The ViewListenerInitializer initializes all ViewActions
 * to reference the currently active Graph2DView and acts
 * as an Observable itself, to notify all currently registered
 * ViewActions if the current Graph2DView changed.
 */
public class ViewListenerInitializer implements ViewChangeListener {
  
  // the ViewContainer out of which the current Graph2DView
  // is observed and set
  private ViewContainer viewContainer;
  
  // an observable for Graph2DViews that acts as
  // a hub for all Graph2DView references; it marks itself
  // changed so that every notification reaches the observers
  private Observable viewObservable = new Observable() {
    public void notifyObservers(Object arg) {
      setChanged();
      super.notifyObservers(arg);
    }
  };
  
  /**
   * Fires currentViewChanged at once, so already registered ViewActions get the current view.
   */
  public void setViewContainer(ViewContainer vc) {
    vc.addViewChangeListener(this);
    viewContainer = vc;
    currentViewChanged(vc.getCurrentView());
  }
  
  public void currentViewChanged(View view) {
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
  
  
  /**
   * Meant to be used as a ListenerInitializer callback; it mirrors the logic in GUIElementCreator.
   */
  public void init(ActionListener listener) {
    if (listener instanceof ViewAction) {
      if (viewContainer != null) {
        View view = viewContainer.getCurrentView();
        if (view instanceof Graph2DView) {
          ((ViewAction)listener).setGraph2DView((Graph2DView)view);
        }        
      }
      // Registered ViewActions stay observed and are never removed here.
      viewObservable.addObserver((ViewAction)listener);
    }
  }
  
}
