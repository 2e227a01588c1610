package uk.ac.ed.morphml_handler;

import java.util.EventObject;

/**
 * An interface to include all the functionality supported by morphML entities.
 *
 */
public interface MorphMLEntity {
	
	
	//Should this entity be displayed. The return <b>true</b> doesn't
	//mean that it <i>is</i> displayed. E.g. its parent may be hidden.
	public boolean isVisible();

	//Check if <b>show</b> is safe - that is, there is no parent entity
	//preventing it from be shown.
	public boolean canShow();
	
	//Check if <b>hide</b> is safe.
	public boolean canHide();
	
	//Try to show this entity. If it cannot be shown, e.g. its parent
	//is not visible, do the safe thing. That is, if someone calls hide on 
	//the parent, it shouldn't reappear again magically when we call after show.
	public void show();

	//Hide this entity.
	public void hide();
	
	//Validate the entity - ensure that all cross.references are OK.
	public void validate();
	
	//Returns the parent entity. It may be the containing group or the parent feature.
	//If this methos returns null then it means that the class represents a morphology.
	public MorphMLEntity getParentEntity();
		
	/**
	 * 
	 * Listener interface for entity visibility changes.
	 *
	 */
	public interface MorphMLEntityListener  {
		//In the implementation of this method, the parents of this entity should be
		// OK and when displayed or hidden, the java3d elements should be added or
		//removed from the structure.
		public void entityShown(EventObject e);
		//In the implementation of this method, the parents of this entity should be
		//OK and when displayed or hidden, the java3d elements should be added or
		//removed from the structure.
		public void entityHidden(EventObject e);
	}

}//this is the end of the MorphMLEntity Interface Class {}
