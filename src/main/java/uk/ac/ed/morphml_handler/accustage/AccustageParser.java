/*
 * Reads Accustage text into vertex, point, line and header lists. parse drives a StreamTokenizer,
 * and for each input line parseObject builds one object, choosing its type from a leading 'v', 'p'
 * or 'l' word (any other first word makes a Header) and passing every later number to its
 * addNumber. parse then files the object into the list for its type. The lists are created once in
 * the constructor and only grow, so calling parse twice appends to the earlier results; the get
 * methods copy them into arrays in read order.
 */
package uk.ac.ed.morphml_handler.accustage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;

/**
 * Accustage parser
 *
 */

class AccustageParser {

	//Accustage code fragment
	//v  0.000 0.000
	//v 64.000 65.000
	//v 25.000 60.000
	//p 0 11 6 0
	//p 0 10 8 0
	//l  3 0 1
	//l  3 0 2

	private static final int WORD = StreamTokenizer.TT_WORD;

	private static final int NUMBER = StreamTokenizer.TT_NUMBER;

	AccustageParser(){
		headers = new ArrayList();
		vertexes = new ArrayList();
		points = new ArrayList();
		lines = new ArrayList();
	}

	public void parse(InputStream input_stream){

		StreamTokenizer tokenizer = new StreamTokenizer( new BufferedReader(new InputStreamReader(input_stream)));
		tokenizer.slashStarComments(false);
		tokenizer.slashSlashComments(false);
		tokenizer.commentChar('#');
		// Lower-casing lets 'V', 'P' or 'L' match the single-letter type checks in parseObject.
		tokenizer.lowerCaseMode( true);
		tokenizer.parseNumbers();
		// End-of-line tokens must be returned, since parseObject closes the current object at each
		// one.
		tokenizer.eolIsSignificant(true);

		// excludes possible field separators from word characters, so they 'break' words into tokens
		tokenizer.whitespaceChars( ' ', ' ');
		// Commas separate fields like spaces, so '64.000,65.000' gives two numbers.
		tokenizer.whitespaceChars( ',', ',');
		tokenizer.whitespaceChars( '\t', '\t');
		tokenizer.whitespaceChars( '\n', '\n');

		boolean eof = false;
		int token_type = -1;
		while( ! eof ){
			token_type = nextToken( tokenizer);
			switch(token_type){
			case StreamTokenizer.TT_EOF:
				eof=true;
				break;
			default:
				AccustageObject object = parseObject(token_type, tokenizer);
				// A blank line, or a line holding only a comment or only numbers before any word,
				// yields null and is skipped.
				if( object == null ) continue;
				if( object instanceof Vertex)  { addObject( (Vertex)object); break; }
				if( object instanceof Point)   { addObject( (Point)object); break; }
				if( object instanceof Line)    { addObject( (Line)object); break; }
				if( object instanceof Header)     { addObject( (Header)object); break; }
				System.out.println("AccuStage Error: " + object.getClass() + " cannot be recognised");
			}
		}   
	}

	/**
	 * Returns next object found in stream, or null if none (e.g. comment).
  * Also, manages start of comments.  Instances are derived from AccustageObject.
	 */
	protected AccustageObject parseObject(int token_type, StreamTokenizer tokenizer) {

		// PARSE VERTEXES, POINTS, LINES UNTIL NEXT LINE
		AccustageObject object = null;

		// PARSE NUMBERS INTO CURRENT OBJECT UNTIL NEW LINE (or end of stream)
		while( token_type != StreamTokenizer.TT_EOL && token_type != StreamTokenizer.TT_EOF){   // if comment, skip forward to end
			// A backslash discards the rest of its line and its end-of-line, then carries on with
			// the first token of the next line, so that line adds to the current object.
			if( token_type == '\\'){
				while( token_type !=   StreamTokenizer.TT_EOL && token_type != StreamTokenizer.TT_EOF ) token_type = nextToken(tokenizer);
				if( token_type == StreamTokenizer.TT_EOF ) break;
				token_type = nextToken(tokenizer);
				if( token_type == StreamTokenizer.TT_EOF ) break;
			}
			switch( token_type){
			case NUMBER:  
				if( object != null) object.addNumber( tokenizer.nval);
				break;
			case WORD:  
				// A type letter starts a new object even mid-line, dropping any object begun
				// earlier on that line; other words go to addString, which only Header uses.
				if( tokenizer.sval.equals("v"))       { object = new Vertex(); break; }
				if( tokenizer.sval.equals("p"))       { object = new Point();  break; }
				if( tokenizer.sval.equals("l"))       { object = new Line();   break; }
				if( object == null) object = new Header();
				object.addString( tokenizer.sval);	
				break;
			default:    
				System.out.println("unexpectedToken=" +  (char)token_type);
				unexpectedToken(  tokenizer);
			}
			token_type = nextToken( tokenizer);  // loop to another objects on line until new line
		}
		// NEW LINE, SO RETURN STRUCTURE
		return object;
	}

	/**
	 * A read failure is reported and treated as end of stream, so the loops in parse and
	 * parseObject stop.
	 */
	protected int nextToken( StreamTokenizer tokenizer){
		try{  return tokenizer.nextToken(); }
		catch( IOException ex){ System.out.println("Accustage Handler Error: " +  ex); ex. printStackTrace(); }
		return StreamTokenizer.TT_EOF;
	}

	private void unexpectedToken(  StreamTokenizer tokenizer){
		switch( tokenizer.ttype ){
		case StreamTokenizer.TT_EOF:		 System.out.println("line " + tokenizer.lineno() +" unknown token=EOF");  break;

		case StreamTokenizer.TT_EOL:     System.out.println("line " + tokenizer.lineno() +" unexpected token=EOL");  break;
		case StreamTokenizer.TT_NUMBER:  System.out.println("line " + tokenizer.lineno() +" unexpected number token=" +  tokenizer.nval);break;
		case StreamTokenizer.TT_WORD:    System.out.println("line " + tokenizer.lineno() +" unexpected string token="+ tokenizer.sval); break;
		default: System.out.println("line " + tokenizer.lineno() +" unknown token");
		}
	}

	public void addObject( Vertex vertex){ vertexes.add( vertex); }

	public void addObject( Point point){ points.add( point); }

	public void addObject( Line line){ lines.add( line); }

	public void addObject( Header header){ headers.add( header); }

	public Vertex[] getVertexes(){
		// The lists are set in the constructor and never cleared, so this returns an array, empty
		// if nothing was read.
		if( vertexes != null ) return (Vertex[])vertexes.toArray( new Vertex[0]);
		return null;
	}

	public Point[] getPoints(){
		if( points != null ) return (Point[])points.toArray( new Point[0]);
		return null;
	}

	public Line[] getLines(){
		if( lines != null ) return (Line[])lines.toArray( new Line[0]);
		return null;
	}

	public Header[] getHeaders(){
		if( headers != null ) return (Header[])headers.toArray( new Header[0]);
		return null;
	}

	private ArrayList headers = null;

	private ArrayList vertexes = null;

	private ArrayList points = null;

	private ArrayList lines = null;

}
