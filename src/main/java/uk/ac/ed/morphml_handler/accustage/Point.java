package uk.ac.ed.morphml_handler.accustage;

/**
 * Accustage point: type, size, colour and vertex index
 */
class Point extends AccustageObject {

	public Point(){  number_of_vertexes=0; }

	public void addNumber(double vertex_index){
		// Numbers fill type, size, colour and vertex in order, so p 1 5 4 1 refers to vertex 1. A
		// fifth number overflows the array.
		vertexes[ number_of_vertexes] = (int)vertex_index; 
		number_of_vertexes++;
	}

	public int getType(){   return vertexes[0];}
	public int getSize(){   return vertexes[1];}
	public int getColour(){ return vertexes[2]; }
         /** vertex to which point is attached. */
        public int getVertex(){ return vertexes[3]; }

	public String toString(){

		return "Point("+ vertexes[0] +", " + vertexes[1] +  ", " + vertexes[2] +  ", " + vertexes[3] + ")";
	}

	protected int number_of_vertexes;

	protected int vertexes[] = new int[4];

}
