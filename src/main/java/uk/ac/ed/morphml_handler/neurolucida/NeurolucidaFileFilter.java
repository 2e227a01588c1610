/*
 * Swing file-chooser filter that lists every directory and otherwise defers to NeurolucidaHandler
 * for each file.
 */
package uk.ac.ed.morphml_handler.neurolucida;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class NeurolucidaFileFilter extends FileFilter {
  
	public NeurolucidaFileFilter(){}

	public boolean accept(File file) {
	    if (file.isDirectory())
	      return true;
    return NeurolucidaHandler.isNeurolucidaFile(file);
  }

	/**
	 * Label shown in the chooser's file-type list.
	 */
	public String getDescription() {  return new String("neurolucida file"); }


}
