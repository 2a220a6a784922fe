package talbeMex.autolayout;

import talbeMex.base.Reaction;

/** Basis Interface fuer Regeln */


public interface ConstraintRules {
	
	/**
	 * Returns -1 for reversed, 1 for the given direction, 0 when the rule cannot decide.
	 */
	public int getDir (Reaction r);

}
