/*
 * Draws one reaction into the yFiles Graph2D of a Diagram and lets layout code read and write its
 * geometry. init builds one of two shapes. The edge-based shape is a skeleton edge whose ends are
 * a substrate or product node or a small junction node. The node-based shape is a central reaction
 * node. Both builders then run update, which adds label nodes and co-compound edges. The Hashtable
 * mapping ties compounds to Connection objects and labels to their node realizers, and the
 * ReactionLayout getters and setters go through it. setReactionStyle snapshots the layout,
 * rebuilds the reaction in the other style, then writes the snapshot back.
 */
package talbeMex.viewer;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeList;
import y.base.Node;
import y.base.YCursor;
import y.base.YList;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.geom.YVector;
import y.layout.NodeLayout;
import y.view.Arrow;
import y.view.BezierEdgeRealizer;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.NodeRealizer;
import y.view.PolyLineEdgeRealizer;
import y.view.ShapeNodeRealizer;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.layout.LayoutUtil;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionLayoutImpl;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionRenderingInfo;

import yext.diagram.Diagram;
import yext.diagram.NodeRepresentation;
import yext.diagram.Representation;

/**
 * Implements Representation for the diagram, ReactionLayout for geometry access and
 * ReactionRenderingInfo for colouring; init must run before any other method, since diagram,
 * subject and labels are set only there.
 */
public class ReactionRepresentation implements Representation, ReactionLayout, ReactionRenderingInfo
{
  /**
   * Colour with alpha 0, used as the outline of label nodes so only their fill and text show.
   */
  private final static Color TRANSPARENT = new Color(0, 0, 0, 0);

  /**
   * Values for edgeType: update turns the reaction's edges into PolyLineEdgeRealizer for 0 and
   * BezierEdgeRealizer for 1.
   */
  public final static int EDGETYPE_POLYLINE = 0;
  public final static int EDGETYPE_BEZIER = 1;

  /**
   * Joins one compound to the edge that links it with the reaction. source is true when the
   * compound's node is the edge source, so its port is the source point and the other end lies on
   * the reaction. isCo marks co-compound edges, whose reaction-side end point travels as the last
   * point of their path outside the node-based style.
   */
  class Connection
  {
    private Node node;
    private Edge edge;
    private boolean source;
    private boolean isCo;

    Connection(Node _node, Edge _edge, boolean _source, boolean _isCo)
    {
      node = _node;
      edge = _edge;
      source = _source;
      isCo = _isCo;
    }

    boolean isCo()
    {
      return isCo;
    }

    Edge getEdge()
    {
      return edge;
    }

    Node getNode()
    {
      return node;
    }

    /**
     * Moves the compound-side end of the edge: the source point when the compound is the source,
     * otherwise the target point.
     */
    void setPort(Graph2D graph, YPoint point)
    {
      if (source)
      {
        graph.setSourcePointAbs(edge, point);
      }
      else
      {
        graph.setTargetPointAbs(edge, point);
      }
    }

    YPoint getPort(Graph2D graph)
    {
      if (source)
      {
        return graph.getSourcePointAbs(edge);
      }
      else
      {
        return graph.getTargetPointAbs(edge);
      }
    }

    /**
     * Reads the outer reactionStyle at call time. For co-compound edges outside the node-based
     * style, the last point is taken off the path and set as the reaction-side end, and the rest
     * become bends. Example: path a, b, c on a co-substrate edge gives bends a, b and target point
     * c. An empty path leaves the edge untouched. Other connections take the whole path as bends.
     */
    public void setPoints(Graph2D graph, YPointPath path)
    {
      if (isCo && reactionStyle != ReactionNetDiagram.NODE_BASED_REACTION_STYLE)
      {
        // remove last point from path and make as direct edge to nearest point on reaction
        Vector v = path.toVector();

        if (v.size() == 0)
        {
          return;
        }

        YPoint last = (YPoint) v.elementAt(v.size() - 1);
        v.removeElementAt(v.size() - 1);

        if (!source)
        {
          graph.setSourcePointAbs(edge, last);
        }
        else
        {
          graph.setTargetPointAbs(edge, last);
        }

        graph.setPoints(edge, new YPointPath(v));
      }
      else
      {
        graph.setPoints(edge, path);
      }
    }

    /**
     * Inverse of setPoints: co-compound edges outside the node-based style return their bends with
     * the reaction-side end point appended, so a path read here and written back through setPoints
     * keeps its shape; other connections return just the bends.
     */
    public YPointPath getPoints(Graph2D graph)
    {
      if (isCo && reactionStyle != ReactionNetDiagram.NODE_BASED_REACTION_STYLE)
      { // Consider port in path
        Vector v = graph.getPoints(edge).toVector();
        YPoint port;
        if (source)
          port = graph.getTargetPointAbs(edge);
        else
          port = graph.getSourcePointAbs(edge);

        v.add(port);

        return new YPointPath(v);
      }
      else
      {
        return graph.getPoints(edge);
      }
    }
  }

  private Reaction subject;
  private Diagram diagram;

  /**
   * Compound keys map to Connection and label keys map to the NodeRealizer of their label node;
   * callers cast by the kind of key they pass. In the edge-based style a single substrate or
   * product that is itself a skeleton end has no entry.
   */
  private Hashtable mapping = new Hashtable(5);

  /**
   * Labels seen by the last update; compared against the reaction's current labels to find label
   * nodes to delete.
   */
  protected YList labels;

  /**
   * Central node of the node-based style; null after initEdgeBased.
   */
  private Node reactionNode;
  /**
   * Every edge created for the reaction: substrate, product, skeleton and co-compound edges;
   * getEdges, selection and getRepresentingObjects read it.
   */
  private EdgeList sceleton;
  /**
   * Edge from skeleton source to skeleton target in the edge-based style; null in the node-based
   * style.
   */
  private Edge sceletonEdge;
  /**
   * True when that skeleton end is a junction node created here rather than a compound's own node;
   * decides whether the end is moved by node centre or by the edge's end point.
   */
  private boolean hasSceletonSource = false;
  private boolean hasSceletonTarget = false;
  private boolean showCoCompounds = true;

  /**
   * This class only stores and returns it.
   */
  private int style = ReactionNetDiagram.BOEHRINGER_STYLE;
  private int reactionStyle = ReactionNetDiagram.EDGE_BASED_REACTION_STYLE;
  private int edgeType = EDGETYPE_POLYLINE;

  /**
   * Half-size custom arrow put on co-compound edges, built once when the class loads.
   */
  public static Arrow smallArrow;

  /**
   * With scale 0.5 the dart has its tip at (0,0), barbs at (-4,-3) and (-4,3) and a notch at
   * (-2.5,0); it is closed and registered by name through Arrow.addCustomArrow.
   */
  static
  {
    float scale = 0.5f;
    GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, 6);
    path.moveTo(0, 0);
    path.lineTo(-8 * scale, -6 * scale);
    path.lineTo(-5 * scale, 0);
    path.lineTo(-8 * scale, 6 * scale);
    path.closePath();
    smallArrow = Arrow.addCustomArrow("Little Arrow", path, Color.black);
  }

  public ReactionRepresentation()
  {
  }

  /**
   * Styles must be set before init, because init picks the builder from reactionStyle.
   */
  public ReactionRepresentation(int _style, int _edgeType, int _reactionStyle)
  {
    this();
    style = _style;
    edgeType = _edgeType;
    reactionStyle = _reactionStyle;
  }

  /**
   * The subject must be a Reaction or the cast throws ClassCastException; the message argument is
   * not used.
   */
  public void init(Diagram _diagram, Object _subject, Object _message)
  {
    diagram = _diagram;
    subject = (Reaction) _subject;
    labels = new YList();

    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      initEdgeBased();
    }
    else
    {
      initNodeBased();
    }
  }

  /**
   * Builds the edge-based shape. With two or more substrates, a new 3x3 junction node receives one
   * edge from each substrate. With exactly one substrate, that substrate's own node is the
   * skeleton source. Products mirror this, with edges from a junction to each product. The
   * skeleton edge then joins the two ends. update runs last because it reads sceletonEdge's ends.
   */
  protected void initEdgeBased()
  {
    Reaction r = subject;
    boolean reverse = r.isReversible();
    Graph2D graph = diagram.getGraph2D();

    sceleton = new EdgeList();
    reactionNode = null;

    Node srn;
    Iterator sourceSubs;
    {
      // The iterator gives no size, so it is walked once just to count; zero substrates throws a
      // RuntimeException.
      int subsCount = 0;
      Iterator substrateIt = r.getSubstrates();
      while (substrateIt.hasNext())
      {
        subsCount++;
        substrateIt.next();
      }
      if (subsCount == 0)
      {
        throw new RuntimeException("Reaction: " + r.getID() + " has no educts !");
      }

      if (subsCount >= 2)
      {
        ShapeNodeRealizer srnr = new ShapeNodeRealizer();
        srnr.setSize(3.0, 3.0);
        srn = graph.createNode(srnr);
        hasSceletonSource = true;

        sourceSubs = r.getSubstrates();
        while (sourceSubs.hasNext())
        {
          Compound substrat = (Compound) sourceSubs.next();
          PolyLineEdgeRealizer ren = new PolyLineEdgeRealizer();

          Node sn = ((NodeRepresentation) diagram.getRepresentation(substrat)).getNode();
          Edge e = graph.createEdge(sn, srn, ren);
          sceleton.add(e);
          mapping.put(substrat, new Connection(sn, e, true, false));
          // A reversible reaction also points back at each substrate.
          if (reverse)
            ren.setSourceArrow(Arrow.STANDARD);
        } // while

      }
      else
      {
        sourceSubs = r.getSubstrates();
        Compound substrat = (Compound) sourceSubs.next();

        srn = ((NodeRepresentation) diagram.getRepresentation(substrat)).getNode();
        hasSceletonSource = false;
        // This compound is now a skeleton end rather than a connected node, so any Connection left
        // from an earlier build is dropped.
        mapping.remove(substrat);
      }
    }

    Node trn;
    Iterator targetSubs;
    {
      int prodCount = 0;
      Iterator productIt = r.getProducts();
      while (productIt.hasNext())
      {
        prodCount++;
        productIt.next();
      }

      if (prodCount == 0)
      {
        throw new RuntimeException("Reaction: " + r.getID() + " has no products !");
      }

      if (prodCount >= 2)
      {
        targetSubs = r.getProducts();
        ShapeNodeRealizer trnr = new ShapeNodeRealizer();
        trnr.setSize(3.0, 3.0);
        trn = graph.createNode(trnr);
        hasSceletonTarget = true;

        {
          while (targetSubs.hasNext())
          {
            Compound product = (Compound) targetSubs.next();
            PolyLineEdgeRealizer ren = new PolyLineEdgeRealizer();

            Node tn = ((NodeRepresentation) diagram.getRepresentation(product)).getNode();
            Edge e = graph.createEdge(trn, tn, ren);
            sceleton.add(e);
            mapping.put(product, new Connection(tn, e, false, false));
            // Product edges always point at the product.
            ren.setArrow(Arrow.STANDARD);
          } // while
        }
      }
      else
      {
        targetSubs = r.getProducts();
        Compound product = (Compound) targetSubs.next();

        trn = ((NodeRepresentation) diagram.getRepresentation(product)).getNode();
        hasSceletonTarget = false;
        mapping.remove(product);
      }

    }

    // construct final sceleton edge
    {
      PolyLineEdgeRealizer sceletonRealizer = new PolyLineEdgeRealizer();
      sceletonRealizer.setTargetArrow(Arrow.STANDARD);

      if (reverse)
        sceletonRealizer.setSourceArrow(Arrow.STANDARD);

      // Example: two substrates and one product give a junction node as source and the product's
      // own node as target.
      sceletonEdge = graph.createEdge(srn, trn, sceletonRealizer);
      sceleton.add(sceletonEdge);
    }

    update(null, null);
  }

  /**
   * Builds the node-based shape: a 3x3 reaction node with an edge from every substrate into it and
   * from it to every product, each recorded as a Connection. Unlike initEdgeBased, empty substrate
   * or product lists are not rejected.
   */
  protected void initNodeBased()
  {
    Reaction r = subject;
    boolean reverse = r.isReversible();
    Graph2D graph = diagram.getGraph2D();

    sceleton = new EdgeList();
    sceletonEdge = null; // none in node based approach

    // construct central reaction node
    {
      ShapeNodeRealizer srnr = new ShapeNodeRealizer();
      srnr.setSize(3.0, 3.0);
      reactionNode = graph.createNode(srnr);
    }

    Iterator sourceSubs;
    {
      sourceSubs = r.getSubstrates();
      while (sourceSubs.hasNext())
      {
        Compound substrat = (Compound) sourceSubs.next();
        PolyLineEdgeRealizer ren = new PolyLineEdgeRealizer();

        Node sn = ((NodeRepresentation) diagram.getRepresentation(substrat)).getNode();
        Edge e = graph.createEdge(sn, reactionNode, ren);
        sceleton.add(e);
        mapping.put(substrat, new Connection(sn, e, true, false));
        if (reverse)
          ren.setSourceArrow(Arrow.STANDARD);
      } // while
    }

    Iterator targetSubs;
    {
      targetSubs = r.getProducts();

      {
        while (targetSubs.hasNext())
        {
          Compound product = (Compound) targetSubs.next();
          PolyLineEdgeRealizer ren = new PolyLineEdgeRealizer();

          Node tn = ((NodeRepresentation) diagram.getRepresentation(product)).getNode();
          Edge e = graph.createEdge(reactionNode, tn, ren);
          sceleton.add(e);
          mapping.put(product, new Connection(tn, e, false, false));
          ren.setArrow(Arrow.STANDARD);
        } // while
      }
    }

    update(null, null);
  }

  /**
   * Adjusts the edge realizer types, the label nodes and the edges to the
   * co-compounds of the reaction.
   */
  public void update(Object source, Object message)
  {
    Reaction r = subject;

    // fix edge types on demand
    {

      // Edges touching a CoCompoundNodeRealizer node keep their realizer; any other edge whose
      // realizer differs from the class chosen by edgeType is replaced by one of that class built
      // from the old realizer.
      EdgeCursor ec = getEdges();
      while (ec.ok())
      {
        Edge edge = ec.edge();
        if ((!(getGraph2D().getRealizer(edge.source()) instanceof CoCompoundNodeRealizer))
            && (!(getGraph2D().getRealizer(edge.target()) instanceof CoCompoundNodeRealizer)))
        {
          EdgeRealizer realizer = getGraph2D().getRealizer(edge);
          if (edgeType == EDGETYPE_POLYLINE && (!(realizer instanceof PolyLineEdgeRealizer)))
          {
            getGraph2D().setRealizer(edge, new PolyLineEdgeRealizer(realizer));
          }
          if (edgeType == EDGETYPE_BEZIER && (!(realizer instanceof BezierEdgeRealizer)))
          {
            getGraph2D().setRealizer(edge, new BezierEdgeRealizer(realizer));
          }
        }
        ec.next();
      }
    }
    // manage "label" nodes
    {
      YList newLabels = new YList();
      //get all labels
      Iterator it = r.getLabels();
      while (it.hasNext())
      {
        Object label = it.next();
        // A label already in mapping keeps its node, so only labels not seen before get a node.
        if (!mapping.containsKey(label))
        {
          //create new label node!
          ShapeNodeRealizer labelRealizer = new ShapeNodeRealizer();
          labelRealizer.setTransparent(true);
          labelRealizer.setLineColor(TRANSPARENT);
          labelRealizer.setLabelText(label.toString());
          labelRealizer.setFillColor(Color.white);
          labelRealizer.getLabel().setTextColor(Color.black);
          // Sized to the label text plus 10 in width and 2 in height, e.g. a 40x12 label gives a
          // 50x14 node.
          labelRealizer.setSize(labelRealizer.getLabel().getWidth() + 10, labelRealizer.getLabel().getHeight() + 2);
          getGraph2D().createNode(labelRealizer);
          mapping.put(label, labelRealizer);
        }
        newLabels.add(label);
      }

      // Labels from the previous update that the reaction no longer lists lose their node and
      // their mapping entry.
      YCursor c = labels.cursor();
      while (c.ok())
      {
        Object label = c.current();
        if (!newLabels.contains(label) && mapping.containsKey(label))
        {
          NodeRealizer realizer = (NodeRealizer) mapping.get(label);
          mapping.remove(label);
          getGraph2D().removeNode(realizer.getNode());
        }
        c.next();
      }
      labels = newLabels;
    }

    //get all CoSemantics
    Node srn = (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE) ? (sceletonEdge.source()) : reactionNode;
    // In the edge-based style co-compound edges attach to the skeleton edge's ends, otherwise both
    // ends are the reaction node; co-substrate edges run to trn and co-product edges leave from
    // srn.
    Node trn = (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE) ? (sceletonEdge.target()) : reactionNode;
    {
      Iterator coSubstrateIt = r.getCoSubstrats();
      while (coSubstrateIt.hasNext())
      {
        Compound compound = (Compound) coSubstrateIt.next();
        // An edge is made only for a compound shown in the diagram and not yet in mapping, so
        // repeated updates add nothing twice. A mapped compound that the diagram no longer
        // contains is dropped from mapping and from the edge list.
        if (diagram.containsEntity(compound) && !mapping.containsKey(compound))
        {
          Node node = ((NodeRepresentation) diagram.getRepresentation(compound)).getNode();

          BezierEdgeRealizer re = new BezierEdgeRealizer();
          // No arrow at the reaction end; a reversible reaction gets the small arrow at the
          // compound end.
          re.setTargetArrow(Arrow.NONE);
          if (r.isReversible())
          {
            re.setSourceArrow(smallArrow);
          }
          Edge link = getGraph2D().createEdge(node, trn, re);
          // The compound is the edge source here, so the reaction-side end is the target point.
          mapping.put(compound, new Connection(node, link, true, true));
          sceleton.add(link);
        }
        else if (!diagram.containsEntity(compound) && mapping.containsKey(compound))
        {
          Connection con = (Connection) mapping.get(compound);
          mapping.remove(compound);
          sceleton.remove(con.getEdge());
        }
      }
    }
    {
      Iterator coProductIt = r.getCoProducts();
      while (coProductIt.hasNext())
      {
        Compound compound = (Compound) coProductIt.next();
        if (diagram.containsEntity(compound) && !mapping.containsKey(compound))
        {
          Node node = ((NodeRepresentation) diagram.getRepresentation(compound)).getNode();

          BezierEdgeRealizer re = new BezierEdgeRealizer();
          // Co-product edges point at the product with the small arrow.
          re.setTargetArrow(smallArrow);

          Edge link = getGraph2D().createEdge(srn, node, re);
          sceleton.add(link);
          // The compound is the target here, so the reaction-side end is the edge's source point.
          mapping.put(compound, new Connection(node, link, false, true));
        }
        else if (!diagram.containsEntity(compound) && mapping.containsKey(compound))
        {
          Connection con = (Connection) mapping.get(compound);
          mapping.remove(compound);
          sceleton.remove(con.getEdge());
        }
      } // while
    }
  }

  /**
   * Builds a new list of the skeleton edges followed by the node of every current label.
   */
  public YCursor getRepresentingObjects()
  {
    YList viewObjects = new YList(sceleton.edges());
    YCursor c = labels.cursor();
    while (c.ok())
    {
      viewObjects.add(((NodeRealizer) mapping.get(c.current())).getNode());
      c.next();
    }
    return viewObjects.cursor();
  }

  public Object getSubject()
  {
    return subject;
  }

  public EdgeCursor getEdges()
  {
    return sceleton.edges();
  }

  /**
   * Selects or deselects only the edges; label nodes keep their selection state.
   */
  public void setEdgesSelected(boolean value)
  {
    EdgeCursor edges = sceleton.edges();
    while (edges.ok())
    {
      getGraph2D().setSelected(edges.edge(), value);
      edges.next();
    }
  }

  protected Graph2D getGraph2D() {
    return diagram.getGraph2D();
  }

  public void dispose()
  {
  }

  public int getStyle()
  {
    return style;
  }

  public void setStyle(int _style)
  {
    style = _style;
  }

  public void setEdgeType(int _value)
  {
    edgeType = _value;
  }

  public int getEdgeType()
  {
    return edgeType;
  }

  /**
   * style could be 1 (edge based) or 2 (node based)
   */
  public void setReactionStyle(int _reactionStyle)
  {
    // Same style: nothing to rebuild.
    if (_reactionStyle == reactionStyle)
    {
      return;
    }

    // remember the current layout
    ReactionLayoutImpl oldLayout = new ReactionLayoutImpl();
    // Copies the current geometry into oldLayout before anything changes; the restore steps below
    // read it back.
    LayoutUtil.applyReactionLayout(subject, this, oldLayout);

    // Set before tearing down, so the builders and Connection.setPoints below follow the new
    // style.
    reactionStyle = _reactionStyle;

    // remove all co-compound edges from graph

    {
      // Co-compound edges are removed from the graph and from mapping so that update, run by the
      // next builder, creates them again at the new reaction ends.
      Iterator coSubstrateIt = subject.getCoSubstrats();
      while (coSubstrateIt.hasNext())
      {
        Compound compound = (Compound) coSubstrateIt.next();
        if (diagram.containsEntity(compound) && mapping.containsKey(compound))
        {
          Connection con = (Connection) mapping.get(compound);
          getGraph2D().removeEdge(con.getEdge());
          mapping.remove(compound);
        }
      }
    }
    {
      Iterator coProductIt = subject.getCoProducts();
      while (coProductIt.hasNext())
      {
        Compound compound = (Compound) coProductIt.next();
        if (diagram.containsEntity(compound) && mapping.containsKey(compound))
        {
          Connection con = (Connection) mapping.get(compound);
          getGraph2D().removeEdge(con.getEdge());
          mapping.remove(compound);
        }
      }
    }

    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {

      // Removing the reaction node also removes its substrate and product edges from the graph.
      getGraph2D().removeNode(reactionNode);

      initEdgeBased();

      // restore previous state
      {
        // In the node-based style source and target are both the reaction node's centre, so this
        // one point is used for both junction nodes.
        YPoint pos = oldLayout.getSceletonSource();

        if (hasSceletonSource)
        {
          getGraph2D().setCenter(sceletonEdge.source(), pos);
        }
        if (hasSceletonTarget)
        {
          getGraph2D().setCenter(sceletonEdge.target(), pos);
        }

        Iterator substrateIt = subject.getCoSubstrats();
        while (substrateIt.hasNext())
        {
          Compound compound = (Compound) substrateIt.next();

          // Node-based paths hold only bends, so pos is appended as the point that setPoints turns
          // into the reaction-side end.
          Vector v = oldLayout.getConnection(compound).toVector();
          v.add(pos);
          setConnection(compound, new YPointPath(v));
          setConnectionPort(compound, oldLayout.getConnectionPort(compound));
        }

        Iterator productIt = subject.getCoProducts();
        while (productIt.hasNext())
        {
          Compound compound = (Compound) productIt.next();

          Vector v = oldLayout.getConnection(compound).toVector();
          v.add(pos);
          setConnection(compound, new YPointPath(v));
          setConnectionPort(compound, oldLayout.getConnectionPort(compound));
        }
      }
    }

    if (reactionStyle == ReactionNetDiagram.NODE_BASED_REACTION_STYLE)
    {
      // Read now, before the skeleton edge is removed below.
      Node source = sceletonEdge.source();
      Node target = sceletonEdge.target();

      YPoint p1 = oldLayout.getSceletonSource();
      YPoint p2 = oldLayout.getSceletonTarget();

      // Midpoint of the old skeleton: v is p2 minus p1, halved, then added to p1. Example: p1
      // (0,0) and p2 (10,4) give v (5,2) and middle (5,2).
      YVector v = new YVector(p2, p1);
      v.scale(0.5);
      YPoint middle = YVector.add(p1, v);

      // remove old skeleton edge and un-necesssray source/target nodes
      // from graph
      getGraph2D().removeEdge(sceletonEdge);
      // Only junction nodes made here are removed; a single compound's own node stays. Removing a
      // junction also removes its edges.
      if (hasSceletonTarget)
        getGraph2D().removeNode(target);
      if (hasSceletonSource)
        getGraph2D().removeNode(source);

      initNodeBased();

      // In the node-based style this centres the reaction node.
      setSceletonSource(middle);

      {
        Iterator substrateIt = subject.getCoSubstrats();
        while (substrateIt.hasNext())
        {
          Compound compound = (Compound) substrateIt.next();
          // Node-based connections take the whole old path as bends.
          setConnection(compound, oldLayout.getConnection(compound));
          setConnectionPort(compound, oldLayout.getConnectionPort(compound));
        }

        Iterator productIt = subject.getCoProducts();
        while (productIt.hasNext())
        {
          Compound compound = (Compound) productIt.next();
          setConnection(compound, oldLayout.getConnection(compound));
          setConnectionPort(compound, oldLayout.getConnectionPort(compound));
        }
      }

    }
  }

  public int getReactionStyle()
  {
    return reactionStyle;
  }

  /**
   * Only the edge-based style has a skeleton edge; otherwise the call is ignored, and getSceleton
   * returns an empty path.
   */
  public void setSceleton(YPointPath path)
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      getGraph2D().setPoints(sceletonEdge, path);
    }
  }

  public YPointPath getSceleton()
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      return getGraph2D().getPoints(sceletonEdge);
    }
    else
      return YPointPath.EMPTY_PATH;
  }

  /**
   * Edge-based: moves the junction node if there is one, else the skeleton edge's source point.
   * Node-based: centres the reaction node, as setSceletonTarget also does, so the later call wins.
   */
  public void setSceletonSource(YPoint p)
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      if (hasSceletonSource)
      {
        getGraph2D().setCenter(sceletonEdge.source(), p);
      }
      else
        getGraph2D().setSourcePointAbs(sceletonEdge, p);
    }
    else
    {
      getGraph2D().setCenter(reactionNode, p);
    }
  }

  public void setSceletonTarget(YPoint p)
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      if (hasSceletonTarget)
      {
        getGraph2D().setCenter(sceletonEdge.target(), p);
      }
      else
        getGraph2D().setTargetPointAbs(sceletonEdge, p);
    }
    else
    {
      getGraph2D().setCenter(reactionNode, p);
    }
  }

  /**
   * Mirrors setSceletonSource; in the node-based style both getters return the reaction node's
   * centre.
   */
  public YPoint getSceletonSource()
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      if (hasSceletonSource)
      {
        return getGraph2D().getCenter(sceletonEdge.source());
      }
      else
        return getGraph2D().getSourcePointAbs(sceletonEdge);
    }
    else
    {
      return getGraph2D().getCenter(reactionNode);
    }
  }

  public YPoint getSceletonTarget()
  {
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      if (hasSceletonTarget)
      {
        return getGraph2D().getCenter(sceletonEdge.target());
      }
      else
        return getGraph2D().getTargetPointAbs(sceletonEdge);
    }
    else
    {
      return getGraph2D().getCenter(reactionNode);
    }
  }

  /**
   * Compounds without a Connection are ignored here; for them getConnectionPort returns the origin
   * and getConnection an empty path.
   */
  public void setConnectionPort(Compound compound, YPoint p)
  {
    Connection connection = (Connection) mapping.get(compound);
    if (connection != null)
      connection.setPort(getGraph2D(), p);
  }

  public YPoint getConnectionPort(Compound compound)
  {
    Connection connection = (Connection) mapping.get(compound);
    if (connection != null)
      return connection.getPort(getGraph2D());
    else
      return YPoint.ORIGIN;
  }

  public void setConnection(Compound compound, YPointPath con)
  {
    Connection connection = (Connection) mapping.get(compound);
    if (connection != null)
      connection.setPoints(getGraph2D(), con);
  }

  public YPointPath getConnection(Compound compound)
  {
    Connection connection = (Connection) mapping.get(compound);
    if (connection != null)
      return connection.getPoints(getGraph2D());
    else
      return YPointPath.EMPTY_PATH;
  }

  /**
   * Expects a Color, so other types fail the cast. null is ignored, and the node-based style has
   * no skeleton edge to colour.
   */
  public void setSkeletonRenderingInfo(Object o)
  {
    if (o == null)
      return;
    Color c = (Color) o;
    if (reactionStyle == ReactionNetDiagram.EDGE_BASED_REACTION_STYLE)
    {
      getGraph2D().getRealizer(sceletonEdge).setLineColor(c);
    }
  }

  /**
   * No rendering info is reported back; both getters return null.
   */
  public Object getSkeletonRenderingInfo()
  {
    return null;
  }

  /**
   * Recolours the compound's connection edge, doing nothing when the compound has no Connection or
   * the info is null.
   */
  public void setConnectionRenderingInfo(Compound c, Object o)
  {
    Edge edge = getConnectionEdge(c);
    if (edge == null)
      return;

    if (o == null)
      return;

    Color color = (Color) o;

    getGraph2D().getRealizer(edge).setLineColor(color);
  }

  public Object getConnectionRenderingInfo(Compound c)
  {
    return null;
  }

  protected Edge getConnectionEdge(Compound compound)
  {
    Connection connection = (Connection) mapping.get(compound);
    if (connection != null)
      return connection.getEdge();
    else
      return null;
  }

  public Object getState()
  {
    return null;
  }

  public void setState(Object state)
  {
  }

  /**
   * Label nodes are stored as NodeRealizer objects, which serve as their NodeLayout; an unknown
   * label gives null.
   */
  public NodeLayout getLabelLayout(Object label)
  {
    return (NodeLayout) mapping.get(label);
  }

  /**
   * Copies the given layout onto the label's realizer through LayoutUtil.
   */
  public void setLabelLayout(Object label, NodeLayout layout)
  {
    LayoutUtil.applyNodeLayout(layout, (NodeLayout) mapping.get(label));
  }
}
