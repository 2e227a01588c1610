package uk.ac.ed.morphml_handler.accustage;

import java.io.File;
import java.io.InputStream;

import javax.swing.filechooser.FileFilter;

import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Polygon;

import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.Morphology;

/**
 * Accustage morphology reader
 */

public class AccustageHandler {

	public static final String ext = "";

	// factor applied to Accustage coordinates when building MorphML points
	public static double SCALE = 10;

	public static FileFilter getFileFilter(){ return new AccustageFileFilter(); }

	public static boolean isAccustageFile(File file){ 
		return isAccustageFileName( file.getName());
	}

	/** returns true if the file name has no extension, else false */
	public static boolean isAccustageFileName(String file_name){
		// 46 is the char code of '.', so any dot in the name, even a leading one, means not
		// Accustage.
		int i = file_name.lastIndexOf(46);
		if (i == -1) return true;
		return false;
	}

	/**
	 * builds morphology from stream - all relevant Morphology data are set.
	 * Returns null if the stream cannot be read.
	 */
	public Morphology readStream(MorphMLHandler morphml_handler, InputStream input_stream){

		// Any failure here, including a bad vertex index, is printed and makes the whole read
		// return null.
		try{
			Morphology morphology = morphml_handler. newMorphology();
			AccustageParser parser = new AccustageParser();

			// sets all objects collections that were read from stream
			parser.parse(input_stream);
			// build morphML morphology from collections and return
			buildMorphology(parser, morphml_handler, morphology);
			return morphology; 
		}
		catch(Exception ex){ System.out.println("AccuStage Handler Error: "+ ex);  ex. printStackTrace(); }
		return null;

	}

	/**
	 * Builds a MorphML Morphology structure from Accustage structures.  
	 * Translates the properties of Accustage objects to construct an analogous MorphML structure of the same name.
   * <pre>
   * v  0.000 0.000  
   * v 64.000 65.000
   * p 1 5  4 1
   * p 1 5  5 1
   * l  3  0  1
   * </pre>
   * The three Accustage Structures:<br>
   * - a set of vertexes (lines and points are built of vertexes), <br>
   * - free-standing points, and<br>
   * - contour lines built of vertexes<br>
   */
	private void buildMorphology(  AccustageParser parser, MorphMLHandler morphml_handler, Morphology morphology) {
    
		// One counter serves free points and contours, so point ids stay unique in the morphology:
		// free points take 0 to n-1 and contour points follow.
		int next_point_id = 0;

		// build (a) vertexes => (b) contour points => (c) contour lines
		Vertex vertexes[] = parser.getVertexes();

		// (b) build FreeStanding Points
		Point points[] = parser.getPoints();
		// The FreePoints feature is added even when the file has no points.
		Feature free_points_feature = morphml_handler.newFeature( "FreePoints");
		FreePoints free_points = morphml_handler.newFreePoints();
		for( int i=0; i< points.length; i++ ){
			Point point = points[i];
			// following at present treats vertexes as points, not points in contour to be joined by line
			// a possible solution is to use point type as tag  to type contour and link
			// a better solution is:
			// (b) map points to analogous MorphML points, and then
			//   (c) if pair of points joined by line, then add a link and then create corresponding Feature structures.

			Vertex vertex =  vertexes[point.getVertex()-1] ;
			// Vertex numbers are 1-based, so vertex 1 is vertexes[0]. With v 64 65 and SCALE 10
			// the point sits at (640, 650, 0).
			org.lorleren.namespace.Point morphology_point =  morphml_handler.newPoint( next_point_id++ ,SCALE*vertex.coordinates[0],SCALE*vertex.coordinates[1], 0 , 1.0);
			//create points, add to morphology.Points then free_points
			morphology.addPoint( morphology_point);
			free_points. getPointId().add(morphology_point.getId());
		}
		free_points_feature.addFreePoints(free_points);  // <- add free_points to Feature
		morphology.addFeature( free_points_feature);

		// (c) build Polygons (Polygon = Line Feature, Contour Feature)
		Line lines[] = parser.getLines();
		for( int i=0; i< lines.length; i++ ){
			Line line = lines[i];
			// Names follow the line's position in the file: Contour 0, Contour 1.
			Feature contour_feature = morphml_handler.newFeature("Contour " + i  );
			Polygon polygon = morphml_handler.newPolygon();
			// The first three numbers of a line are skipped and vertex references start at the
			// fourth, so l 3 0 1 gives an empty polygon.
			for( int j=3; j< line.number_of_vertexes; j++ ){
				Vertex vertex =  vertexes[line.getVertex(j)-1] ;
				org.lorleren.namespace.Point morphology_point =  morphml_handler.newPoint( next_point_id++ ,SCALE*vertex.coordinates[0],SCALE*vertex.coordinates[1], 0 , 1.0);
				morphology.addPoint( morphology_point);
				polygon.getPointId().add(morphology_point.getId());
			}	
			contour_feature.addPolygon(polygon);
			morphology.addFeature( contour_feature); // adds to Morphology.Feature
		}
	}

}
