/*
 * Holds a list of Property entries, reached through the inherited getProperty() list, together
 * with an optional owning object and a set of listeners that are told of each addition, removal or
 * change. addProperty and removeProperty edit the list and then notify the listeners.
 * changeProperty only notifies, so a caller alters the Property first and calls it afterwards. The
 * editing and lookup methods print any exception instead of throwing it, so callers get no failure
 * signal.
 */
package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.EventObject;

import org.lorleren.namespace.Property;
import org.lorleren.namespace.impl.PropertiesImpl;

public class Properties extends PropertiesImpl {

	/**
	 * Listeners are kept in registration order. A listener added twice is held twice and hears
	 * each event twice, and remove drops only its first copy.
	 */
	protected ArrayList properties_listeners;
	/**
	 * Holds the Cell or Feature passed to the constructor, or whatever setParent last stored. It
	 * is null after the no-argument constructor.
	 */
	private Object parent;

	// ======================================================================
	// Nested Types
	// ======================================================================

	public static class PropertiesEvent extends EventObject {
		/**
		 * The entry the event is about. getSource gives the Properties that fired the event.
		 */
		private Property property;


		public PropertiesEvent(Object source,
				Property property) {
			super(source);
			this.property = property;
		}
		public Property getProperty() {
			return property;
		}
	}
	public interface PropertiesListener {
		public void propertyAdded(PropertiesEvent event);
		public void propertyRemoved(PropertiesEvent event);
		public void propertyChanged(PropertiesEvent event);
	}

	/**
	 * Empty callbacks, so a listener can override only the events it cares about.
	 */
	public static class PropertiesAdapter implements PropertiesListener {
		public void propertyAdded(PropertiesEvent event) {}
		public void propertyRemoved(PropertiesEvent event) {}
		public void propertyChanged(PropertiesEvent event) {}
	}

	// ======================================================================
	// Constructors
	// ======================================================================

	public Properties() {
		super();
		this.parent = null;
		properties_listeners = new ArrayList();
	}
	public Properties(Cell parent) {
		this.parent = parent;
		properties_listeners = new ArrayList();
	}
	public Properties(Feature parent) {
		this.parent = parent;
		properties_listeners = new ArrayList();
	}

	// ======================================================================
	// Properties
	// ======================================================================
	public Object getParent() {
		return parent;
	}
	public void setParent(Object parent) {
		this.parent = parent;
	}

	// ======================================================================
	// Property Listeners
	// ======================================================================
	public void addPropertiesListener(PropertiesListener listener) {
		properties_listeners.add(listener);
	}
	public void removePropertiesListener(PropertiesListener listener) {
		properties_listeners.remove(listener);
	}

	// ======================================================================
	// Methods
	// ======================================================================
	public void addProperty(Property property) {
		try {
			// Listeners are told only after the list accepts the entry. If add throws, the error
			// is printed and no event fires.
			getProperty().add(property);
			firePropertyAdded(property);
		} catch (Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	public void removeProperty(Property property) {
		try {
			// Listeners are notified even when the entry was not in the list, so a caller that has
			// already taken it out by index can still announce the removal.
			getProperty().remove(property);

			firePropertyRemoved(property);
		} catch (Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	public void changeProperty(Property property) {
		try {

			// Nothing is stored here. The caller must already have changed the Property, and this
			// call only passes it to each listener's propertyChanged.
			firePropertyChanged(property);
		} catch (Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}
	}
	public Property getProperty(String name) {
		try {
			// Scans in list order and returns the first entry whose name matches exactly, case
			// included. It returns null when nothing matches or when the scan throws.
			for (int i=0; i<getProperty().size(); i++) {
				Property property = (Property)getProperty().
						get(i);
				if (property.getName().equals(name)) {
					return property;
				}
			}
		} catch (Exception ex) {
			System.out.println("MorphMLHandler Error: " + ex);
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * The event names this set as its source. Dispatch runs over a snapshot array, so a listener
	 * that adds or removes listeners during its callback changes the set only for later events.
	 */
	protected void firePropertyAdded(Property property) {
		PropertiesEvent event = new PropertiesEvent(this,property);
		Object[] listeners = properties_listeners.toArray();
		for (int i=0; i<listeners.length; i++) {
			PropertiesListener listener = (PropertiesListener)
					listeners[i];
			listener.propertyAdded(event);
		}
	}
	/**
	 * Same snapshot dispatch as firePropertyAdded, calling propertyRemoved.
	 */
	protected void firePropertyRemoved(Property property) {
		PropertiesEvent event = new PropertiesEvent(this,property);
		Object[] listeners = properties_listeners.toArray();
		for (int i=0; i<listeners.length; i++) {
			PropertiesListener listener = (PropertiesListener)
					listeners[i];
			listener.propertyRemoved(event);
		}
	}
	/**
	 * Same snapshot dispatch, calling propertyChanged.
	 */
	protected void firePropertyChanged(Property property) {
		PropertiesEvent event = new PropertiesEvent(this,property);
		Object[] listeners = properties_listeners.toArray();
		for (int i=0; i<listeners.length; i++) {
			PropertiesListener listener = (PropertiesListener)
					listeners[i];
			listener.propertyChanged(event);
		}
	}
}
