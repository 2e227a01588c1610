package uk.ac.ed.morphml_handler.neurolucida;

import java.util.ArrayList;

// =============================================================================
/**
 * A class representing neurolucida objects. Neurolucida objects include
 * properties (label), markers, contours, trees, groups of objects (objects),
 * texts and points.
 *
 */
class NeurolucidaObject {
    // -------------------------------------------------------------------------

    /**
     * type of the object : unknown
     */
    public static final int UNKNOWN = 0;
    /**
     * type of the object : property
     */
    public static final int PROPERTY = 1;
    /**
     * type of the object : set of objects
     */
    public static final int SET = 2;
    /**
     * type of the object : contour
     */
    public static final int CONTOUR = 3;
    /**
     * type of the object : tree
     */
    public static final int TREE = 4;
    /**
     * type of the object : spine
     */
    public static final int SPINE = 5;
    /**
     * type of the object : node
     */
    public static final int NODE = 6;
    /**
     * type of the object : marker
     */
    public static final int MARKER = 7;
    /**
     * type of the object : text
     */
    public static final int TEXT = 8;
    /**
     * type of the object : point
     */
    public static final int POINT = 9;
    /**
     * type of the object : split
     */
    public static final int SPLIT = 10;
    /**
     * type of the object : label
     */
    public static final int LABEL = 11;
    /**
     * a string representation of possible types
     */
    static final String types[] = new String[]{"unknown", "property", "set",
        "contour", "tree", "spine", "node", "marker", "text", "point", "split",
        "label"};

    // -------------------------------------------------------------------------
    /**
     * Creates a new object and sets its type to unknown.
     */
    public NeurolucidaObject() {
        // Stays UNKNOWN until the parser sets the type from the object's first token.
        this(UNKNOWN);
    }

    // -------------------------------------------------------------------------
    /**
     * Creates a new object with type <code>type</code>. Possible types are
     * unknown, property, set, contour, tree, spine, node, marker, text, point,
     * split and label.
     *
     * @param type an int, the type of the object.
     * @see #type
     */
    public NeurolucidaObject(int type) {
        this.type = type;
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the label of the object.
     *
     *
     * @return a String with the label.
     *
     */
    public String getLabel() {
        return label;
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the string of the object.
     *
     *
     * @return a String with the string.
     *
     */
    public String getString() {
        return string;
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the numbers of the object. The maximum length is four positions.
     *
     *
     * @return a double[] with the numbers.
     *
     */
    public double[] getNumbers() {
        // Returns the internal array itself, not a copy. Once any number was added it always has
        // four slots, and getNumberOfNumbers tells how many are real. Null when the object holds
        // no number.
        return numbers;
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the number of numbers in the object.
     *
     *
     * @return an int with the number of numbers.
     *
     */
    public int getNumberOfNumbers() {
        return number_of_numbers;
    }

    // -------------------------------------------------------------------------
    /**
     * Adds an object to the objects of this neurolucida object. If this object
     * is a property ( {@link #PROPERTY PROPERTY} ), its type is changed to
     * marker.
     *
     * @param object the object to be added to the objects of this object.
     *
     */
    public void addObject(NeurolucidaObject object) {
        if (objects == null) {
            objects = new ArrayList();
        }
        objects.add(object);
        // Once a property holds sub objects it is retyped as a marker. The parser then stores it
        // among objects rather than properties, and the handler reads it as a marker.
        if (type == PROPERTY) {
            type = MARKER;
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the objects of this object.
     *
     *
     * @return an Object[] for this object.
     *
     */
    public Object[] getSubObjects() {
        // toArray returns a fresh array. The result is null, not an empty array, when nothing was
        // added.
        if (objects != null) {
            return objects.toArray();
        } else {
            return null;
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the number of objects of this object.
     *
     *
     * @return the number of objects of this.
     *
     */
    public int getNumberOfSubObjects() {
        if (objects == null) {
            return 0;
        } else {
            return objects.size();
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Adds a property object to the properties of this object. If this object
     * is a property ( {@link #PROPERTY PROPERTY} ), its type is changed to
     * marker.
     *
     * @param object an NeurolucidaObject.
     *
     */
    public void addProperty(NeurolucidaObject object) {
        if (properties == null) {
            properties = new ArrayList();
        }
        properties.add(object);
        // Same retyping as addObject: a property that holds properties becomes a marker.
        if (type == PROPERTY) {
            type = MARKER;
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the properties of this object.
     *
     *
     * @return an Object[] with the properties.
     *
     */
    public Object[] getProperties() {
        if (properties != null) {
            return properties.toArray();
        } else {
            return null;
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the number of properties of this object.
     *
     *
     * @return the number of properties of this.
     *
     */
    public int getNumberOfProperties() {
        if (properties == null) {
            return 0;
        } else {
            return properties.size();
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Returns the type of the object.
     *
     * @return the type of the object.
     * @see #type
     * @see #setType
     */
    public int getType() {
        return (type);
    }

    // -------------------------------------------------------------------------
    /**
     * Adds the name to the label of the object
     *
     * @param label a name of a neurolucida object
     */
    public void addLabel(String label) {
        // Repeated labels are joined with single spaces. "color" then "red" gives "color red",
        // which the handler splits back at the first space.
        if (this.label == null) {
            this.label = label;
        } else {
            this.label = this.label + " " + label;
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Adds a string to the string of this object. If the object is a property
     * ( {@link #PROPERTY PROPERTY} ), the string is added to the label
     * instead.
     *
     * @param string a String to add to a string or label.
     *
     */
    public void addString(String string) {
        // A property keeps its value in the label, so a quoted value follows the name: (Name "Soma
        // 1") gives label "name Soma 1". Quoted text is not lower-cased.
        if (type == PROPERTY) {
            if (label == null) {
                label = string;
            } else {
                label = label + " " + string;
            }
        } else {
            if (this.string == null) {
                this.string = string;
            } else {
                this.string = this.string + " " + string;
            }
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Adds the number to the numbers of this object. If this is a property
     * ({@link #PROPERTY PROPERTY} ) then the number is added to the label
     * instead.
     *
     * @param number a double number to add.
     *
     */
    public void addNumber(double number) {
        if (type == PROPERTY) {
            // Numbers in a property become text in Double's string form, so (Width 3) gives label
            // "width 3.0".
            label = label + " " + number;
        } else {
            if (numbers == null) {
                // Allocated on the first number only, so numbers is null exactly when no number
                // was stored.
                numbers = new double[4];
                number_of_numbers = 0;
            }
            // At most four numbers are kept: x, y, z and diameter. (1 2 3 4 5) keeps 1 to 4 and
            // prints 5 as extra.
            if (number_of_numbers <= 3) {
                numbers[number_of_numbers++] = number;
            } else {
                System.out.println("neurolucida Handler Error: extra number " + number);
            }
        }
    }

    // -------------------------------------------------------------------------
    /**
     * Sets the type of the object. Possible types are defined in constants.
     *
     * @param type an int value, possible types are:
     * {@link #UNKNOWN UNKNOWN} , {@link #PROPERTY PROPERTY} ,
     * {@link #SET SET} , {@link #CONTOUR CONTOUR} ,
     * {@link #TREE TREE} , {@link #SPINE SPINE} , {@link #NODE NODE} ,
     * {@link #MARKER MARKER} , {@link #TEXT TEXT} , {@link #POINT POINT} ,
     * {@link #SPLIT SPLIT} , {@link #LABEL LABEL} .
     * @see #type
     * @see #getType
     */
    public void setType(int type) {
        this.type = type;
    }

    // -------------------------------------------------------------------------
    /**
     * Returns a string representation of the neurolucida object.
     *
     * @return a String.
     *
     */
    @Override
    public String toString() {
        // type must be 0 to 11, the index into types, or this throws.
        String to_string = types[type];

        if (numbers != null) {
            // numbers exists only after a number was stored, so index 0 is always filled here.
            to_string += ",numbers=[" + numbers[0];
            for (int i = 1; i < number_of_numbers; i++) {
                to_string += "," + numbers[i];
            }
            to_string += "]";
        }

        if (label != null) {
            to_string += ",lable=" + label;
        }

        if (string != null) {
            to_string += ",string=" + string;
        }

        if (properties != null) {
            to_string += ",properties=" + properties.size();
        }
        if (objects != null) {
            to_string += ",objects=" + objects.size();
        }

        return (to_string);
    }

    // -------------------------------------------------------------------------
    /**
     * String of the object. For a property, strings are added to the label
     * instead.
     *
     * @see #addString
     */
    private String string = null;
    /**
     * Label of the object
     *
     */
    private String label = null;
    /**
     * Properties of the neurolucida object.
     *
     */
    private ArrayList properties = null;
    // -------------------------------------------------------------------------
    /**
     * objects of the neurolucida object.
     *
     */
    private ArrayList objects = null;
    // -------------------------------------------------------------------------
    /**
     * Values for the neurolucida object.
     *
     */
    private double numbers[]; // 3d point + diameter
    /**
     * Count of filled slots in numbers, 0 to 4.
     */
    private int number_of_numbers;
    // -------------------------------------------------------------------------
    /**
     * Type of the neurolucida object. Possible types are:
     * {@link #UNKNOWN UNKNOWN} , {@link #PROPERTY PROPERTY} ,
     * {@link #SET SET} , {@link #CONTOUR CONTOUR} ,
     * {@link #TREE TREE} , {@link #SPINE SPINE} , {@link #NODE NODE} ,
     * {@link #MARKER MARKER} , {@link #TEXT TEXT} , {@link #POINT POINT} ,
     * {@link #SPLIT SPLIT} , {@link #LABEL LABEL} . Note: If an object or a
     * property is added to a property, its type is changed to
     * {@link #MARKER MARKER} .
     *
     */
    int type;
    // -------------------------------------------------------------------------
}
