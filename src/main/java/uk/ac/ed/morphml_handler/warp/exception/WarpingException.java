package uk.ac.ed.morphml_handler.warp.exception;

/**
 * Thrown when the warp data does not give a transformation.
 */
public class WarpingException extends Exception {

	public WarpingException(String message) {
		super(message);
	}
}
