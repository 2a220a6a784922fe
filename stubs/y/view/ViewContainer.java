// Stand-in for yFiles' y.view.ViewContainer, written from this project's calls: holds the view
// the actions work on and tells listeners when it changes.
package y.view;

public interface ViewContainer {

	public View getCurrentView();

	public void addViewChangeListener(ViewChangeListener listener);
}
