package uk.ac.ed.morphml_handler.accustage;

class Header extends AccustageObject {

	public Header(){}
	public Header( String name){ this.name=name; }

	public void addNumber(double job){ double_value = job; }

	/**
	 * The first word is the name. Later words and numbers overwrite each other, so only the last
	 * is kept.
	 */
	public void addString( String job){
		if( name == null) name = job;
		else string_value = job;
	}

	public String toString(){ return "Header"; }

	protected String name;

	protected String string_value;

	protected double double_value;

}
