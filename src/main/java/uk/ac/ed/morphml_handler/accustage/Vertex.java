package uk.ac.ed.morphml_handler.accustage;

/**
 * A 2 dimensional point in the coordinate system of the Accustage program.
 *
 */

class Vertex extends AccustageObject {

	public Vertex(){  number_of_coordinates=0; }

	public void addNumber(double coordinate){
		// Only two numbers fit: a third throws, and missing ones stay 0.0.
		coordinates[ number_of_coordinates] = coordinate; 
		number_of_coordinates++;
	}

	public String toString(){
		return "Vertex("+ coordinates[0] +", " + coordinates[1] + ")";
	}

	protected int number_of_coordinates;

	protected double coordinates[] = new double[2];

}
