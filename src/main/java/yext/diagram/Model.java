package yext.diagram;

import y.base.YCursor;

/**
 * Model interface
 */

public interface Model
{

  /**
   * Return a cursor to step through all entities of the model.
   */
  public YCursor getEntities();

  /**
   * Return a cursor to step through all edges of the model.
   */
  public YCursor getEdges();

  /**
   * Return a cursor to step through all relation.
   */
  public YCursor getRelations();

  /**
   * Returns true if the passed model object is an entity, false otherwise.
   */
  public boolean isEntity(Object o);

  /**
   * Returns true if the passed model object is an edge, false otherwise.
   */
  public boolean isEdge(Object o);

  /**
   * Returns true if the passed model object is a relation, false otherwise.
   */
  public boolean isRelation(Object o);

  /**
   * Returns a cursor to step through all other objects that adjacent the passed
   * object. An adjacent object is one where the passed object occurred in the
   * <strong>getDependendObjects</strong>-method.
   */
  public YCursor getAdjacentObjects(Object o);

  /**
   * Returns a cursor to step through all objects from which the passed object
   * getDependendObjects.<br>
   * For example if we pass in an edge, all the (1-n) nodes that the edge
   * connects (adjacent nodes) are returned. If we pass in a node, all all the
   * (1-n) edges that are adjacent to it, are returned. As another example is
   * there a model where all the children- and parent- relations are stored in
   * an ordinary model-object. In this case, the relation-object can return two
   * objects from this method: The parent and one of the children of the
   * relation. A cursor to step through all other objects representing entities.
   */
  public YCursor getDependendObjects(Object o);

  /*
   * Tree-structure access
   */
  /**
   * Returns the current root of the model structure tree. If you have a model
   * structure like a tree with double links between the parents and children,
   * then the returned element is the top element of the tree.
   */
  public Object getRoot();

  /**
   * Returns the YCursor to step through all elements that are connected with
   * the current element as a son. If you give an edge as the parameter which
   * has a hierarchical structure with another edge, the related edges are
   * returned. Either the node returns all sons all both ancestors or both
   * sons.
   */
  public YCursor getChildren(Object o);

  /**
   * If the passed model element has structure-depending ancestor, the returned
   * element is this owner. Returns null if the model element has no owner. If
   * you have a model structure like a tree with double links between the
   * parents and children, then the returned element is the parent of the
   * element. If the element is a relation element and has a hierarchically
   * structure with an edge, you can also get the relation of the edge as
   * owner.
   */
  public Object getOwner(Object o);

  /**
   * Returns true if the passed model element is a leaf-element of a tree-like
   * structure.
   */
  public boolean isLeaf(Object o);

  /**
   * Adds a model change listener to this class.
   */
  public void addModelChangeListener(ModelChangeListener listener);

  /**
   * Removes a model change listener from this class.
   */
  public void removeModelChangeListener(ModelChangeListener listener);

}
