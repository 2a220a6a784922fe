/*
 * Joins ImportHandler and ExportHandler for formats that can be both read and written.
 */
package talbeMex.io;

public interface IOHandler extends ImportHandler, ExportHandler {
}
