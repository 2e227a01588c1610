/*
 * Name/value line: the first word becomes name, later words overwrite string_value, and the last
 * number read overwrites double_value.
 */
package uk.ac.ed.morphml_handler.accustage;

class Header extends AccustageObject {

	public Header(){}
	public Header( String name){ this.name=name; }

	public void addNumber(double number){ double_value = number; }

	public void addString( String word){
		if( name == null) name = word;
		else string_value = word;
	}

	public String toString(){ return "Header"; }

	protected String name;

	protected String string_value;

	protected double double_value;

}
