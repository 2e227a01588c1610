package uk.ac.ed.morphml_handler.accustage;

/**
 * base class for objects read from an Accustage stream
 *
 */

class AccustageObject {
	/**
	 * Numbers and words are ignored unless a subclass overrides these.
	 */
	public void addNumber(double number) {}
	public void addString( String word) {}
}
