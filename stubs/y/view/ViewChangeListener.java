// Stand-in for yFiles' y.view.ViewChangeListener, written from this project's calls: told which
// view a ViewContainer now shows.
package y.view;

public interface ViewChangeListener {

	public void currentViewChanged(View view);
}
