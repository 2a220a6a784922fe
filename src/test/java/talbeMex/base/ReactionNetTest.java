/*
 * Checks the reaction-net model. The tests cover the built-in example's contents and order, the
 * removal of duplicate shared co-compounds and catalysts, the ID and copy behaviour of compounds,
 * enzymes and reactions, and how `ReactionTool.equalMainCompounds` compares two reactions. They
 * also check how `SubReactionNet` derives its compound list from the reactions added and removed.
 * The `names` and `list` helpers turn the model's iterators into lists that can be compared in
 * order.
 */
package talbeMex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class ReactionNetTest {

    /**
     * Casts each element to `Compound`, so it works only on iterators of compounds or their
     * subtypes such as enzymes.
     */
    static List names(Iterator it) {
        List result = new ArrayList();
        while (it.hasNext()) {
            result.add(((Compound) it.next()).getName());
        }
        return result;
    }

    static List list(Iterator it) {
        List result = new ArrayList();
        while (it.hasNext()) {
            result.add(it.next());
        }
        return result;
    }

    @Test
    public void exampleHoldsTenCompoundsAndEachCoCompoundAndCatalystOnce() {
        ReactionNet net = ReactionNetImpl.createExample();
        // The expected names include the line breaks stored in them, so a rename that drops a "\n"
        // fails here.
        assertEquals(Arrays.asList("Oxalo-\nacetate", "Citrate", "Cis-Aconitrate", "Isocitrate",
                "2-Oxo-\nglutarate", "S-Succinyl-\ndihydrolipoamide", "Succinyl-CoA", "Succinate",
                "Fumarate", "L-Malate"), names(net.compounds()));
        assertEquals(10, list(net.reactions()).size());
        // distinct compounds of the same name stay apart, in first-seen order
        assertEquals(Arrays.asList("H2O+", "H2O", "H2O", "CO2", "Lipoamide", "CO2",
                "Orthophosphate", "CoA", "H2O"), names(net.cocompounds()));
        List catalysts = list(net.catalysts());
        assertEquals(Arrays.asList("4.1.3.7", "4.2.1.3", "4.2.1.3", "1.1.1.42", "1.2.4.2",
                "2.3.1.61", "6.2.1.5", "1.3.99.1", "4.2.1.2", "1.1.1.37"), names(catalysts.iterator()));
        assertNotSame(catalysts.get(1), catalysts.get(2));
        // the last reaction closes the cycle back to the first compound
        List reactions = list(net.reactions());
        Reaction last = (Reaction) reactions.get(9);
        // The first product of reaction ten is the very same object as the first main compound,
        // which closes the cycle.
        assertSame(list(net.compounds()).get(0), last.getProducts().next());
    }

    @Test
    public void aCoCompoundSharedByTwoReactionsIsListedOnce() {
        ReactionNetImpl net = new ReactionNetImpl();
        CompoundImpl a = new CompoundImpl("A");
        CompoundImpl b = new CompoundImpl("B");
        CompoundImpl water = new CompoundImpl("H2O");
        EnzymeImpl enzyme = new EnzymeImpl("1.1.1.1");
        ReactionImpl r1 = new ReactionImpl(a, b, false);
        ReactionImpl r2 = new ReactionImpl(b, a, false);
        // Water is a co-product of r1 and a co-substrate of r2, and both reactions share one
        // enzyme, so each list must hold that single object once.
        r1.addCoProduct(water);
        r2.addCoSubstrat(water);
        r1.addCatalyst(enzyme);
        r2.addCatalyst(enzyme);
        net.addReaction(r1);
        net.addReaction(r2);
        assertEquals(Arrays.asList(water), list(net.cocompounds()));
        assertEquals(Arrays.asList(enzyme), list(net.catalysts()));
    }

    @Test
    public void compoundsAndReactionsGetDistinctIdsAndEnzymesCopyACompound() {
        CompoundImpl c1 = new CompoundImpl("X");
        CompoundImpl c2 = new CompoundImpl("X");
        assertEquals("X", c1.toString());
        // Two compounds with the same name get different IDs and are not equal, so equality is not
        // based on the name.
        assertEquals(false, c1.getID().equals(c2.getID()));
        assertEquals(false, c1.equals(c2));
        Properties p = new Properties();
        p.setProperty("kegg", "C00001");
        c1.setID("c1");
        c1.setProperties(p);
        // An enzyme built from a compound takes its name and ID and the same Properties object,
        // not a copy of it.
        EnzymeImpl e = new EnzymeImpl(c1);
        assertEquals("X", e.getName());
        assertEquals("c1", e.getID());
        assertSame(p, e.getProperties());
        ReactionImpl r1 = new ReactionImpl(c1, c2, false);
        ReactionImpl r2 = new ReactionImpl(c1, c2, false);
        // Reactions with identical participants still get distinct IDs.
        assertEquals(false, r1.getID().equals(r2.getID()));
    }

    @Test
    public void equalMainCompoundsTellsSameReversedAndOther() {
        Compound a = new CompoundImpl("A");
        Compound b = new CompoundImpl("B");
        Compound c = new CompoundImpl("C");
        List ab = Arrays.asList(a, b);
        List ba = Arrays.asList(b, a);
        Reaction r = new ReactionImpl(ab, Arrays.asList(c), false);
        // Gives 1 when the substrate and product sets match, even with the substrates in a
        // different order and a different last flag. Gives -1 when the sets are swapped. Gives 0
        // when either set differs, as in the last two calls.
        assertEquals(1, ReactionTool.equalMainCompounds(r, new ReactionImpl(ba, Arrays.asList(c), true)));
        assertEquals(-1, ReactionTool.equalMainCompounds(r, new ReactionImpl(Arrays.asList(c), ab, false)));
        assertEquals(0, ReactionTool.equalMainCompounds(r, new ReactionImpl(Arrays.asList(a), Arrays.asList(c), false)));
        assertEquals(0, ReactionTool.equalMainCompounds(r, new ReactionImpl(ab, Arrays.asList(a), false)));
    }

    @Test
    public void subReactionNetDerivesCompoundsSubstratesFirst() {
        Compound a = new CompoundImpl("A");
        Compound b = new CompoundImpl("B");
        Compound c = new CompoundImpl("C");
        Reaction r1 = new ReactionImpl(b, c, false);
        Reaction r2 = new ReactionImpl(a, b, true);
        SubReactionNet net = new SubReactionNet();
        net.addReaction(r1);
        net.addReaction(r2);
        // r1 contributes B and then C, and r2 adds only A, because B is already present. So the
        // order is B, C, A.
        assertEquals(Arrays.asList(b, c, a), list(net.compounds()));
        net.removeReaction(r1);
        // Removing a reaction that is already gone is expected to have no further effect and throw
        // nothing.
        net.removeReaction(r1);
        // The list is derived again from r2 alone, substrate first, so it becomes A, B.
        assertEquals(Arrays.asList(a, b), list(net.compounds()));
    }
}
