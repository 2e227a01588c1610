package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;

import org.lorleren.namespace.FreePoints;
import org.lorleren.namespace.Manifold;
import org.lorleren.namespace.Polygon;
import org.lorleren.namespace.Property;
import org.lorleren.namespace.impl.FeatureImpl;

/**
 * A Feature extends the FeatureImpl class and implements the MorphMLEntity interface.
 *
 * This class contains methods for adding polygons, manifolds and freepoints to a features. It also contains method for adding listeners to listen upon addition or deletion.
 *
 */
public class Feature extends FeatureImpl implements MorphMLEntity {

	protected Morphology morphology;

	/**
	 * Whether this feature should be displayed.
	 */
	protected boolean visible = true;

	/**
	 * Stores the instantiation of FeatureListener.
	 *
	 */
	protected ArrayList feature_listeners = new ArrayList();

	/**
	 * Returns true if visible, else false
	 * @return boolean True or false depending
	 */
	public boolean isVisible() {
	   // Visible only when both this flag and the owning morphology are visible. The morphology
	   // must be set before this is called, because it is read without a null check.
	   if(visible && morphology.isVisible())
		   return true;
	   else
		   return false;
	}

	/**
	 * Check if we can show this feature
	 * @return boolean True or false depending
	 */
	
	public boolean canShow() {
	   // canShow and canHide look only at this feature's own flag, not at the morphology.
	   return !visible;
	}

	/**
	 * Check if we can hide this feature
	 * @return boolean True or false depending
	 */
	public boolean canHide() {
	   return visible;
	}

	/**
	 * Show the current feature.
	 * @return void
	 */
	public void show() {
	   // The parent chain is made visible before this feature's flag changes, so it is already
	   // visible when listeners receive entityShown.
	   setVisibleUp(true);	   
	   setVisible(true);
	}

	/**
	 * Hide the current feature.
	 * @return void
	 */
	public void hide() {
	   // Only this feature is hidden; the morphology keeps its state.
	   setVisible(false);
	}


	/**
	 * Set the visibility of the current feature.
	 * @return void
	 */
	protected void setVisible(boolean visibility) {
	   // Events fire only on a real change, so repeated show or hide calls are silent.
	   if(visible != visibility) {
		   visible = visibility;
		   if(visible)
			   fireShown();
		   else
			   fireHidden();
	   }
	}

	/**
	 * Set up the visibility of the morphology
	 * @return void
	 */
	protected void setVisibleUp(boolean visibility) {
		// Without a morphology this does nothing; otherwise the morphology's flag is set and the
		// call continues up its own chain.
		if(morphology != null) {
			morphology.setVisible(visibility);
			morphology.setVisibleUp(visibility);
		}
	}


	/**
	 * Set up the parent for this feature's properties.
	 * @return void
	 */
	public void validate() {
		// The stored properties must be this package's Properties class for the cast to succeed.
		if(getProperties() != null) {
			((Properties)getProperties()).setParent(this);
		}
	}


	/** Returns parent entity.
	* @return Parant entity in the hierarchy. Null for topmost entities.
	*/
	public MorphMLEntity getParentEntity()
	{
		return morphology;
	}
	

	/**
	 * Add a feature listener to handle events.
	 * @return void
	 */
	public void addFeatureListener(FeatureListener l) {
		feature_listeners.add(l);
	}

	/**
	 * Remove the listener for this feature.
	 * @return void
	 */
	public void removeFeatureListener(FeatureListener l) {
		feature_listeners.remove(l);
	}
	
	/**
	 * Get a property of the current feature.
	 * @return Property Get the matching property.
	 */
	public Property getProperty(String propertyName) {
		if(getProperties() != null) {
			return ((Properties)getProperties()).getProperty(propertyName);
		}
		return null;
	}


	public Morphology getMorphology() {
		return morphology;
	}

	public void setMorphology(Morphology morphology) {
		this.morphology = morphology;
	}
	
	public void setProperties(Properties properties) {
		// properties must not be null, since setParent is called on it with no check.
		super.setProperties(properties);
		//notify the properties that this is the parent
		properties.setParent(this);
	}

	/**
	 * Adds a polygon to the feature.
	 * @return void
	 */
	public void addPolygon(Polygon polygon) {
			// Failures are printed and swallowed, so the caller gets no signal that the add
			// failed.
			try {
				getPolygon().add(polygon);
			} catch (Exception ex) {
				System.out.println("MorphMLHandler Error: "+ex);
				ex.printStackTrace();
			}
	}

	/**
	 * Adds a manifold to the feature.
	 * @return void
	 */
	public void addManifold(Manifold manifold) {
			try {
				getManifold().add(manifold);
			} catch (Exception ex) {
				System.out.println("MorphMLHandler Error: "+ex);
				ex.printStackTrace();
			}
	}

	/**
	 * Adds a free point to the feature.
	 * @return void
	 */
	public void addFreePoints(FreePoints freepoint)
	{
			try {
				getFreePoints().add(freepoint);
			} catch (Exception ex) {
				System.out.println("MorphMLHandler Error: "+ex);
				ex.printStackTrace();
			}
	}
	
	/** Notifies all registered listeners about the feature event and prompts
	 *  them to react to the change.
	 *
	 */
	private void fireShown () {
		FeatureEvent evt = new FeatureEvent (this);

		// The listeners are copied first so a listener can add or remove listeners during the
		// callback.
		Object[] list = feature_listeners.toArray();
				
		for (int i = 0; i < list.length; i++) {
			FeatureListener listener = (FeatureListener)list[i];
			listener.entityShown(evt);
		}
		
	}
	/** Notifies all registered listeners about the feature event and prompts
	 *  them to react to the change.
	 *
	 */
	private void fireHidden () {
		FeatureEvent evt = new FeatureEvent (this);
		
		Object[] list = feature_listeners.toArray();
				
		for (int i = 0; i < list.length; i++) {
			FeatureListener listener = (FeatureListener)list[i];
			listener.entityHidden(evt);
		}
		
	}

	/**
	 * A feature event.
	 *
	 */
	public static class FeatureEvent extends EventObject { 
		/**
		 * Create an object to capture a new feature event.
		 */
		public FeatureEvent(Object source) { 
			super(source); 
		}
	}

	/**
	 * Listener interface for feature events.
	 *
	 */
	public interface FeatureListener extends MorphMLEntity.MorphMLEntityListener{}

	/**
	 * Class implementation of FeatureListener interface.
	 */
	public static class FeatureAdapter implements FeatureListener {
		public void entityShown(EventObject e){}
		public void entityHidden(EventObject e) {}
	}

	public ComplexFeature parent_feature;

	public boolean hasParent;

}
