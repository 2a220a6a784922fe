/*
 * Turns clicks, drags and moves into MouseEvents for one target component. Each event is
 * dispatched on the Swing event thread, and the caller waits until it is handled. click sends
 * press, release and click, and drag sends a press, five drag steps and a release.
 */
package yext.control;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Sends a component the mouse events a user's clicks and drags would make, on the event thread.
 */
public class Mouse {

	private final Component target;

	public Mouse(Component target) {
		this.target = target;
	}

	private void send(int id, int x, int y, int modifiers, int button, int clicks) {
		// Popup-trigger is true only on a button-3 release.
		final MouseEvent e = new MouseEvent(target, id, System.currentTimeMillis(), modifiers, x, y,
				clicks, button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_RELEASED, button);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					target.dispatchEvent(e);
				}
			});
		} catch (Exception ex) {
			// invokeAndWait's checked exceptions are rethrown unchecked, so callers need no throws
			// clause.
			throw new RuntimeException(ex);
		}
	}

	public void click(int x, int y) {
		click(x, y, 0, MouseEvent.BUTTON1);
	}

	public void click(int x, int y, int extraModifiers, int button) {
		int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		send(MouseEvent.MOUSE_PRESSED, x, y, down | extraModifiers, button, 1);
		// Release and click carry only the extra modifiers and no button down mask, since the
		// button is up by then.
		send(MouseEvent.MOUSE_RELEASED, x, y, extraModifiers, button, 1);
		send(MouseEvent.MOUSE_CLICKED, x, y, extraModifiers, button, 1);
	}

	/** Presses the left button at the start, drags in steps to the end and releases there. */
	public void drag(int x0, int y0, int x1, int y1) {
		send(MouseEvent.MOUSE_PRESSED, x0, y0, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, 1);
		for (int i = 1; i <= 5; i++) {
			// Multiplying before dividing puts the fifth step exactly on the end: from (0,0) to
			// (10,7) the steps are (2,1), (4,2), (6,4), (8,5), (10,7).
			send(MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5,
					InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, 0);
		}
		send(MouseEvent.MOUSE_RELEASED, x1, y1, 0, MouseEvent.BUTTON1, 1);
	}

	public void move(int x, int y) {
		send(MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON, 0);
	}
}
