/*
 * Receives each ModelChangeEvent from a Model it was registered with.
 */
package yext.diagram;

public interface ModelChangeListener
{
  public void modelChanged(ModelChangeEvent event);
}
