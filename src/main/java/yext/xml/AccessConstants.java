package yext.xml;

/**
 * Constants shared by the classes accessing GraphML files. It holds none yet; the element names
 * are in NameTable.
 */
public interface AccessConstants
{
}// AccessConstants
