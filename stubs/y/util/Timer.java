// Stand-in for yFiles' y.util.Timer, written from this project's calls: only made, never asked.
package y.util;

public class Timer {

	public Timer() {
	}
}
