package uk.ac.ed.paxinos3d;

/**
 * Feature names. The name of an unassigned subvolume is wrapped in "[" and "]", which MorphMLTree
 * strips (PREFIX characters in front, POSTFIX behind) for its tooltip. Every other name is
 * ontological and is shown unchanged.
 */
public class Constants {

	public static final int PREFIX = 1;
	public static final int POSTFIX = 1;

	/**
	 * False only for a wrapped name, which is always long enough for the tree's substring; so a
	 * name of any length, "" included, is safe to render.
	 */
	public static boolean isOntological(String name) {
		return !(name.length() >= PREFIX + POSTFIX && name.startsWith("[") && name.endsWith("]"));
	}
}
