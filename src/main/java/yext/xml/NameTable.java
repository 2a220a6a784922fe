package yext.xml;

/**
 * This class holds all name mapping informations in String constants
 */
public interface NameTable
{
	/**
	 * Element and attribute names used for GraphML nodes and edges.
	 */
	public final static String NODE = "node";
	public final static String EDGE = "edge";
	public final static String EDGE_SOURCE = "source";
	public final static String EDGE_TARGET = "target";
}// NameTable
