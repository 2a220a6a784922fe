package yext.diagram;

/**
 * A visitor that does nothing; subclasses override the visits they need.
 */
public class DefaultHierarchicDiagramVisitor
    implements HierarchicDiagramVisitor
{
  public DefaultHierarchicDiagramVisitor()
  {
  }

  /**
   * Empty, so a subclass that overrides only internal nodes passes over leaves.
   */
  public void visitLeafNode(Object node)
  {
  }

  public void visitInternalNode(Object node)
  {
  }
}
