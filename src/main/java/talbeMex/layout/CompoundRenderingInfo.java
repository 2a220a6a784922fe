/*
 * Holds one untyped rendering object for a compound, read and replaced whole.
 */
package talbeMex.layout;

public interface CompoundRenderingInfo {

	public Object getRenderingInfo();
	public void setRenderingInfo(Object renderingInfo);
	
}
