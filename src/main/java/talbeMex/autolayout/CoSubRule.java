package talbeMex.autolayout;

import java.util.Iterator;

import y.util.D;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

/** Regel: Die Direction ist von der Art des CoSubstrats abhaengig */


public class CoSubRule implements ConstraintRules {
	
	/**
	 * 0 means undecided; this field is overwritten on every call.
	 */
	int direction;	//  -1 Richtung rev
							// 1 Richtung passt
							
	/*neben den designierten "Stoffen" koennen weitere Stoffe auftreten,
	 * oft als Kofaktoren bei Enzymen.
	 * Dazu zaehlen vor allem oxidierte/rediuzierte und Energietraeger wie NADH, NAD+, NADPH, ATP, FAD, CO2 */
	
	public int getDir (Reaction r){
		direction=0;
		Iterator coSubstrates=r.getCoSubstrats();
		while (coSubstrates.hasNext()) {
			Compound cs=(Compound) coSubstrates.next();
			D.bug("CoSubstrat ist: "+cs);
			// No else branches: each co-substrate can overwrite the previous result, so the last
			// matching compound wins; e.g. NAD+ followed by ATP gives -1.
			if ((cs.getName().equals("NAD+" )) | (cs.getName().equals("NADP+" ))|(cs.getName().equals("FAD" )))		
				{direction=1;}
			if ((cs.getName().equals("NADH" )) | (cs.getName().equals("NADPH" ))| (cs.getName().equals("FADH2"))) 	
				{direction=-1;}
			if ((cs.getName().equals("ATP" )) | (cs.getName().equals("UTP" ))| (cs.getName().equals("CTP" ))	
				| (cs.getName().equals("TTP" ))|(cs.getName().equals("GTP" )))		
				{direction=-1;}
			if (cs.getName().equals("CO2" ))
				{direction=-1;}
		
		}
		return direction;	
	}
}
