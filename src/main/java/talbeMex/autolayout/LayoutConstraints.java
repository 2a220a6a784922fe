/*
 * Collects layout constraints: lists of source and sink compounds, and a table mapping reactions
 * to direction values.
 */
package talbeMex.autolayout;

import java.util.Hashtable;

import y.base.YCursor;
import y.base.YList;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

public class LayoutConstraints {

	private YList sources = new YList();

	private YList sinks = new YList();
	
	private Hashtable reactionDirection;

	public void addSink(Compound sink) {
		sinks.add(sink);
	}

	public boolean isSink(Compound compound) {
		return sinks.contains(compound);
	}

	public YCursor getSources() {
		return sources.cursor();
	}

	public YCursor getSinks() {
		return sinks.cursor();
	}
	
	/**
	 * Keeps a reference to the given table, not a copy.
	 */
	public void setReactionDirection(Hashtable value) {
		reactionDirection = value;
	}
	
	public int getReactionDirection(Reaction reaction) {
		if (reactionDirection == null) return 0;
		// If a table is set but has no entry for this reaction, get returns null and the intValue
		// call throws NullPointerException.
		return ((Integer)reactionDirection.get(reaction)).intValue();
			
	}
}
