// Stand-in for yFiles' y.util.D, written from this project's calls: debug output. bug() prints
// to standard error only when the system property "y.debug" is set; nothing here throws.
package y.util;

public class D {

	private static final boolean ON = System.getProperty("y.debug") != null;

	public static void bug(String msg) {
		if (ON) {
			System.err.println(msg);
		}
	}

	public static void bug(Object source, String msg) {
		if (ON) {
			System.err.println((source == null ? "" : source.getClass().getName() + ": ") + msg);
		}
	}

	public static void bug(Object o) {
		if (ON) {
			System.err.println(o);
		}
	}

	/** Reports an exception on standard error. */
	public static void show(Throwable t) {
		System.err.println(t);
	}

	/** Reports an error to the user: a dialog, or standard error when there is no display. */
	public static void showError(String msg) {
		System.err.println(msg);
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			try {
				javax.swing.JOptionPane.showMessageDialog(null, msg, "Error",
						javax.swing.JOptionPane.ERROR_MESSAGE);
			} catch (RuntimeException e) {
				System.err.println(e);
			}
		}
	}
}
