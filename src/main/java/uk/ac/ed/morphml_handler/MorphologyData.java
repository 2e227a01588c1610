package uk.ac.ed.morphml_handler;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.vecmath.Matrix4d;

import org.lorleren.namespace.Point;
import org.lorleren.namespace.WarpDataStructure;
import org.lorleren.namespace.impl.MorphologyDataImpl;

import uk.ac.ed.morphml_handler.warp.AffineWarp;
import uk.ac.ed.morphml_handler.warp.WarpingTransformation;
import uk.ac.ed.morphml_handler.warp.exception.WarpingException;

/**
 * This class represents the data for a single neuronal morphology.  It
 * contains the raw data and the warped data and also has a data structure
 * to store how the raw data was warped.
 *
 * @see uk.ac.ed.morphml_handler.MorphologyList
 */
public class MorphologyData extends MorphologyDataImpl implements MorphMLEntity {

  /**
   * Compared by equals with getWarpAlgorithmType(), so only this exact, case-sensitive string
   * makes the warp data count as affine. Changing it changes which stored records get the affine
   * cast, linking and warping below.
   */
  public static final String WARP_ALGORITHM_AFFLINE = "affline";

  /**
   * Compared by equals with getDataAcquisitionSystem() when a raw placeholder is first shown, to
   * pick the reader. With any other value, the placeholder is never replaced by loaded data.
   */
  public static final String DATA_ACQUISITION_SYSTEM_NEUROLUCIDA = "Neurolucida";
  public static final String DATA_ACQUISITION_SYSTEM_ACCUSTAGE = "Accustage";

  /**
   * The visible flag.
   */
  protected boolean visible = false;

  /**
   * The morphology list that this belongs to.
   */
  protected MorphologyList morphology_list;

  /**
   * The URI of the file as a URI.
   */
  protected URI uri;

  /**
   * The name of the morphology.
   */
  protected String name;

  /**
   * The warped morphology data.
   */
  protected Morphology warped_data_file;

  /**
   * The raw morphology.
   */
  protected Morphology raw_data_file;

  /**
   * The list of listeners.
   */
  protected ArrayList morphology_data_listeners = new ArrayList();

  /**
   * This returns the visible flag for this morphology data.
   *
   * @return true if it is visible.
   */
  public boolean isVisible() {

    // check to see if I am visible and my parent(s) are visible
    if (this.visible && (morphology_list == null || morphology_list.isVisible())) {
      // Visibility needs both this entry's own flag and its list's flag, if it has a list. A shown
      // entry inside a hidden list reports false.
      return true;
    }

    return false;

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
    // Uses only the own flag, not isVisible(), so an entry can still be hidden while its list is
    // hidden.
    if (this.visible) {
      return true;
    }

    return false;
  }

  /**
   * This shows the morphology data.
   */
  public void show() {

    // The list is made visible first. That way, when this entry's shown event fires, isVisible()
    // already returns true for listeners.
    this.setVisibleUp(true);

    this.setVisible(true);

    // Showing the raw and warped placeholders here starts the one-shot loaders installed by
    // validate(). The files are loaded only after this entry is already visible.
    this.setVisibleDown(true);

  }

  /**
   * This hids the morphology data and also invisibles all children.
   */
  public void hide() {

    // Only this entry and its children are hidden. The list and sibling entries keep their flags.
    this.setVisible(false);

    this.setVisibleDown(false);

  }

  /**
   * This should update all the parents to make me visible.
   *
   * @param visible the new visible flag.
   */
  protected void setVisibleUp(boolean visible) {
  
    // make my parents visible
    if (morphology_list != null) {
      // Only the list's own flag is set, not its children. Sibling entries are not shown with this
      // one.
      morphology_list.setVisible(visible);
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

    // make the raw data file and all its children visible
    if (raw_data_file != null) {
      raw_data_file.setVisible(visible);
      raw_data_file.setVisibleDown(visible);
    }

    // make the warped data file and all its children visible
    if (warped_data_file != null) {
      warped_data_file.setVisible(visible);
      warped_data_file.setVisibleDown(visible);
    }

  }

  /**
   * This sets the visible flag.
   *
   * @param visible the new visible flag.
   */
  protected void setVisible(boolean visible) {

    // Events fire only on a real change, so repeated show() or hide() calls send nothing extra.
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
   * This is used to set the elements that cannot be defined in the DLT model.
   * For example the name.
   */
  public void validate() {

    // the the name of this morphology data file
    if (this.name == null) {
      // The name is chosen in this order: keep an existing name, then derive one from this entry's
      // URI, then from the raw data file, then use a fixed default.
      if (uri == null) {
        if (this.getRawDataFile() == null) {
          setName("Morphology Data");
        } else {
          if ((this.getURL() != null && this.getURL().getProtocol().equals("http")) || (this.getMorphologyList() != null && this.getMorphologyList().getURL() != null && this.getMorphologyList().getURL().getProtocol().equals("http"))) {
            // can't use the file name because we will get a random one so
            // make up a name.  if a name is not specified at this point we
            // are clearly creating a morphology data file!
            setName(this.getContributedBy() + " " + this.getUniqueId());

          } else {

            // set this to the name of the raw data file
            String name = this.getRawDataFile();
            // Example: "cells/a12.swc" gives "a12". A slash or dot at index 0 is not stripped, so
            // "/a12" stays "/a12".
            if (name.lastIndexOf('/') > 0) {
              name = name.substring(name.lastIndexOf('/') + 1);
            }
            if (name.lastIndexOf('.') > 0) {
              name = name.substring(0, name.lastIndexOf('.'));
            }
            setName(name);
          }
        }
      } else {
        // Example: a URI ending in ".../cells/n123.mml" gives the name "n123".
        String name = uri.toString();
        if (name.lastIndexOf('/') > 0) {
          name = name.substring(name.lastIndexOf('/') + 1);
        }
        if (name.lastIndexOf('.') > 0) {
          name = name.substring(0, name.lastIndexOf('.'));
        }
        setName(name);
      }
    }

    // if there is no raw morphology then make a replacement
    if (getRawMorphology() == null) {
      if (getRawDataFile() != null) {
        // The placeholder only records where the raw file is. Nothing is read until it is shown.
        final Morphology temp_raw_morphology = MorphMLHandler.getMorphMLHandler().newMorphology();
        temp_raw_morphology.setURI(getRawDataURI());
        if (getRawDataURL() != null && getRawDataURL().getProtocol().equals("http")) {
          // remote raw data gets a fixed name
          temp_raw_morphology.setName("raw");
        }

        temp_raw_morphology.validate();

        // Installed as the raw morphology before the loader listener is attached, so the
        // placeholder is in the tree when the listener waits for its first show.
        setRawMorphology(temp_raw_morphology);

        // add a listener so that if it is brought into existence, we can load
        // the file up and replace it
        temp_raw_morphology.addMorphologyListener(new Morphology.MorphologyAdapter() {
          // Runs when the placeholder is first shown, for example through setVisibleDown(true).
          public void entityShown(EventObject evt) {
            try {
              // Removed before loading, so the load happens at most once, even if the placeholder
              // is shown again or loading fails.
              temp_raw_morphology.removeMorphologyListener(this);
              Morphology new_raw_morphology = null;
              URI uri = new URI(getRawDataFile());

              setRawDataFile(uri);

              // Only these two systems have raw readers. For anything else, nothing is loaded and
              // the placeholder stays, because the listener is already gone.
              if (MorphologyData.DATA_ACQUISITION_SYSTEM_NEUROLUCIDA.equals(getDataAcquisitionSystem())) {
                new_raw_morphology = MorphMLHandler.openNeurolucidaURI(uri);
                // The flag is set before setRawMorphology, so listeners told of the change see the
                // new morphology as already shown.
                new_raw_morphology.visible = true; // it replaces a placeholder that is being shown
                setRawMorphology(new_raw_morphology);
              } else if (MorphologyData.DATA_ACQUISITION_SYSTEM_ACCUSTAGE.equals(getDataAcquisitionSystem())) {
                new_raw_morphology = MorphMLHandler.openAccustageURI(uri);
                new_raw_morphology.visible = true; // it replaces a placeholder that is being shown
                setRawMorphology(new_raw_morphology);

              }
            } catch (URISyntaxException ex) {
              // A malformed stored name is only logged. The placeholder stays in place and will
              // not try again.
              System.out.println("Exception: " + ex);
              ex.printStackTrace();
            }
          }
        });

      }
    } else {

      // run the validate method on what is here - this should fix any links
      // as well.
      getRawMorphology().validate();
    }

    // if there is no warped morphology then make a replacement
    if (getWarpedMorphology() == null) {
      if (getWarpedDataFile() != null) {
        // Same lazy pattern as the raw placeholder above: record the location now, load on first
        // show.
        final Morphology temp_warped_morphology = MorphMLHandler.getMorphMLHandler().newMorphology();
        temp_warped_morphology.setURI(getWarpedDataURI());
        if (getRawDataURL() != null && getRawDataURL().getProtocol().equals("http")) {
          // remote data gets a fixed name
          temp_warped_morphology.setName("warped");
        }

        temp_warped_morphology.validate();

        setWarpedMorphology(temp_warped_morphology);

        // add a listener so that if it is brought into existence, we can load
        // the file up and replace it
        temp_warped_morphology.addMorphologyListener(new Morphology.MorphologyAdapter() {
          public void entityShown(EventObject evt) {
            try {
              temp_warped_morphology.removeMorphologyListener(this);
              URI uri = new URI(getWarpedDataFile());

              // The warped file is always read as MorphML, whatever the acquisition system. warp()
              // names its output with a ".mml" extension.
              Morphology new_warped_morphology = MorphMLHandler.openMorphologyURI(uri);
              new_warped_morphology.visible = true; // it replaces a placeholder that is being shown
              setWarpedMorphology(new_warped_morphology);
            } catch (URISyntaxException ex) {
              System.out.println("Exception: " + ex);
              ex.printStackTrace();
            }
          }
        });

      }
    } else {

      // run the validate method on what is here - this should fix any links
      // as well.
      getWarpedMorphology().validate();
    }

    // The cast assumes any warp data tagged with this type is an AffineWarpDataStructure. Any
    // other class would raise ClassCastException here.
    if (getWarpData() != null && WARP_ALGORITHM_AFFLINE.equals(getWarpAlgorithmType())) {
      AffineWarpDataStructure warp_points = (AffineWarpDataStructure) this.getWarpData();

      // set the morphology (parent) of the warp data
      warp_points.setMorphologyData(this);

      // The parent link is set first, so the warp data's own validation can reach this entry.
      warp_points.validate();
    }

  }

  /**
   * This returns the parent entity.
   *
   * @return the morphology list that this belongs to.
   */
  public MorphMLEntity getParentEntity() {
    return morphology_list;
  }

  /**
   * This returns the Morphology List that this belongs to.
   *
   * @return this morphology list.
   */
  public MorphologyList getMorphologyList() {
    return morphology_list;
  }

  /**
   * This is the location of the morphology data file as a URI.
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
   * This sets the URI of the morphology data file.  This can be a local
   * filename, a remote morphology name, or it may not contain a schme at all
   * and so would indicate that it is from the current zip file being handeled.
   *
   * @param uri the new URI for this morphology data file.
   */
  public void setURI(URI uri) {
    this.uri = uri;
  }

  /**
   * This returns the name of the morphology data.
   *
   * @return the name of this morphology data.
   */
  public String getName() {
    return name;
  }

  /**
   * This sets the name of the morphology data.
   *
   * @param name the new name for this morphology data.
   */
  public void setName(String name) {
    this.name = name;
  }

  public void setMorphologyList(MorphologyList morphology_list) {
    this.morphology_list = morphology_list;
  }

  /**
   * This set the raw data file.  This is the file that contains the raw data
   * for this morphology file such as a .swc file.
   *
   * @param uri the URI to the raw data file containing the
   *            morphology data (can be relative or absolute).
   */
  public void setRawDataFile(URI uri) {
    // A null uri raises NullPointerException.
    setRawDataFile(uri.toString());
  }

  /**
   * This gets the URI of the raw data.
   */
  public URI getRawDataURI() {
    try {
      // getRawDataFile() must not be null, because new URI(null) raises NullPointerException,
      // which is not caught here. A malformed name returns null instead.
      return new URI(getRawDataFile());
    } catch (URISyntaxException ex) {
      System.out.println("Exception: " + ex);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * This gets the URL of the raw data.
   */
  public URL getRawDataURL() {
    try {
      // URL needs a scheme, so a relative name such as "cells/a12.swc" returns null. That is why
      // the http checks in validate() treat relative names as local.
      return new URL(getRawDataFile());
    } catch (MalformedURLException ex) {
      System.out.println("Exception: " + ex);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * This set the raw data file.  This is the file that contains the raw data
   * for this morphology file such as a .swc or .mml file.
   *
   * @param morphology the raw morphology file for this.
   */
  public void setRawMorphology(Morphology morphology) {

    // store the old reference to the raw_data_file
    Morphology old_raw_data_file = this.raw_data_file;

    // The old reference is kept only to be reported in the change event.
    this.raw_data_file = morphology;

    // Null is accepted, as warp() uses it to empty the raw slot. The event still fires, with a
    // null new morphology.
    if (this.raw_data_file != null) {
      // set the morphology data (parent)
      this.raw_data_file.setMorphologyData(this);
      this.raw_data_file.validate();
    }

    fireRawMorphologyChanged(this.raw_data_file, old_raw_data_file);

  }

  /**
   * This sets the warped data file.
   *
   * @param uri the URI to the warped data file containing the
   *            morphology data (can be relative or absolute).
   */
  public void setWarpedDataFile(URI uri) {
    // A null uri raises NullPointerException.
    setWarpedDataFile(uri.toString());
  }

  /**
   * This gets the URI of the warped data.
   */
  public URI getWarpedDataURI() {
    try {
      return new URI(getWarpedDataFile());
    } catch (URISyntaxException ex) {
      System.out.println("Exception: " + ex);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * This sets the warped morphology data file.
   *
   * @param morphology the warped morphology file.
   */
  public void setWarpedMorphology(Morphology morphology) {

    // make sure that the warped morphologyfile element in the superclass
    // is still uptodate
    super.setWarpedDataFile(morphology.getURI().toString());

    // store the old reference to the warped_data_file
    Morphology old_warped_data_file = this.warped_data_file;

    // Unlike setRawMorphology, null is not accepted, since the URI is read above. The morphology
    // and its URI must be set. The stored warped file name is updated before the event, so
    // listeners see them match.
    this.warped_data_file = morphology;

    this.warped_data_file.setMorphologyData(this);
    this.warped_data_file.validate();

    fireWarpedMorphologyChanged(this.warped_data_file, old_warped_data_file);

  }

  /**
   * This gets the raw morphology data file.  This could be a Neurolucida file
   * or some other file depending on what the URI points to.
   *
   * @return the raw morphology data file.
   */
  public Morphology getRawMorphology() {
    return this.raw_data_file;
  }

  /**
   * This method uploads the morphology data to a database.
   *
   * @return the result of the upload.
   */
  public DatabaseHandler.UploadResult saveData(String username, String password) {

    // upload the data
    DatabaseHandler mldb = new DatabaseHandler();
    // The credentials are passed as given. This class neither stores nor checks them.
    DatabaseHandler.UploadResult result = mldb.uploadMorphMLFile(this, username, password);

    return result;

  }

  /**
   * This overrides the setWarpData method in the superclass to do
   * some checks on the type and then set the morphology data (parent) of the
   * warp data.
   *
   * @param warp_data the warp data to be used to transform the morphology.
   */
  public void setWarpData(WarpDataStructure warp_data) {
    // The algorithm type is read as it stands after this call. If the type is set later, no parent
    // link is made here, but validate() will make it.
    super.setWarpData(warp_data);

    if (WARP_ALGORITHM_AFFLINE.equals(getWarpAlgorithmType())) {

      // set the morphology (parent) of the warp data
      AffineWarpDataStructure warp_points = (AffineWarpDataStructure) warp_data;
      warp_points.setMorphologyData(this);

    }

    fireWarpDataChanged();

  }

  /**
   * This returns if the warp can be undertaken.  This is dependent on whether
   * affine warp information with four point pairs has been set.
   */
  public boolean canWarp() {

    // warp() does not call this check itself, so callers are expected to call it first.
    if ((getWarpData() != null) && WARP_ALGORITHM_AFFLINE.equals(getWarpAlgorithmType())) {
      AffineWarpDataStructure warp_points = (AffineWarpDataStructure) this.getWarpData();

      // check that there are four point pairs
      if (warp_points.getNumberOfPointPairs() == 4) {
        return true;
      }

    }

    return false;

  }

  /**
   * This does a warp on this morphology.
   */
  public void warp() {

    if (WARP_ALGORITHM_AFFLINE.equals(getWarpAlgorithmType())) {

      try {

        // First warp: the raw morphology object itself becomes the warped one. Its points are
        // moved in place, so it no longer holds raw coordinates.
        if (getWarpedMorphology() == null) {
          // take the raw morphology and cut its link so that it becomes the
          // warped morphology
          Morphology morphology = getRawMorphology();

          // get the transformation object that will do the warping
          AffineWarp warp = new AffineWarp();
          // If this throws, the catch below only logs, and the entry keeps its raw morphology.
          WarpingTransformation warping_transformation = warp.warp(getWarpData());

          // Clearing the raw slot lets validate() at the end build a fresh raw placeholder from
          // the stored raw file name, so the raw data can load again on show.
          setRawMorphology(null);

          // transform the data
          // also need to transform the point pair local points
          AffineWarpDataStructure warp_points = (AffineWarpDataStructure) this.getWarpData();
          AffineWarpDataStructure.Pair[] pairs = warp_points.getPointPairs();
          for (int i = 0; i < pairs.length; i++) {
            AffineWarpDataStructure.Pair pair = pairs[i];
            // The pairs' local points move with the data. A later warp therefore starts from
            // points already in the warped space, and its transform is built from those updated
            // pairs.
            warping_transformation.transform(pair.getLocalPoint());
          }

          // transform the morphology points in place
          List points = morphology.getPoints().getPoint();
          for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i);
            warping_transformation.transform(point);
          }

          // get the morphology file name by replace the warped_data_file extention
          // with a .mml extension and make this the warped file name
          String warped_data_file_name = getRawDataFile();
          // Example: "cells/a12.swc" becomes "cells/a12.mml", and "a12" becomes "a12.mml".
          if (warped_data_file_name.lastIndexOf('.') > 0) {
            warped_data_file_name = warped_data_file_name.substring(0, warped_data_file_name.lastIndexOf('.'));
          }
          warped_data_file_name += ".mml";
          try {
            // If the name does not parse, the morphology keeps the raw file's URI.
            // setWarpedMorphology then records that as the warped file.
            URI warped_data_file_uri = new URI(warped_data_file_name);
            setWarpedDataFile(warped_data_file_uri);

            // set the real url
            morphology.setURI(warped_data_file_uri);

          } catch (URISyntaxException ex) {
            System.out.println("Exception: " + ex);
            ex.printStackTrace();
          }

          // make the transformed morphology the warped morphology
          setWarpedMorphology(morphology);

          // run validate to load the new data into the warp morphology element of this morphology data.
          validate();
        } else {
          // get the warped morphology
          Morphology morphology = getWarpedMorphology();

          // get the transformation object that will do the warping
          AffineWarp warp = new AffineWarp();
          // Repeat warp: the transform is applied on top of the already warped coordinates, not on
          // the raw ones.
          WarpingTransformation warping_transformation = warp.warp(getWarpData());

          // transform the data
          // also need to transform the point pair local points
          AffineWarpDataStructure warp_points = (AffineWarpDataStructure) this.getWarpData();
          AffineWarpDataStructure.Pair[] pairs = warp_points.getPointPairs();
          for (int i = 0; i < pairs.length; i++) {
            AffineWarpDataStructure.Pair pair = pairs[i];
            warping_transformation.transform(pair.getLocalPoint());
          }

          // transform the morphology points in place
          List points = morphology.getPoints().getPoint();
          for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i);
            warping_transformation.transform(point);
          }

          // set the warped morphology again so that listeners are told
          setWarpedMorphology(morphology);
        }

      } catch (WarpingException ex) {
        System.out.println("MorphologyData Error: " + ex);
        ex.printStackTrace();
      }

    }

  }

  /**
   * This gets the warped morphology data file.  This could be a Neurolucida file
   * or some other file depending on what the URI points to.
   *
   * @return the warped morphology data file.
   */
  public Morphology getWarpedMorphology() {
    return warped_data_file;
  }

  /**
   * This method will add a new MorphologyDataListener to the list of
   * listeners.
   *
   * @param listener the new listener for MorphologyDataEvents for this
   *                 morphology data.
   */
  public void addMorphologyDataListener(MorphologyDataListener listener) {
    morphology_data_listeners.add(listener);
  }

  /**
   * This method will remove a MorphologyDataListener from the list of
   * listeners.
   *
   * @param listener the listener for MorphologyDataEvents for this
   *                 morphology data to be removed.
   */
  public void removeMorphologyDataListener(MorphologyDataListener listener) {
    morphology_data_listeners.remove(listener);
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
    return this.name;
  }

  /**
   * This fires an event that the morphology data was shown.
   */
  protected void fireShown() {
    MorphologyDataEvent evt = new MorphologyDataEvent(this);

    // A copy is iterated, so a listener may add or remove listeners during dispatch without
    // affecting this round.
    Object[] listeners = morphology_data_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyDataListener listener = (MorphologyDataListener) listeners[i];
      listener.entityShown(evt);
    }
  }

  /**
   * This fires an event that the morphology data was hidden.
   */
  protected void fireHidden() {
    MorphologyDataEvent evt = new MorphologyDataEvent(this);

    Object[] listeners = morphology_data_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyDataListener listener = (MorphologyDataListener) listeners[i];
      listener.entityHidden(evt);
    }
  }

  /**
   * This fires an event that the raw morphology changed.
   *
   * @param new_morphology the new raw morphology.
   * @param old_morphology the old raw morphology.
   */
  protected void fireRawMorphologyChanged(Morphology new_morphology, Morphology old_morphology) {
    MorphologyDataEvent evt = new MorphologyDataEvent(this, new_morphology, old_morphology);

    Object[] listeners = morphology_data_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyDataListener listener = (MorphologyDataListener) listeners[i];
      listener.rawMorphologyChanged(evt);
    }
  }

  /**
   * This fires an event that the warped morphology changed.
   *
   * @param new_morphology the new warped morphology.
   * @param old_morphology the old warped morphology.
   */
  protected void fireWarpedMorphologyChanged(Morphology new_morphology, Morphology old_morphology) {
    MorphologyDataEvent evt = new MorphologyDataEvent(this, new_morphology, old_morphology);

    Object[] listeners = morphology_data_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyDataListener listener = (MorphologyDataListener) listeners[i];
      listener.warpedMorphologyChanged(evt);
    }
  }

  /**
   * This fires an event that the warp data changed.
   */
  protected void fireWarpDataChanged() {
    MorphologyDataEvent evt = new MorphologyDataEvent(this);

    Object[] listeners = morphology_data_listeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      MorphologyDataListener listener = (MorphologyDataListener) listeners[i];
      listener.warpDataChanged(evt);
    }
  }

  /**
   * The morphology data list listener.
   */
  public interface MorphologyDataListener extends MorphMLEntity.MorphMLEntityListener {

    /**
     * This is fired when the raw morphology changes.
     *
     * @param evt the morphology data event.
     */
    public void rawMorphologyChanged(MorphologyDataEvent evt);

    /**
     * This is fired when the warped morphology is changes.
     *
     * @param evt the morphology data event.
     */
    public void warpedMorphologyChanged(MorphologyDataEvent evt);

    /**
     * This is fired when the warp data changes.
     *
     * @param evt the morphology data event.
     */
    public void warpDataChanged(MorphologyDataEvent evt);

  }

  /**
   * The morphology data adapter.
   */
  public static class MorphologyDataAdapter implements MorphologyDataListener {

    /**
     * This is fired when the entity is shown.
     *
     * @param evt the morphology data event.
     */
    public void entityShown(EventObject evt) {
    }

    /**
     * This is fired when the entity is hidden.
     *
     * @param evt the morphology data event.
     */
    public void entityHidden(EventObject evt) {
    }

    /**
     * This is fired when the raw morphology changes.
     *
     * @param evt the morphology data event.
     */
    public void rawMorphologyChanged(MorphologyDataEvent evt) {
    }

    /**
     * This is fired when the warped morphology is changes.
     *
     * @param evt the morphology data event.
     */
    public void warpedMorphologyChanged(MorphologyDataEvent evt) {
    }

    /**
     * This is fired when the warp data changes.
     *
     * @param evt the morphology data event.
     */
    public void warpDataChanged(MorphologyDataEvent evt) {
    }

  }

  /**
   * This event is used when an event occurs related to the morphology data.
   */
  public static class MorphologyDataEvent extends EventObject {

    /**
     * The matrix defining the warp.
     */
    protected Matrix4d warp_matrix;

    /**
     * The old morphology.
     */
    protected Morphology old_morphology;

    /**
     * The new morphology.
     */
    protected Morphology new_morphology;

    /**
     * Constructs a MorphologyDataEvent.
     *
     * @param source The Object that is the source of the event
     *               (typically <code>this</code>).
     */
    public MorphologyDataEvent(Object source) {
      super(source);
    }

    /**
     * Constructs a MorphologyDataEvent.
     *
     * @param source        The Object that is the source of the event
     *                      (typically <code>this</code>).
     * @param warp_matrix      The matrix defining the warp.
     */
    public MorphologyDataEvent(Object source, Matrix4d warp_matrix) {
      super(source);

      this.warp_matrix = warp_matrix;

    }

    /**
     * Constructs a MorphologyDataEvent.
     *
     * @param source        The Object that is the source of the event
     *                      (typically <code>this</code>).
     * @param new_morphology      The new morphology data.
     * @param old_morphology      The old morphology data.
     */
    public MorphologyDataEvent(Object source, Morphology new_morphology, Morphology old_morphology) {
      super(source);

      this.new_morphology = new_morphology;
      this.old_morphology = old_morphology;

    }

    /**
     * This returns matrix defining the warp.
     */
    public Matrix4d getWarpMatrix() {
      // Null unless the matrix constructor was used. None of the fire methods in this class pass a
      // matrix.
      return warp_matrix;
    }

    /**
     * This returns the old morphology data that this event refers to.
     *
     * @return the old morphology data that this event was associated with.
     */
    public Morphology getOldMorphology() {
      return old_morphology;
    }

    /**
     * This returns the new morphology data that this event refers to.
     *
     * @return the new morphology data that this event was associated with.
     */
    public Morphology getNewMorphology() {
      return new_morphology;
    }

  }

}
