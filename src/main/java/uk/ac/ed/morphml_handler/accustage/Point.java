package uk.ac.ed.morphml_handler.accustage;

/**
 * Accustage point: type, size, colour and vertex index
 */
class Point extends AccustageObject {

	public Point(){  number_of_numbers=0; }

	public void addNumber(double number){
		// Numbers fill type, size, colour and vertex in order, so p 1 5 4 1 refers to vertex 1. A
		// fifth number overflows the array.
		numbers[ number_of_numbers] = (int)number; 
		number_of_numbers++;
	}

	public int getType(){   return numbers[0];}
	public int getSize(){   return numbers[1];}
	public int getColour(){ return numbers[2]; }
         /** vertex to which point is attached. */
        public int getVertex(){ return numbers[3]; }

	public String toString(){

		return "Point("+ numbers[0] +", " + numbers[1] +  ", " + numbers[2] +  ", " + numbers[3] + ")";
	}

	protected int number_of_numbers;

	protected int numbers[] = new int[4];

}
