package talbeMex.autolayout;

import java.util.Iterator;

import y.util.D;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;

/** Regel: Die Direction ist von der Art des CoProdukts abhaengig */

public class CoProdRule implements ConstraintRules {
	
	/**
	 * Reset to 0 at each call, so the rule's result depends only on the reaction given.
	 */
	int direction;	//-1 Richtung rev
							// 1 Richtung passt
							
	/*neben den designierten "Produkten" koennen weitere Stoffe auftreten,
		 * oft als Kofaktoren bei Enzymen.
		 * Dazu zaehlen vor allem ATP, UTP, CTP, TTP, CO2, CoA, GTP */
	
	public int getDir (Reaction r){
		D.bug("Durchsuchung der Coprodukte");
		direction=0;
		Iterator coProducts=r.getCoProducts();
		while (coProducts.hasNext()) {
			Compound cp=(Compound) coProducts.next();
			D.bug("CoProdukt ist: "+cp);
			// Checks run in order for every co-product, so the last matching compound in iteration
			// order decides; e.g. ATP then CO2 gives 1.
			if ((cp.getName().equals("ATP" )) | (cp.getName().equals("UTP" ))| (cp.getName().equals("CTP" ))	
				| (cp.getName().equals("TTP" ))|(cp.getName().equals("GTP" )))		
				direction=-1;
			
			if (cp.getName().equals("CO2" ))
				direction=1;	
				
			if (cp.getName().equals("CoA" ))
				direction=-1;	
		}
		
		return direction;	
	}

}
