/*
 * Ordered list of vertex indexes from one 'l' line, with number_of_vertexes kept equal to the list
 * size.
 */
package uk.ac.ed.morphml_handler.accustage;

import java.util.ArrayList;

/**
 * Accustage line, a list of vertex indexes
 *
 */
class Line extends AccustageObject{

	public Line(){ number_of_vertexes=0; }

	public void addNumber(double point_index){ 
		// The cast truncates toward zero, so 2.9 is stored as 2.
		vertexes.add( new Integer( (int)point_index) );
		number_of_vertexes++;
	}

	/**
	 * Index is zero-based in read order; an index at or past number_of_vertexes throws.
	 */
	public int getVertex(int index) { return ((Integer)vertexes.get(index)).intValue(); }
	
	public String toString(){ 

		String to_string = new String("Line ");
		for( int i=0; i< number_of_vertexes; i++ ) to_string += vertexes.get(i) +  ", ";
		to_string += ")";
		return to_string;

	}

	protected int number_of_vertexes;
	
	protected ArrayList vertexes = new ArrayList();

}
