/*
 * Contract for reading a ReactionNetDiagram from an input stream in one file format.
 */
package talbeMex.io;

import java.io.InputStream;

import talbeMex.layout.ReactionNetDiagram;

public interface ImportHandler extends FileIOHandler {
	public ReactionNetDiagram read(InputStream in);
}
