/*
 * Names a file format for choosers: a display string and a file name extension.
 */
package talbeMex.io;

public interface FileIOHandler {

	public String getFileFormatString();
	public String getFileNameExtension();
}
