/*
 * Extends the read-only Model with calls that add or remove entities, edges and relations and
 * reassign an element's owner.
 */
package yext.diagram;

public interface MutableModel
  extends Model
{
    public void addEntity(Object entity);
    public void addEdge(Object edge);
    public void addRelation(Object relation);
    public void removeEntity(Object entity);
    public void removeEdge(Object edge);
    public void removeRelation(Object relation);
    public void setOwner(Object object,Object owner);
}
