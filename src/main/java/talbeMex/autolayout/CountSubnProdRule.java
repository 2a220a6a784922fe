package talbeMex.autolayout;

import java.util.Iterator;

import y.util.D;

import talbeMex.base.Reaction;

/** Regel: Die Direction ist von der Anzahl an Substrat bzw. Produkt-Kompounds abhaengig */


public class CountSubnProdRule implements ConstraintRules {
	
	int direction;	//  -1 Richtung rev
							// 1 Richtung passt
	int cntsub;						
	int cntprod;									
	
	public int getDir (Reaction r){
		direction=0;
		cntsub=0;
		cntprod=0;
		
		// Substrate bzw. Produkte zaehlen:
		Iterator substrates=r.getSubstrates();
		while (substrates.hasNext()){
			cntsub++;
			substrates.next();
		}
		
		Iterator products=r.getProducts();
		while (products.hasNext()){
			cntprod++;
			products.next();
		}
		
		D.bug("Anzahl der Substrate ist "+cntsub);
		D.bug("Anzahl der Produkte ist "+cntprod);
		
		// Only many-to-one and one-to-many decide: 2 substrates and 1 product give -1, 1 substrate
		// and 3 products give 1; 2 to 2 or an empty side stays 0.
		if ((cntsub>=2) & (cntprod==1)) direction=-1;
			
		if ((cntprod>=2) & (cntsub==1)) direction=1;
			
		D.bug("Die Richtung (anhand der Substrate) ist"+direction);
		
		return direction;	
	}
	
	


}
