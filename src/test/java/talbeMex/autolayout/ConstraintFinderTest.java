/*
 * Checks the reaction direction rules one at a time and then ConstraintFinder, which combines them
 * over a net. The first test builds reactions from the three shared compounds and expects each
 * rule to answer 1, -1 or 0. The second builds one net and calls find twice: with the flag false
 * it checks that the counted reaction stays at 0 and which compounds are sinks, and with it true
 * it checks the direction each reaction takes.
 */
package talbeMex.autolayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNetImpl;

public class ConstraintFinderTest {

	private final Compound a = new CompoundImpl("A");
	private final Compound b = new CompoundImpl("B");
	private final Compound c = new CompoundImpl("C");

	@Test
	public void eachRuleDecidesItsOwnCase() {
		// The third ReactionImpl argument decides this rule: false gives 1 and true gives 0.
		assertEquals(1, new ReverseRule().getDir(new ReactionImpl(a, b, false)));
		assertEquals(0, new ReverseRule().getDir(new ReactionImpl(a, b, true)));

		// Two substrates and one product give -1, one substrate and two products give 1, and one
		// of each gives 0.
		assertEquals(-1, new CountSubnProdRule().getDir(new ReactionImpl(Arrays.asList(a, b), Arrays.asList(c), true)));
		assertEquals(1, new CountSubnProdRule().getDir(new ReactionImpl(Arrays.asList(a), Arrays.asList(b, c), true)));
		assertEquals(0, new CountSubnProdRule().getDir(new ReactionImpl(a, b, true)));

		ReactionImpl r = new ReactionImpl(a, b, true);
		// The same reaction is asked twice: NAD+ alone gives 1, and with ATP added the answer
		// becomes -1, so the rule looks at the whole set of co-substrates.
		r.addCoSubstrat(new CompoundImpl("NAD+"));
		assertEquals(1, new CoSubRule().getDir(r));
		r.addCoSubstrat(new CompoundImpl("ATP"));
		assertEquals(-1, new CoSubRule().getDir(r));

		ReactionImpl p = new ReactionImpl(a, b, true);
		// Mirrors the co-substrate case: CoA alone gives -1, CoA with CO2 gives 1, and no
		// co-products gives 0.
		p.addCoProduct(new CompoundImpl("CoA"));
		assertEquals(-1, new CoProdRule().getDir(p));
		p.addCoProduct(new CompoundImpl("CO2"));
		assertEquals(1, new CoProdRule().getDir(p));
		assertEquals(0, new CoProdRule().getDir(new ReactionImpl(a, b, true)));
	}

	@Test
	public void theFirstRuleWithADirectionWins() {
		ReactionNetImpl net = new ReactionNetImpl();
		Compound protein = new CompoundImpl("Protein");
		net.addCompound(a);
		net.addCompound(protein);
		// the count rule says 1 before the co-substrate rule can say -1
		ReactionImpl counted = new ReactionImpl(Arrays.asList(a), Arrays.asList(b, c), true);
		counted.addCoSubstrat(new CompoundImpl("NADH"));
		ReactionImpl undecided = new ReactionImpl(b, c, true);
		ReactionImpl irreversible = new ReactionImpl(c, protein, false);
		irreversible.addCoSubstrat(new CompoundImpl("NADH"));
		net.addReaction(counted);
		net.addReaction(undecided);
		net.addReaction(irreversible);

		// With the flag false, counted is expected to have no direction, and only protein, the
		// product of the irreversible reaction, is a sink.
		LayoutConstraints off = new ConstraintFinder().find(net, false);
		assertEquals(0, off.getReactionDirection(counted));
		assertTrue(off.isSink(protein));
		assertFalse(off.isSink(a));

		// undecided has one substrate, one product, no co-compounds and the flag true, so no rule
		// is expected to give it a direction.
		LayoutConstraints on = new ConstraintFinder().find(net, true);
		assertEquals(1, on.getReactionDirection(counted));
		assertEquals(0, on.getReactionDirection(undecided));
		assertEquals(1, on.getReactionDirection(irreversible));
	}
}
