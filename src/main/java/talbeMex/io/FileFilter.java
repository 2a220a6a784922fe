/*
 * Swing chooser filter that accepts files by one extension and carries the FileIOHandler for them.
 * The dispatcher gets the reader or writer back from whichever filter the user leaves selected.
 */
package talbeMex.io;

import java.io.File;

class FileFilter extends javax.swing.filechooser.FileFilter {
    private String acceptingSuffix;
    private String description;
    private boolean acceptDir;
    private FileIOHandler handler;
    
    public FileFilter (String suffix, String descr, FileIOHandler ioh) {
        this(suffix, descr, true, ioh);
    }
    
    public FileFilter (String suffix, String descr, boolean acceptDirs, FileIOHandler ioh) {
        acceptingSuffix = suffix;
        description = descr;
        acceptDir = acceptDirs;
        handler = ioh;
    }

    /**
     * Directories pass when acceptDirs is set, and an empty suffix accepts every file. Otherwise
     * the extension is the text after the last dot, lower-cased, so net.GIF matches gif; a name
     * whose only dot is its first or last character is rejected.
     */
    public boolean accept(File f) {
        if ((acceptDir && f.isDirectory()) || acceptingSuffix.length() == 0) {
            return true;
        }
        String s = f.getName();
        int i = s.lastIndexOf('.');
        if ((i > 0) && (i < s.length() - 1)) {
            String extension = s.substring(i + 1).toLowerCase();
            if (extension.equals(acceptingSuffix)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Two filters are equal when their suffixes are, whatever their handlers or descriptions.
     */
    public boolean equals(Object o) {
        if (o instanceof FileFilter && o != null) {
            return acceptingSuffix.equals(((FileFilter)o).acceptingSuffix);
        } else {
            return false;
        }
    }

    public String toString() {
        return new StringBuffer().append("FileFilter: ").append(acceptingSuffix).toString();
    }
    
    public FileIOHandler getFileIOHandler() {
        return handler;
    }
}
