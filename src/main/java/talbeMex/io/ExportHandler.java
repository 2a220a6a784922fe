/*
 * Contract for writing a ReactionNetDiagram to an output stream in one file format.
 */
package talbeMex.io;

import java.io.OutputStream;

import talbeMex.layout.ReactionNetDiagram;

public interface ExportHandler extends FileIOHandler {
	public void write(ReactionNetDiagram rnd, OutputStream out);
}
