/*
 * Runs the open, save-as and export dialogs and the silent load, moving ReactionNetDiagrams
 * between files and a ReactionNetDiagramContainer. Handlers are registered into three ordered
 * lists, and each dialog builds a chooser whose filters wrap those handlers. The handler of the
 * filter the user leaves selected does the reading or writing. The last directory is shared by all
 * dialogs, while each dialog remembers its own last filter and offers it again next time.
 * setReactionNetDiagramContainer must be called before a dialog or load completes, since results
 * go to and from the container.
 */
package talbeMex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

import y.base.YCursor;
import y.base.YList;
import y.util.D;

import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetDiagramContainer;

public class IODispatcher {

  /**
   * Shared by all three dialogs and updated after each approved choice; ignored when null or when
   * the directory no longer exists.
   */
  private File currentDir = null;
  /**
   * Filters last chosen per dialog kind; once set, each overrides the default handler's filter in
   * the next chooser of its kind.
   */
  private FileFilter currentOpenFilter = null;
  private FileFilter currentSaveFilter = null;
  private FileFilter currentExportFilter = null;
  private ImportHandler defaultOpenHandler = null;
  private ExportHandler defaultSaveHandler = null;
  private ExportHandler defaultExportHandler = null;
  private ReactionNetDiagramContainer container;
  
  /**
   * Registration order is the order of filters in the chooser and the order in which loadSilent
   * tries handlers.
   */
  private YList openHandler = new YList();
  private YList saveHandler = new YList();
  private YList exportHandler = new YList();
  
  public IODispatcher() {
    super();
  }

  public void setReactionNetDiagramContainer(ReactionNetDiagramContainer _container) {
    container = _container;
  }
  
  public ReactionNetDiagramContainer getReactionNetDiagramContainer() {
    return container;
  }
  
  /**
   * Handlers may be added at any time, because each dialog rebuilds its chooser from these lists
   * when opened.
   */
  public void addOpenHandler(ImportHandler handler) {
  	openHandler.add(handler);
  }

  public void addSaveHandler(ExportHandler handler) {
  	saveHandler.add(handler);
  }

  public void addExportHandler(ExportHandler handler) {
  	exportHandler.add(handler);
  }
  
  public void setDefaultOpenHandler(ImportHandler ioh) {
    defaultOpenHandler = ioh;
  }

  public void setDefaultSaveHandler(ExportHandler ioh) {
    defaultSaveHandler = ioh;
  }

  public void setDefaultExportHandler(ExportHandler ioh) {
    defaultExportHandler = ioh;
  }

  /**
   * Builds a chooser with one filter per handler, in list order, and no accept-all filter, since
   * every filter must carry the handler for its files.
   */
  private JFileChooser initFileChooser(YList handlers, FileIOHandler defaultIO, FileFilter current) {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setAcceptAllFileFilterUsed(false);
    if (currentDir != null && currentDir.exists()) {
      fileChooser.setCurrentDirectory(currentDir);
    }
    FileFilter ff;
    FileFilter defaultFF = null;
    for (YCursor c = handlers.cursor(); c.ok(); c.next()) {
	  FileIOHandler fh = (FileIOHandler) c.current();
      String fne = fh.getFileNameExtension();

      ff = new FileFilter(
		fh.getFileNameExtension(),
	    fh.getFileFormatString() + " (*." + 
	    (fne.length() > 0 ? fne : "*") + ')',
	    fh);
      fileChooser.addChoosableFileFilter(ff);
      // The first handler's filter is the fallback, and a later handler equal to defaultIO
      // replaces it. If the default is not registered, the first filter stays active.
      if (null == defaultFF) {
        defaultFF = ff;
      }
      if (fh.equals(defaultIO)) {
        defaultFF = ff;      
      }
    }
    FileFilter activeFileFilter = defaultFF;
    if (null != current) {
      activeFileFilter = current;
    }
    fileChooser.setFileFilter(activeFileFilter);
    return fileChooser;
  }
  

  public void showOpenDialog() {
    JFileChooser fileChooser = initFileChooser(openHandler, defaultOpenHandler, currentOpenFilter);
    int retVal = fileChooser.showOpenDialog(null);
    if (retVal != JFileChooser.APPROVE_OPTION) {
      D.bug(this, "load cancelled!");
      return;
    }
    if (fileChooser.getSelectedFile() == null) {
      D.bug(this, "no file chosen!");
      return;
    }

    String name = fileChooser.getSelectedFile().getPath();
    D.bug(this, "loading file: " + name);
    currentDir = fileChooser.getCurrentDirectory();
    currentOpenFilter = (FileFilter) fileChooser.getFileFilter(); 

    // The handler comes from the selected filter, not from the file name, so a file is read in the
    // chosen format whatever its extension.
    ImportHandler fh = (ImportHandler) currentOpenFilter.getFileIOHandler();
    if (fh != null) {

      try (FileInputStream fis = new FileInputStream(name)) {
        ReactionNetDiagram rnd = fh.read(fis);
        // The read diagram replaces the container's current one. If reading throws, the container
        // keeps its old diagram, the file is closed and an error is shown.
        container.setReactionNetDiagram(rnd);
      } catch (Exception e) {
        D.showError("Error in reading file " + name);
        e.printStackTrace(System.err);
      }
    } else {
		D.bug(name + " has not a valid file extension");
	}
  }

    
  public void showSaveAsDialog() {
    JFileChooser fileChooser = initFileChooser(saveHandler, defaultSaveHandler, currentSaveFilter);
    int retVal = fileChooser.showSaveDialog(null);
    if (retVal != JFileChooser.APPROVE_OPTION) {
      D.bug(this, "save cancelled!");
      return;
    }
    if (fileChooser.getSelectedFile() == null) {
      D.bug(this, "no file chosen!");
      return;
    }

    // The path is used as typed; no extension is added when the name lacks one.
    String name = fileChooser.getSelectedFile().getPath();
    D.bug(this, "saving file: " + name);

    currentDir = fileChooser.getCurrentDirectory();
    currentSaveFilter = (FileFilter) fileChooser.getFileFilter();
		
    ExportHandler fh = (ExportHandler) currentSaveFilter.getFileIOHandler();
    if (fh != null) {
      // The file is closed and a failure is shown to the user.
      try (FileOutputStream fos = new FileOutputStream(name)) {
		fh.write(container.getReactionNetDiagram(), fos);
      } catch (Exception e) {
        D.showError("Error in writing file: " + name);
        e.printStackTrace(System.err);
      }
    } else {
        D.bug(name + " has not a valid file extension");
    }    
  }

  public void showExportDialog() {
    // Same flow as save-as, but with the export handler list, its own remembered filter and an
    // Export button.
    JFileChooser fileChooser = initFileChooser(exportHandler, defaultExportHandler, currentExportFilter);

    int retVal = fileChooser.showDialog(null, "Export");
    if (retVal != JFileChooser.APPROVE_OPTION) {
      D.bug(this, "export cancelled!");
      return;
    }
    if (fileChooser.getSelectedFile() == null) {
      D.bug(this, "no file chosen!");
      return;
    }

    String name = fileChooser.getSelectedFile().getPath();
    D.bug(this, "exporting file: " + name);

    currentDir = fileChooser.getCurrentDirectory();
    currentExportFilter = (FileFilter) fileChooser.getFileFilter();
		
    ExportHandler fh = (ExportHandler) currentExportFilter.getFileIOHandler();
    if (fh != null) {
      try (FileOutputStream fos = new FileOutputStream(name)) {
		fh.write(container.getReactionNetDiagram(), fos);
      } catch (Exception e) {
        D.showError("Error in writing file: " + name);
        e.printStackTrace(System.err);
      }
    } else {
      D.bug(name + " has not a valid file extension");
	}    
  }

  /**
   * Loads without a dialog, using the first open handler in registration order whose extension
   * ends the file name. If no handler matches, nothing is loaded and nothing is reported. Read
   * errors are only printed; the file is closed either way.
   */
  public void loadSilent(String filename) {
    D.bug(this, "Load file: " + filename + " silent");
    try {
	  File f = new File(filename);
	  String fname = f.getName();
	    
  	  for (YCursor cu = openHandler.cursor(); cu.ok(); cu.next()) {
	  	ImportHandler handler = (ImportHandler)cu.current();
	  	// The test is a plain suffix match without the dot: extension gml matches both net.gml and
	  	// netgml, and an empty extension matches every name.
	  	if (fname.endsWith(handler.getFileNameExtension())) {
  	  	  try (FileInputStream fis = new FileInputStream(f)) {
  	  	  ReactionNetDiagram rnd = handler.read(fis);
		  container.setReactionNetDiagram(rnd);
  	  	  }
  	  	  // Reached only after a successful read, so no later handler is tried; a read error
  	  	  // leaves through the outer catch instead.
  	  	  return;
	  	}
	  }
    }
    catch (IOException e) {
      System.err.print(e);
    }
  }
}
