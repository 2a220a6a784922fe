package yext.diagram;

/**
 * A diagram without hierarchy: everything added is shown at once.
 */
public class FlatDiagram extends Diagram
{
  public FlatDiagram()
  {
  }
}
