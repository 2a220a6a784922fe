package yext.diagram;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import y.base.YCursor;
import y.base.YList;
import y.layout.Layouter;
import y.view.Graph2D;

/**
 * A diagram shows the elements of a model in one Graph2D: every entity and edge added gets a
 * representation from the RepresentationFactory, and the graph elements a representation is
 * made of lead back to its model element.
 */
public abstract class Diagram
{
  protected Model model;

  /** Entities that were added. */
  protected YList entities = new YList();

  /** Edges that were added. */
  protected YList edges = new YList();

  protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  private Graph2D graph = new Graph2D();
  private RepresentationFactory factory;

  /** Model element to its representation. */
  private Hashtable representations = new Hashtable();

  public Diagram()
  {
  }

  /**
   * Only keeps the model; the diagram stays empty until elements are added.
   */
  public Diagram(Model _model)
  {
    model = _model;
  }

  public Graph2D getGraph2D()
  {
    return graph;
  }

  public void setRepresentationFactory(RepresentationFactory _factory)
  {
    factory = _factory;
  }

  public Model getModel()
  {
    return model;
  }

  /**
   * Empties the diagram and its graph and takes the new model; nothing is added from it.
   */
  public void setModel(Model _model)
  {
    // Iterates a copy of the values, so a dispose that changes the table does not break the loop.
    Iterator it = new Vector(representations.values()).iterator();
    while (it.hasNext())
    {
      ((Representation)it.next()).dispose();
    }
    representations.clear();
    entities.clear();
    edges.clear();
    // Runs after every representation has been disposed, so disposal still sees the graph elements
    // it made.
    graph.clear();
    model = _model;
  }

  /**
   * Adds an entity once; the private message goes to the new representation's init.
   */
  public void addEntity(Object subject, Object publicMessage, Object privateMessage)
  {
    // A second add of the same subject is ignored, even with other messages; its representation is
    // not replaced.
    if (entities.contains(subject))
      return;
    entities.add(subject);
    createRepresentation(subject, publicMessage, privateMessage);
  }

  public void addEdge(Object subject, Object publicMessage, Object privateMessage)
  {
    if (edges.contains(subject))
      return;
    edges.add(subject);
    createRepresentation(subject, publicMessage, privateMessage);
  }

  public void removeEntity(Object subject)
  {
    // Removing a subject that was never added does nothing; disposeRepresentation skips a missing
    // representation.
    disposeRepresentation(subject);
    entities.remove(subject);
  }

  public void removeEdge(Object subject)
  {
    disposeRepresentation(subject);
    edges.remove(subject);
  }

  public boolean containsEntity(Object o)
  {
    return entities.contains(o);
  }

  public boolean containsEdge(Object o)
  {
    return edges.contains(o);
  }

  /**
   * Returns null for a subject without a representation.
   */
  public Representation getRepresentation(Object subject)
  {
    return (Representation)representations.get(subject);
  }

  /**
   * Lets the representation catch up with its subject.
   */
  public void updateRepresentation(Object subject)
  {
    // The subject must have a representation; for an unknown subject rep is null and this throws
    // NullPointerException.
    Representation rep = getRepresentation(subject);
    rep.update(this, null);
  }

  /**
   * The model element whose representation is made of the node or edge now, or null.
   */
  public Object getModelElement(Object graphElement)
  {
    // Entities are searched before edges, so an entity wins if both represent the element; each
    // search scans every subject.
    Object subject = findModelElement(entities, graphElement);
    return subject != null ? subject : findModelElement(edges, graphElement);
  }

  protected Representation createRepresentation(Object subject, Object publicMessage, Object privateMessage)
  {
    // The factory must be set before the first add, or this throws NullPointerException.
    Representation rep = factory.getRepresentation(this, subject, publicMessage, privateMessage);
    setRepresentation(subject, rep);
    return rep;
  }

  protected void setRepresentation(Object subject, Representation representation)
  {
    representations.put(subject, representation);
  }

  protected void unsetRepresentation(Object subject)
  {
    representations.remove(subject);
  }

  /**
   * Runs the layouter on the graph at once and repaints its views.
   */
  public void doUnsafeLayout(Layouter layouter)
  {
    // Runs on the caller's thread, and the views are repainted only after the layout has finished.
    layouter.doLayout(graph);
    graph.updateViews();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  private Object findModelElement(YList subjects, Object graphElement)
  {
    for (YCursor s = subjects.cursor(); s.ok(); s.next())
    {
      Representation rep = getRepresentation(s.current());
      // Subjects without a representation are skipped instead of failing.
      if (rep == null)
        continue;
      for (YCursor c = rep.getRepresentingObjects(); c.ok(); c.next())
      {
        // Compares by identity, so an equal but distinct graph element is not found.
        if (c.current() == graphElement)
          return s.current();
      }
    }
    return null;
  }

  private void disposeRepresentation(Object subject)
  {
    Representation rep = getRepresentation(subject);
    if (rep != null)
      rep.dispose();
    unsetRepresentation(subject);
  }
}
