/*
 * Declares what a page integrator needs from each program-specific initiator: the paths of all its
 * toolbar and data files, the selected and target names, the target type, and the
 * getDefaultLangage and getPathProject strings. It also requires a name-uniqueness check and a
 * tree view refresh. No behaviour lives here, so every result depends on the implementing class.
 */
package com.prinofen.WebDesigner;

/**
 * 
 * This interface is implemented by all initiators which manage the 
 * toolbar and data files specific to each program.
 * It hides to the Web page integrator the management specificities 
 * of those files and updates the file names in the web page integrator
 * tree view.  
 *  
 */
public interface ICustomPageIntegrator 
{
	// returns an array of String which contains the paths of every toolbar and data files
	public String[] GetAllFiles();
	
	// returns the selected file name
	public String getSelectedFile();
	
	// returns the path to the toolbar file
	public String getFilePathGDT();
	
	// returns the path to the data file 
	public String getFilePathDataFile();
	
	// returns the path of the toolbar file 
	public String getFilePathTOOLBAR();
	
	// returns the target toolbar name
	public String getTargetToolbarName();
	
	// returns the target data file name
	public String getTargetDataFileName();
	
	// Refreshes the web integrator tree view
	public void refreshTreeView();
	
	// Checks name uniqueness
	public boolean isResourceNameInUse(String resourceName);
	
	// returns the target Designer type
	public String getTargetType();
	
	public String getDefaultLangage();
	
	public String getPathProject();
	
}
