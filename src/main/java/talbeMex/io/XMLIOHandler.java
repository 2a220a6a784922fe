/*
 * Writing and reading follow matching paths. write first builds the id tables with collectIDs,
 * then emits the ReactionNet section, followed by the optional Layout and RenderingInfo sections,
 * each of which refers back to those ids. read parses a DOM tree and finds the three sections
 * among the root's children. It parses the net first, which fills two tables keyed by id string;
 * parseLayout and parseRenderingInfo then resolve every ref through lookup on those tables. Every
 * malformed input ends in a RuntimeException, not a partial diagram.
 */
package talbeMex.io;

import java.awt.Color;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.layout.DefaultNodeLayout;
import y.layout.NodeLayout;

import yext.xml.XMLTools;

import talbeMex.base.Compound;
import talbeMex.base.CompoundImpl;
import talbeMex.base.Enzyme;
import talbeMex.base.EnzymeImpl;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionImpl;
import talbeMex.base.ReactionNet;
import talbeMex.base.ReactionNetImpl;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundLayoutImpl;
import talbeMex.layout.CompoundRenderingInfo;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionLayoutImpl;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;
import talbeMex.layout.ReactionNetLayoutImpl;
import talbeMex.layout.ReactionNetRenderingInfo;
import talbeMex.layout.ReactionNetRenderingInfoImpl;
import talbeMex.layout.ReactionRenderingInfo;
import talbeMex.layout.ReactionRenderingInfoImpl;

/**
 * Reads and writes a whole ReactionNetDiagram as XML: the reaction net, the styles, and the layout
 * and rendering info when the diagram has them. Compounds and reactions are written once each with
 * a unique id, and everything else refers to them by that id. Only java.awt.Color rendering values
 * are kept. No state is kept between calls.
 */
public class XMLIOHandler implements IOHandler {

	public XMLIOHandler() {
	}

	/**
	 * Display name of the format; getFileNameExtension gives its matching file suffix.
	 */
	public String getFileFormatString() {
		return "XML Format";
	}

	public String getFileNameExtension() {
		return "xml";
	}

	// ******** writing ********

	/**
	 * Writes UTF-8 and flushes; the stream is left open. An I/O error is reported as a
	 * RuntimeException.
	 */
	public void write(ReactionNetDiagram rnd, OutputStream out) {
		PrintStream s;
		try {
			// Autoflush is on, and UTF-8 is a charset every Java platform must support, so the
			// catch is not expected to run.
			s = new PrintStream(out, true, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		ReactionNet net = rnd.getReactionNet();
		Vector compounds = new Vector();
		Hashtable compoundIDs = new Hashtable();
		Hashtable reactionIDs = new Hashtable();
		// Ids must exist before any output, because reactions, layouts and rendering entries name
		// compounds and reactions only by these ids.
		collectIDs(net, compounds, compoundIDs, reactionIDs);

		// The declared encoding must match the charset of the PrintStream built above.
		s.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String style = XMLBase.getStyleString(rnd.getStyle());
		// The style attribute is left out when getStyleString gives null, and read then falls back
		// to NO_GLOBAL_STYLE; reactionStyle is written as its int value, which read parses with
		// Integer.parseInt.
		s.println("<ReactionNetDiagram" + (style != null ? " style=\"" + style + "\"" : "")
				+ " reactionStyle=\"" + rnd.getReactionStyle() + "\">");
		writeReactionNet(s, net, compounds, compoundIDs, reactionIDs);
		if (rnd.getReactionNetLayout() != null) {
			writeLayout(s, net, rnd.getReactionNetLayout(), compounds, compoundIDs, reactionIDs);
		}
		if (rnd.getPathwayRenderingInfo() != null) {
			writeRenderingInfo(s, net, rnd.getPathwayRenderingInfo(), compounds, compoundIDs, reactionIDs);
		}
		s.println("</ReactionNetDiagram>");
		// PrintStream never throws IOException; it only sets an internal flag, which checkError
		// flushes and reports, so this is the only point where a failed write is noticed.
		s.flush();
		if (s.checkError()) {
			throw new RuntimeException("Error in writing XML");
		}
	}

	/**
	 * Gathers every compound object once, main compounds first, and gives each compound and each
	 * reaction an escaped id that is unique in the document: its own id if free, otherwise a new
	 * one.
	 */
	private static void collectIDs(ReactionNet net, Vector compounds, Hashtable compoundIDs, Hashtable reactionIDs) {
		// all may hold the same compound many times; the containsKey test below keeps only the
		// first, and adding main compounds first lets them claim their own ids before co-compounds
		// and catalysts.
		Vector all = new Vector();
		addAll(all, net.compounds());
		addAll(all, net.cocompounds());
		addAll(all, net.catalysts());
		for (Iterator it = net.reactions(); it.hasNext();) {
			Reaction r = (Reaction)it.next();
			addAll(all, r.getSubstrates());
			addAll(all, r.getProducts());
			addAll(all, r.getCoSubstrats());
			addAll(all, r.getCoProducts());
			addAll(all, r.getCatalysts());
		}
		// Compound ids and reaction ids get separate used tables, so a compound and a reaction may
		// share an id; read keeps them apart in two tables as well.
		Hashtable used = new Hashtable();
		for (int i = 0; i < all.size(); i++) {
			Compound c = (Compound)all.elementAt(i);
			if (compoundIDs.containsKey(c)) continue;
			compounds.add(c);
			// Two compounds that both report id "X": the first keeps "X", and for the second used
			// holds one entry, so uniqueID tries "C_1".
			compoundIDs.put(c, uniqueID(c.getID(), "C", used));
		}
		used = new Hashtable();
		for (Iterator it = net.reactions(); it.hasNext();) {
			Reaction r = (Reaction)it.next();
			if (!reactionIDs.containsKey(r)) reactionIDs.put(r, uniqueID(r.getID(), "R", used));
		}
	}

	/**
	 * Null entries are dropped here, so a null never gets an id or an element; writeRefs skips
	 * nulls in the same way.
	 */
	private static void addAll(Vector v, Iterator it) {
		while (it.hasNext()) {
			Object o = it.next();
			if (o != null) v.add(o);
		}
	}

	/**
	 * The loop replaces a null, empty or taken id with prefix_i, with i starting at the number of
	 * ids used so far and rising until the name is free; e.g. used holding "X" and "R_2" with id
	 * null tries "R_2", then takes "R_3". The raw id is recorded, while the escaped form is
	 * returned.
	 */
	private static String uniqueID(String id, String prefix, Hashtable used) {
		for (int i = used.size(); id == null || id.length() == 0 || used.containsKey(id); i++) {
			id = prefix + "_" + i;
		}
		used.put(id, id);
		return escapeXml(id);
	}

	private static void writeReactionNet(PrintStream s, ReactionNet net, Vector compounds, Hashtable compoundIDs, Hashtable reactionIDs) {
		// Marks the compounds of net.compounds(), so that the main attribute tells read which
		// compounds to add to the net directly.
		Hashtable main = new Hashtable();
		for (Iterator it = net.compounds(); it.hasNext();) {
			Object c = it.next();
			if (c != null) main.put(c, c);
		}
		s.println("<ReactionNet>");
		for (int i = 0; i < compounds.size(); i++) {
			Compound c = (Compound)compounds.elementAt(i);
			// The tag keeps the kind, and read builds an EnzymeImpl for "Enzyme" and a
			// CompoundImpl otherwise.
			String tag = (c instanceof Enzyme) ? "Enzyme" : "Compound";
			s.println("<" + tag + " id=\"" + compoundIDs.get(c) + "\" main=\"" + main.containsKey(c) + "\">");
			// element text, because names contain line breaks
			XMLTools.printText(s, "Name", escapeXml(c.getName()));
			// Properties are written only for CompoundImpl objects, so other Compound
			// implementations come back without properties.
			if (c instanceof CompoundImpl) {
				XMLBase.writeProperties(s, ((CompoundImpl)c).getProperties());
			}
			s.println("</" + tag + ">");
		}
		for (Iterator it = net.reactions(); it.hasNext();) {
			Reaction r = (Reaction)it.next();
			// reversible is written as true or false; read treats anything except exactly "true"
			// as not reversible.
			s.println("<Reaction id=\"" + reactionIDs.get(r) + "\" reversible=\"" + r.isReversible() + "\">");
			writeRefs(s, "Substrate", r.getSubstrates(), compoundIDs);
			writeRefs(s, "Product", r.getProducts(), compoundIDs);
			writeRefs(s, "CoSubstrate", r.getCoSubstrats(), compoundIDs);
			writeRefs(s, "CoProduct", r.getCoProducts(), compoundIDs);
			writeRefs(s, "Catalyst", r.getCatalysts(), compoundIDs);
			// Labels are written as String.valueOf text, so after reading a reaction holds
			// strings, not the original label objects.
			for (Iterator i = r.getLabels(); i.hasNext();) {
				Object label = i.next();
				XMLTools.printText(s, "Label", escapeXml(String.valueOf(label)));
			}
			if (r instanceof ReactionImpl) {
				XMLBase.writeProperties(s, ((ReactionImpl)r).getProperties());
			}
			s.println("</Reaction>");
		}
		s.println("</ReactionNet>");
	}

	/**
	 * Writes one empty element per non-null compound, with its id as the ref.
	 */
	private static void writeRefs(PrintStream s, String tag, Iterator it, Hashtable compoundIDs) {
		while (it.hasNext()) {
			Object c = it.next();
			if (c != null) s.println("<" + tag + " ref=\"" + compoundIDs.get(c) + "\"/>");
		}
	}

	/**
	 * Objects the layout has nothing for (such as hidden catalysts of a live view) are left out.
	 */
	private static void writeLayout(PrintStream s, ReactionNet net, ReactionNetLayout layout, Vector compounds, Hashtable compoundIDs, Hashtable reactionIDs) {
		s.println("<Layout>");
		for (int i = 0; i < compounds.size(); i++) {
			Compound c = (Compound)compounds.elementAt(i);
			CompoundLayout cl = layout.getCompoundLayout(c);
			// Compounds without a layout get no CompoundLayout element, and read then gives them
			// none.
			if (cl == null) continue;
			s.println("<CompoundLayout ref=\"" + compoundIDs.get(c) + "\">");
			XMLTools.writeNodeLayout(s, cl);
			s.println("<Label>");
			XMLTools.writeSize(s, new YDimension(cl.getLabelWidth(), cl.getLabelHeight()));
			// XMLBase.getPosition cannot read a missing or unknown position
			String position = XMLBase.locationToString(cl.getLabelLocation());
			if (position == null) position = XMLBase.locationToString(CompoundLayout.CENTER);
			s.println("<LabelLocation position=\"" + position + "\"/>");
			s.println("</Label>");
			s.println("</CompoundLayout>");
		}
		for (Iterator it = net.reactions(); it.hasNext();) {
			Reaction r = (Reaction)it.next();
			ReactionLayout rl = layout.getReactionLayout(r);
			if (rl == null) continue;
			// Reactions without a layout are skipped in the same way.
			s.println("<ReactionLayout ref=\"" + reactionIDs.get(r) + "\">");
			// always both ends and a path, so that parseSceleton finds the target second
			YPoint source = rl.getSceletonSource();
			YPointPath path = rl.getSceleton();
			YPoint target = rl.getSceletonTarget();
			s.println("<Sceleton>");
			// Missing ends are written as the origin and a missing path as an empty one, so that
			// the element always has three parts.
			XMLBase.writeLocation(s, source != null ? source : YPoint.ORIGIN);
			XMLBase.writePath(s, path != null ? path : new YPointPath());
			XMLBase.writeLocation(s, target != null ? target : YPoint.ORIGIN);
			s.println("</Sceleton>");
			// Catalysts are not part of this list, so none of their connection lines are written.
			Vector connected = connectedCompounds(r);
			for (int i = 0; i < connected.size(); i++) {
				Compound c = (Compound)connected.elementAt(i);
				// A compound gets a ConnectionLine only when it has a port or a path.
				if (rl.getConnectionPort(c) != null || rl.getConnection(c) != null) {
					XMLBase.writeConnectionLine(s, c, (String)compoundIDs.get(c), rl);
				}
			}
			// labels are referred to by their position in the reaction's label list
			int index = 0;
			// index advances for labels without a layout too, so it stays equal to the label's
			// position in getLabels, which parseReactionLayout uses to find the same label again.
			for (Iterator i = r.getLabels(); i.hasNext(); index++) {
				NodeLayout nl = rl.getLabelLayout(i.next());
				if (nl == null) continue;
				s.println("<LabelLayout index=\"" + index + "\">");
				XMLTools.writeNodeLayout(s, nl);
				s.println("</LabelLayout>");
			}
			s.println("</ReactionLayout>");
		}
		s.println("</Layout>");
	}

	/**
	 * Only Color values are written; elements without one are left out.
	 */
	private static void writeRenderingInfo(PrintStream s, ReactionNet net, ReactionNetRenderingInfo info, Vector compounds, Hashtable compoundIDs, Hashtable reactionIDs) {
		s.println("<RenderingInfo>");
		for (int i = 0; i < compounds.size(); i++) {
			Compound c = (Compound)compounds.elementAt(i);
			CompoundRenderingInfo cri = info.getCompoundRenderingInfo(c);
			// A compound is skipped when its rendering value is missing or is not a Color.
			if (cri == null || !(cri.getRenderingInfo() instanceof Color)) continue;
			s.println("<CompoundRendering ref=\"" + compoundIDs.get(c) + "\">");
			writeColor(s, cri.getRenderingInfo());
			s.println("</CompoundRendering>");
		}
		for (Iterator it = net.reactions(); it.hasNext();) {
			Reaction r = (Reaction)it.next();
			ReactionRenderingInfo rri = info.getReactionRenderingInfo(r);
			if (rri == null) continue;
			Vector connected = connectedCompounds(r);
			// The ReactionRendering element is opened lazily at the first coloured part, so a
			// reaction with nothing coloured writes no element at all.
			boolean started = false;
			if (rri.getSkeletonRenderingInfo() instanceof Color) {
				started = startReactionRendering(s, started, reactionIDs.get(r));
				s.println("<Skeleton>");
				writeColor(s, rri.getSkeletonRenderingInfo());
				s.println("</Skeleton>");
			}
			for (int i = 0; i < connected.size(); i++) {
				Compound c = (Compound)connected.elementAt(i);
				Object o = rri.getConnectionRenderingInfo(c);
				if (!(o instanceof Color)) continue;
				started = startReactionRendering(s, started, reactionIDs.get(r));
				s.println("<Connection ref=\"" + compoundIDs.get(c) + "\">");
				writeColor(s, o);
				s.println("</Connection>");
			}
			// The element is closed only when it was opened.
			if (started) s.println("</ReactionRendering>");
		}
		s.println("</RenderingInfo>");
	}

	/**
	 * Prints the opening tag only on the first call for a reaction; returning true keeps the
	 * caller's flag set from then on.
	 */
	private static boolean startReactionRendering(PrintStream s, boolean started, Object id) {
		if (!started) s.println("<ReactionRendering ref=\"" + id + "\">");
		return true;
	}

	// the colour as its ARGB int, e.g. <Color>-16777216</Color> for opaque black
	private static void writeColor(PrintStream s, Object color) {
		// getRGB packs alpha into the top byte, e.g. half-transparent red (alpha 0x80) gives
		// -2130771968, and parseColor restores the alpha with new Color(int, true).
		XMLTools.printText(s, "Color", String.valueOf(((Color)color).getRGB()));
	}

	/**
	 * The compounds a reaction draws connection lines to: substrates, products, co-substrates and
	 * co-products.
	 */
	private static Vector connectedCompounds(Reaction r) {
		// Nulls are left out through addAll, in the same order that write and read use.
		Vector v = new Vector();
		addAll(v, r.getSubstrates());
		addAll(v, r.getProducts());
		addAll(v, r.getCoSubstrats());
		addAll(v, r.getCoProducts());
		return v;
	}

	// XMLBase's escaping, and a carriage return kept from being normalized away
	private static String escapeXml(String text) {
		// null stays null, so a missing name or label is passed on as null.
		return text == null ? null : XMLBase.escapeXml(text).replace("\r", "&#13;");
	}

	// ******** reading ********

	/**
	 * Never returns null: a document that cannot be parsed or does not have the expected shape
	 * gives a RuntimeException. The stream is left open.
	 */
	public ReactionNetDiagram read(InputStream in) {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the XMLBase and XMLTools parsers use getLocalName, which needs namespace awareness
			factory.setNamespaceAware(true);
			// the parser closes its input when done; the caller owns the stream
			DocumentBuilder builder = factory.newDocumentBuilder();
			// fatal errors are thrown instead of printed; the message goes into the exception
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(new FilterInputStream(in) {
				public void close() {
				}
			});
		} catch (Exception e) {
			// Parser configuration and parse failures are both wrapped, keeping the original as
			// the cause.
			throw new RuntimeException("Not a readable XML document: " + e.getMessage(), e);
		}
		Node root = doc.getDocumentElement();
		// Matching on the local name lets a namespace-prefixed root through; the message shows the
		// full node name, prefix included.
		if (!"ReactionNetDiagram".equals(root.getLocalName())) {
			throw new RuntimeException("Not a reaction net diagram: <" + root.getNodeName() + ">");
		}

		ReactionNetDiagram rnd = new ReactionNetDiagram();
		int style = XMLBase.getStyle(root);
		// getStyle gives a negative value when no usable style is found, and that becomes
		// NO_GLOBAL_STYLE.
		rnd.setStyle(style < 0 ? ReactionNetDiagram.NO_GLOBAL_STYLE : style);
		String reactionStyle = XMLTools.getAttr(root, "reactionStyle");
		// Without the attribute the diagram keeps its default reaction style; text that is not a
		// number ends in a NumberFormatException.
		if (reactionStyle != null) rnd.setReactionStyle(Integer.parseInt(reactionStyle));

		// Keyed by the id strings from the document, whereas write keys its tables by object.
		Hashtable compounds = new Hashtable();
		Hashtable reactions = new Hashtable();
		Node net = null;
		Node layout = null;
		Node rendering = null;
		NodeList children = root.getChildNodes();
		// When a section appears more than once, the last one wins.
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (n.getLocalName().equals("ReactionNet")) net = n;
			if (n.getLocalName().equals("Layout")) layout = n;
			if (n.getLocalName().equals("RenderingInfo")) rendering = n;
		}
		if (net == null) {
			throw new RuntimeException("No ReactionNet element");
		}
		// The net is parsed first, because layout and rendering entries can only resolve ids that
		// are already in the two tables.
		rnd.setReactionNet(parseReactionNet(net, compounds, reactions));
		if (layout != null) {
			rnd.setReactionNetLayout(parseLayout(layout, compounds, reactions));
		}
		if (rendering != null) {
			rnd.setPathwayRenderingInfo(parseRenderingInfo(rendering, compounds, reactions));
		}
		return rnd;
	}

	/**
	 * Compounds are added to the net only when marked main; co-compounds and catalysts come with
	 * the reactions.
	 */
	private static ReactionNet parseReactionNet(Node root, Hashtable compounds, Hashtable reactions) {
		// A reaction can only refer to compounds that come before it in the document, since lookup
		// sees only compounds already put into the table; write puts every compound before the
		// reactions.
		ReactionNetImpl net = new ReactionNetImpl();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			String name = n.getLocalName();
			if (name.equals("Compound") || name.equals("Enzyme")) {
				CompoundImpl c = parseCompound(n, name.equals("Enzyme"));
				// Ids key the table, so a repeated id would silently replace the earlier compound;
				// it is rejected instead.
				if (compounds.containsKey(c.getID())) {
					throw new RuntimeException("Duplicate compound id " + c.getID());
				}
				compounds.put(c.getID(), c);
				if ("true".equals(XMLTools.getAttr(n, "main"))) net.addCompound(c);
			}
			if (name.equals("Reaction")) {
				ReactionImpl r = parseReaction(n, compounds);
				if (reactions.containsKey(r.getID())) {
					throw new RuntimeException("Duplicate reaction id " + r.getID());
				}
				reactions.put(r.getID(), r);
				net.addReaction(r);
			}
		}
		return net;
	}

	/**
	 * The name stays empty when there is no Name element, and a later Name replaces an earlier
	 * one; properties stay null when no Property element is present.
	 */
	private static CompoundImpl parseCompound(Node root, boolean enzyme) {
		String name = "";
		Properties properties = null;
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (n.getLocalName().equals("Name")) name = XMLBase.parseText(n);
			if (n.getLocalName().equals("Property")) {
				if (properties == null) properties = new Properties();
				XMLBase.parseProperty(n, properties);
			}
		}
		CompoundImpl c = enzyme ? new EnzymeImpl(name) : new CompoundImpl(name);
		// The id from the document replaces the sequential one given by the constructor, although
		// the shared counter still advanced.
		c.setID(requireID(root));
		c.setProperties(properties);
		return c;
	}

	private static ReactionImpl parseReaction(Node root, Hashtable compounds) {
		Vector substrates = new Vector();
		Vector products = new Vector();
		Vector coSubstrates = new Vector();
		Vector coProducts = new Vector();
		Vector catalysts = new Vector();
		Vector labels = new Vector();
		Properties properties = null;
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			String name = n.getLocalName();
			if (name.equals("Substrate")) substrates.add(lookup(compounds, n, "compound"));
			if (name.equals("Product")) products.add(lookup(compounds, n, "compound"));
			if (name.equals("CoSubstrate")) coSubstrates.add(lookup(compounds, n, "compound"));
			if (name.equals("CoProduct")) coProducts.add(lookup(compounds, n, "compound"));
			if (name.equals("Catalyst")) catalysts.add(lookup(compounds, n, "compound"));
			if (name.equals("Label")) labels.add(XMLBase.parseText(n));
			if (name.equals("Property")) {
				if (properties == null) properties = new Properties();
				XMLBase.parseProperty(n, properties);
			}
		}
		// Substrates and products go into the constructor; co-substrates, co-products, catalysts
		// and labels are added afterwards in document order.
		ReactionImpl r = new ReactionImpl(substrates, products, "true".equals(XMLTools.getAttr(root, "reversible")));
		r.setID(requireID(root));
		for (int i = 0; i < coSubstrates.size(); i++) r.addCoSubstrat((Compound)coSubstrates.elementAt(i));
		for (int i = 0; i < coProducts.size(); i++) r.addCoProduct((Compound)coProducts.elementAt(i));
		for (int i = 0; i < catalysts.size(); i++) r.addCatalyst((Compound)catalysts.elementAt(i));
		for (int i = 0; i < labels.size(); i++) r.addLabel(labels.elementAt(i));
		r.setProperties(properties);
		return r;
	}

	private static ReactionNetLayout parseLayout(Node root, Hashtable compounds, Hashtable reactions) {
		ReactionNetLayoutImpl layout = new ReactionNetLayoutImpl();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (n.getLocalName().equals("CompoundLayout")) {
				// lookup throws for an unknown ref, so every layout belongs to a compound of this
				// document.
				Compound c = (Compound)lookup(compounds, n, "compound");
				CompoundLayoutImpl cli = new CompoundLayoutImpl();
				NodeList parts = n.getChildNodes();
				for (int j = 0; j < parts.getLength(); j++) {
					Node p = parts.item(j);
					if (p.getNodeType() != Node.ELEMENT_NODE) continue;
					// Position and size come from the NodeLayout child, and label size and
					// position from the Label child.
					if (p.getLocalName().equals("NodeLayout")) XMLTools.parseNodeLayout(p, cli);
					if (p.getLocalName().equals("Label")) XMLBase.parseLabel(p, cli);
				}
				layout.setCompoundLayout(c, cli);
			}
			if (n.getLocalName().equals("ReactionLayout")) {
				Reaction r = (Reaction)lookup(reactions, n, "reaction");
				// The reaction object is passed in so that label indices can be resolved against
				// its own label list.
				layout.setReactionLayout(r, parseReactionLayout(n, r, compounds));
			}
		}
		return layout;
	}

	private static ReactionLayout parseReactionLayout(Node root, Reaction r, Hashtable compounds) {
		ReactionLayoutImpl rl = new ReactionLayoutImpl();
		Vector labels = new Vector();
		// A copy of the reaction's labels, so that index 1 maps to the second label object the
		// reaction holds.
		addAll(labels, r.getLabels());
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			String name = n.getLocalName();
			if (name.equals("Sceleton")) XMLBase.parseSceleton(n, rl);
			if (name.equals("ConnectionLine")) XMLBase.parseConnection(n, lookup(compounds, n, "compound"), rl);
			if (name.equals("LabelLayout")) {
				// A missing index attribute reaches parseInt as null and ends in a
				// NumberFormatException.
				int index = Integer.parseInt(XMLTools.getAttr(n, "index"));
				// An out-of-range index gets its own message instead of an
				// ArrayIndexOutOfBoundsException from elementAt.
				if (index < 0 || index >= labels.size()) {
					throw new RuntimeException("No label " + index + " in reaction " + r.getID());
				}
				DefaultNodeLayout nl = new DefaultNodeLayout();
				NodeList parts = n.getChildNodes();
				for (int j = 0; j < parts.getLength(); j++) {
					Node p = parts.item(j);
					// Only the NodeLayout child is read; other children of LabelLayout are
					// ignored.
					if (p.getNodeType() == Node.ELEMENT_NODE && p.getLocalName().equals("NodeLayout")) {
						XMLTools.parseNodeLayout(p, nl);
					}
				}
				rl.setLabelLayout(labels.elementAt(index), nl);
			}
		}
		return rl;
	}

	/**
	 * Entries are set only where a colour is given, since the tables do not take null.
	 */
	private static ReactionNetRenderingInfo parseRenderingInfo(Node root, Hashtable compounds, Hashtable reactions) {
		ReactionNetRenderingInfoImpl info = new ReactionNetRenderingInfoImpl();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (n.getLocalName().equals("CompoundRendering")) {
				Compound c = (Compound)lookup(compounds, n, "compound");
				Color color = parseColor(n);
				if (color != null) {
					// A CompoundLayoutImpl serves as the holder, because it is used here as a
					// CompoundRenderingInfo.
					CompoundRenderingInfo cri = new CompoundLayoutImpl();
					cri.setRenderingInfo(color);
					info.setCompoundRenderingInfo(c, cri);
				}
			}
			if (n.getLocalName().equals("ReactionRendering")) {
				Reaction r = (Reaction)lookup(reactions, n, "reaction");
				ReactionRenderingInfoImpl rri = new ReactionRenderingInfoImpl();
				NodeList parts = n.getChildNodes();
				for (int j = 0; j < parts.getLength(); j++) {
					Node p = parts.item(j);
					if (p.getNodeType() != Node.ELEMENT_NODE) continue;
					Color color = parseColor(p);
					// Parts without a Color child are skipped before their kind is checked.
					if (color == null) continue;
					if (p.getLocalName().equals("Skeleton")) rri.setSkeletonRenderingInfo(color);
					if (p.getLocalName().equals("Connection")) {
						rri.setConnectionRenderingInfo((Compound)lookup(compounds, p, "compound"), color);
					}
				}
				// The reaction entry is set even when no part had a colour.
				info.setReactionRenderingInfo(r, rri);
			}
		}
		return info;
	}

	/**
	 * The colour of the first Color child, or null when there is none.
	 */
	private static Color parseColor(Node root) {
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getLocalName().equals("Color")) {
				// Whitespace around the number is trimmed; text that is not an int ends in a
				// NumberFormatException, and the true flag keeps the alpha byte.
				return new Color(Integer.parseInt(XMLBase.parseText(n).trim()), true);
			}
		}
		return null;
	}

	private static String requireID(Node n) {
		String id = XMLBase.getID(n);
		if (id == null) {
			// Both compounds and reactions need an id, because every later reference goes through
			// it.
			throw new RuntimeException("<" + n.getNodeName() + "> without id");
		}
		return id;
	}

	private static Object lookup(Hashtable table, Node n, String kind) {
		String ref = XMLBase.getREF(n);
		// A missing ref attribute and an unknown id both throw; in the first case the message
		// shows null as the ref.
		Object o = (ref != null) ? table.get(ref) : null;
		if (o == null) {
			throw new RuntimeException("<" + n.getNodeName() + "> refers to no known " + kind + ": " + ref);
		}
		return o;
	}
}
