package uk.ac.ed.morphml_handler;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;

import org.lorleren.namespace.impl.MorphologyListImpl;

/**
 * This class represents the data in a morphology list.
 *
 * @see uk.ac.ed.morphml_handler.MorphologyData
 */
public class MorphologyList extends MorphologyListImpl implements MorphMLEntity {

  /**
   * The visible flag.
   */
  protected boolean visible = false;

  /**
   * The URI of the file as a URI.
   */
  protected URI uri;

  /**
   * The name of the morphology list.
   */
  protected String name;

  /**
   * The list of listeners.
   */
  protected ArrayList morphology_list_listeners = new ArrayList();

  /**
   * This returns the visible flag for this morphology list.
   *
   * @return true if it is visible.
   */
  public boolean isVisible() {
    // A list has no parent, so only its own flag matters.
    return this.visible;
  }

  /**
   * This returns whether this node can be made visible.
   *
   * @return true if this can be made visible.
   */
  public boolean canShow() {
    return true;
  }

  /**
   * This returns whether this node can be hidden, which is the case when it
   * is visible.
   *
   * @return true if this can be hidden, false otherwise.
   */
  public boolean canHide() {
    // Hiding is offered only when the list's own flag is set.
    if (this.visible) {
      return true;
    }

    return false;
  }

  /**
   * This shows the morphology list and all its children.
   */
  public void show() {

    // No upward step, unlike MorphologyData.show(), because the list is the top of the tree.
    this.setVisible(true);

    this.setVisibleDown(true);

  }

  /**
   * This hids the morphology list and also invisibles all children.
   */
  public void hide() {

    this.setVisible(false);

    this.setVisibleDown(false);

  }

  /**
   * This sets the visible flag.
   *
   * @param visible the new visible flag.
   */
  protected void setVisible(boolean visible) {

    // Events fire only on a real change. MorphologyData.setVisibleUp relies on this to avoid
    // repeated list events when several entries are shown.
    if (this.visible != visible) {
      this.visible = visible;

      if (visible) {
        fireShown();
      } else {
        fireHidden();
      }
    }

  }

  /**
   * This sets the visible flag on this entity and the elements below it.  This
   * is not compulsory as only the parents needs to be visible to be seen but
   * this helps with the interface code so that when a node is selected in some
   * part of the tree structue, the default is for this node and all the bits
   * it contains are highlighted (e.g., shown).
   */
  protected void setVisibleDown(boolean visible) {

    // make all the children visible
    MorphologyData[] mds = (MorphologyData[]) getMorphologyData().toArray(new MorphologyData[0]);
    // Iterates a copy and skips null slots. Each entry is shown together with its raw and warped
    // placeholders, which starts their one-shot loads.
    for (int i = 0; i < mds.length; i++) {
      MorphologyData md = mds[i];
      if (md != null) {
        md.setVisible(visible);
        md.setVisibleDown(visible);
      }
    }

  }

  /**
   * This is used to set the elements that cannot be defined in the DLT model.
   * For example the name.
   */
  public void validate() {

    // the the name of this morphology list if it is not already set
    if (this.name == null) {
      // Without a URI, the fixed default name is used.
      if (uri == null) {
        setName("Morphology List");
      } else {
        String name = uri.toString();
        // Example: a URI ending in ".../lists/set1.xml" gives the name "set1". A slash or dot at
        // index 0 is not stripped.
        if (name.lastIndexOf('/') > 0) {
          name = name.substring(name.lastIndexOf('/') + 1);
        }
        if (name.lastIndexOf('.') > 0) {
          name = name.substring(0, name.lastIndexOf('.'));
        }
        setName(name);
      }
    }

    // The parent link is set before each entry validates. MorphologyData.validate() reads
    // getMorphologyList() for its http naming rule, and isVisible() reads the list.
    if (getMorphologyData() != null) {
      for (int i = 0; i < this.getMorphologyData().size(); i++) {
        // Every element is assumed to be a MorphologyData. Anything else raises
        // ClassCastException.
        MorphologyData morphology_data = (MorphologyData) this.getMorphologyData().get(i);
        morphology_data.setMorphologyList(this);
        morphology_data.validate();
      }
    }

  }

  /**
   * This returns the parent entity.
   *
   * @return null as a morphology list has no parent.
   */
  public MorphMLEntity getParentEntity() {
    // A list is the root of the tree and has no parent.
    return null;
  }

  /**
   * This adds a morphology data to this list and tells the listeners.
   *
   * @param morphology_data the morphology data to be added to this morphology
   *                        list.
   */
  public void addMorphologyData(MorphologyData morphology_data) {
    // There is no duplicate check, so the same entry can be added more than once.
    this._getMorphologyData().add(morphology_data);

    // The parent is linked before the event, so listeners see the entry already attached.
    morphology_data.setMorphologyList(this);

    fireMorphologyDataAdded(morphology_data);

  }

  /**
   * This removes a morphology data from this list and tells the listeners.
   *
   * @param morphology_data the morphology data to be removed from this
   *                        morphology list.
   */
  public void removeMorphologyData(MorphologyData morphology_data) {
    this._MorphologyData.remove(morphology_data);

    // The parent link is cleared whether or not the entry was in the list.
    morphology_data.setMorphologyList(null);

    fireMorphologDataRemoved(morphology_data);

  }

  /**
   * This is the location of the morphology list file as a URI.
   *
   * @return the URI of the file that this belongs to, null if it is not set.
   */
  public URI getURI() {
    return uri;
  }

  /**
   * This is the location of the file as a URL.
   *
   * @return the URL of the file that this belongs to, null if it is not set or
   *         has no scheme.
   */
  public URL getURL() {
    if (uri != null && uri.isAbsolute()) {
      try {
        return uri.toURL();
      } catch (MalformedURLException ex) {
        System.out.println("Exception: " + ex);
        ex.printStackTrace();
        return null;
      }
    }
    return null;
  }

  /**
   * This sets the URI of the morphology list file.  This can be a local
   * filename, a remote morphology name, or it may not contain a schme at all
   * and so would indicate that it is from the current zip file being handeled.
   *
   * @param uri the new URI for this morphology list file.
   */
  public void setURI(URI uri) {
    this.uri = uri;
  }

  /**
   * This returns the name of the morphology list.
   *
   * @return the name of this morphology list.
   */
  public String getName() {
    return name;
  }

  /**
   * This sets the name of the morphology list.
   *
   * @param name the new name for this morphology list.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * This method will add a new MorphologyListListener to the list of
   * listeners.
   *
   * @param listener the new listener for MorphologyListEvents for this
   *                 morphology list.
   */
  public void addMorphologyListListener(MorphologyListListener listener) {
    morphology_list_listeners.add(listener);
  }

  /**
   * This method will remove a MorphologyListListener from the list of
   * listeners.
   *
   * @param listener the listener for MorphologyListEvents for this
   *                 morphology list to be removed.
   */
  public void removeMorphologyListListener(MorphologyListListener listener) {
    morphology_list_listeners.remove(listener);
  }

  /**
   * This is used to return a name to represent this object.  There will be
   * several references to these objects in many differennt forms and so
   * this name should be written in the object reference.
   *
   * @return the string representation of the name.
   */
  public String toString() {
    // Null until a name is set or derived by validate().
    return getName();
  }

  /**
   * This fires an event that the morphology data was added to this object.
   *
   * @param morphology_data the morphology data set that has been added to this list.
   */
  protected void fireMorphologyDataAdded(MorphologyData morphology_data) {
    MorphologyListEvent evt = new MorphologyListEvent(this,
      morphology_data);

    // A copy is iterated, so listeners may register or unregister during dispatch.
    Object[] listeners = morphology_list_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyListListener listener = (MorphologyListListener) listeners[i];
      listener.morphologyDataAdded(evt);
    }
  }

  /**
   * This fires an event that the morphology data was removed from this object.
   *
   * @param morphology_data the morphology data set that has been removed from this list.
   */
  protected void fireMorphologDataRemoved(MorphologyData morphology_data) {
    MorphologyListEvent evt = new MorphologyListEvent(this,
      morphology_data);

    Object[] listeners = morphology_list_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyListListener listener = (MorphologyListListener) listeners[i];
      listener.morphologyDataRemoved(evt);
    }
  }

  /**
   * This fires an event that something related to the morphology list was
   * shown.
   *
   */
  private void fireShown() {
    // Fired only through setVisible, and only on a real change of the flag.
    MorphologyListEvent evt = new MorphologyListEvent(this);

    Object[] listeners = morphology_list_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyListListener listener = (MorphologyListListener) listeners[i];
      listener.entityShown(evt);
    }
  }

  /**
   * This fires an event that something related to the morphology list was
   * hidden.
   *
   */
  private void fireHidden() {
    MorphologyListEvent evt = new MorphologyListEvent(this);

    Object[] listeners = morphology_list_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyListListener listener = (MorphologyListListener) listeners[i];
      listener.entityHidden(evt);
    }
  }

  /**
   * The morphology list adapter.
   */
  public static class MorphologyListAdapter implements MorphologyListListener {

    /**
     * This is fired when the entity is shown.
     *
     * @param evt the morphology list event.
     */
    public void entityShown(EventObject evt) {
    }

    /**
     * This is fired when the entity is hidden.
     *
     * @param evt the morphology list event.
     */
    public void entityHidden(EventObject evt) {
    }

    /**
     * Fired when a morphology data is added.
     *
     * @param evt the morphology list data event associated with this addition.
     */
    public void morphologyDataAdded(MorphologyListEvent evt) {
    }

    /**
     * Fired when a morphology data is removed.
     *
     * @param evt the morphology list data event associated with this removal.
     */
    public void morphologyDataRemoved(MorphologyListEvent evt) {
    }

  }

  /**
   * The morphology list listener.
   */
  public interface MorphologyListListener extends MorphMLEntity.MorphMLEntityListener {

    /**
     * Fired when a morphology data is added.
     *
     * @param evt the morphology list data event associated with this addition.
     */
    public void morphologyDataAdded(MorphologyListEvent evt);

    /**
     * Fired when a morphology data is removed.
     *
     * @param evt the morphology list data event associated with this removal.
     */
    public void morphologyDataRemoved(MorphologyListEvent evt);

  }

  /**
   * This event is used when an event occurs related to the morphology list.
   * They are generally fired when the morphology data list changes.
   */
  public static class MorphologyListEvent extends EventObject {

    /**
     * The morphology data that this corresponds to.
     */
    protected MorphologyData morphology_data;

    /**
     * Constructs a MorphologyListEvent.
     *
     * @param source The Object that is the source of the event
     *               (typically <code>this</code>).
     */
    public MorphologyListEvent(Object source) {
      super(source);
    }

    /**
     * Constructs a MorphologyListEvent.
     *
     * @param source        The Object that is the source of the event
     *                      (typically <code>this</code>).
     * @param morphology_data The morphology data that this event relates to.
     */
    public MorphologyListEvent(Object source,
      MorphologyData morphology_data) {
      super(source);

      this.morphology_data = morphology_data;

    }

    /**
     * This returns the morphology data that this event refers to.
     *
     * @return the morphology data that this event was associated with.
     */
    public MorphologyData getMorphologyData() {
      return morphology_data;
    }

  }

}
