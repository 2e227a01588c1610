package uk.ac.ed.morphml_handler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Point;
import org.lorleren.namespace.Polygon;

import uk.ac.ed.computational_geometry.algorithm.marching_cubes.Cube;
import uk.ac.ed.computational_geometry.algorithm.marching_cubes.LorensenMarchingCubes;
import uk.ac.ed.computational_geometry.algorithm.marching_cubes.MarchingCubes;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.Mesh;
import uk.ac.ed.computational_geometry.algorithm.mesh_optimisation.MeshOptimisation;

/**
 * A converter to create 3d models out of the marching cubes algorithm.
 *
 */
public class MarchingCubesAdaptor {



	/***
	 * Constructing the manifold objects using the marchingcubes algorithm.
	 * @param feature the feature holding the polygon that needs building a surface on it.
	 */
	public static void buildManifold(Feature feature) {

		// get the morphology entity
		final Morphology morphology = feature.getMorphology();

		List polygons = feature.getPolygon();

		feature.getProperty("name");

		// sort list by depth
		List sorted_polygons = new ArrayList();

		// The polygons are copied so that sorting does not reorder the feature's own polygon list.
		for(int n = 0; n < polygons.size(); n++)
		{
			sorted_polygons.add(polygons.get(n));
		}


		// Polygons are sorted by the z of their first point, and polygons with no point ids go to
		// the front.
		Collections.sort (sorted_polygons, new Comparator<Object> () {

			public int compare( Object obj1, Object obj2 )
			{
				if ( obj1 instanceof Polygon && obj2 instanceof Polygon )
				{
					Polygon poly1 = (Polygon)obj1;
					Polygon poly2 = (Polygon)obj2;

					// Check here are there any point ID's
					if ( poly1.getPointId().size() == 0 ) return poly2.getPointId().size() == 0 ? 0 : -1;
					if ( poly2.getPointId().size() == 0 ) return 1;

					// and then get the first one.
					// This assumes all polygons are on a plane perpendicular to the z-axis.
					double v1 = morphology.getPoint(poly1.getPointId().get (0)).getZ();
					double v2 = morphology.getPoint(poly2.getPointId().get (0)).getZ();

					if ( v1 > v2 ) return 1;
					if ( v1 < v2 ) return -1;
					return 0;
				}

				return 0;
			}
		});

		/**
		 * Turn a List of Polygons into a boolean scalar field
		 */
		class BooleanScalarField implements MarchingCubes.ScalarField
		{
			public BooleanScalarField( List polygons, double thickness )
			{
				setPolygons( polygons );
				setThickness( thickness );
			}

			public void setPolygons( List polygons )
			{
				// Polygons are grouped by the z of their first point. The keys are Doubles, so
				// inside() finds a layer only on an exact z match.
				polygon_mapping = new TreeMap();
				interpolation_mapping = new TreeMap();

				for ( int n = 0; n < polygons.size(); n++ )
				{
					Polygon polygon = (Polygon)polygons.get(n);

					if ( polygon.getPointId() != null && polygon.getPointId().size() > 0 )
					{
						Point point = morphology.getPoint( polygon.getPointId().get( 0 ) );

						Double key = new Double(point.getZ());

						List list = (List)polygon_mapping.get(key);

						if ( list == null )
						{
							list = new ArrayList();

							polygon_mapping.put( new Double(point.getZ()), list );
						}

						java.awt.Polygon p1 = new java.awt.Polygon();

						for ( int i = 0; i < polygon.getPointId().size(); i++ )
						{
							point = morphology.getPoint( polygon.getPointId().get(i) );

							// java.awt.Polygon holds int vertices, so coordinates are scaled by
							// SCALE and rounded; for example x = 1.234 becomes 123, which gives a
							// resolution of 0.01.
							p1.addPoint( (int)Math.round( point.getX() * SCALE ), (int)Math.round( point.getY() * SCALE ) );
						}

						list.add( p1 );
					}
				}
			}

			public void setThickness( double thickness )
			{
				this.thickness = thickness;
			}

			public boolean inside( Point3d point )
			{
				List list = null;

				Double key = new Double(point.z);

				// no polygons on this exact layer
				if ( !polygon_mapping.containsKey( key ) )
				{
					if ( !interpolation_mapping.containsKey( key ) )
					{
						// The exact key is absent here, so headMap holds the layers strictly below
						// z and tailMap the layers strictly above it.
						SortedMap head = polygon_mapping.headMap( key );

						double distance_down = Double.NaN;

						if ( head != null && head.size() > 0 )
						{

							// A neighbouring layer counts only if it is closer than thickness.
							// With thickness 0.2, z = 1.1 and layers at 1.0 and 1.5, the layer
							// below (0.1 away) qualifies and the one above (0.4 away) does not.
							if ( Math.abs( key.doubleValue() - ((Double)head.lastKey()).doubleValue() ) < thickness ) {
								distance_down = Math.abs( key.doubleValue() - ((Double)head.lastKey()).doubleValue() );
							}
						}

						SortedMap tail = polygon_mapping.tailMap( key );

						double distance_up = Double.NaN;

						if ( tail != null && tail.size() > 0 )
						{

							if ( Math.abs( key.doubleValue() - ((Double)tail.firstKey()).doubleValue() ) < thickness ) {
								distance_up = Math.abs( key.doubleValue() - ((Double)tail.firstKey()).doubleValue() );
							}
						}

						// take the polygons of a neighbouring layer within the thickness, if any
						if ( Double.isNaN( distance_down ) && Double.isNaN( distance_up ) )
						{
							list = null;
						}
						else if ( Double.isNaN( distance_down ) )
						{
							// Only the layer above is within thickness.
							list = (List)polygon_mapping.get( tail.firstKey() );
						}
						else if ( Double.isNaN( distance_up ) )
						{
							list = (List)polygon_mapping.get( head.lastKey() );
						}
						else
						{
							if ( distance_down > distance_up )
							{
								list = (List)polygon_mapping.get( tail.firstKey() );
							}
							else
							{
								list = (List)polygon_mapping.get( head.lastKey() );
							}
						}

						// The result, including null, is cached per z so later queries at the same
						// z skip the neighbour search.
						interpolation_mapping.put( key, list );     //keyvalue pairing

					}
					else
					{
						list = (List)interpolation_mapping.get( key );
					}
			}
			else
			{
				list = (List)polygon_mapping.get( key );    //if value already exists return it
			}

			if ( list == null )     // no polygons near this layer
			{
				return false;
			}
			else
			{
			//this is a loop to check if is in the list
				for ( int n = 0; n < list.size(); n++ )
				{
					java.awt.Polygon p1 = (java.awt.Polygon)list.get(n);

					// The query point is scaled the same way as the stored vertices so both are in
					// the same integer grid.
					if ( p1.contains( point.x*SCALE, point.y*SCALE ) )
					{
						return true;
					}
				}
			}

			return false;
		}

		private final double SCALE = 100;
		private TreeMap polygon_mapping;
		private TreeMap interpolation_mapping;
		private double thickness;
		}

		// create a scalar field to check is point inside or outside of boundary
		MarchingCubes.ScalarField scalarfield = new BooleanScalarField( sorted_polygons, 0.2 ) ;

		MarchingCubes mc = MarchingCubes.getEngine( new Vector3d ( 0.75, 0.75, 1 ), scalarfield );

		// collect seed cubes
		List seeds = new ArrayList();

		for ( int n = 0; n < polygons.size(); n++ )
		{
			Polygon polygon = (Polygon)polygons.get(n);

			int piid = 0;
			int numofpids = polygon.getPointId().size();

			// Check point id's.
			if ( polygon.getPointId() != null && numofpids > 0 )
			{
				// start with the first point and move on until a cube on the surface is found
				Point p = morphology.getPoint(polygon.getPointId().get (piid));

				Point3d pt3d = new Point3d ( p.getX(), p.getY(), p.getZ() );

				Cube cb = mc.getCube( new Point3d ( p.getX(), p.getY(), p.getZ() ) );
				// This walks the polygon's points until one lies in a surface cube, stopping at
				// the last point. If none does, the last point's cube is still used as a seed.
				while ( !cb.isOnSurface() && piid < numofpids-1 )
				{
					piid++;
					p = morphology.getPoint(polygon.getPointId().get (piid));
					pt3d = new Point3d ( p.getX(), p.getY(), p.getZ() );
					cb = mc.getCube( pt3d );
				}

				if ( cb != null )
				{
					seeds.add( cb );
				}
				else
				{
					System.out.println("Error: Cannot find a seed cube for polygon");
				}
			}
		}

		List surface = mc.getSurfaceCubes( seeds );

		Mesh mesh = LorensenMarchingCubes.getMesh( surface );

		// Optimize mesh here
		MeshOptimisation.optimizeMeshBezgin(mesh);

		List triangles = mesh.getPoints();


		Manifold manifold = MorphMLHandler.getMorphMLHandler().newManifold();

		// The new points get consecutive ids; for example, if this returns 500 and the mesh has 6
		// points, ids 500 to 505 are used.
		int pid = morphology.getNextAvailablePointId();

		Iterator it = triangles.iterator();

		while ( it.hasNext() )
		{
			Point3d pt = (Point3d)it.next();

			Point point = MorphMLHandler.getMorphMLHandler().newPoint( pid, pt.x, pt.y, pt.z, 2 );

			morphology.addPoint( point );

			manifold.getPointId().add( BigInteger.valueOf(pid) );

			pid ++;
		}

		feature.addManifold(manifold);

	}
}
