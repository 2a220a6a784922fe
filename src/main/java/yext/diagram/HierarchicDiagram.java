package yext.diagram;

import java.util.Hashtable;
import java.util.Iterator;

import y.base.NodeList;
import y.base.YCursor;
import y.base.YList;
import y.layout.Layouter;
import y.util.D;
import y.util.Timer;

/**
 * A hierarchic diagram is a special diagram that maps the model elements to a
 * tree structure. The leaf nodes of the tree are mapped to normal representations
 * as the internal nodes to group representations.
 */
public class HierarchicDiagram extends Diagram
{
  /**
   * Placeholder root used when no root is given, so the tree always has a non-null key for vroot
   * in m2h.
   */
  private static final Object NULL_ROOT = new Object();
  protected TreeNode vroot = null;
  protected Object root = null;
  /**
   * Current visible root node
   */
  protected TreeNode droot = null;
  /**
   * Current  diagramroot
   */
  protected Object diagramroot = null;
  /**
   * Maps each model element (entity or edge) to its RepresentationContainer; entities map to
   * TreeNode instances, so casts to TreeNode are only valid for entities.
   */
  protected Hashtable m2h;

  /**
   * Visible entities
   */
  protected YList visibleEntities;

  /**
   * Visible edges
   */
  protected YList visibleEdges;

  /**
   * Construct a new HierarchicDiagram for the passed model.
   */
  public HierarchicDiagram(Model _model)
  {
    // Without an explicit root, the diagram holds the whole model: isContained accepts every element.
    this(_model, NULL_ROOT);
  }

  /**
   * Construct a new HierarchicDiagram for the passed model.
   */
  public HierarchicDiagram(Model _model, Object _root)
  {
    super(_model);
    root = _root;
    diagramroot = root;
    vroot = new TreeNode(root);
    vroot.setColor(TreeNode.BLACK);
    m2h = new Hashtable();
    // The root element maps to vroot, so setDiagramRoot(root) and owner lookups for top-level
    // entities resolve to the virtual root.
    m2h.put(root, vroot);
    droot = vroot;
    // droot refers to the current displayed tree root
    visibleEntities = new YList();
    visibleEdges = new YList();
  }

  /**
   * Returns the root object.
   */
  public Object getRoot()
  {
    return root;
  }

  /**
   * Clears the diagram from all entity/edge and representation information
   * leaving only the empty TreeNodes.
   */
  public void clear()
  {
    // After clear, vroot wraps a null element and m2h no longer holds it, so later setDiagramRoot
    // calls with a non-null key find nothing and fall back to vroot.
    diagramroot = null;
    vroot = new TreeNode(null);
    vroot.setColor(TreeNode.BLACK);
    m2h.clear();
    droot = vroot;
    visibleEntities.clear();
    visibleEdges.clear();
  }
  /**
   * Sets the current diagramroot to the representation of the passed model element.
   * This means that all children (all model elements that have the same owner as
   * the included elements) of the model element represented via _root get the new
   * diagramroot.
   * @param _root The new diagramroot.
   */
  public void setDiagramRoot(Object _root)
  {
    Object oldRoot = diagramroot;
    /*
     * Set the new root TreeNode
     */
    TreeNode newroot;
    // A null argument selects vroot; an unknown element yields null here, which setDiagramRootNode
    // also replaces with vroot.
    if (_root != null)
      newroot = (TreeNode)m2h.get(_root);
    else
      newroot = vroot;
    setDiagramRootNode(newroot);
    // Fired after the change so listeners see the element of the node actually chosen, which may
    // differ from the argument.
    propertyChangeSupport.firePropertyChange("Root",oldRoot,diagramroot);
  }

  /**
  * Gets the current diagramroot of the drawing.
  */
  public Object getDiagramRoot()
  {
    return diagramroot;
  }

  /**
   * Sets the current visible droot in the tree to the passed node.
   * @param _root The new visible root of the tree.
   */
  protected void setDiagramRootNode(TreeNode _root)
  {
    droot = _root;
    if(droot == null)
      droot = vroot;
    // Pending commands of the new root run only after visibility is recalculated, so they act on
    // the newly shown representations.
    diagramroot = droot.getModelElement();
    calculateVisibility();
    clearRootCommandQueue();
  }

  /**
   * The diagramroot of the diagram is shifted to the next higher tree level.
   */
  public void goHierarchyUp()
  {
    TreeNode acRoot = droot;
    // Walks up to the nearest BLACK ancestor, skipping WHITE (compressed) levels; stops at vroot,
    // which is always BLACK.
    while (acRoot != vroot)
    {
      // At vroot the loop ends, so calling this while droot is vroot leaves droot unchanged.
      acRoot = acRoot.getParent();
      if (acRoot.getColor() == TreeNode.BLACK)
        break;
    }
    setDiagramRootNode(acRoot);
  }

  /**
   * Calculates the visibility of all elements in the diagram regarding the
   * currently chosen droot of the diagrqam.
   * All non visible representations are deleted and all visible realizations
   * are created.
   */
  public void calculateVisibility()
  {
    YCursor c;
    YCursor cu;
    Object entity;

    c = visibleEdges.cursor();
    while (c.ok())
    {
      c.current();
      c.next();
    }
    /*
     * all representations of nodes that are no longer visible are deleted. The
     * same for the representations of edges.
     */
    c = visibleEdges.cursor();
    while (c.ok())
    {
      Object subject = c.current();
      /*
      * This is the case for the compressed representation
      */
      makeNonVisible(getRepresentationContainer(subject));
      c.next();
    }
    /*
     * Do the same with the visible entitiy nodes
     */
    c = visibleEntities.cursor();
    while (c.ok())
    {
      Object subject = c.current();
      /*
      * This is the case for the compressed representation
      */
      makeNonVisible(getRepresentationContainer(subject));
      c.next();
    }
    /*
    * clear the lists with visible elements
    */
    visibleEntities.clear();
    // From here both lists are rebuilt from scratch; every element in them received a fresh
    // representation in this pass.
    visibleEdges.clear();
    /*
     * The droot is the first element on the stack for a depth first search
     */
    YList stack = new YList();
    stack.push(droot);
    while (!stack.isEmpty())
    {
      TreeNode acRoot = (TreeNode)stack.pop();
      Iterator it = acRoot.getChildren();
      while (it.hasNext())
      {
        TreeNode node = (TreeNode)it.next();
        /*
        * If the color of this child node is white, then the representation of
        * this node is compressed by the droot of the diagram. Consequently the child
        * nodes do not receive a representation and so they do not need to be examined.
        * If it is Black then a realizer for this node is created if there is none.
        */
        if (node.getColor() == TreeNode.WHITE)
        {
          stack.push(node);
          continue;
        }
        /*
        * The color of the node is black, so it gets a representation representation
        * if there is none at the moment and it is inserted into the
        * visibleEntities list.
        */
        makeVisible(node.getModelElement(),node);
        visibleEntities.add(node.getModelElement());
        /*
         * Now the possible edges that can be visible for this node
         * are evaluated.
         */
        YCursor edges =
          model.getAdjacentObjects(node.getModelElement());
        while (edges.ok())
        {
          Object edge = edges.current();
          /*
          * If none of the adjacent edges of the entity is an edge in the diagram
          * then we can continue
          */
          if (containsEdge(edge))
          {
            /*
            * Now we check if the visibility property of the edge is given. The edge
            * must also be visible in this state.
            */
            boolean vis = true;
            cu = model.getDependendObjects(edge);
            while (cu.ok())
            {
              entity = cu.current();
              // An edge is shown only if every dependent entity is visible; an entity missing from
              // m2h throws a NullPointerException here.
              if (!((TreeNode)m2h.get(entity)).isVisible())
                vis = false;
              cu.next();
            }
            RepresentationContainer e = getRepresentationContainer(edge);
            // The contains check stops an edge reached from both of its end nodes from being
            // created twice.
            if (vis && !visibleEdges.contains(edge))
            {
              makeVisible(edge,e);
              visibleEdges.add(edge);
            }
          }
          /*
          * Consider next edge if property of this edge is visible
          */
          edges.next();
        }
      }
    }
  }

  /**
   * Ignores duplicates and elements outside the subtree under root. The owner must be added first,
   * or the node is attached to vroot.
   */
  public void addEntity(Object subject, Object publicMessage, Object privateMessage)
  {
    if (entities.contains(subject))
      return;
    if (!isContained(subject))
    {
      return;
    }
    entities.add(subject);
    /*
     * Create New TreeNode
     */
    TreeNode treeNode = new TreeNode(subject);
    m2h.put(subject, treeNode);
    treeNode.setColor(TreeNode.BLACK);
    /*
     * Find Owner
     */
    Object owner = model.getOwner(subject);
    TreeNode ancestor = null;
    // An owner that is not part of this diagram makes the entity a direct child of vroot.
    if ((owner == null) || (!containsEntity(owner)))
      ancestor = vroot;
    else
      ancestor = (TreeNode)m2h.get(owner);
    treeNode.setParent(ancestor);
    ancestor.addChild(treeNode);
    /*
     * Update the representation
     * Find out if the current node is a node that should create and show a
     * representation. All elements below the current droot in the tree have
     * no representation at present, but when the representation of the new
     * element will be shown next then it has to be created.
     */
    boolean visible = false;
    TreeNode acNode = treeNode;
    // Climbs through WHITE ancestors to the first BLACK one; the new node is visible only if droot
    // lies on that path.
    do
    {
      acNode = acNode.getParent();
      if (acNode == droot)
      {
        visible = true;
      }
    }
    while (acNode.getColor() != TreeNode.BLACK);
    // Messages are stored even when visible so a later makeVisible can recreate the
    // representation.
    treeNode.setCreationMessage(publicMessage,privateMessage);
    // If the element should be visble create the representation
    if (visible)
    {
      createRepresentation(subject, publicMessage, privateMessage);
      treeNode.setVisible();
      visibleEntities.add(subject);
    }
    else
    {
      treeNode.setNonCreated();
    }
  }

  /**
   * Visibility follows the same rule as in calculateVisibility: all dependent entities must be
   * visible and already in m2h.
   */
  public void addEdge(Object subject, Object publicMessage, Object privateMessage)
  {
    if (edges.contains(subject))
      return;
    edges.add(subject);
    /*
    * Now we check if the visibility property of the edge is given. The edge
    * must also be visible in this state.
    */
    boolean vis = true;
    YCursor cu = model.getDependendObjects(subject);
    while (cu.ok())
    {
      Object entity = cu.current();
      if (!((TreeNode)m2h.get(entity)).isVisible())
        vis = false;
      cu.next();
    }
    /*
     * Create representation respecting the visibility state.
     */
    RepresentationContainer edgeState = new RepresentationContainer();
    m2h.put(subject, edgeState);
    edgeState.setCreationMessage(publicMessage,privateMessage);
    // If the edge should be visible create the representation
    if (vis)
    {
      createRepresentation(subject, publicMessage, privateMessage);
      visibleEdges.add(subject);
      edgeState.setVisible();
    }
    else
    {
      edgeState.setNonCreated();
    }
  }

  /**
   * Throws if the entity is unknown. Edges go first, then children recursively, then the node
   * itself, so no edge or child is left pointing at a removed node.
   */
  public void removeEntity(Object subject)
  {
    TreeNode treeNode = (TreeNode)m2h.get(subject);
    if (treeNode == null)
    {
      throw new RuntimeException("Remove entity: TreeNode is null for " + subject);
    }
    /*
     * remove adjacent edges, to avoid errors!!
    */
    {
      YCursor cu = model.getAdjacentObjects(subject);
      while (cu.ok())
      {
        Object o = cu.current();
        if (containsEdge(o))
          removeEdge(o);
        cu.next();
      }
    }
    /*
     * Remove all Child representations
     */
    Iterator it = treeNode.getChildrenVector().iterator();
    while (it.hasNext())
    {
      TreeNode childTreeNode = (TreeNode)it.next();
      Object child = childTreeNode.getModelElement();
      removeEntity(child);
    }
    /*
     * Now This leaf (There are no children left, so this has to be leaf
     */
    treeNode.getParent().removeChild(treeNode);
    treeNode.setParent(null);
    super.removeEntity(subject);
    m2h.remove(subject);
    if (treeNode.isVisible())
    {
      visibleEntities.remove(subject);
    }
  }

  public void removeEdge(Object subject)
  {
    RepresentationContainer estate = getRepresentationContainer(subject);
    if (estate.isVisible())
    {
      visibleEdges.remove(subject);
    }
    super.removeEdge(subject);
  }

  /**
   * Sets the color of the passed internal model element to the color white.
   * Leaves and elements that are already white are left unchanged. After
   * changing the state, this method recalculates the visibility of all
   * included objects beginning with the current droot of the diagram.
   */
  public void setObjectTransparencyToWhite(Object o)
  {
    TreeNode n = (TreeNode)m2h.get(o);
    // Leaves cannot be made WHITE, since a WHITE node only passes visibility to its children.
    if (model.isLeaf(o))
    {
      return;
    }
    if (n.getColor() == TreeNode.WHITE)
    {
      return;
    }
    n.setColor(TreeNode.WHITE);
    /*
     * Calculate the diagramroot
     */
    calculateVisibility();
  }

  /**
   * Sets the color of the passed model element and all included non-leaf model
   * elements to white. After changing the state, this method recalculates the
   * visibility of all included objects beginning with the current droot of the
   * diagram.
   */
  public void setDeepObjectTransparencyToWhite(Object o)
  {
    TreeNode n = (TreeNode)m2h.get(o);
    // Depth-first walk that whitens the given node and all non-leaf descendants; leaves keep their
    // color.
    NodeList stack = new NodeList();
    stack.push(n);
    while (!stack.isEmpty())
    {
      TreeNode acRoot = (TreeNode)stack.pop();
      acRoot.setColor(TreeNode.WHITE);
      Iterator it = acRoot.getChildren();
      while (it.hasNext())
      {
        TreeNode node = (TreeNode)it.next();
        if (model.isLeaf(node.getModelElement()))
          continue;
        stack.push(node);
      }
    }
    calculateVisibility();
  }

  /**
   * Sets the color of the passed model element to the color black. This lets
   * the nodes stand out. After changing the state, this method recalculates
   * the visibility of all included objects beginning with the current droot of
   * the diagram.
   */
  public void setObjectTransparencyToBlack(Object o)
  {
    TreeNode n = (TreeNode)m2h.get(o);
    if (n.getColor() == TreeNode.BLACK)
      return;
    n.setColor(TreeNode.BLACK);
    /*
     * Calculate the diagramroot
     */
    calculateVisibility();
  }

  /**
   * Returns true if the color of the model element is white.
   */
  public boolean isObjectTransparencyWhite(Object o)
  {
    TreeNode n = (TreeNode)m2h.get(o);
    return (n.getColor() == TreeNode.WHITE);
  }

  /**
   * Returns true if the color of the model element is black.
   */
  public boolean isObjectTransparencyBlack(Object o)
  {
    TreeNode n = (TreeNode)m2h.get(o);
    return (n.getColor() == TreeNode.BLACK);
  }

  /*
   * TRAVERSE THE DIAGRAM
   */
  /**
   * Allows to traverse the diagram with a given visitor. The visitor is called
   * for every model element in the displayed tree.
   * @param visitor The visitor to traverse the displayed tree.
   */
  public void acceptVisitor(HierarchicDiagramVisitor visitor)
  {
    acceptVisitor(visitor, droot);
  }

  /**
   * Allows to traverse a part of the diagram with a given visitor.
   * The visitor is called for all model elements from the definedroot in the
   * displayed tree
   * @param visitor The visitor to traverse the displayed tree.
   * @param _root The root-element of the diagram
   */
  public void acceptVisitor(HierarchicDiagramVisitor visitor, TreeNode _root)
  {
    /*
     * Accept the visitor for the droot element
     */
    Timer t = new Timer();
    /*
     * Build the stack-elements
     */
    YList nl = new YList();
    // Stack-based traversal; elements with a null model element, such as a cleared vroot, are
    // skipped along with their subtrees.
    nl.push(_root);
    while (!nl.isEmpty())
    {
      TreeNode root = (TreeNode)nl.pop();
      if (root.getModelElement() == null)
        continue;
      if (model.isLeaf(root.getModelElement()))
      {
        visitor.visitLeafNode(root);
      }
      else
      {
        visitor.visitInternalNode(root.getModelElement());
        Iterator it = root.getChildren();
        while (it.hasNext())
        {
          nl.push(it.next());
        }
      }
    }
  }

  /*
   * Command Queue
   */
  /**
   * Adds a new command to the command-queue of the diagram.
   */
  public void addCommand(Command _command)
  {
    addCommand(_command, droot);
  }

  /**
   * Queues the command on every internal node in the subtree, then immediately runs whatever
   * landed on droot.
   */
  public void addCommand(final Command _command, TreeNode _root)
  {
    acceptVisitor(new DefaultHierarchicDiagramVisitor()
                  {
                    public void visitInternalNode(Object o)
                    {
                      ((TreeNode)getRepresentationContainer(o)).addCommand(_command);
                    }
                  },_root);
    clearRootCommandQueue();
  }

  /**
   * Executes all commands that are save to execute
   * i.e invisible.
   */
  public void clearRootCommandQueue()
  {
    // Only droot's queue runs; commands queued on other nodes wait until that node becomes droot.
    Command command = droot.popCommand();
    while (command != null)
    {
      command.execute();
      command = droot.popCommand();
    }
  }

  /*
   * LAYOUT
   */

  /**
   * Applies the passed layouter to the current droot of the diagram and
   * all its child nodes.
   * @param la The layouter to use during the layout.
   */
  public void doDeepLayout(Layouter la)
  {
    doDeepLayout(la, droot);
  }

  /**
   * Applies the passed layouter to the passed tree-node.
   * @param la The layouter to use during the layout.
   * @param _root The root-element of the part of the diagram you want the layout
   * to be applied to.
   */
  public void doDeepLayout(Layouter la, TreeNode _root)
  {
    Command command = new LayoutCommand(this, la);
    addCommand(command, _root);
  }

  /**
   * Visible elements report the live representation state; hidden ones the state saved when they
   * were hidden.
   */
  public Object getState(Object subject)
  {
    RepresentationContainer c = (RepresentationContainer)m2h.get(subject);
    if (c.isVisible())
      return c.getRepresentation().getState();
    else
      return c.getState();
  }

  public void setState(Object subject, Object state)
  {
    RepresentationContainer c = (RepresentationContainer)m2h.get(subject);
    if (c.isVisible())
      c.getRepresentation().setState(state);
    else
      c.setState(state);
  }

  public Representation getRepresentation(Object subject)
  {
    RepresentationContainer c = (RepresentationContainer)m2h.get(subject);
    return c.getRepresentation();
  }

  protected void setRepresentation(Object subject, Representation representation)
  {
    RepresentationContainer c = (RepresentationContainer)m2h.get(subject);
    c.setRepresentation(representation);
  }

  protected void unsetRepresentation(Object subject)
  {
    RepresentationContainer c = (RepresentationContainer)m2h.get(subject);
    c.setRepresentation(null);
  }

  public RepresentationContainer getRepresentationContainer(Object subject)
  {
    return (RepresentationContainer)m2h.get(subject);
  }

  private void makeVisible(Object subject, RepresentationContainer node)
  {
    Object privateMessage = null;
    // The private message is passed only on first creation; later recreations get null for it.
    if (!node.isCreated())
      privateMessage = node.getPrivateMessage();
    Representation rep =
      createRepresentation(subject, node.getPublicMessage(), privateMessage);
    if (node.getState() != null)
      rep.setState(node.getState());
    node.setVisible();
  }

  private void makeNonVisible(RepresentationContainer node)
  {
    if (node == null)
      D.bug("RepresentationContainer == null");
    Representation representation = node.getRepresentation();
    if (representation == null)
      D.bug("Representation == null");
    // The state is read before dispose and stored in the container so a later makeVisible can
    // restore it.
    Object state = representation.getState();
    representation.dispose();
    node.setRepresentation(null);
    node.setState(state);
    node.setNonVisible();
  }

  /**
   * Recursion walks owners up to this diagram's root; reaching the model root first means the
   * element lies outside. A diagram built without a root contains every element.
   */
  public boolean isContained(Object o)
  {
    if (o == root || root == NULL_ROOT)
      return true;
    if (o == model.getRoot())
      return false;
    return isContained(model.getOwner(o));
  }
}
