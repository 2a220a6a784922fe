/*
 * Reaction network backed by two lists, one of compounds and one of reactions. Compounds come only
 * from addCompound. cocompounds and catalysts are recomputed on every call by scanning all
 * reactions, so they reflect reactions added later without extra bookkeeping. createExample builds
 * a small cyclic network of ten reactions.
 */
package talbeMex.base;

import java.util.Iterator;

import y.base.YList;

public class ReactionNetImpl implements ReactionNet {
    
    private YList reactions;
    
    /**
     * Not derived from reactions: a compound used by an added reaction appears here only if it was
     * also passed to addCompound.
     */
    private YList compounds;
 
    public ReactionNetImpl(){
        reactions = new YList();
        compounds = new YList();
    }
    
    public void addCompound(Compound s){ compounds.add(s); } 
    
    public void addReaction(Reaction r){ reactions.add(r); } 
    
    public Iterator compounds(){ return compounds.iterator(); }

    /**
     * Gathers co-substrates, then co-products, reaction by reaction and keeps the first occurrence
     * of each compound as YList.contains judges it. A reaction with A as both co-substrate and
     * co-product yields A once. Because contains scans the result list, the cost grows
     * quadratically with the number of side compounds.
     */
    public Iterator cocompounds(){
        YList result = new YList();
        Iterator i = reactions();
        while (i.hasNext()){
            Reaction r = (Reaction)i.next();
            Iterator it = r.getCoSubstrats();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
            it = r.getCoProducts();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
        }
        return result.iterator(); 
    }

    /**
     * Same scan as cocompounds but over catalysts only, so two reactions sharing one enzyme object
     * report it once.
     */
    public Iterator catalysts(){ 
        YList result = new YList();
        Iterator i = reactions();
        while (i.hasNext()){
            Reaction r = (Reaction)i.next();
            Iterator it = r.getCatalysts();
            while (it.hasNext()){
                Compound c = (Compound)it.next();
                if (!result.contains(c)) { result.add(c); }
            }
        }
        return result.iterator();  
    }
    
    public Iterator reactions() {  return reactions.iterator();  }
    
    /**
     * Concatenates each reaction's own toString after a separator header.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        Iterator it = reactions();
        while(it.hasNext()){
            sb.append("------------> Reaction:\n");
            sb.append(it.next().toString());
        }
        return sb.toString();
    }

    /**
     * Builds ten main compounds and a ring of ten reactions running from s1 through s10 and back
     * to s1, each with one enzyme catalyst and some with side compounds. r1 and r8 are
     * irreversible and all other reactions are reversible. Only the main compounds are registered
     * through addCompound. Side compounds with equal names, such as "H2O", are separate
     * CompoundImpl objects, so whether cocompounds merges them depends on CompoundImpl equality.
     */
    public static ReactionNet createExample(){
        
        ReactionNetImpl p = new ReactionNetImpl();
        CompoundImpl s1, s2, s3, s4, s5, s6, s7, s8, s9, s10,
        ss1, ss2, ss3, ss4, ss5, ss6, ss7, ss8, ss9, ss10, ss11, ss12, ss13, ss14, ss15, ss16, ss17, ss18, ss19;
        ReactionImpl r1, r2, r3, r4, r5, r6, r7, r8, r9, r10;
        s1  = new CompoundImpl("Oxalo-\nacetate");
        s2  = new CompoundImpl("Citrate");
        s3  = new CompoundImpl("Cis-Aconitrate");
        s4  = new CompoundImpl("Isocitrate");
        s5  = new CompoundImpl("2-Oxo-\nglutarate");
        s6  = new CompoundImpl("S-Succinyl-\ndihydrolipoamide");
        s7  = new CompoundImpl("Succinyl-CoA");
        s8  = new CompoundImpl("Succinate");
        s9  = new CompoundImpl("Fumarate");
        s10 = new CompoundImpl("L-Malate");
        
        r1 = new ReactionImpl(s1,s2,false);
        r1.addCatalyst(new EnzymeImpl("4.1.3.7"));
        ss1 = new CompoundImpl("H2O+"); r1.addCoSubstrat(ss1);
        ss2 = new CompoundImpl("Acetyl-CoA");
        ss3 = new CompoundImpl("CoA");
        
        r2 = new ReactionImpl(s2,s3,true);
        r2.addCatalyst(new EnzymeImpl("4.2.1.3"));
        ss4 = new CompoundImpl("H2O"); r2.addCoProduct(ss4);
        
        r3 = new ReactionImpl(s3,s4,true);
        r3.addCatalyst(new EnzymeImpl("4.2.1.3"));
        ss5 = new CompoundImpl("H2O"); r3.addCoSubstrat(ss5);
        
        r4 = new ReactionImpl(s4,s5,true);
        r4.addCatalyst(new EnzymeImpl("1.1.1.42"));
        ss6 = new CompoundImpl("NADP+");
        ss7 = new CompoundImpl("NADPH");
        ss8 = new CompoundImpl("CO2"); r4.addCoProduct(ss8);
        
        r5 = new ReactionImpl(s5,s6,true);
        r5.addCatalyst(new EnzymeImpl("1.2.4.2"));
        ss9 = new CompoundImpl("Lipoamide"); r5.addCoSubstrat(ss9);
        ss10 = new CompoundImpl("CO2"); r5.addCoProduct(ss10);
        
        r6 = new ReactionImpl(s6,s7,true);
        r6.addCatalyst(new EnzymeImpl("2.3.1.61"));
        
        r7 = new ReactionImpl(s7,s8,true);
        r7.addCatalyst(new EnzymeImpl("6.2.1.5"));
        ss11 = new CompoundImpl("ADP");
        ss12 = new CompoundImpl("ATP");
        ss13 = new CompoundImpl("Orthophosphate"); r7.addCoSubstrat(ss13);
        ss14 = new CompoundImpl("CoA"); r7.addCoProduct(ss14);
        
        r8 = new ReactionImpl(s8,s9,false);
        r8.addCatalyst(new EnzymeImpl("1.3.99.1"));
        ss15 = new CompoundImpl("FAD"); 
        ss16 = new CompoundImpl("FADH2"); 
        
        r9 = new ReactionImpl(s9,s10,true);
        r9.addCatalyst(new EnzymeImpl("4.2.1.2"));
        ss17 = new CompoundImpl("H2O"); r9.addCoSubstrat(ss17);
        
        r10 = new ReactionImpl(s10,s1,true);
        r10.addCatalyst(new EnzymeImpl("1.1.1.37"));
        ss18 = new CompoundImpl("NAD+");
        ss19 = new CompoundImpl("NADH");
        
        p.addCompound(s1); p.addCompound(s2); p.addCompound(s3); p.addCompound(s4);
        p.addCompound(s5); p.addCompound(s6); p.addCompound(s7); p.addCompound(s8);
        p.addCompound(s9); p.addCompound(s10);

        p.addReaction(r1); p.addReaction(r2); p.addReaction(r3); p.addReaction(r4);
        p.addReaction(r5); p.addReaction(r6); p.addReaction(r7); p.addReaction(r8);
        p.addReaction(r9); p.addReaction(r10);
        
        return p;
    }

   
}
