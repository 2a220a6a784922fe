// Stand-in for yFiles' y.view.ViewMode, written from this project's calls: receives the mouse
// events of the view whose ViewControl made it the current mode and turns them into callbacks in
// world coordinates, which subclasses override (a press with Shift held goes to the mouseShift...
// versions; a release first goes to mouseReleased, then to the button's own callback).
package y.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public class ViewMode implements MouseListener, MouseMotionListener {

	/** Hits count within this many pixels of a bend or an edge. */
	private static final double HIT_PIXELS = 3;

	protected Graph2DView view;
	private HitInfo lastHitInfo;
	private String name;

	public ViewMode() {
	}

	/** Only remembers the view; the ViewControl delivers its events. */
	public void setActiveView(Graph2DView view) {
		this.view = view;
	}

	public Graph2D getGraph2D() {
		return view.getGraph2D();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What lies at the world point; it is also kept as the last hit info. */
	public HitInfo getHitInfo(double x, double y) {
		lastHitInfo = new HitInfo(getGraph2D(), x, y, HIT_PIXELS / view.getZoom());
		return lastHitInfo;
	}

	public HitInfo getLastHitInfo() {
		return lastHitInfo;
	}

	public void setLastHitInfo(HitInfo info) {
		lastHitInfo = info;
	}

	public double translateX(int px) {
		return view.toWorldCoordX(px);
	}

	public double translateY(int py) {
		return view.toWorldCoordY(py);
	}

	/** Snapping to a grid is never switched on, so coordinates stay as they are. */
	public double getGridX(double x) {
		return x;
	}

	public double getGridY(double y) {
		return y;
	}

	public boolean isGridMode() {
		return false;
	}

	public void mousePressed(MouseEvent e) {
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.isShiftDown()) {
				mouseShiftPressedLeft(x, y);
			} else {
				mousePressedLeft(x, y);
			}
		} else if (SwingUtilities.isMiddleMouseButton(e)) {
			mousePressedMiddle(x, y);
		} else {
			mousePressedRight(x, y);
		}
	}

	public void mouseReleased(MouseEvent e) {
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		mouseReleased(x, y);
		if (SwingUtilities.isLeftMouseButton(e)) {
			if (e.isShiftDown()) {
				mouseShiftReleasedLeft(x, y);
			} else {
				mouseReleasedLeft(x, y);
			}
		} else if (SwingUtilities.isMiddleMouseButton(e)) {
			if (e.isShiftDown()) {
				mouseShiftReleasedMiddle(x, y);
			} else {
				mouseReleasedMiddle(x, y);
			}
		} else {
			mouseReleasedRight(x, y);
		}
	}

	public void mouseClicked(MouseEvent e) {
		mouseClicked(translateX(e.getX()), translateY(e.getY()));
	}

	public void mouseDragged(MouseEvent e) {
		double x = translateX(e.getX());
		double y = translateY(e.getY());
		if (SwingUtilities.isLeftMouseButton(e)) {
			mouseDraggedLeft(x, y);
		} else if (SwingUtilities.isMiddleMouseButton(e)) {
			mouseDraggedMiddle(x, y);
		} else {
			mouseDraggedRight(x, y);
		}
	}

	public void mouseMoved(MouseEvent e) {
		mouseMoved(translateX(e.getX()), translateY(e.getY()));
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressedLeft(double x, double y) {
	}

	public void mouseShiftPressedLeft(double x, double y) {
	}

	public void mousePressedMiddle(double x, double y) {
	}

	public void mousePressedRight(double x, double y) {
	}

	public void mouseReleased(double x, double y) {
	}

	public void mouseReleasedLeft(double x, double y) {
	}

	public void mouseShiftReleasedLeft(double x, double y) {
	}

	public void mouseReleasedMiddle(double x, double y) {
	}

	public void mouseShiftReleasedMiddle(double x, double y) {
	}

	public void mouseReleasedRight(double x, double y) {
	}

	public void mouseClicked(double x, double y) {
	}

	public void mouseDraggedLeft(double x, double y) {
	}

	public void mouseDraggedMiddle(double x, double y) {
	}

	public void mouseDraggedRight(double x, double y) {
	}

	public void mouseMoved(double x, double y) {
	}
}
