/*
 * Turns parenthesised Neurolucida text into a tree of NeurolucidaObject instances. parse
 * configures a StreamTokenizer and, for each top-level "(", calls the recursive parseObject.
 * parseObject fixes an object's type from its first token, then consumes tokens up to the closing
 * ")" or ">", recursing for nested "(" and "<". nextToken sits under both methods and hides ";"
 * comments and single line ends. Finished top-level objects go into two lists, one for properties
 * and one for everything else, and getObjects returns the second; both lists keep growing if parse
 * is called again on the same instance.
 */
package uk.ac.ed.morphml_handler.neurolucida;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;

// =============================================================================
/**
 * A parser for Neurolucida files. The grammar implemented by this class is
 * <pre>
 * NeurolucidaTop := (NeurolucidaObjec)*
 * NeurolucidaObject := "(" NeurolucidaObjec ")"
 * NeurolucidaObjec := Property | Marker | Contour | Tree
 * Property := label | label string | label number
 * Marker := (NeurolucidaObjec)*
 * Contour := (Property)* (Marker)*
 * Tree := (Property)* (NeurolucidaObject)*
 * Node := "|" (NeurolucidaObject)*
 * Spine := "&lt;"  (NeurolucidaObject)+ "&gt;"
 * </pre>
 */
class NeurolucidaParser {
    // -----------------------------------------------------------------------------

    private static final int DOUBLE_QUOTES = 34;      //"
    /**
     * StreamTokenizer returns an ordinary character as its own code, so these character codes
     * serve directly as token types alongside TT_WORD and TT_NUMBER.
     */
    private static final int LEFT_PARENTHESES = 40;      //(
    private static final int RIGHT_PARENTHESES = 41;      //)
    private static final int PIPE = 124;     //|
    private static final int LEFT_ANGLE_BRACKET = 60;     //<
    private static final int RIGHT_ANGLE_BRACKET = 62;     //>
    private static final int SEMI_COLON = 59;     //;
    private static final int WORD = StreamTokenizer.TT_WORD;
    private static final int NUMBER = StreamTokenizer.TT_NUMBER;
    // -----------------------------------------------------------------------------

    public NeurolucidaParser() {
    }

    // -----------------------------------------------------------------------------
    public void parse(InputStream input_stream) {
        StreamTokenizer tokenizer
                = new StreamTokenizer(new BufferedReader(new InputStreamReader(input_stream)));
        // Line ends must come through as TT_EOL, because that is how nextToken tells where a ";"
        // comment stops.
        tokenizer.eolIsSignificant(true);
        tokenizer.slashStarComments(false);
        tokenizer.slashSlashComments(false);
        // Word tokens are lowercased, which is why the handler compares against lowercase names
        // such as "axon" or "red"; quoted strings keep their case.
        tokenizer.lowerCaseMode(true);
        tokenizer.parseNumbers();
        // A quoted run comes back with the quote's code as its type and its text in sval, and
        // parseObject reads it as a contour name.
        tokenizer.quoteChar(DOUBLE_QUOTES);
        tokenizer.whitespaceChars(32, 32);        // space
        // The comma becomes a separator, so "1.0, 2.0" gives two number tokens.
        tokenizer.whitespaceChars(44, 44); // ,
        tokenizer.whitespaceChars(9, 9);        // tab

        boolean eof = false;
        int token = -1;
        while (!eof) {
            token = nextToken(tokenizer);
            switch (token) {
                case LEFT_PARENTHESES:
                    NeurolucidaObject object = parseObject(tokenizer);
                    if (object == null) {
                        // the input ended inside the object, which is dropped
                        eof = true;
                    } else if (object.getType() == object.PROPERTY) {
                        // Top-level properties are kept apart from the list that getObjects
                        // returns, so the handler never sees them.
                        addProperty(object);
                    } else {
                        addObject(object);
                    }
                    break;
                case StreamTokenizer.TT_EOF:
                    eof = true;
                    break;
                // Any other token at top level, such as a stray ")" or the EOL of a blank line, is
                // reported and skipped.
                default:
                    unexpectedToken(tokenizer);
            }
        }

    }

    // -----------------------------------------------------------------------------
    /**
     * objects of the NeurolucidaParser.
     *
     */
    private ArrayList objects = null;
    // -----------------------------------------------------------------------------

    public void addObject(NeurolucidaObject object) {
        // The list is created on first use, so getObjects returns null until an object has been
        // added.
        if (objects == null) {
            objects = new ArrayList();
        }
        objects.add(object);
    }

    // -----------------------------------------------------------------------------
    public Object[] getObjects() {
        if (objects != null) {
            return objects.toArray();
        } else {
            return null;
        }
    }

    // -----------------------------------------------------------------------------
    public int getNumberOfObjects() {
        if (objects == null) {
            return 0;
        } else {
            return objects.size();
        }
    }

    // -----------------------------------------------------------------------------
    /**
     * Properties of the NeurolucidaParser.
     *
     */
    private ArrayList properties = null;
    // -----------------------------------------------------------------------------

    public void addProperty(NeurolucidaObject object) {
        if (properties == null) {
            properties = new ArrayList();
        }
        properties.add(object);
    }

    // -----------------------------------------------------------------------------
    public Object[] getProperties() {
        if (properties != null) {
            return properties.toArray();
        } else {
            return null;
        }
    }

    // -----------------------------------------------------------------------------
    public int getNumberOfProperties() {
        if (properties == null) {
            return 0;
        } else {
            return properties.size();
        }
    }

    // -----------------------------------------------------------------------------  
    private NeurolucidaObject parseObject(StreamTokenizer tokenizer) {
        // Called just after an opening "(" or "<" has been consumed. The first token decides the
        // type, but the switch does not consume it: the loop below handles the same token again.
        // So a word becomes the label, a number the first coordinate, and a "(" the first
        // sub-object. Any other first token is reported and the type stays UNKNOWN; for example,
        // "()" ends at once as an UNKNOWN object.
        NeurolucidaObject object = new NeurolucidaObject();

        int token = nextToken(tokenizer);
        switch (token) {
            case DOUBLE_QUOTES:
                object.setType(object.CONTOUR);
                // Contour := (Property)* (Marker)*
                break;
            case NUMBER:
                object.setType(object.POINT);
                break;
            case WORD:
                object.setType(object.PROPERTY);
                // token : Property
                break;
            case LEFT_PARENTHESES:
                object.setType(object.TREE);
                // Tree := (Property)* (NeurolucidaObject)*, a tree holding a single sub object turns out to be text
                break;
            default:
                unexpectedToken(tokenizer);
                break;
        }

        // Nesting is handled by recursion, so level only goes from 1 to 0. Either closing
        // character ends the object, with no check that it matches the opener.
        int level = 1;
        while (level > 0) {
            switch (token) {
                case LEFT_PARENTHESES:
                    NeurolucidaObject sub_object = parseObject(tokenizer);
                    if (sub_object == null) {
                        return null;
                    }
                    // A property that gained its own properties or sub-objects has already become
                    // a marker. For example, (Dot (Color Red) (1 2 3 0.5)) becomes a MARKER
                    // labelled "dot", so only plain properties land in the property list.
                    if (sub_object.getType() == sub_object.PROPERTY) {
                        object.addProperty(sub_object);
                    } else {
                        object.addObject(sub_object);
                    }
                    token = nextToken(tokenizer);
                    break;
                case RIGHT_PARENTHESES:
                    // Properties do not count toward the single sub-object, while labels, splits
                    // and spines do. So ((Color Red) (Dendrite) (1 2 3 0.5)) holds one point,
                    // becomes TEXT, and is ignored by the handler.
                    if (object.type == object.TREE && object.getNumberOfSubObjects() == 1) {
                        // a tree with a single sub object is text
                        object.setType(object.TEXT);
                    }
                    level--;
                    break;
                case WORD:
                    if (object.type == object.TREE) { // words in a tree become label objects
                        NeurolucidaObject label_object = new NeurolucidaObject(object.LABEL);
                        label_object.addLabel(tokenizer.sval);
                        object.addObject(label_object);
                    } else {
                        // Words in other objects are joined into the label with spaces, so (Color
                        // Red) gives "color red".
                        object.addLabel(tokenizer.sval);
                    }
                    token = nextToken(tokenizer);
                    break;
                case NUMBER:
                    // A point keeps up to four numbers. In a property, the number is appended to
                    // the label as text instead, e.g. "1.0".
                    object.addNumber(tokenizer.nval);
                    token = nextToken(tokenizer);
                    break;
                case DOUBLE_QUOTES:
                    // In a contour this is its name, and several strings are joined with spaces.
                    object.addString(tokenizer.sval);
                    token = nextToken(tokenizer);
                    break;
                case LEFT_ANGLE_BRACKET:
                    // The spine's contents are parsed as an object of their own up to ">" and then
                    // retyped as SPINE. For example, <(1 2 3 0.5)> yields a SPINE whose first
                    // sub-object is the point the handler reads.
                    NeurolucidaObject spine = parseObject(tokenizer);
                    if (spine == null) {
                        return null;
                    }
                    spine.setType(spine.SPINE);
                    object.addObject(spine);
                    token = nextToken(tokenizer);
                    break;
                case RIGHT_ANGLE_BRACKET:
                    level--;
                    break;
                case StreamTokenizer.TT_EOF:
                    // The null return unwinds every enclosing parseObject and makes parse stop,
                    // dropping the unfinished top-level object.
                    System.out.println("neurolucida Handler Error: EOF while reading morphml_structure=" + object + ", level=" + level);
                    return null;
                case PIPE: {
                    // A "|" leaves a SPLIT marker in sequence among the sub-objects, and the
                    // handler uses its position to restart the branch.
                    NeurolucidaObject split = new NeurolucidaObject(object.SPLIT);
                    object.addObject(split);
                    token = nextToken(tokenizer);
                    break;
                }
                default:
                    // Reporting and then reading on lets parsing continue past stray tokens, such
                    // as the EOL of a blank line.
                    unexpectedToken(tokenizer);
                    // skip token
                    token = nextToken(tokenizer);
            }
        }

        return object;
    }

    // ------------------------------------------------------------
    private int nextToken(StreamTokenizer tokenizer) {
        try {
            int token = tokenizer.nextToken();
            // Only one end of line is dropped, before and after each comment line, so a blank
            // line still hands TT_EOL to the caller, which logs and skips it.
            if (token == StreamTokenizer.TT_EOL) {
                token = tokenizer.nextToken();
            }

            // A ";" arrives as an ordinary character, because it is neither a word nor a number
            // character, and the rest of its line is discarded.
            while (token == SEMI_COLON) { // skip text up to the end of line
                do {
                    // The comment ends at the first end of line. The token after it, past one
                    // more end of line, is what gets returned, unless it starts another comment.
                    if (token == StreamTokenizer.TT_EOL) {
                        token = tokenizer.nextToken();
                        break;
                    } else {
                        token = tokenizer.nextToken();
                    }
                } while (token != StreamTokenizer.TT_EOF);
                if (token == StreamTokenizer.TT_EOL) {
                    token = tokenizer.nextToken();
                }
            }

            return token;
        } catch (IOException ex) {
            System.out.println("neurolucida Handler Error: " + ex);
            ex.printStackTrace();
            // A read error is reported as end of input, which ends parse's loop and makes any open
            // parseObject return null.
            return StreamTokenizer.TT_EOF;
        }
    }

    // --------------------------------------------------------
    private void unexpectedToken(StreamTokenizer tokenizer) {
        // Describes the token last read, using ttype and the current line number. It only prints
        // and does not move the tokenizer, so each caller reads the next token itself.
        switch (tokenizer.ttype) {
            case StreamTokenizer.TT_EOF:
                System.out.println("line " + tokenizer.lineno() + " unknown token=EOF");
                break;
            case StreamTokenizer.TT_EOL:
                System.out.println("line " + tokenizer.lineno() + " unexpected token=EOL");
                break;
            case StreamTokenizer.TT_WORD:
                System.out.println("line " + tokenizer.lineno() + " unexpected string token=" + tokenizer.sval);
                break;
            case StreamTokenizer.TT_NUMBER:
                System.out.println("line " + tokenizer.lineno() + " unexpected number token=" + tokenizer.nval);
                break;
            default:
                System.out.println("line " + tokenizer.lineno() + " unknown token");
        }
    }

    // --------------------------------------------------------
}// NeurolucidaParser
