/*
 * Checks that the XML reader and writer give back the same diagram. One test writes a fully laid
 * out and coloured example to memory, reads it back, and compares text descriptions of every
 * style, compound and reaction along with properties, label layouts and colours. Other tests check
 * that a diagram without a layout reads back without one, and that bad documents throw.
 */
package talbeMex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Enzyme;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNet;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundLayoutImpl;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayoutImpl;
import talbeMex.layout.ReactionNetRenderingInfoImpl;
import talbeMex.layout.ReactionRenderingInfo;
import talbeMex.layout.ReactionRenderingInfoImpl;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.DefaultNodeLayout;
import y.layout.NodeLayout;

public class XMLIOHandlerTest {

	/**
	 * Writes to memory and reads from those bytes, so no file is involved.
	 */
	private static ReactionNetDiagram roundTrip(ReactionNetDiagram rnd) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLIOHandler().write(rnd, out);
		return new XMLIOHandler().read(new ByteArrayInputStream(out.toByteArray()));
	}

	private static Vector toList(Iterator it) {
		Vector v = new Vector();
		while (it.hasNext()) v.add(it.next());
		return v;
	}

	// main compounds, then co-compounds, then catalysts
	private static Vector all(ReactionNet net) {
		Vector v = toList(net.compounds());
		v.addAll(toList(net.cocompounds()));
		v.addAll(toList(net.catalysts()));
		return v;
	}

	/**
	 * Joins the IDs with a trailing comma, so an empty iterator gives "" and two IDs give "a,b,".
	 */
	private static String ids(Iterator it) {
		String s = "";
		while (it.hasNext()) s += ((Compound) it.next()).getID() + ",";
		return s;
	}

	// name, id, main flag, enzyme type and layout of a compound
	private static String describe(ReactionNetDiagram rnd, Compound c) {
		CompoundLayout cl = rnd.getReactionNetLayout().getCompoundLayout(c);
		return c.getName() + " " + c.getID() + " " + toList(rnd.getReactionNet().compounds()).contains(c) + " " + (c instanceof Enzyme)
				+ " " + cl.getX() + " " + cl.getY() + " " + cl.getWidth() + " " + cl.getHeight() + " " + cl.getLabelWidth() + " "
				+ cl.getLabelHeight() + " " + cl.getLabelLocation();
	}

	// participants, flags, labels, skeleton and the connection of the first substrate of a reaction
	private static String describe(ReactionNetDiagram rnd, Reaction r) {
		ReactionLayout rl = rnd.getReactionNetLayout().getReactionLayout(r);
		Compound s = (Compound) r.getSubstrates().next();
		return r.getID() + " " + ids(r.getSubstrates()) + " > " + ids(r.getProducts()) + " +" + ids(r.getCoSubstrats()) + " -"
				+ ids(r.getCoProducts()) + " @" + ids(r.getCatalysts()) + " " + r.isReversible() + " " + toList(r.getLabels()) + " "
				+ rl.getSceletonSource() + " " + rl.getSceleton() + " " + rl.getSceletonTarget() + " " + rl.getConnectionPort(s) + " "
				+ rl.getConnection(s);
	}

	/**
	 * The first entry holds the style and reaction style, then one entry per compound in `all`
	 * order, then one per reaction.
	 */
	private static Vector describeAll(ReactionNetDiagram rnd) {
		Vector v = new Vector();
		v.add(rnd.getStyle() + " " + rnd.getReactionStyle());
		for (Iterator it = all(rnd.getReactionNet()).iterator(); it.hasNext();) v.add(describe(rnd, (Compound) it.next()));
		for (Iterator it = rnd.getReactionNet().reactions(); it.hasNext();) v.add(describe(rnd, (Reaction) it.next()));
		return v;
	}

	@Test
	public void diagramWithLayoutAndRenderingReadsBackTheSame() {
		ReactionNet net = ReactionNetImpl.createExample();
		ReactionNetLayoutImpl layout = new ReactionNetLayoutImpl(net);
		Vector compounds = all(net);
		// Gives every compound values based on its index. For i=3: size 33 by 23, location (30,
		// -16.5), label size 3 by 6, and SW, since 3 is odd.
		for (int i = 0; i < compounds.size(); i++) {
			Compound c = (Compound) compounds.elementAt(i);
			CompoundLayoutImpl cl = new CompoundLayoutImpl();
			layout.setCompoundLayout(c, cl);
			cl.setSize(30 + i, 20 + i);
			cl.setLocation(10 * i, -5.5 * i);
			cl.setLabelSize(i, 2 * i);
			cl.setLabelLocation(i % 2 == 0 ? CompoundLayout.N : CompoundLayout.SW);
		}
		CompoundImpl first = (CompoundImpl) compounds.elementAt(0);
		// The ID contains "&", and the property value contains "<" and quotes, so the writer must
		// escape characters XML reserves.
		first.setID("oxalo & acetate");
		Properties p = new Properties();
		p.setProperty("formula", "C4H4O5 <\"x\">");
		first.setProperties(p);
		ReactionImpl r1 = (ReactionImpl) net.reactions().next();
		r1.setID("citrate synthase");
		r1.setProperties(p);
		r1.addLabel("EC 4.1.3.7\n<label>");
		int k = 0;
		// Gives each reaction its own skeleton and connection points, using its index k as x.
		for (Iterator it = net.reactions(); it.hasNext(); k++) {
			Reaction r = (Reaction) it.next();
			ReactionLayout rl = layout.getReactionLayout(r);
			rl.setSceletonSource(new YPoint(k, 1));
			rl.setSceleton(new YPointPath(new YPoint[] { new YPoint(k, 2), new YPoint(k, 3) }));
			rl.setSceletonTarget(new YPoint(k, 4));
			rl.setConnectionPort((Compound) r.getSubstrates().next(), new YPoint(k, 5));
			rl.setConnection((Compound) r.getSubstrates().next(), new YPointPath(new YPoint[] { new YPoint(k, 6) }));
		}
		layout.getReactionLayout(r1).setLabelLayout(r1.getLabels().next(), new DefaultNodeLayout(1, 2, 3, 4));
		ReactionNetRenderingInfoImpl rendering = new ReactionNetRenderingInfoImpl();
		CompoundLayoutImpl cri = new CompoundLayoutImpl();
		cri.setRenderingInfo(Color.red);
		rendering.setCompoundRenderingInfo(first, cri);
		ReactionRenderingInfoImpl rri = new ReactionRenderingInfoImpl();
		rri.setSkeletonRenderingInfo(new Color(1, 2, 3, 4));
		rri.setConnectionRenderingInfo(first, Color.blue);
		rendering.setReactionRenderingInfo(r1, rri);
		ReactionNetDiagram rnd = new ReactionNetDiagram(net, layout);
		rnd.setStyle(ReactionNetDiagram.KEGG_STYLE);
		rnd.setReactionStyle(ReactionNetDiagram.NODE_BASED_REACTION_STYLE);
		rnd.setPathwayRenderingInfo(rendering);
		ReactionNetDiagram back = roundTrip(rnd);
		// Compares the full descriptions, so any difference in an ID, flag, position or label
		// placement shows up in the failure.
		assertEquals(describeAll(rnd), describeAll(back));
		CompoundImpl first2 = (CompoundImpl) all(back.getReactionNet()).elementAt(0);
		ReactionImpl r2 = (ReactionImpl) back.getReactionNet().reactions().next();
		// The read reaction's substrate must be the same object as the read compound, so
		// references resolve to one instance.
		assertSame(first2, r2.getSubstrates().next());
		assertEquals(p, first2.getProperties());
		assertEquals(p, r2.getProperties());
		NodeLayout ll = back.getReactionNetLayout().getReactionLayout(r2).getLabelLayout(r2.getLabels().next());
		assertEquals("1.0 2.0 3.0 4.0", ll.getX() + " " + ll.getY() + " " + ll.getWidth() + " " + ll.getHeight());
		assertEquals(Color.red, back.getPathwayRenderingInfo().getCompoundRenderingInfo(first2).getRenderingInfo());
		ReactionRenderingInfo rri2 = back.getPathwayRenderingInfo().getReactionRenderingInfo(r2);
		assertEquals(new Color(1, 2, 3, 4), rri2.getSkeletonRenderingInfo());
		assertEquals(Color.blue, rri2.getConnectionRenderingInfo(first2));
	}

	@Test
	public void diagramWithoutLayoutReadsBackWithoutLayout() {
		// Writes a diagram with no layout and no rendering info, and expects both to read back as
		// null with no global style.
		ReactionNetDiagram back = roundTrip(new ReactionNetDiagram(ReactionNetImpl.createExample(), null));
		assertNull(back.getReactionNetLayout());
		assertNull(back.getPathwayRenderingInfo());
		assertEquals(ReactionNetDiagram.NO_GLOBAL_STYLE, back.getStyle());
		assertEquals(10, toList(back.getReactionNet().reactions()).size());
	}

	@Test
	public void brokenDocumentsThrow() {
		// Four bad inputs: text that is not XML, the wrong root element, a root with no net, and a
		// reaction whose substrate refers to an unknown ID.
		String[] docs = { "not XML at all", "<Graph/>", "<ReactionNetDiagram/>",
				"<ReactionNetDiagram><ReactionNet><Reaction id=\"R\"><Substrate ref=\"X\"/></Reaction></ReactionNet></ReactionNetDiagram>" };
		for (int i = 0; i < docs.length; i++) {
			try {
				// `fail` throws an `AssertionError`, which is not a `RuntimeException`, so the
				// catch cannot swallow a missing exception.
				new XMLIOHandler().read(new ByteArrayInputStream(docs[i].getBytes()));
				fail("no exception for " + docs[i]);
			} catch (RuntimeException expected) {
			}
		}
	}
}
