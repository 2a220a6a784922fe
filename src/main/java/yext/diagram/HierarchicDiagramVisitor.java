/*
 * Callback pair a tree walk calls for leaf and internal nodes.
 */
package yext.diagram;

public interface HierarchicDiagramVisitor
{

  /*
   * Visitor
   */
  public void visitLeafNode(Object node);

  public void visitInternalNode(Object node);
}
