package uk.ac.ed.morphml_handler;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A class to designate which files are appropriate for the MorphML file format.
 *
 */
class MorphMLFileFilter extends FileFilter
	{
		public MorphMLFileFilter()
		{
		}

		public boolean accept( File file )
		{
			// Directories are always accepted so the file chooser can still navigate into them.
			if ( file.isDirectory() )
			{
				return true;
			}
			else
			{
				return MorphMLHandler.isMorphmlFile(file);
			}
		}

		public String getDescription()
		{
			return new String( "MorphML file" );
		}
	}
