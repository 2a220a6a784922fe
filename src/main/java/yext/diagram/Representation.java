/*
 * Contract for an element's drawing: init builds it, dispose removes it, and getState/setState
 * carry its state across hiding and later re-creation.
 */
package yext.diagram;

import y.base.YCursor;

public interface Representation
{
    public void init(Diagram diagram, Object subject, Object message);

    public void dispose();

    public YCursor getRepresentingObjects();
    /**
     * Returns the subject that this representation relates to
     */
    public Object getSubject();

    public Object getState();
    public void setState(Object state);

    public void update(Object source, Object message);
}
