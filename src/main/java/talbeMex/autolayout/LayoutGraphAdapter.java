/*
 * Builds a yFiles layout graph from a ReactionNetDiagram so a layouter can arrange it, then writes
 * the result back. Each compound becomes a node, and each reaction becomes one main edge. When a
 * reaction has other than one substrate or product, a 1x1 hub node gathers spoke edges from or to
 * those compounds. Visible catalysts, co-products, co-substrates and reaction labels become edge
 * labels on the main edge. Callers construct the adapter, may call setLabelSelection before
 * fixSelectedLabels, run a layouter that reads the registered data providers, and then call
 * commitLayout.
 */
package talbeMex.autolayout;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import y.base.DataProvider;
import y.base.DataProviderAdapter;
import y.base.Edge;
import y.base.EdgeCursor;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeList;
import y.base.NodeMap;
import y.base.YCursor;
import y.base.YList;
import y.geom.LineSegment;
import y.geom.YDimension;
import y.geom.YPoint;
import y.geom.YPointPath;
import y.geom.YRectangle;
import y.geom.YVector;
import y.layout.DefaultLayoutGraph;
import y.layout.DiscreteNodeLabelModel;
import y.layout.EdgeLabelLayout;
import y.layout.EdgeLabelLayoutImpl;
import y.layout.EdgeLayout;
import y.layout.FreeEdgeLabelModel;
import y.layout.LayoutTool;
import y.layout.NodeLabelLayout;
import y.layout.NodeLabelLayoutImpl;
import y.layout.NodeLabelModel;
import y.layout.NodeLayout;
import y.layout.SliderEdgeLabelModel;
import y.util.D;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;

public class LayoutGraphAdapter
    extends DefaultLayoutGraph
{
  
  /** Maps <code>yNodes</code> to <code>Compounds</code>
    for object identification. */
  private NodeMap compoundKey;

  /** Holds information about an yNodes terminal/non-terminal status:
    a <code>true</code> value indicates a non-terminal. */
  private NodeMap nonterminalKey;

  /** Maps <code>Edges</code> to <code>Reactions</code>. */
  private EdgeMap     reactionKey;
  

  /**
   * Maps each main compound to its Node, and each visible catalyst, co-product, co-substrate or
   * label object to its EdgeLabelImpl; a compound placed again later replaces the earlier entry,
   * so the last reaction wins.
   */
  private Hashtable compoundMapping;
  	
  	
  private Hashtable reactionMapping;

  /** The ReactionNetDiagram... */
  private ReactionNetDiagram diagram;
  /** The <code>ReactionNet</code> belonging to this <code>ReactionNetDiagram</code>. */
  private ReactionNet pathway;

  /** The <code>ReactionNetLayout</code> belonging to this <code>ReactionNetDiagram</code>. */
  private ReactionNetLayout pathwayLayout;

  /** Layouting parameter for co-compounds. */
  private static SliderEdgeLabelModel modelCoCompounds;

  /** Layouting parameter for enzymes (Boehringer-mode). */
  private static SliderEdgeLabelModel modelEnzymBoehringer;

  /** Layouting parameter for co-factors (Boehringer-mode). */
  private static SliderEdgeLabelModel modelCoFactor;

  /** Layouting parameter for enzymes (KEGG-mode). */
  private static SliderEdgeLabelModel modelEnzymKEGG;

  /** Layouting parameter used for labels that are not selected and thus kept in place. */
  private static FreeEdgeLabelModel freeModel;

  /**
   * These models are static, so every adapter instance shares them, and changing one affects all
   * diagrams.
   */
  static
  {
    modelCoCompounds = new SliderEdgeLabelModel((byte) 1);
    modelCoCompounds.setDistances(20,20);
    modelCoCompounds.setDensity(2);

    modelEnzymBoehringer = new SliderEdgeLabelModel((byte) 1);
    modelEnzymBoehringer.setDistances(2,50);
    modelEnzymBoehringer.setDensity(2);

    modelCoFactor = new SliderEdgeLabelModel((byte) 1);
    modelCoFactor.setDistances(2,50);
    modelCoFactor.setDensity(2);

    modelEnzymKEGG = new SliderEdgeLabelModel((byte) 0);
    modelEnzymKEGG.setDistances(2,2);
    modelEnzymKEGG.setDensity(2);

    freeModel = new FreeEdgeLabelModel();
  }

  /**
   * Bit passed to DiscreteNodeLabelModel to allow a single node label position; commitLayout turns
   * the matching parameter 256 back into CompoundLayout.CENTER.
   */
  private int CENTER_INTERNAL_MASK = 0x100;

  
/**
 * Hier wird der Adapter bei Erzeung der übergebenen Diagrammdaten konstruiert.
 * 
 * @param dia
 */
  public LayoutGraphAdapter(ReactionNetDiagram dia)
  {
  	
    diagram = dia;

    // Registered under LABEL_TYPE so a layouter querying a label gets the label object itself back
    // and can read its EdgeLabelImpl type.
    addDataProvider("LABEL_TYPE",new LabelType(this));
    pathway = dia.getReactionNet();
    pathwayLayout = dia.getReactionNetLayout();

    nonterminalKey = createNodeMap();
    compoundKey = createNodeMap();

    reactionKey = createEdgeMap();
    compoundMapping = new Hashtable();
    reactionMapping = new Hashtable();
    int style = dia.getStyle();
    // KEGG style and any unknown style allow all node label positions. Boehringer style allows only
    // the center position.
    int type = 0xff;
    if (style == ReactionNetDiagram.KEGG_STYLE)
      type = 0xff;
    if (style == ReactionNetDiagram.BOEHRINGER_STYLE)
      type = CENTER_INTERNAL_MASK;
    // One model instance is shared by the labels of all compound nodes.
    NodeLabelModel nlm = new DiscreteNodeLabelModel(type);

    // All compound nodes must exist before the reaction pass, because that pass looks up substrate
    // and product nodes in compoundMapping.
    Iterator it = pathway.compounds();

    while(it.hasNext())
    {
      Compound s = (Compound)it.next();
      Node     n = createNode();

      compoundKey.set(n,s);
      compoundMapping.put(s,n);
      nonterminalKey.setBool(n,false);

      CompoundLayout nl = pathwayLayout.getCompoundLayout(s);

      setSize(n,nl.getWidth(),nl.getHeight());

      setLocation(n,nl.getX(),nl.getY());

      NodeLabelLayoutImpl nll = new NodeLabelLayoutImpl();
      nll.setLabelModel(nlm);
      // The box sits at the origin because only its size matters here; the label model decides
      // where the label goes.
      nll.setBox(new YRectangle(0,0,
				nl.getLabelWidth(),
				nl.getLabelHeight()));

      NodeLabelLayout[] ar = new NodeLabelLayout[1];
      ar[0] = nll;
      nodeLabelMap.set(n,ar);
      // Links the label back to its owner node so yFiles can find the node from the label.
      nodeLabelFeatureMap.put(nll, n);
    }

    it = pathway.reactions();
    while(it.hasNext())
    {
      Reaction r = (Reaction)it.next();
      ReactionLayout rl = pathwayLayout.getReactionLayout(r);

      NodeList sources = new NodeList();
      NodeList targets = new NodeList();

      Iterator sourceSubs = r.getSubstrates();
      while(sourceSubs.hasNext())
      {
      	Compound substrat = (Compound)sourceSubs.next(); 	
      	Node sn = (Node)compoundMapping.get(substrat);
        sources.add(sn);
      }

      Iterator targetSubs = r.getProducts();
      while(targetSubs.hasNext())
      {
      	Compound product = (Compound)targetSubs.next();
        Node tn = (Node)compoundMapping.get(product);

        targets.add(tn);
      }

      // With exactly one substrate the main edge starts at that compound. With zero or several, a
      // hub at the skeleton source gets one spoke from each substrate; two substrates, for
      // example, give one hub and two incoming spokes.
      Node sNode;
      if(sources.size() != 1)
      {
	sNode = createNode();
	setCenter(sNode, rl.getSceletonSource());
	nonterminalKey.setBool(sNode,true);
	setSize(sNode,1,1);
	NodeCursor nc = sources.nodes();
	while(nc.ok())
	{
	  Edge e = createEdge(nc.node(),sNode);

	  // Each spoke ends at the hub's center and starts at the compound's stored connection port,
	  // bending along its stored connection path.
	  setTargetPointRel(e,new YPoint(0,0));
	  setSourcePointAbs(e,rl.getConnectionPort((Compound)compoundKey.get(nc.node())));
	  setPoints(e,rl.getConnection((Compound)compoundKey.get(nc.node())));
	  nc.next();
	}
      }
      else
	sNode = sources.firstNode();

      Node tNode;
      // Mirrors the substrate case, with spokes leading out of the hub to each product.
      if(targets.size() != 1)
      {
	tNode = createNode();
	setCenter(tNode, rl.getSceletonTarget());
	nonterminalKey.setBool(tNode,true);
	setSize(tNode,1,1);
	NodeCursor nc = targets.nodes();
	while(nc.ok())
	{
	  Edge e = createEdge(tNode,nc.node());
	  setSourcePointRel(e,new YPoint(0,0));
	  setTargetPointAbs(e,rl.getConnectionPort((Compound)compoundKey.get(nc.node())));
	  setPoints(e,rl.getConnection((Compound)compoundKey.get(nc.node())));
	  nc.next();
	}
      }
      else
	tNode = targets.firstNode();

      // Only this main edge goes into reactionKey, and commitLayout uses that key to tell main
      // edges from spokes.
      Edge e = createEdge(sNode,tNode);
      setSourcePointAbs(e,rl.getSceletonSource());
      setPoints(e,rl.getSceleton());
      setTargetPointAbs(e,rl.getSceletonTarget());

      reactionKey.set(e,r);

      YList labels = new YList();

      Iterator enzyms = r.getCatalysts();
      while (enzyms.hasNext())
      {
	Compound enzym = (Compound) enzyms.next();
	
	// Invisible catalysts get no label, so they stay out of compoundMapping and commitLayout
	// leaves their layout alone.
	if(!diagram.isVisible(enzym))
	{
	  continue;
	}
	CompoundLayout cl = pathwayLayout.getCompoundLayout(enzym);
	EdgeLabelImpl elli = new EdgeLabelImpl(this,EdgeLabelType.ENZYM,enzym);

	compoundMapping.put(enzym,elli);

	// Catalysts use a different slider model depending on the diagram style; every other style
	// falls to the second model.
	if(style == ReactionNetDiagram.BOEHRINGER_STYLE)
	  elli.setEdgeLabelModel(modelEnzymBoehringer);
	else
	  elli.setEdgeLabelModel(modelEnzymKEGG);

	// The box uses the compound's current absolute position and size, so the label starts where it
	// is drawn now.
	elli.setBox(new YRectangle(cl.getX(),cl.getY(),cl.getWidth(),cl.getHeight()));
	labels.add(elli);
      }

      Iterator copr = r.getCoProducts();
      while (copr.hasNext())
      {
	Compound c = (Compound) copr.next();
	
	if(!diagram.isVisible(c))
	{
	  continue;
	}

	CompoundLayout cl = pathwayLayout.getCompoundLayout(c);
	EdgeLabelImpl elli = new EdgeLabelImpl(this,EdgeLabelType.COPRODUCT,c);

	compoundMapping.put(c,elli);

	elli.setEdgeLabelModel(modelCoCompounds);
	elli.setBox(new YRectangle(cl.getX(),cl.getY(),cl.getWidth(),cl.getHeight()));
	labels.add(elli);

      }

      Iterator cosub = r.getCoSubstrats();
      while (cosub.hasNext())
      {
      	Compound c = (Compound) cosub.next();
	if(!diagram.isVisible(c))
	  continue;
	CompoundLayout cl = pathwayLayout.getCompoundLayout(c);
	EdgeLabelImpl elli = new EdgeLabelImpl(this,EdgeLabelType.COSUBSTRAT,c);

	compoundMapping.put(c,elli);

	elli.setEdgeLabelModel(modelCoCompounds);
	elli.setBox(new YRectangle(cl.getX(),cl.getY(),cl.getWidth(),cl.getHeight()));
	labels.add(elli);

      }

      Iterator labelIt = r.getLabels();
      while (labelIt.hasNext())
      {
      	Object label = labelIt.next();

	if(!diagram.isVisible(label))
	  continue;

	// Label objects take their geometry from the reaction layout rather than pathwayLayout, and
	// they reuse the first catalyst model.
	NodeLayout cl = rl.getLabelLayout(label);
	
	EdgeLabelImpl elli = new EdgeLabelImpl(this,EdgeLabelType.LABEL, label);
	compoundMapping.put(label, elli);

      	elli.setEdgeLabelModel(modelEnzymBoehringer);
	elli.setBox(new YRectangle(cl.getX(),cl.getY(),cl.getWidth(),cl.getHeight()));
	labels.add(elli);
      }
      // Copies the labels into an array in insertion order: catalysts, then co-products,
      // co-substrates and labels, each tied to the main edge.
      EdgeLabelLayout[] ell = new EdgeLabelLayout[labels.size()];
      int count = 0;
      YCursor c = labels.cursor();
      while(c.ok())
      {
	EdgeLabelLayout el = (EdgeLabelLayout)c.current();
	ell[count++] = el;
	edgeLabelFeatureMap.put(el,e);
	c.next();
      }
      edgeLabelMap.set(e,ell);
    }
    // NON_TERMINAL answers true only for hub nodes, since every compound node was set to false.
    addDataProvider("NON_TERMINAL", nonterminalKey);
  }


  /**
   * Hier wird dem reactionLayouter ein neues Layout an die Hand gegeben.
   *
   */
  public void commitLayout()
  {
    // Writes node positions back first; hub nodes have no compound in compoundMapping and are
    // skipped.
    NodeCursor nc = nodes();
    while(nc.ok())
    {
      Node n = nc.node();
      Compound c = (Compound)compoundKey.get(n);
      if(c != null)
      {
	CompoundLayout nl = pathwayLayout.getCompoundLayout(c);
	nl.setLocation(getX(n),getY(n));
	if(getLabelLayout(n) != null)
	{
	  // Only the first node label is read. The model parameter is taken as an Integer bit position
	  // of the DiscreteNodeLabelModel. An unlisted value leaves the label location at CENTER.
	  Object para = getLabelLayout(n)[0].getModelParameter();
	  if(para != null)
	  {
	    // This cast assumes the label model parameter is an Integer, as DiscreteNodeLabelModel
	    // provides.
	    int pos = ((Integer)para).intValue();
	    int param = CompoundLayout.CENTER;
	    // translate the discrete node label position into the compound's label location
	    switch(pos)
	    {
	    case 1:
	      param = CompoundLayout.N;
	      break;
	    case 2:
	      param = CompoundLayout.NW;
	      break;
	    case 4:
	      param = CompoundLayout.NE;
	      break;
	    case 8:
	      param = CompoundLayout.E;
	      break;
	    case 16:
	      param = CompoundLayout.W;
	      break;
	    case 32:
	      param = CompoundLayout.S;
	      break;
	    case 64:
	      param = CompoundLayout.SW;
	      break;
	    case 128:
	      param = CompoundLayout.SE;
	      break;
	    case 256:
	      param = CompoundLayout.CENTER;
	      break;
	    default:
	      break;
	    }
	    nl.setLabelLocation(param);
	  }
	}
      }
      nc.next();
    }

    // Only main edges carry a reaction; spokes are reached through the hub at either end of the
    // main edge.
    EdgeCursor ec = edges();
    while(ec.ok())
    {
      Edge edge = ec.edge();
      
      Reaction r = (Reaction) reactionKey.get(edge);
      
      if(r != null)
      {
	ReactionLayout l = pathwayLayout.getReactionLayout(r);

	l.setSceletonSource(getSourcePointAbs(edge));
	l.setSceleton(getPoints(edge));
	l.setSceletonTarget(getTargetPointAbs(edge));

	// If the source is a hub, each incoming spoke supplies the connection path and port of its
	// substrate. Otherwise the single substrate touches the main edge directly, so it gets an
	// empty connection path and a port at the edge's source point.
	if(nonterminalKey.getBool(edge.source()))
	{
	  EdgeCursor ins = edge.source().inEdges();
	  while(ins.ok())
	  {
	    Edge in = ins.edge();
	    Compound c = (Compound)compoundKey.get(in.source());
	    l.setConnection(c,getPoints(in));
	    l.setConnectionPort(c,getSourcePointAbs(in));
	    ins.next();
	  }
	}
	else
	{
	  Compound c = (Compound)compoundKey.get(edge.source());
	  l.setConnection(c,new YPointPath());
	  l.setConnectionPort(c,getSourcePointAbs(edge));
	}

	// Same rule for products, reading the hub's outgoing spokes.
	if(nonterminalKey.getBool(edge.target()))
	{
	  EdgeCursor outs = edge.target().outEdges();
	  while(outs.ok())
	  {
	    Edge out = outs.edge();
	    Compound c = (Compound)compoundKey.get(out.target());
	    l.setConnection(c,getPoints(out));
	    l.setConnectionPort(c,getTargetPointAbs(out));
	    outs.next();
	  }
	}
	else
	{
	  Compound c = (Compound)compoundKey.get(edge.target());
	  l.setConnection(c,new YPointPath());
	  l.setConnectionPort(c,getTargetPointAbs(edge));
	}


	// For each label the layouter placed, the model computes point p from the final edge and
	// end-node layouts, and the compound moves there.
	EdgeLabelLayout[] el = getLabelLayout(edge);
	for(int i = 0; i < el.length; i++)
	{
	  EdgeLabelImpl eli = (EdgeLabelImpl) el[i];
	  if(eli.getObject() instanceof Compound)
	  {
	    Compound c = eli.getCompound();
	    CompoundLayout cl = pathwayLayout.getCompoundLayout(c);
	    if(eli.getModelParameter() != null)
	    {
	      YPoint p = eli.getLabelModel().getLabelPlacement(
		new YDimension(cl.getWidth(),cl.getHeight()),
		getLayout(edge),
		getLayout(edge.source()),
		getLayout(edge.target()),
		eli.getModelParameter());
	      cl.setLocation(p.getX(),p.getY());
	      if(eli.getType() != EdgeLabelType.ENZYM)
	      {
		// The port is the center of the label box; for example, p=(100,40) with a 30x10 box gives
		// the port (115,45).
		l.setConnectionPort(c,new YPoint(p.getX()+
		       eli.getBox().getWidth()/2.0,
		       p.getY()+eli.getBox().getHeight()/2.0));
		if(eli.getType() == EdgeLabelType.COSUBSTRAT)
		  l.setConnection(c,getConnectionLine(eli,edge,true));
		if(eli.getType() == EdgeLabelType.COPRODUCT)
		  l.setConnection(c,getConnectionLine(eli,edge,false));
	      }
	    }
	  }
	  else
	  {
	    // Non-compound labels are moved through the reaction layout's label geometry instead of a
	    // CompoundLayout.
	    Object object = eli.getObject();
	    NodeLayout nl = l.getLabelLayout(object);
	    if(eli.getModelParameter() != null)
	    {
	      YPoint p = eli.getLabelModel().getLabelPlacement(
		new YDimension(nl.getWidth(),nl.getHeight()),
		getLayout(edge),
		getLayout(edge.source()),
		getLayout(edge.target()),
		eli.getModelParameter());
	      nl.setLocation(p.getX(),p.getY());
	    }
	  }
	}
      }
      ec.next();
    }
  }

  public void setNodeSelection(YCursor selection)
  {
    // Marks true the node of each compound in the cursor, so every other node reads false. The
    // cursor must yield compounds that map to Nodes.
    final NodeMap nodeSelection = createNodeMap();
    Node n;
    while(selection.ok())
    {
      Compound c = (Compound)selection.current();
      n = (Node)compoundMapping.get(c);
      nodeSelection.setBool(n, true);
      D.bug("Compound: "+c+" is selected !");
      selection.next();
    }
    DataProvider dp = new DataProviderAdapter()
    {
      public boolean getBool(Object o)
      {
	return nodeSelection.getBool((Node)o);
      }
    };
    addDataProvider("NODE_SELECTION", dp);
  }

  public void setLabelSelection(YCursor selection)
  {
    // Selection only adds: labels marked earlier stay selected, because nothing resets the flag to
    // false.
    while(selection.ok())
    {
      Compound c = (Compound)selection.current();
      EdgeLabelImpl el = (EdgeLabelImpl)compoundMapping.get(c);
      el.setSelected(true);
      selection.next();
    }
    DataProvider dp = new DataProviderAdapter()
    {
      public boolean getBool(Object o)
      {
	// Anything other than an EdgeLabelImpl counts as unselected.
	if(!(o instanceof EdgeLabelImpl))
	  return false;

	return ((EdgeLabelImpl)o).isSelected();
      }
    };
    addDataProvider("LABEL_SELECTION", dp);
  }

  public void fixSelectedLabels()
  {
    
    // Pins every unselected label by switching it to the free model, with an offset from the
    // edge's first clipped point. For example, a box at (120,80) with that point at (100,50) gives
    // the parameter (20,30). The labels to keep movable must be selected beforehand.
    EdgeCursor ec = edges();
    while(ec.ok())
    {
      Edge e = ec.edge();
      EdgeLabelLayout[] el = getLabelLayout(e);
      NodeLayout sl = getNodeLayout(e.source());
      NodeLayout tl = getNodeLayout(e.target());
      EdgeLayout ell = getEdgeLayout(e);

      // The path is clipped on both end nodes' bounding boxes, so its first point lies on the
      // source node's border.
      YPointPath path = LayoutTool.getEdgeClippedOnBB(ell,sl,tl);
      YPoint sp = path.points().point();
      
      for(int i = 0; i < el.length; i++)
      {
	EdgeLabelImpl eli = (EdgeLabelImpl)el[i];
	if(!eli.isSelected())
	{
	  eli.setEdgeLabelModel(freeModel);
	  eli.setModelParameter(
	    new FreeEdgeLabelModel.ModelParameter(
	      eli.getBox().getX()-sp.getX(),
	      eli.getBox().getY()-sp.getY()));
	}
      }
      ec.next();
    }
  }

  public Compound getCompound(Node n)
  {
    return (Compound)compoundKey.get(n);
  }

  /**
   * Returns a two-point path that starts on the clipped edge, at the label's slider segment and
   * ratio, and runs 15 units along the segment's direction for a co-substrate or against it for a
   * co-product. For example, segment (0,0)-(100,0) with ratio 0.3 gives (30,0) to (45,0), or
   * (30,0) to (15,0) for a co-product. The label must hold a SliderEdgeLabelModel parameter.
   */
  private YPointPath getConnectionLine(
             EdgeLabelLayoutImpl label,Edge edge,boolean cosubstrat)
  {
    Vector resultVec = new Vector();

    YPointPath path = LayoutTool.getEdgeClippedOnBB(this,edge);
    
    LineSegment ls;
    YPoint start;
    YPoint result1;
    YPoint result2;

    SliderEdgeLabelModel.ModelParameter mp =
      (SliderEdgeLabelModel.ModelParameter)label.getModelParameter();

    ls = path.getLineSegment(mp.getSegmentNumber());
    start = ls.getFirstEndPoint();
    YVector lineVec = ls.toYVector();

    lineVec.scale(mp.getRatio());
    result1 = YVector.add(start,lineVec);

    YVector offset = new YVector(lineVec);
    // Normalizing makes the 15-unit offset independent of the ratio and of the segment length.
    offset.norm();
    if(cosubstrat)
      offset.scale(15);
    else
      offset.scale(-15);

    result2 = YVector.add(result1,offset);

    resultVec.add(result1);
    resultVec.add(result2);
    return new YPointPath(resultVec);
  }


  /**
   * Type codes stored in each EdgeLabelImpl; commitLayout compares them to decide whether to
   * update connection ports and lines.
   */
  public interface EdgeLabelType
  {
    public static final int  COPRODUCT  = 0;
    public static final int  COSUBSTRAT = 1;
    public static final int  COFACTOR   = 2;
    public static final int  ENZYM      = 3;
    public static final int  LABEL      = 4;
    public int getType();
  }

  /**
   * Edge label that carries its type code, the object it stands for (a Compound or a reaction
   * label object), and a selection flag. getCompound is valid only when that object is a Compound,
   * which commitLayout checks first.
   */
  static class EdgeLabelImpl
    extends EdgeLabelLayoutImpl
    implements EdgeLabelType
  {
    int type;

    Object compound;

    boolean selected;
    private final LayoutGraphAdapter adapter;
    
    EdgeLabelImpl(final LayoutGraphAdapter adapter,int t, Object c)
    {
      this.adapter = adapter;
      type = t;
      compound = c;
      selected = false;
    }

    public int getType()
    {
      return type;
    }
    public Object getObject()
    {
      return compound;
    }
    public Compound getCompound()
    {
      return (Compound)compound;
    }

    public void setSelected(boolean flag)
    {
      selected = flag;
    }

    public boolean isSelected()
    {
      return selected;
    }
  }
  /**
   * Identity provider that lets layouters get the label object behind a label key.
   */
  static class LabelType
    extends DataProviderAdapter
  {
        
    private final LayoutGraphAdapter adapter;
    LabelType(final LayoutGraphAdapter adapter)
    {
      this.adapter = adapter;

    }

    public Object get(Object o)
    {
      return o;
    }
    
  }

}
