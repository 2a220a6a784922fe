/*
 * Builds a Representation for a subject from its public and private creation messages.
 */
package yext.diagram;

public interface RepresentationFactory
{
    public Representation getRepresentation(Diagram diagram, Object subject,Object publicMessage, Object privateMessage);
}
