package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.lorleren.namespace.Point;
import org.lorleren.namespace.Segment;

/**
 * A MorphMLCompressor class contains multiple methods to compress MorphML files though the process of eliminating extra lines in long and short segments or out of a 3D shape.
 *
 */
public class MorphMLCompressor {
	
	
/**
 * This collects the points that compression must keep: the proximal point of each segment with no
 * parent or whose parent is not the previous segment, the distal point of the segment before each
 * such break, and the final distal point. Straight segments are merged first, then short ones.
 * segments must not be empty.
 */
public static Segment[] compressSegments (Segment[] segments, Morphology m) {
	
	//finds golden points in the same order as printed segments
	ArrayList points = new ArrayList();
	for (int i=0; i<segments.length; i++) {
		Segment s = segments[i];
		
		if (s.getParent()==null) {
			points.add(s.getProximal());
			// The segment at index 0 has no previous segment whose distal point could be kept.
			if (i!=0) {
				points.add(segments[i-1].getDistal());
			} // a later segment without parent also keeps the distal of the segment before it
		}
		else if (i!=0 && !segments[i-1].getId().equals(s.getParent())) {
			points.add(s.getProximal());
			points.add(segments[i-1].getDistal());
		}	} // a segment whose parent is not the previous segment keeps its proximal and the previous segment's distal
	
	// the last distal point is always kept
	points.add(segments[segments.length-1].getDistal());
	
	// Vector3d.angle returns radians, so 0.5 is about 28.6 degrees.
	double segmentmergethreshold = 0.5;
	//compressing
	Segment[] temp;
	
	temp=mergeStraightSegments(segments,segmentmergethreshold, m, points);
	
	// This is a length limit; mergeShortSegments squares it to 9 and compares it with squared
	// lengths.
	double maxdistance = 3;
	temp=mergeShortSegments(temp,maxdistance, m, points);
	
	return temp;
	 
}




/**
 * The result has the same length and order as the input, with one newSegment per element.
 */
public static Segment[] cloneSegments(Segment[] segments){
	Segment[] clone = new Segment[segments.length];
	
	for (int i=0; i<clone.length; i++){
		clone[i] = MorphMLHandler.getMorphMLHandler().newSegment(segments[i]);
		
	
		}
	return clone;
}


public static Point3d[][] compressSurface(Point3d points[][], double compression){
	// outer array is the linear one, inner one is the circular one
	
	int m = points.length;
	int n = points[0].length;
	
	double mfactor = Math.sqrt(compression);
	double nfactor = Math.sqrt(compression);
	
	int newlinear= (int) ((m-1)*mfactor)+1;
	int newcircular= (int) ((n-1)*nfactor)+1;
	
	return points;
}


/**
 * The first and last segments are always kept as they are; the segments between them are examined
 * in order.
 */
public static Segment[] mergeStraightSegments(Segment[] segments, double threshold,  Morphology morphology, ArrayList points){ //segments are patched on the fly to join straight branches
        
        // fill up a hashtable with the segments
        Hashtable segmenthash = new Hashtable();
        for (int i=0; i<segments.length; i++) {
                Segment seg = segments[i];
                segmenthash.put(seg.getId(), seg);
        }
        
        // straight segments will all be merged into their parents
        
        ArrayList newlist = new ArrayList();
        newlist.add(segments[0]); //first segment is added to the list
        for (int i=1; i<segments.length-1; i++) { 
                Segment segment = segments[i];
                
                
                
                Point segpa = morphology.getPoint(segment.getProximal());
                
                // A segment starting at a kept point is never merged, so branch points and breaks
                // survive.
                if (points.contains(segpa.getId())) {
                        newlist.add(segment); //golden point: keep the segment unmodified
                } else {
                
                        Point segpb = morphology.getPoint(segment.getDistal()); 

                        // Both vectors run from the distal point to the proximal point, so two
                        // collinear segments that continue each other give an angle of 0.
                        Vector3d av1 = new Vector3d(segpa.getX()-segpb.getX(), segpa.getY()-segpb.getY(), segpa.getZ()-segpb.getZ());

                        Segment parent = null;
                        
                        if (segment.getParent()!=null) {
                                parent = (Segment)segmenthash.get(segment.getParent());
                        }

                        Point segpaparent = morphology.getPoint(parent.getProximal());
                        Point segpbparent = morphology.getPoint(parent.getDistal());

                        Vector3d av2 = new Vector3d(segpaparent.getX()-segpbparent.getX(), segpaparent.getY()-segpbparent.getY(), segpaparent.getZ()-segpbparent.getZ());

                        double angle = av2.angle(av1);

                        // The merged segment takes the parent's parent and proximal point, so it
                        // spans both segments.
                        if (angle < threshold) {
                                // make a segment out of this
                                Segment newseg = MorphMLHandler.getMorphMLHandler().newSegment(segment);
                                //this new seg's parent = segment we're joining's parent
                                
                                newseg.setParent(parent.getParent());
                                
                                newseg.setProximal(parent.getProximal());
                                //this new seg's proximal = segment we're joining's proximal
                                
                                // when you find a good case, replace old seg by new seg
                                newlist.remove(parent);
                                // The hash is updated so later segments that look up their parent
                                // find the merged segment, not the removed one.
                                segmenthash.remove(parent.getId());
                                newlist.add(newseg);
                                segmenthash.put(newseg.getId(), newseg);
                        } else {
                                newlist.add(segment);
                        }
                }
        }
        
        
        if (segments.length > 1) {
                newlist.add(segments[segments.length-1]); //last segment is added to the list
        }
        
        // The empty array only fixes the runtime type; toArray allocates a Segment[] of the right
        // size.
        Segment[] segmentsto = new Segment[0];
        return (Segment[]) newlist.toArray(segmentsto);
        
}


public static Segment[] mergeShortSegments(Segment[] segments, double threshold,  Morphology morphology, ArrayList points){ // short segments are merged into their parents
        
        // For example, a threshold of 3 gives 9, which avoids square roots.
        double df = threshold * threshold; // compare distances squared 
       
        Hashtable segmenthash = new Hashtable();
        for (int i=0; i<segments.length; i++) {
                Segment seg = segments[i];
                segmenthash.put(seg.getId(), seg);
        }
        
        ArrayList newlist = new ArrayList();
        newlist.add(segments[0]); //first segment is added to the list
        for (int i=1; i<segments.length-1; i++) { 
                Segment segment = segments[i];
                Segment parent = null;
                                
                if (segment.getParent()!=null) {
                        parent = (Segment)segmenthash.get(segment.getParent());
                } 
                
                Point segpa = morphology.getPoint(segment.getProximal());
                Point segpb = morphology.getPoint(segment.getDistal()); 

                Point3d a = new Point3d(segpa.getX(), segpa.getY(), segpa.getZ());
                Point3d b = new Point3d(segpb.getX(), segpb.getY(), segpb.getZ());

                // A segment without a parent is measured against itself; its proximal point is
                // kept, so it is never merged.
                Segment measured = (parent != null) ? parent : segment;
                Point segpaparent =  morphology.getPoint(measured.getProximal());
                Point segpbparent =  morphology.getPoint(measured.getDistal());
                
                Point3d c = new Point3d(segpaparent.getX(), segpaparent.getY(), segpaparent.getZ());
                Point3d d = new Point3d(segpbparent.getX(), segpbparent.getY(), segpbparent.getZ());

                double dab = a.distanceSquared(b);
                double dcd = c.distanceSquared(d); 

                if (dab < df && dcd < df) { // if both lengths are below the threshold
                        if (points.contains(segpa.getId())) { //if original segment's point is golden, don't touch it
                                newlist.add(segment); //just add unmodified
                        } else {
                
                                Segment newseg = MorphMLHandler.getMorphMLHandler().newSegment(segment);
                                //this new seg's parent = segment we're joining's parent
                                newseg.setParent(parent.getParent());
                                newseg.setProximal(parent.getProximal());
                                //this new seg's proximal = segment we're joining's proximal

                                // when you find a good case, replace old seg by new seg
                                newlist.remove(parent);
                                segmenthash.remove(parent.getId());
                                newlist.add(newseg);
                                segmenthash.put(newseg.getId(), newseg);
                        }
                } else {
                        newlist.add(segment);
                }
        }
        
        if (segments.length > 1) {
                newlist.add(segments[segments.length-1]); //last segment is added to the list
        }
        
        Segment[] segmentsto = new Segment[0];
        return (Segment[]) newlist.toArray(segmentsto);
        
}




}
