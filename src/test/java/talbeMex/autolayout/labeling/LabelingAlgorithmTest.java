/*
 * Checks the label placement on compound labels and co-compound positions. One test lays the
 * example out with the force-directed layouter and then runs both labeling algorithms on it. The
 * other builds a single compound boxed in by four blockers and expects the one free corner. The
 * `distance` helper measures how far a co-compound's centre lies from its reaction's skeleton
 * segment.
 */
package talbeMex.autolayout.labeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

import talbeMex.autolayout.Examples;
import talbeMex.autolayout.forcedirected.ForceDirectedLayouter;
import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNetImpl;
import talbeMex.io.XMLBase;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;
import y.geom.YPoint;
import y.option.OptionHandler;

public class LabelingAlgorithmTest {

	/**
	 * Gives every compound a position first, so the labeling has real boxes to place labels
	 * around.
	 */
	private static ReactionNetDiagram laidOut() {
		ReactionNetDiagram dia = Examples.example();
		ForceDirectedLayouter layouter = new ForceDirectedLayouter();
		layouter.setReactionNetDiagram(dia);
		layouter.doLayout();
		return dia;
	}

	@Test
	public void everyCompoundGetsAKnownLabelLocationAndCoCompoundsSitBesideTheirReaction() {
		// Index 0 selects "Greedy" and index 1 selects "SA", matching the enum built below.
		for (int algorithm = 0; algorithm < 2; algorithm++) {
			ReactionNetDiagram dia = laidOut();
			ReactionNetLayout layout = dia.getReactionNetLayout();
			for (Iterator it = dia.getReactionNet().compounds(); it.hasNext();) {
				// Resets every label location to 0 first, so the later checks see what the
				// labeling chose and not what the layout left.
				layout.getCompoundLayout((Compound) it.next()).setLabelLocation(0);
			}
			LabelingAlgorithm labeling = new LabelingAlgorithm();
			OptionHandler options = labeling.getOptions();
			assertEquals("Greedy", options.getString("Labeling Algorithm"));
			OptionHandler chosen = new OptionHandler("Layout Parameters");
			chosen.addEnum("Labeling Algorithm", new String[] {"Greedy", "SA"}, algorithm);
			labeling.setOptions(chosen);
			// Confirms the enum index passed through `setOptions` is what the algorithm reads
			// back.
			assertEquals(algorithm, labeling.getLabelingAlgorithm());
			labeling.setReactionNetDiagram(dia);
			labeling.doLayout();
			for (Iterator it = dia.getReactionNet().compounds(); it.hasNext();) {
				Compound c = (Compound) it.next();
				// A non-null string means the stored location is one `XMLBase` knows how to write.
				assertNotNull(c.toString(), XMLBase.locationToString(layout.getCompoundLayout(c).getLabelLocation()));
			}
			for (Iterator it = dia.getReactionNet().reactions(); it.hasNext();) {
				Reaction r = (Reaction) it.next();
				ReactionLayout rl = layout.getReactionLayout(r);
				for (Iterator co = r.getCoSubstrats(); co.hasNext();) {
					Compound c = (Compound) co.next();
					CompoundLayout cl = layout.getCompoundLayout(c);
					YPoint center = new YPoint(Examples.centerX(cl), Examples.centerY(cl));
					// Measures to the segment from skeleton source to skeleton target, ignoring
					// any inner skeleton points.
					double d = distance(center, rl.getSceletonSource(), rl.getSceletonTarget());
					// the co-compound model keeps the box 20 off the line
					assertTrue(c + " at " + d, d > 20 && d < 20 + 25);
					// The connection port must be exactly the co-compound's centre, and its
					// connection path must have two points.
					assertEquals(center, rl.getConnectionPort(c));
					assertEquals(2, rl.getConnection(c).length());
				}
			}
		}
	}

	@Test
	public void aLabelWithOnlyTheNorthEastFreeIsStoredNorthEast() {
		ReactionNetImpl net = new ReactionNetImpl();
		Compound x = new CompoundImpl("X");
		net.addCompound(x);
		// Each row holds x, y, width and height. X covers 100 to 120 on both axes. The blockers
		// cover its west (60 to 98 by 80 to 140), south (100 to 150 by 121 to 140), east (122 to
		// 150 by 100 to 121) and north (95 to 121 by 70 to 98), leaving only the north-east corner
		// open.
		double[][] blockers = {{60, 80, 38, 60}, {100, 121, 50, 19}, {122, 100, 28, 21}, {95, 70, 26, 28}};
		for (int i = 0; i < blockers.length; i++) {
			net.addCompound(new CompoundImpl("B" + i));
		}
		ReactionNetDiagram dia = Examples.diagram(net, ReactionNetDiagram.KEGG_STYLE);
		// Relies on `compounds()` listing X first, as it was added first, so the blockers are
		// `cs[1]` to `cs[4]`.
		Object[] cs = Examples.list(net.compounds());
		CompoundLayout xl = dia.getReactionNetLayout().getCompoundLayout(x);
		xl.setLocation(100, 100);
		xl.setSize(20, 20);
		xl.setLabelSize(20, 10);
		for (int i = 0; i < blockers.length; i++) {
			CompoundLayout bl = dia.getReactionNetLayout().getCompoundLayout((Compound) cs[i + 1]);
			bl.setLocation(blockers[i][0], blockers[i][1]);
			bl.setSize(blockers[i][2], blockers[i][3]);
			// The tiny blocker labels keep their own placement from competing for the corner
			// around X.
			bl.setLabelSize(4, 4);
		}
		LabelingAlgorithm labeling = new LabelingAlgorithm();
		labeling.setReactionNetDiagram(dia);
		labeling.doLayout();
		assertEquals(CompoundLayout.NE, xl.getLabelLocation());
	}

	/** Distance of p from the segment a-b. */
	static double distance(YPoint p, YPoint a, YPoint b) {
		// Projects p onto the line through a and b as a fraction t of the way from a, clamps t to
		// the segment, and measures to that foot point. For a=(0,0), b=(10,0): p=(5,3) gives t=0.5
		// and 3; p=(15,4) gives t=1.5, clamped to 1, and hypot(5,4)≈6.4. If a equals b, the
		// division is 0/0 and the result is NaN.
		double dx = b.getX() - a.getX();
		double dy = b.getY() - a.getY();
		double t = ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / (dx * dx + dy * dy);
		t = Math.max(0, Math.min(1, t));
		return Math.hypot(a.getX() + t * dx - p.getX(), a.getY() + t * dy - p.getY());
	}
}
