/*
 * Builds a window for opening morphology files and showing them at once in a tree, a property
 * panel and a 3D view, with listeners keeping the three in step. The constructor lays out the
 * frame, then builds shared listener objects, one or two per kind of model object (handler, list,
 * data, morphology, cell, feature, warp data, warp point), and stores each in a field. When a
 * parent object is added, the matching child listener is attached to each child it already holds,
 * and removal detaches them, so events cascade from handler to list, data, morphology and then
 * cell or feature. Selections flow both ways between the tree and the 3D view, and either one
 * feeds the property panel.
 */
package test;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.util.Calendar;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import uk.ac.ed.java3d_handler.Java3DHandler;
import uk.ac.ed.morphml_handler.AffineWarpDataStructure;
import uk.ac.ed.morphml_handler.AffineWarpPoint;
import uk.ac.ed.morphml_handler.Cell;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLEntity;
import uk.ac.ed.morphml_handler.MorphMLHandler;
import uk.ac.ed.morphml_handler.MorphMLJava3DPanel;
import uk.ac.ed.morphml_handler.MorphMLPropertiesPanel;
import uk.ac.ed.morphml_handler.MorphMLTree;
import uk.ac.ed.morphml_handler.Morphology;
import uk.ac.ed.morphml_handler.MorphologyData;
import uk.ac.ed.morphml_handler.MorphologyList;
import uk.ac.ed.morphml_handler.accustage.AccustageHandler;
import uk.ac.ed.morphml_handler.neurolucida.NeurolucidaHandler;

/**
 * Owns the window and every model listener; all state lives in fields so anonymous listeners built
 * in one init method can reach panels and listeners built in another.
 */
public class MorphMLHandlerTest
{
	Frame frame;
	JSplitPane splitpane, leftsplitpane;
	JToolBar toolbar;
	JButton open_button, save_button;
	MorphMLTree tree;
	MorphMLPropertiesPanel properties_panel;
	MorphMLJava3DPanel java3d_panel;
	/**
	 * Obtained from the static getMorphMLHandler factory rather than constructed, and shared by
	 * the open action and the handler listeners.
	 */
	MorphMLHandler handler;
	/**
	 * The list created at startup; the open action adds new data to this list and to no other list
	 * the handler may hold.
	 */
	MorphologyList morphology_list;

	/**
	 * Constructing the object builds and shows the window; nothing else runs after it returns.
	 */
	public static void main(String[] args)
	{
		new MorphMLHandlerTest();
	}

	/**
	 * The frame must exist before anything is added to it, the split panes before the tree, 3D and
	 * property views are placed in them, and the toolbar before its buttons get handlers. Listener
	 * fields are read when an event arrives, not when a listener is created, so a listener may
	 * refer to a field assigned by a later init call as long as no event fires in between.
	 */
	public MorphMLHandlerTest()
	{
		// build and initialize gui
		initFrame();
		initWindowEventHandlers();
		initSplitPanes();
		initToolbar();
		initToolbarEventHandlers();
		initMorphMLHandler();  // MUST BE BEFORE TREE! if you want the default morphology list in the tree
		initTreeView();
		initJava3DView();
		initPropertiesView();
		// The handler listeners are registered after initMorphMLHandler already added the default
		// list, so they only handle lists added later; the default list is wired by hand in
		// initTreeView and initMorphologyListListeners.
		initMorphMLHandlerListener();
		initMorphologyListListeners();
		initMorphologyDataListeners();
		initPointsListener();
		initPointListener();
		initMorphologyListener();
		initCellListener();
		initFeatureListener();
		// Packing after every component is in place sizes the frame from their preferred sizes
		// before it is shown.
		frame.pack();
		frame.setVisible(true);
	}

	protected void initMorphMLHandler()
	{
		handler = MorphMLHandler.getMorphMLHandler();
		// The list is named, shown and registered with the handler before any handler listener
		// exists.
		morphology_list = handler.newMorphologyList();
		morphology_list.setName("Default Morphology List");
		morphology_list.show();
		handler.addMorphologyList(morphology_list);
	}

	protected void initFrame()
	{
		frame = new Frame();
		frame.setLayout(new BorderLayout());
		frame.setTitle("MorphML Handler");
		frame.setName("MorphML Handler");
		// pack makes the frame displayable before the maximized state is requested; the
		// constructor packs again once the content is added.
		frame.pack();
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
	}

	protected void initToolbar()
	{
		toolbar = new JToolBar();
		open_button = new JButton();
		open_button.setText("Open");
		toolbar.add(open_button);
		save_button = new JButton();
		save_button.setText("Save");
		toolbar.add(save_button);
		// The toolbar takes the top strip of the BorderLayout, and the split pane added in
		// initSplitPanes fills the centre.
		frame.add(toolbar, BorderLayout.NORTH);
	}

	protected void initSplitPanes()
	{
		splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Resize weight 0.25 gives the left side a quarter of any extra width: if the window grows
		// by 400 pixels, the left pane gains 100 and the 3D view on the right gains 300.
		splitpane.setResizeWeight(0.25);
		splitpane.resetToPreferredSizes();
		frame.add(splitpane, BorderLayout.CENTER);

		leftsplitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Weight 0.75 gives the tree on top three quarters of any extra height and the property
		// panel below one quarter.
		leftsplitpane.setResizeWeight(0.75);
		leftsplitpane.resetToPreferredSizes();
		splitpane.setLeftComponent(leftsplitpane);
	}

	protected void initTreeView()
	{
		tree = new MorphMLTree();
		// Added directly because the handler listener that adds lists to the tree is not
		// registered yet.
		tree.addMorphologyList(morphology_list);
		leftsplitpane.setTopComponent(tree);

		// tree -> java3d
		tree.addTreeSelectionListener
			(
				new TreeSelectionListener()
				{
					public void valueChanged(TreeSelectionEvent event)
					{
						// Every tree node must be a DefaultMutableTreeNode or the cast fails; the
						// node's user object, not the node itself, is passed to the 3D panel.
						Object selected_object = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent()).getUserObject();
						java3d_panel.selectObject(selected_object);
					}
				}
			);

		// tree -> properties_panel
		tree.addTreeSelectionListener
			(
				new TreeSelectionListener()
				{
					public void valueChanged(TreeSelectionEvent event)
					{
						Object selected_object = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent()).getUserObject();
						// Anything that is not a MorphMLEntity clears the property panel by
						// passing null.
						if (selected_object instanceof MorphMLEntity)
							properties_panel.setMorplMLEntity((MorphMLEntity) selected_object);
						else
							properties_panel.setMorplMLEntity(null);
					}
				}
			);
	}

	protected void initPropertiesView()
	{
		properties_panel = new MorphMLPropertiesPanel();
		leftsplitpane.setBottomComponent(properties_panel);
	}

	protected void initJava3DView()
	{
		java3d_panel = new MorphMLJava3DPanel(2000.0);
		java3d_panel.getModel().allowViewTransformation(9);
		java3d_panel.getModel().allowSelection(1);
		java3d_panel.getModel().allowTransformation(1);
		java3d_panel.getModel().allowSaving(true);
		java3d_panel.enableLight();
		java3d_panel.makeLive();

		splitpane.setRightComponent(java3d_panel);

		// java3d -> tree
		java3d_panel.getHandler().addSelectionListener
			(
				new Java3DHandler.SelectionListener()
				{
					public void selectedObjectChanged(Java3DHandler.SelectionEvent event)
					{
						// A null selection leaves the tree as it is, while the listener below
						// clears the property panel for the same event, so the two can show
						// different things.
						if (event.getSelectedObject() != null)
							tree.select(event.getSelectedObject());
					}
				}
			);

		// java3d -> properties_panel
		java3d_panel.getHandler().addSelectionListener
			(
				new Java3DHandler.SelectionListener()
				{
					public void selectedObjectChanged(Java3DHandler.SelectionEvent event)
					{
						Object selected_object = event.getSelectedObject();
						// null fails the instanceof test, so a cleared 3D selection empties the
						// property panel.
						if (selected_object instanceof MorphMLEntity)
							properties_panel.setMorplMLEntity((MorphMLEntity) selected_object);
						else
							properties_panel.setMorplMLEntity(null);
					}
				}
			);
	}

	protected void initWindowEventHandlers()
	{
		frame.addWindowListener // Application Exit
			(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent evt)
					{
						frame.dispose();
						// Closing the window ends the whole process, not just the frame.
						System.exit(0);
					}
				}
			);
	}

	protected void initToolbarEventHandlers()
	{
		open_button.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// A null result means no file was chosen, and the action does nothing.
						File file = MorphMLHandler.selectFileToOpen();
						if (file != null)
						{

							URI uri = file.toURI();
							// The morphology is parsed and shown before it is wrapped in a
							// MorphologyData, so none of this class's morphology listeners are on
							// it yet; they are attached when the data joins the list below.
							Morphology morphology = MorphMLHandler.openMorphologyURI(uri);
							morphology.show();
							MorphologyData morphology_data = handler.newMorphologyData();
							morphology_data.setContributedBy("nix");
							morphology_data.setContributedDate(Calendar.getInstance());
							morphology_data.setRawDataFile(uri);
							morphology_data.setRawMorphology(morphology);
							// Every opened file is tagged with the affine warp type, the only type
							// warpDataChanged reacts to.
							morphology_data.setWarpAlgorithmType(MorphologyData.WARP_ALGORITHM_AFFLINE);
							// The checks run in order and the first match wins, so a file accepted
							// by several handlers gets the earliest label; a file matching none
							// leaves the acquisition system unset and only prints a message.
							if (NeurolucidaHandler.isNeurolucidaFile(file))
								morphology_data.setDataAcquisitionSystem("Neurolucida");
							else if (AccustageHandler.isAccustageFile(file))
								morphology_data.setDataAcquisitionSystem("Accustage");
							else if (MorphMLHandler.isMorphmlFile(file))
								morphology_data.setDataAcquisitionSystem("UNKNOWN");
							else
								System.out.println("E-Brain Builder Error: File type not supported");
							morphology_data.show();
							morphology_data.validate();
							// Adding to the list fires morphologyDataAdded on both list listeners,
							// which put the data in the tree and 3D view and attach the data,
							// morphology, cell and feature listeners; the setters above run before
							// the data listener is attached, so their events reach none of this
							// class's listeners.
							morphology_list.addMorphologyData(morphology_data);
						}
					}
				}
			);

		save_button.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
					}
				}
			);
	}

	/**
	 * One handler listener keeps the tree in step with the handler's lists and the other keeps the
	 * 3D view in step; each also wires its own list and data listeners into whatever a new list
	 * already holds.
	 */
	protected MorphMLHandler.MorphMLHandlerListener tree_morphml_handler, java3d_morphml_handler;
	protected void initMorphMLHandlerListener()
	{
		tree_morphml_handler = new MorphMLHandler.MorphMLHandlerListener()
			{
				public void morphologyListAdded(MorphMLHandler.MorphMLHandlerEvent event)
				{
					MorphologyList morphology_list = event.getMorphologyList();
					// The list goes into the tree first, then its list listener is attached so
					// later data additions extend the tree; data already in the list get the data
					// listener here, because no add event will come for them.
					tree.addMorphologyList(morphology_list);
					morphology_list.addMorphologyListListener(tree_morphology_list_listener);
					// add MorphologyData listener
					MorphologyData[] morphology_data = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
					for (int i=0; i<morphology_data.length; i++)
					{
						MorphologyData morphologyData = morphology_data[i];
						morphologyData.addMorphologyDataListener(tree_morphology_data_listener);
					}
				}

				public void morphologyListRemoved(MorphMLHandler.MorphMLHandlerEvent event)
				{
					MorphologyList morphology_list = event.getMorphologyList();
					// Mirrors morphologyListAdded: the list leaves the tree and each listener
					// attached there is detached, so a removed list no longer drives the tree.
					tree.removeMorphologyList(morphology_list);
					morphology_list.removeMorphologyListListener(tree_morphology_list_listener);
					// remove MorphologyData listener
					MorphologyData[] morphology_data = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
					for (int i=0; i<morphology_data.length; i++)
					{
						MorphologyData morphologyData = morphology_data[i];
						morphologyData.removeMorphologyDataListener(tree_morphology_data_listener);
					}
				}
			};
		handler.addMorphMLHandlerListener(tree_morphml_handler);

		java3d_morphml_handler = new MorphMLHandler.MorphMLHandlerListener()
			{
				public void morphologyListAdded(MorphMLHandler.MorphMLHandlerEvent event)
				{
					MorphologyList morphology_list = event.getMorphologyList();
					morphology_list.addMorphologyListListener(java3d_morphology_list_listener);
					// Data already in the list raise no morphologyDataAdded event, so each item is
					// drawn and wired here instead.
					MorphologyData[] morphology_datas = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
					for (int i=0; i<morphology_datas.length; i++)
					{
						MorphologyData morphology_data = morphology_datas[i];
						morphology_data.addMorphologyDataListener(java3d_morphology_data_listener);
						// The raw morphology takes precedence: for data holding both a raw and a
						// warped morphology, only the raw one is added to the 3D panel and
						// listened to.
						if (morphology_data.getRawMorphology() != null)
						{
							Morphology raw_morphology = morphology_data.getRawMorphology();
							java3d_panel.addMorphology(raw_morphology, MorphMLJava3DPanel.SOLID); //add morphology
							raw_morphology.addMorphologyListener(java3d_morphology_listener); //add morphology listener
							// getCells() and getFeatures() are dereferenced without a null check,
							// so a morphology reaching this point needs both collections.
							Cell[] cells = (Cell[]) raw_morphology.getCells().getCell().toArray(new Cell[0]);
							for (int j=0; j<cells.length; j++) //add cell listeners
							{
								Cell cell = cells[j];
								cell.addCellListener(java3d_cell_listener);
							}
							Feature[] features = (Feature[]) raw_morphology.getFeatures().getFeature().toArray(new Feature[0]);
							for (int j=0; j<features.length; j++) //add feature listeners
							{
								Feature feature = features[j];
								feature.addFeatureListener(java3d_feature_listener);
							}							
						}
						else if (morphology_data.getWarpedMorphology() != null)
						{
							// Reached only when there is no raw morphology; the warped one is
							// drawn and wired the same way.
							Morphology morphml = morphology_data.getWarpedMorphology();
							java3d_panel.addMorphology(morphml, MorphMLJava3DPanel.SOLID);
							morphml.addMorphologyListener(java3d_morphology_listener);
							Cell[] cells = (Cell[]) morphml.getCells().getCell().toArray(new Cell[0]);
							for (int j=0; j<cells.length; j++) //add cell listeners
							{
								Cell cell = cells[j];
								cell.addCellListener(java3d_cell_listener);
							}
							Feature[] features = (Feature[]) morphml.getFeatures().getFeature().toArray(new Feature[0]);
							for (int j=0; j<features.length; j++) //add feature listeners
							{
								Feature feature = features[j];
								feature.addFeatureListener(java3d_feature_listener);
							}
						}
					}
				}

				public void morphologyListRemoved(MorphMLHandler.MorphMLHandlerEvent event)
				{
					MorphologyList morphology_list = event.getMorphologyList();
					morphology_list.removeMorphologyListListener(java3d_morphology_list_listener);

					// The raw-before-warped choice repeats the one made when adding, so removal
					// targets the morphology the add path drew, as long as it is still the one set
					// on the data.
					MorphologyData[] morphology_datas = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
					for (int i=0; i<morphology_datas.length; i++)
					{
						MorphologyData morphology_data = morphology_datas[i];
						morphology_data.removeMorphologyDataListener(java3d_morphology_data_listener);

						if (morphology_data.getRawMorphology() != null)
						{
							Morphology raw_morphology = morphology_data.getRawMorphology();
							// The morphology object itself is the key for removal, the same object
							// that was passed to addMorphology.
							java3d_panel.removeObject(raw_morphology);
							raw_morphology.removeMorphologyListener(java3d_morphology_listener);

							Cell[] cells = (Cell[]) raw_morphology.getCells().getCell().toArray(new Cell[0]);
							for (int j=0; j<cells.length; j++) //remove cell listeners
							{
								Cell cell = cells[j];
								cell.removeCellListener(java3d_cell_listener);
							}
							Feature[] features = (Feature[]) raw_morphology.getFeatures().getFeature().toArray(new Feature[0]);
							for (int j=0; j<features.length; j++) //remove feature listeners
							{
								Feature feature = features[j];
								feature.removeFeatureListener(java3d_feature_listener);
							}
						}
						else if (morphology_data.getWarpedMorphology() != null)
						{
							Morphology morphml = morphology_data.getWarpedMorphology();
							java3d_panel.removeObject(morphml);
							morphml.removeMorphologyListener(java3d_morphology_listener);

							Cell[] cells = (Cell[]) morphml.getCells().getCell().toArray(new Cell[0]);
							for (int j=0; j<cells.length; j++) //remove cell listeners
							{
								Cell cell = cells[j];
								cell.removeCellListener(java3d_cell_listener);
							}
							Feature[] features = (Feature[]) morphml.getFeatures().getFeature().toArray(new Feature[0]);
							for (int j=0; j<features.length; j++) //remove feature listeners
							{
								Feature feature = features[j];
								feature.removeFeatureListener(java3d_feature_listener);
							}
						}
					}
				}
			};
		handler.addMorphMLHandlerListener(java3d_morphml_handler);
	}

	/**
	 * The 3D list listener draws data and wires their morphology parts, and the tree list listener
	 * adds data nodes; both are attached by hand to the default list and by the handler listeners
	 * to lists added later.
	 */
	protected MorphologyList.MorphologyListListener tree_morphology_list_listener,
		java3d_morphology_list_listener;
	protected void initMorphologyListListeners()
	{
		java3d_morphology_list_listener = new MorphologyList.MorphologyListAdapter()
			{
				public void morphologyDataAdded(MorphologyList.MorphologyListEvent event)
				{
					MorphologyData morphology_data = event.getMorphologyData();
					// The data listener is attached before the data is drawn, so show, hide and
					// morphology-change events on it are caught from here on.
					morphology_data.addMorphologyDataListener(java3d_morphology_data_listener);
					java3d_panel.addMorphologyData(morphology_data, MorphMLJava3DPanel.SOLID);

					if (morphology_data.getRawMorphology() != null)
					{
						Morphology raw_morphology = morphology_data.getRawMorphology();
						raw_morphology.addMorphologyListener(java3d_morphology_listener);

						// Only the cell collection is checked for null on this path; the feature
						// collection must be present.
						if (raw_morphology.getCells() != null)
						{
							Cell[] cells = (Cell[]) raw_morphology.getCells().getCell().toArray(new Cell[0]);
							for (int i=0; i<cells.length; i++)
							{
								Cell cell = cells[i];
								cell.addCellListener(java3d_cell_listener);
							}
						}

						Feature[] features = (Feature[]) raw_morphology.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.addFeatureListener(java3d_feature_listener);
						}
					}
					else if (morphology_data.getWarpedMorphology() != null)
					{
						// Unlike the raw path, neither collection is checked for null here, so a
						// warped morphology needs both cells and features.
						Morphology morphml = morphology_data.getWarpedMorphology();
						morphml.addMorphologyListener(java3d_morphology_listener);

						Cell[] cells = (Cell[]) morphml.getCells().getCell().toArray(new Cell[0]);
						for (int i=0; i<cells.length; i++)
						{
							Cell cell = cells[i];
							cell.addCellListener(java3d_cell_listener);
						}

						Feature[] features = (Feature[]) morphml.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.addFeatureListener(java3d_feature_listener);
						}
					}
				}

				// Removes the morphology object from the 3D panel rather than the data item, then
				// detaches each listener the add path attached.
				public void morphologyDataRemoved(MorphologyList.MorphologyListEvent event)
				{
					MorphologyData morphology_data = event.getMorphologyData();
					morphology_data.removeMorphologyDataListener(java3d_morphology_data_listener);

					if (morphology_data.getRawMorphology() != null)
					{
						Morphology raw_morphology = morphology_data.getRawMorphology();
						java3d_panel.removeObject(raw_morphology);
						raw_morphology.removeMorphologyListener(java3d_morphology_listener);

						Cell[] cells = (Cell[]) raw_morphology.getCells().getCell().toArray(new Cell[0]);
						for (int i=0; i<cells.length; i++)
						{
							Cell cell = cells[i];
							cell.removeCellListener(java3d_cell_listener);
						}

						Feature[] features = (Feature[]) raw_morphology.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.removeFeatureListener(java3d_feature_listener);
						}
					}
					else if (morphology_data.getWarpedMorphology() != null)
					{
						Morphology morphml = morphology_data.getWarpedMorphology();
						java3d_panel.removeObject(morphml);
						morphml.removeMorphologyListener(java3d_morphology_listener);

						Cell[] cells = (Cell[]) morphml.getCells().getCell().toArray(new Cell[0]);
						for (int i=0; i<cells.length; i++)
						{
							Cell cell = cells[i];
							cell.removeCellListener(java3d_cell_listener);
						}

						Feature[] features = (Feature[]) morphml.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.removeFeatureListener(java3d_feature_listener);
						}
					}
				}
			};
		// Attached straight to the default list, because that list reached the handler before any
		// handler listener existed.
		morphology_list.addMorphologyListListener(java3d_morphology_list_listener);

		tree_morphology_list_listener = new MorphologyList.MorphologyListAdapter()
			{
				public void morphologyDataAdded(MorphologyList.MorphologyListEvent event)
				{
					tree.addMorphologyData(event.getMorphologyData());
					// treeDidChange makes the JTree resize and repaint after the new nodes are
					// added.
					tree.treeDidChange();
					// Attached last, so later raw or warped morphology changes on this data add
					// morphology nodes to the tree.
					event.getMorphologyData().addMorphologyDataListener(tree_morphology_data_listener);
				}

				public void morphologyDataRemoved(MorphologyList.MorphologyListEvent event)
				{
					tree.removeMorphologyData(event.getMorphologyData());
					tree.treeDidChange();
					event.getMorphologyData().removeMorphologyDataListener(tree_morphology_data_listener);
				}
			};
		morphology_list.addMorphologyListListener(tree_morphology_list_listener);
	}

	/**
	 * The 3D data listener redraws on show, hide, morphology changes and warp data changes; the
	 * tree data listener reacts only to morphology changes.
	 */
	protected MorphologyData.MorphologyDataListener java3d_morphology_data_listener, tree_morphology_data_listener;
	protected void initMorphologyDataListeners()
	{
		java3d_morphology_data_listener = new MorphologyData.MorphologyDataAdapter()
			{
				public void entityShown(EventObject event)
				{
					MorphologyData morphology_data = (MorphologyData) event.getSource();
					// Showing draws the whole data item in solid mode, and hiding removes it,
					// using the data object as the key.
					java3d_panel.addMorphologyData(morphology_data, MorphMLJava3DPanel.SOLID);
				}

				public void entityHidden(EventObject event)
				{
					MorphologyData morphology_data = (MorphologyData) event.getSource();
					java3d_panel.removeMorphologyData(morphology_data);
				}

				public void rawMorphologyChanged(MorphologyData.MorphologyDataEvent event)
				{
					Morphology raw_morphology = ((MorphologyData) event.getSource()).getRawMorphology();
					java3d_panel.addMorphology(raw_morphology, MorphMLJava3DPanel.SOLID);
					raw_morphology.addMorphologyListener(java3d_morphology_listener);

					// Here both cells and features are null-checked, so a morphology missing
					// either collection is still drawn and wired.
					if (raw_morphology.getCells() != null)
					{
						Cell[] cells = (Cell[]) raw_morphology.getCells().getCell().toArray(new Cell[0]);
						for (int i=0; i<cells.length; i++)
						{
							Cell cell = cells[i];
							cell.addCellListener(java3d_cell_listener);
						}
					}

					if (raw_morphology.getFeatures() != null)
					{
						Feature[] features = (Feature[]) raw_morphology.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.addFeatureListener(java3d_feature_listener);
						}
					}
				}
				public void warpedMorphologyChanged(MorphologyData.MorphologyDataEvent event)
				{
					// Same steps as rawMorphologyChanged, applied to the warped morphology, with
					// no raw-before-warped choice.
					Morphology morphml = ((MorphologyData) event.getSource()).getWarpedMorphology();
					java3d_panel.addMorphology(morphml, MorphMLJava3DPanel.SOLID);
					morphml.addMorphologyListener(java3d_morphology_listener);

					if (morphml.getCells() != null)
					{
						
						Cell[] cells = (Cell[]) morphml.getCells().getCell().toArray(new Cell[0]);
						for (int i=0; i<cells.length; i++)
						{
							Cell cell = cells[i];
							cell.addCellListener(java3d_cell_listener);
						}
					}

					if (morphml.getFeatures() != null)
					{
						
						Feature[] features = (Feature[]) morphml.getFeatures().getFeature().toArray(new Feature[0]);
						for (int i=0; i<features.length; i++)
						{
							Feature feature = features[i];
							feature.addFeatureListener(java3d_feature_listener);
						}
					}
				}

				public void warpDataChanged(MorphologyData.MorphologyDataEvent event)
				{
					MorphologyData morphology_data = (MorphologyData) event.getSource();
					// Nothing happens when the warp data is null or the type is not affine; equals
					// is called on the constant, so a null type fails the test instead of
					// throwing.
					if (morphology_data.getWarpData() != null)
					{
						if (MorphologyData.WARP_ALGORITHM_AFFLINE.equals(morphology_data.getWarpAlgorithmType()))
						{
							// The cast requires affine warp data to be held as an
							// AffineWarpDataStructure.
							AffineWarpDataStructure warp_points =
								(AffineWarpDataStructure) ((MorphologyData) event.getSource()).getWarpData();
							// The structure listener catches points added or removed later, while
							// the loops below draw and wire the points already present; without
							// the loops, points that existed before this event would never be
							// drawn.
							warp_points.addAffineWarpDataListener(java3d_warp_points_listener);
							AffineWarpPoint[] local_points =
								(AffineWarpPoint[]) warp_points.getLocalPoints().toArray(new AffineWarpPoint[0]);
							for (int i=0; i<local_points.length; i++)
							{
								AffineWarpPoint local_point = local_points[i];
								java3d_panel.addLocalPoint(local_point);
								local_point.addAffineWarpPointListener(java3d_warp_point_listener);
							}
							AffineWarpPoint[] world_points =
								(AffineWarpPoint[]) warp_points.getWorldPoints().toArray(new AffineWarpPoint[0]);
							for (int i=0; i<world_points.length; i++)
							{
								AffineWarpPoint world_point = world_points[i];
								java3d_panel.addWorldPoint(world_point);
								world_point.addAffineWarpPointListener(java3d_warp_point_listener);
							}
						}
					}
				}
			};

		// The tree needs no show or hide handling; only a new raw or warped morphology adds a
		// node.
		tree_morphology_data_listener = new MorphologyData.MorphologyDataAdapter()
			{
				public void entityShown(EventObject event)
				{
				}

				public void entityHidden(EventObject event)
				{
				}

				public void rawMorphologyChanged(MorphologyData.MorphologyDataEvent event)
				{
					// Each change adds a node for the morphology now set on the data.
					tree.addMorphology(((MorphologyData) event.getSource()).getRawMorphology());
				}
				public void warpedMorphologyChanged(MorphologyData.MorphologyDataEvent event)
				{
					tree.addMorphology(((MorphologyData) event.getSource()).getWarpedMorphology());
				}
			};
	}

	/**
	 * Watches a warp data structure for points entering or leaving the local or world set; a point
	 * carries the point listener only while it is in the 3D panel.
	 */
	protected AffineWarpDataStructure.AffineWarpDataListener java3d_warp_points_listener;
	protected void initPointsListener()
	{
		java3d_warp_points_listener = new AffineWarpDataStructure.AffineWarpDataAdapter()
			{
				public void localWarpPointAdded(AffineWarpDataStructure.AffineWarpDataEvent event)
				{
					AffineWarpPoint new_local_point = event.getWarpPoint();
					// The point is drawn before its listener is attached, so change events are
					// only handled for points the panel already holds.
					java3d_panel.addLocalPoint(new_local_point);
					new_local_point.addAffineWarpPointListener(java3d_warp_point_listener);
				}

				public void localWarpPointRemoved(AffineWarpDataStructure.AffineWarpDataEvent event)
				{
					AffineWarpPoint local_point = event.getWarpPoint();
					// Local and world points leave the panel through the same removePoint call.
					java3d_panel.removePoint(local_point);
					local_point.removeAffineWarpPointListener(java3d_warp_point_listener);
				}

				public void worldWarpPointRemoved(AffineWarpDataStructure.AffineWarpDataEvent event)
				{
					AffineWarpPoint world_point = event.getWarpPoint();
					java3d_panel.removePoint(world_point);
					world_point.removeAffineWarpPointListener(java3d_warp_point_listener);
				}

				public void worldWarpPointAdded(AffineWarpDataStructure.AffineWarpDataEvent event)
				{
					AffineWarpPoint world_point = event.getWarpPoint();
					java3d_panel.addWorldPoint(world_point);
					world_point.addAffineWarpPointListener(java3d_warp_point_listener);
				}
			};
	}

	/**
	 * One point listener is shared by every local and world point.
	 */
	protected AffineWarpPoint.AffineWarpPointListener java3d_warp_point_listener;
	protected void initPointListener()
	{
		java3d_warp_point_listener = new AffineWarpPoint.AffineWarpPointAdapter()
			{
				// Both local and world points register this listener, so the source may be either
				// kind. The matrix is the identity with only a
				// translation, so a point at (10, -5, 2) is moved to that position with no
				// rotation or scale.
				public void changed(EventObject event)
				{
					AffineWarpPoint warp_point = (AffineWarpPoint) event.getSource();
					// Copying IDENTITY into a new Matrix4d keeps setTranslation from altering the
					// shared constant.
					Matrix4d new_transform_matrix = new Matrix4d(Java3DHandler.IDENTITY);
					new_transform_matrix.setTranslation(new Vector3d(warp_point.getX(), warp_point.getY(), warp_point.getZ()));
					java3d_panel.transformPoint(warp_point, new_transform_matrix);
				}
			};
	}

	/**
	 * Draws or removes a whole morphology on show or hide, and keeps the cell and feature
	 * listeners in step with its contents.
	 */
	protected Morphology.MorphologyListener java3d_morphology_listener;
	protected void initMorphologyListener()
	{
		java3d_morphology_listener = new Morphology.MorphologyListener()
			{
				public void entityShown(EventObject event)
				{
					// The source is checked before the cast, so show events from any other source
					// are ignored.
					if (event.getSource() instanceof Morphology)
						java3d_panel.addMorphology((Morphology) event.getSource(), MorphMLJava3DPanel.SOLID);
				}

				public void entityHidden(EventObject event)
				{
					if (event.getSource() instanceof Morphology)
						java3d_panel.removeMorphology((Morphology) event.getSource());
				}

				public void cellAdded(Morphology.MorphologyEvent event)
				{
					// A new cell gets the cell listener so later show or hide events update the 3D
					// view; cellRemoved detaches it again.
					event.getCell().addCellListener(java3d_cell_listener);
				}

				public void cellRemoved(Morphology.MorphologyEvent event)
				{
					event.getCell().removeCellListener(java3d_cell_listener);
				}

				public void featureAdded(Morphology.MorphologyEvent event)
				{
					event.getFeature().addFeatureListener(java3d_feature_listener);
				}

				public void featureRemoved(Morphology.MorphologyEvent event)
				{
					event.getFeature().removeFeatureListener(java3d_feature_listener);
				}
			};
	}

	/**
	 * A cell is drawn when shown and removed when hidden, with no tree update.
	 */
	protected Cell.CellListener java3d_cell_listener;
	protected void initCellListener()
	{
		java3d_cell_listener = new Cell.CellListener()
			{
				public void entityShown(EventObject event)
				{
					Cell cell = (Cell) event.getSource();
					Morphology morphology = cell.getMorphology();
					// renderCell builds solid geometry for the one cell, and addGeometry files it
					// under the cell's morphology.
					java3d_panel.addGeometry(java3d_panel.renderCell(cell, MorphMLJava3DPanel.SOLID), morphology);
				}

				public void entityHidden(EventObject event)
				{
					// The cell itself is the removal key, with no lookup of its morphology.
					java3d_panel.removeObject(event.getSource());
				}
			};
	}

	protected Feature.FeatureListener java3d_feature_listener;
	protected void initFeatureListener()
	{
		// Works like the cell listener: a shown feature is rendered in solid mode under its
		// morphology, and a hidden one is removed using the feature object as the key.
		java3d_feature_listener = new Feature.FeatureListener()
			{
				public void entityShown(EventObject event)
				{
					Feature feature = (Feature) event.getSource();
					Morphology morphology = feature.getMorphology();
					java3d_panel.addGeometry(java3d_panel.renderFeature(feature, MorphMLJava3DPanel.SOLID), morphology);
				}

				public void entityHidden(EventObject event)
				{
					java3d_panel.removeObject(event.getSource());
				}
			};
	}

}
