package talbeMex.viewer;

import java.util.Iterator;

import y.base.YCursor;
import y.base.YList;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;

import yext.diagram.Model;
import yext.diagram.ModelChangeListener;

/**
 * An adapter that can be used to use a talbeMex Pathway with yext.diagram.Diagram.
 * Most of the methods have no implementation!
 */
class ModelAdapter implements Model {

  private ReactionNet pathway;

  /** Create a new ModelAdapter */
  public ModelAdapter(ReactionNet _pathway){
    pathway = _pathway;
  }

  /**
   * Compounds are copied into a new list on each call, so the cursor does not see later changes to
   * the pathway.
   */
  public YCursor getEntities(){
    YList entities = new YList();

    Iterator it = pathway.compounds();
    while (it.hasNext())
      entities.add(it.next());

    return entities.cursor();
  }

  /**
   * Reactions serve as the diagram edges and are copied in the same way.
   */
  public YCursor getEdges(){
    YList reactions = new YList();

    Iterator it = pathway.reactions();
    while (it.hasNext())
      reactions.add(it.next());

    return reactions.cursor();
  }

  /** Returns <code>null</code> */
  public YCursor getRelations(){
    // There are no relations; callers have to handle the null cursor.
    return null;
  }

  public boolean isEntity(Object object){
    return object instanceof Compound;
  }

  public boolean isEdge(Object object){
    return object instanceof Reaction;
  }

  /** Always returns <code>false</code> */
  public boolean isRelation(Object object){
    return false;
  }

  /** Returns <code>null</code> */
  public YCursor getAdjacentObjects(Object object){
    return null;
  }

  /** Returns <code>null</code> */
  public YCursor getDependendObjects(Object object){
    return null;
  }

  /** Returns <code>null</code> */
  public Object getRoot(){
    return null;
  }

  /** Returns <code>null</code> */
  public YCursor getChildren(Object o){
    return null;
  }

  /** Returns <code>null</code> */
  public Object getOwner(Object o){
    return null;
  }

  /** Returns <code>true</code> */
  public boolean isLeaf(Object o){
    // The model is flat, so every object counts as a leaf with no owner or children.
    return true;
  }

  /** Does nothing */
  public void addModelChangeListener(ModelChangeListener listener){}

  /** Does nothing */
  public void removeModelChangeListener(ModelChangeListener listener){}

}
