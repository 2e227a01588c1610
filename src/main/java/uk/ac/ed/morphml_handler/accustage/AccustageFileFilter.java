/*
 * Swing file-chooser filter that shows every directory and otherwise only files AccustageHandler
 * accepts.
 */
package uk.ac.ed.morphml_handler.accustage;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class AccustageFileFilter extends FileFilter {
  
	public AccustageFileFilter(){}

	/**
	 * Directories pass so the user can still browse into them.
	 */
	public boolean accept(File file) {
	    if (file.isDirectory())
	      return true;
    return AccustageHandler.isAccustageFile(file);
  }

	public String getDescription() {  return new String("accustage file"); }
}
