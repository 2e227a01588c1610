package uk.ac.ed.morphml_handler;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

/**
 * A class that acts as an interface for language specific editors.
 *
 * For example: String editor, Annotation editor.
 */
public abstract class Editor {

	/**
	 * The component the editor is using to edit the object.
	 */
	protected Component component;
	
	/**
	 * The object being edited by this.
	 */
	protected Object edited_object;

	/**
	 * An editor event.
	 */
	public static class EditorEvent extends EventObject {
	   public EditorEvent( Object source ) {
		   super( source );
	   }
	}


	/**
	 * Listener interface for editor events.
	 */
	public interface EditorListener {
		public void editStarted( EventObject e);
		public void editCompleted( EventObject e);
		public void editCancelled( EventObject e);
	}
	
	/**
	 * Class implementation of EditorListener interface.
	 */
	public static class EditorAdapter implements EditorListener {
		public void editStarted( EventObject e){}
		public void editCompleted( EventObject e){}
		public void editCancelled( EventObject e){}
	}

	

	/**
	 * An ArrayList of the listeners of this editor.
	 */
	protected ArrayList editor_listeners = new java.util.ArrayList();


	/**
	 * Instantiates the editor and initialises its component.
	 */
	protected Editor()
	{
	   // This runs from the base constructor, before the subclass's field initialisers and
	   // constructor body, so subclass fields it reads still hold their default values.
	   initComponent();
	}
	
	/**
	 * Initialises the component.
	 */
	protected abstract void initComponent();
	
	
	/**
	 * Use this method in your editors to finish editing and the
	 * the properties collector will takes the change.
	 */
	protected void editCompleted() {
		fireEditCompleted();
	}
	
	/**
	 * Use this method in your editors to cancel editing so that
	 * the properties collector will not read the incomplete value.
	 */
	protected void editCancelled() {
		fireEditCancelled();
	}
	
	/** Notifies all registered listeners about the editor event and prompts
	 *  them to react to the change.
	 *
	 */
	protected void fireEditStarted () {
		EditorEvent evt = new EditorEvent (this);
		
		// The listeners are copied first so a listener that adds or removes listeners inside its
		// callback cannot disturb this loop.
		Object[] list = editor_listeners.toArray();
				
		for (int i = 0; i < list.length; i++) {
			
			Editor.EditorListener listener = (Editor.EditorListener)list[i];
			listener.editStarted(evt);
		}
	}
	/** Notifies all registered listeners about the editor event and prompts
	 *  them to react to the change.
	 *
	 */
	protected void fireEditCompleted () {
		EditorEvent evt = new EditorEvent (this);
		
		Object[] list = editor_listeners.toArray();
				
		for (int i = 0; i < list.length; i++) {
			
			Editor.EditorListener listener = (Editor.EditorListener)list[i];
			listener.editCompleted(evt);
		}
	}
	/** Notifies all registered listeners about the editor event and prompts
	 *  them to react to the change.
	 *
	 */
	protected void fireEditCancelled () {
		EditorEvent evt = new EditorEvent (this);
		
		Object[] list = editor_listeners.toArray();
				
		for (int i = 0; i < list.length; i++) {
			
			Editor.EditorListener listener = (Editor.EditorListener)list[i];
			listener.editCancelled(evt);
		}
	}
	
	
	/** Registers an editor listener.
	 *
	 * @param  listener EditorListener to be registered.
	 */
	public void addEditorListener (Editor.EditorListener listener) {
		
		editor_listeners.add(listener);	
	}
	
	
	/** Removes an editor listener.
	 * @param listener EditorListener to be removed from the list.
	 */
	public void removeEditorListener (Editor.EditorListener listener) {
		
		// Only the first equal entry is removed, so a listener added twice is notified twice and
		// must be removed twice.
		editor_listeners.remove(listener);	
	}

	/** Returns the component used for editing.
	 * @return Component Used for editing.
	 */
	public Component getComponent() {
	   return component;
	}
	
	/** Sets the object to edit.
	 * @param o The new object
	 */
	public void edit(Object o) {
	   // The object is stored before listeners are told, so getObject inside editStarted already
	   // returns the new object.
	   edited_object = o;
	   fireEditStarted();
	}
	
	
	/** Gets the currently edited object.
	 * @return The edited object.
	 */
	public Object getObject() { return edited_object; }
	
	/**
	 * Each factory call returns a new editor instance with its own listener list.
	 */
	public static Editor getColourEditor() { return new ColourEditor(); }
	
	public static Editor getAnnotationEditor() { return new AnnotationEditor(); }
	
	public static Editor getStringEditor() { return new StringEditor(); }
	
	public static Editor getAffineWarpPointEditor() { return new AffineWarpPointEditor(); }


}
