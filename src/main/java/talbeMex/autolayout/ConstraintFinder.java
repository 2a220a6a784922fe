package talbeMex.autolayout;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import y.util.D;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;

/** Gefuehrter Algorithmus zum Herausfinden der layout Constraints, speziell solange die Richtung (direction) der Enzyme nicht eindeutig festgelegt ist */

public class ConstraintFinder{
	
	/**
	 * Holds the result for the reaction currently being processed and keeps the last reaction's
	 * value after find returns.
	 */
	public int direction; 
	/** HashTabelle fuer das Speichern der Reaktionsrichtung (-1 reverse oder 1...)   */
	Hashtable direcInf = new Hashtable();
	Integer directionValue;
    /**
     * Order matters: the rules are asked in this order and the first non-zero answer is kept.
     */
    LinkedList ruleList;  	//Liste mit allen ConstraintRules
    int ruleCounter=0;
	
		public ConstraintFinder() {
			ruleList= new LinkedList();
			ConstraintRules r1=new ReverseRule();
			ConstraintRules r2=new CountSubnProdRule();
			ConstraintRules r3=new CoSubRule();
			ConstraintRules r4=new CoProdRule();
			
			ruleList.add(r1);
			ruleList.add(r2);
			ruleList.add(r3);
			ruleList.add(r4);
			
			
		}
		
	
	
	/**
	 * Compounds named exactly "Protein" always become sinks, even when the direction heuristic is
	 * skipped; without the heuristic no direction table is set and every reaction reads 0.
	 */
	public LayoutConstraints find(ReactionNet pathway, boolean useDirectionHeuristic) {
		
		LayoutConstraints constraints = new LayoutConstraints();
		
		for (Iterator it = pathway.compounds(); it.hasNext();) {
			Compound c = (Compound) it.next();
			if (c.getName().equals("Protein")) {
			  constraints.addSink(c);
			}	
		}
		
		// ueberspringen der Reaktionsrichtungsfindung
		if(!useDirectionHeuristic) return constraints;
		// each call fills a table of its own, so constraints returned earlier stay as they were
		direcInf = new Hashtable();
	
	   // jede Reaktion aus dem pathway wird einzeln drankommen:
		
			   Iterator reactions=pathway.reactions();
			   while (reactions.hasNext()){
				   Reaction r=(Reaction)reactions.next();
				   D.bug("neue Reaktion beginnt hier");
				   direction=0;
				   ruleCounter=0;
				   Iterator ruleIterator=ruleList.iterator();
				   while (ruleIterator.hasNext()) {
					   ruleCounter++;
					   ConstraintRules rule=(ConstraintRules) ruleIterator.next();
					   // die erste Regel mit einer Richtung ungleich 0 entscheidet
					   if (direction==0) {
					   direction=rule.getDir(r);
					   D.bug("Regel"+ruleCounter+" wurde angewendet, Richtung ist= "+direction);
					   }
				   }
				   if (direction==0) D.bug("Richtung ist noch Null");
					if (direction==1) D.bug(r+"Die richtung ist korrekt");
					if (direction==0) D.bug(r+"Die richtung ist nicht bestimmbar");
					if (direction==-1) D.bug(r+"Die richtung ist falsch");
					directionValue= new Integer(direction);
					D.bug("Richtung ist "+directionValue);   
				   // Every reaction gets an entry, including undecided ones with 0, so
				   // getReactionDirection finds a value for each reaction of this pathway.
				   direcInf.put(r,directionValue);
			   }
			   constraints.setReactionDirection(direcInf);
		  return constraints;
	}
}
