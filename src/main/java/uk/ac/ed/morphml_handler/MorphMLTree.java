package uk.ac.ed.morphml_handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.lorleren.namespace.Property;

import uk.ac.ed.paxinos3d.Constants;

/**
 * Custom JTree component to represent the MorphML data in a tree view.
 *
 */
public class MorphMLTree extends JTree {

    TreePath root_path;

    MorphMLTreeNode root;
    DefaultTreeModel tree_model;
    JPopupMenu tree_popup_menu;

    // A hashtable to map MorphML entities to thier corresponding tree nodes.
    private Hashtable morphology_tree_node_mapping = new Hashtable();

    private Hashtable feature_hierarchy_node_mapping = new Hashtable();

    /**
     * Morphml tree node.
     * Maps the MorphML data to the tree node.
     */
    public class MorphMLTreeNode extends DefaultMutableTreeNode {

        public MorphMLTreeNode() {
            super();
        }

        public MorphMLTreeNode(Object hierarchy) {
            super(hierarchy);
        }
    }

    /**
     * Morphml tree renderer.
     * Provides the customized renderer for the tree cells.
     */
    public class MorphMLTreeRenderer extends DefaultTreeCellRenderer {

        ImageIcon neuron_icon;

        public MorphMLTreeRenderer() {
            initImages();
        }

        /**
         * Get component for tree cell renderer.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The super call resets text, icon and colours for this cell first, so everything set
            // below overrides those defaults for this row only.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Every node must be a MorphMLTreeNode or this cast fails; createNode is the only
            // place nodes are made, which keeps that true.
            MorphMLTreeNode node = (MorphMLTreeNode) value;
            setBackgroundSelectionColor(Color.RED);
            if (node.getUserObject() instanceof String) {
                setForeground(Color.GRAY);
            }
            // Visibility drives the colour, so entity.show() or hide() only shows up in the tree
            // after a repaint (see treeDidChange in the controller).
            if (node.getUserObject() instanceof MorphMLEntity) {
                MorphMLEntity morphml_entity = (MorphMLEntity) node.getUserObject();
                if (morphml_entity.isVisible()) {
                    setForeground(Color.BLACK);
                    repaint();
                } else {
                    setForeground(Color.GRAY);
                    repaint();
                }
            }

            if (node.getUserObject() instanceof MorphologyList) {
                MorphologyList morphology_list = (MorphologyList) node.getUserObject();
                setText(morphology_list.toString());
                setToolTipText(morphology_list.toString());
                setIcon(neuron_icon);
                // The renderer is one shared component, so the replaced leaf and open icons stay
                // in place for every cell painted after this one, not just neuron nodes.
                setLeafIcon(neuron_icon);
                setOpenIcon(neuron_icon);
            } else if (node.getUserObject() instanceof MorphologyData) {
                MorphologyData morphology_data = (MorphologyData) node.getUserObject();
                setText(morphology_data.toString());
                setToolTipText(morphology_data.toString());
                setIcon(neuron_icon);
                setLeafIcon(neuron_icon);
                setOpenIcon(neuron_icon);
            } else if (node.getUserObject() instanceof Morphology) {
                // Every Morphology node gets the same label, whether it is the raw or the warped
                // morphology of its data.
                setText("STRUCTURES TREE");
                setToolTipText("The tree of the atlas structures");
                setIcon(neuron_icon);
                setLeafIcon(neuron_icon);
                setOpenIcon(neuron_icon);
            } else if (node.getUserObject() instanceof Cell) {
                Cell cell = (Cell) node.getUserObject();
                String name = cell.getName();
                Property type_property = cell.getProperty("type");

                // Label fallback order: non-blank name, then the "type" property, then the fixed
                // text "Cell".
                if (name != null && !name.trim().equals("")) {
                    setText(cell.getName());
                    setToolTipText("Cell " + cell.getName());
                } else if (type_property != null) {
                    setText(type_property.getValue());
                    setToolTipText("Cell " + type_property.getValue());
                } else {
                    setText("Cell");
                    setToolTipText("Unnamed Cell");
                }
            } else if (node.getUserObject() instanceof Feature) {
                Feature feature = (Feature) node.getUserObject();
                String name = feature.getName();
                if (name != null && !name.trim().equals("")) {
                    setText(name);
                    // Ontological names go into the tooltip unchanged; all other names are trimmed
                    // by the prefix and postfix lengths.
                    if(Constants.isOntological(name)) {
                        setToolTipText("Feature " + name);
                    }
                    else {
                        // Strips Constants.PREFIX characters from the front and Constants.POSTFIX
                        // characters from the end of a non-ontological name. For example, with a
                        // prefix of 2 and a postfix of 1, "abcde" would show as "bcd". A name
                        // shorter than prefix plus postfix makes substring throw
                        // StringIndexOutOfBoundsException.
                        setToolTipText("Feature " + name.substring(Constants.PREFIX, name.length() - Constants.POSTFIX) + " (unassigned subvolume)");
                    }
                } else {
                    setText("Feature");
                    setToolTipText("Unnamed Feature");
                }
            }
            return this;
        }

        /**
         * Fetch all images needed to display this frame.
         */
        private void initImages() {
            // The icon must be on the classpath. getResource returns null otherwise, and
            // constructing the ImageIcon from null fails, so the renderer and the tree cannot be
            // built.
            neuron_icon = new ImageIcon(getClass().getResource("/uk/ac/ed/morphml_handler/icons/neuron.png"));
        }
    }

    /**
     * Popup menu for the {@link MorphMLTree}.
     * <p>
     * This class implements the view layer of MVC (Model-View-Controller) design pattern.
     * </p>
     */
    public class PopupMenu extends JPopupMenu {

        JMenuItem show_menu_item;
        JMenuItem hide_menu_item;

        /**
         * Controller of the popup menu.
         */
        protected PopupMenuController controller;

        /**
         * Constructor.
         * @param object clicked object
         */
        public PopupMenu(Object object) {
            initMenu(object);
            // initMenu has to run first, because the controller attaches its listeners to the menu
            // items that initMenu creates.
            controller = new PopupMenuController(this, object);
        }

        /**
         * Initialize the menu.
         */
        protected void initMenu(Object object) {
            show_menu_item = new JMenuItem("Show");
            add(show_menu_item);
            hide_menu_item = new JMenuItem("Hide");
            add(hide_menu_item);

            if (object instanceof MorphMLEntity) {
                MorphMLEntity entity = (MorphMLEntity) object;

                if (!entity.canShow()) {
                    show_menu_item.setEnabled(false);
                }
                if (!entity.canHide()) {
                    hide_menu_item.setEnabled(false);
                }
            } else if (object instanceof String) {
                show_menu_item.setEnabled(true);
                hide_menu_item.setEnabled(false);
            }
        }
    }

    /**
     * Controller for the popup menu.
     */
    public class PopupMenuController {

        /**
         * View for the popup menu.
         */
        protected PopupMenu view;

        /**
         * Constructor.
         * @param view view
         * @param object clicked object
         */
        public PopupMenuController(PopupMenu view, final Object object) {
            this.view = view;
            initMenuEventHandlers(object);
        }

        /**
         * Initialize action handlers for the menu items.
         */
        protected void initMenuEventHandlers(final Object object) {
            view.show_menu_item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    if (object instanceof MorphMLEntity) {
                        MorphMLEntity entity = (MorphMLEntity) object;
                        entity.show();
                        // Forces a repaint so the renderer picks up the entity's new visibility
                        // colour.
                        treeDidChange();
                    }
                }
            });

            view.hide_menu_item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    if (object instanceof MorphMLEntity) {
                        MorphMLEntity entity = (MorphMLEntity) object;
                        entity.hide();
                        treeDidChange();
                    }
                }
            });
        }
    }

    /**
     * Constructor.
     */
    public MorphMLTree() {
        initTree();
        initPopupMenu();
    }

    /**
     * Add a morphology_list of the MorphML data to the tree.
     * @param morphology_list morphology_list
     */
    public void addMorphologyList(MorphologyList morphology_list) {
        addMorphologyList(morphology_list, root);
    }

    /**
     * Add a morphology_data of the MorphML data to the tree.
     * @param morphology_data morphology_data
     */
    public void addMorphologyData(MorphologyData morphology_data) {
        // The owning list must already have been added to the tree. Otherwise the lookup yields
        // null and the insert below fails on the null parent.
        if (morphology_data.getMorphologyList() != null) {
            MorphMLTreeNode parent_node = (MorphMLTreeNode) morphology_tree_node_mapping.get(
                    morphology_data.getMorphologyList());
            addMorphologyData(morphology_data, parent_node);
        } else {
            addMorphologyData(morphology_data, root);
        }
    }

    /**
     * Add a morphology of the MorphML data to the tree.
     * @param morphology morphology
     */
    public void addMorphology(Morphology morphology) {
        if (morphology.getMorphologyData() != null) {
            MorphMLTreeNode parent_node = (MorphMLTreeNode) morphology_tree_node_mapping.get(morphology.
                    getMorphologyData());
            addMorphology(morphology, parent_node);
        } else {
            addMorphology(morphology, root);
        }
    }

    /**
     * Add a cell of the MorphML data to the tree.
     * @param cell cell
     */
    public void addCell(Cell cell) {
        // The cell's morphology must already be in the tree, for the same reason. This applies to
        // addFeature too.
        MorphMLTreeNode parent_node = (MorphMLTreeNode) morphology_tree_node_mapping.get(cell.getMorphology());
        addCell(cell, parent_node);
    }

    /**
     * Add a feature of the MorphML data to the tree.
     * @param feature feature
     */
    public void addFeature(Feature feature) {
        MorphMLTreeNode parent_node = (MorphMLTreeNode) morphology_tree_node_mapping.get(feature.getMorphology());
        addFeature(feature, parent_node);
    }

    /**
     * Remove a morphology_list of the MorphML data from the tree.
     * @param morphology_list morphology_list
     */
    public void removeMorphologyList(MorphologyList morphology_list) {
        // The entity must be mapped. removeNodeFromParent on a null node throws, so removing twice
        // or removing something never added fails.
        DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) morphology_tree_node_mapping.get(
                morphology_list);
        // Detaching this node removes its whole subtree from the model; the loop below only clears
        // the child entries left in the mapping.
        tree_model.removeNodeFromParent(tree_node);
        morphology_tree_node_mapping.remove(morphology_list);
        if (morphology_list.getMorphologyData() != null) {
            MorphologyData[] morphology_datas = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
            for (int i = 0; i < morphology_datas.length; i++) {
                removeMorphologyData(morphology_datas[i]);
            }
        }
    }

    /**
     * Remove a morphology_data of the MorphML data from the tree.
     * @param morphology_data morphology_data
     */
    public void removeMorphologyData(MorphologyData morphology_data) {
        DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) morphology_tree_node_mapping.get(
                morphology_data);
        tree_model.removeNodeFromParent(tree_node);
        // The whole subtree left the tree, so its morphologies, cells and features leave the
        // mapping too.
        Enumeration tree_nodes = tree_node.breadthFirstEnumeration();
        while (tree_nodes.hasMoreElements()) {
            morphology_tree_node_mapping.remove(((DefaultMutableTreeNode) tree_nodes.nextElement()).getUserObject());
        }
        morphology_tree_node_mapping.remove(morphology_data);
    }

    /**
     * Remove a morphology of the MorphML data from the tree.
     * @param morphology morphology
     */
    public void removeMorphology(Morphology morphology) {
        DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) morphology_tree_node_mapping.get(
                morphology);
        tree_model.removeNodeFromParent(tree_node);
        morphology_tree_node_mapping.remove(morphology);

        if (morphology.getCells() != null) {
            Object[] cells = morphology.getCells().getCell().toArray();
            for (int i = 0; i < cells.length; i++) {
                Cell cell = (Cell) cells[i];
                removeCell(cell);
            }
        }
        if (morphology.getFeatures() != null) {
            Object[] features = morphology.getFeatures().getFeature().toArray();
            for (int i = 0; i < features.length; i++) {
                Feature feature = (Feature) features[i];
                removeFeature(feature);
            }
        }
    }

    /**
     * Remove a cell of the MorphML data from the tree.
     * @param cell cell
     */
    public void removeCell(Cell cell) {
        DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) morphology_tree_node_mapping.get(cell);
        tree_model.removeNodeFromParent(tree_node);
        morphology_tree_node_mapping.remove(cell);
    }

    /**
     * Remove a feature of the MorphML data from the tree.
     * @param feature feature
     */
    public void removeFeature(Feature feature) {
        DefaultMutableTreeNode tree_node = (DefaultMutableTreeNode) morphology_tree_node_mapping.get(
                feature);
        // The node may not be part of the model, e.g. an empty complex feature
        try
        {
            tree_model.removeNodeFromParent(tree_node);
        }
        catch(IllegalArgumentException e) {}
        // The mapping entry is dropped even when the node was never in the model.
        morphology_tree_node_mapping.remove(feature);
    }

    /**
     * Select the tree node that corresponding to the MorphML entity.
     * @param object MorphML entity to select
     */
    public void select(Object object) {
        MorphMLTreeNode node = getNode(object);
        if (node != null) {
            TreePath morphology_tree_path = new TreePath(node.getPath());
            if (!morphology_tree_path.equals(getSelectionModel().getSelectionPath())) {
                // In single-selection mode, adding a path replaces any existing selection.
                getSelectionModel().addSelectionPath(morphology_tree_path);
                scrollPathToVisible(new TreePath(node.getPath()));
            }
        } else {
            // A null object or one with no node clears the selection instead.
            if (getSelectionModel().getSelectionPath() != null) {
                getSelectionModel().clearSelection();
            }
        }
    }

    /**
     * Get tree node that corresponding to the given MorphML data.
     * @param object morphml_entity
     * @return tree node
     */
    public MorphMLTreeNode getNode(Object object) {
        // Hashtable rejects null keys, so null is answered here without a lookup.
        if (object != null) {
            return (MorphMLTreeNode) morphology_tree_node_mapping.get(object);
        } else {
            return null;
        }
    }

    /**
     * Add morphology_list of the MorphML document to the tree model at given position.
     * @param morphology_list morphology_list that add to the tree model
     * @param parent_tree_node tree node that wrap the top node of the document
     */
    protected void addMorphologyList(MorphologyList morphology_list, MorphMLTreeNode parent_tree_node) {
        MorphMLTreeNode morphology_list_tree_node = createNode();
        morphology_list_tree_node.setUserObject(morphology_list);
        // New nodes are always appended after the parent's existing children, so siblings keep the
        // order in which they were added.
        tree_model.insertNodeInto(morphology_list_tree_node, parent_tree_node, parent_tree_node.getChildCount());
        // The hidden root was a leaf when the model was set, so it is expanded now that it has a
        // child; otherwise no list would show.
        expandPath(new TreePath(parent_tree_node.getPath()));
        morphology_tree_node_mapping.put(morphology_list, morphology_list_tree_node);

        if (morphology_list.getMorphologyData() != null) {
            MorphologyData[] morphology_datas = (MorphologyData[]) morphology_list.getMorphologyData().toArray(new MorphologyData[0]);
            for (int i = 0; i < morphology_datas.length; i++) {
                MorphologyData morphology_data = morphology_datas[i];
                addMorphologyData(morphology_data, morphology_list_tree_node);
            }
        }

        // Expansion has to come after the children are inserted. DefaultTreeModel treats a
        // childless node as a leaf, and expandPath does nothing on a leaf.
        if (morphology_list.isVisible()) {
            TreePath path = new TreePath(morphology_list_tree_node.getPath());
            expandPath(path);
        }
    }

    /**
     * Add morphology_data of the MorphML document to the tree model at given position.
     * @param morphology_data morphology_data that add to the tree model
     * @param parent_tree_node tree node that wrap the top node of the document
     */
    protected void addMorphologyData(MorphologyData morphology_data, MorphMLTreeNode parent_tree_node) {
        MorphMLTreeNode morphology_data_tree_node = createNode();
        morphology_data_tree_node.setUserObject(morphology_data);
        tree_model.insertNodeInto(morphology_data_tree_node, parent_tree_node, parent_tree_node.getChildCount());
        morphology_tree_node_mapping.put(morphology_data, morphology_data_tree_node);

        // The raw morphology is added before the warped one, so it appears first under the data
        // node.
        if (morphology_data.getRawMorphology() != null) {
            addMorphology(morphology_data.getRawMorphology(), morphology_data_tree_node);
        }
        if (morphology_data.getWarpedMorphology() != null) {
            addMorphology(morphology_data.getWarpedMorphology(), morphology_data_tree_node);
        }

        if (morphology_data.isVisible()) {
            TreePath path = new TreePath(morphology_data_tree_node.getPath());
            expandPath(path);
        }
    }

    /**
     * Add morphology of the MorphML document to the tree model at given position.
     * @param morphology morphology that add to the tree model
     * @param parent_tree_node tree node that wrap the top node of the document
     */
    protected void addMorphology(Morphology morphology, MorphMLTreeNode parent_tree_node) {
        MorphMLTreeNode morphology_tree_node = createNode();
        morphology_tree_node.setUserObject(morphology);
        tree_model.insertNodeInto(morphology_tree_node, parent_tree_node, parent_tree_node.getChildCount());
        morphology_tree_node_mapping.put(morphology, morphology_tree_node);

        if (morphology.getCells() != null) {
            Object[] cells = morphology.getCells().getCell().toArray();
            for (int i = 0; i < cells.length; i++) {
                Cell cell = (Cell) cells[i];
                addCell(cell, morphology_tree_node);
            }
        }

        if (morphology.getFeatures() != null) {
            Object[] features = morphology.getFeatures().getFeature().toArray();
            for (int i = 0; i < features.length; i++) {
                Feature feature = (Feature) features[i];
                // Features with hasParent set are not placed directly under the morphology. The
                // only other way a feature enters the tree here is as a ComplexFeature's
                // sub-feature in addFeature.
                if (feature.hasParent == false) {
                    addFeature(feature, morphology_tree_node);
                }
            }
        }

        if (morphology.isVisible()) {
            TreePath path = new TreePath(morphology_tree_node.getPath());
            expandPath(path);
        }
    }

    /**
     * Add cell of the MorphML document to the tree model at given position.
     * @param cell cell that add to the tree model
     * @param parent_tree_node tree node that wrap the top node of the document
     */
    protected void addCell(Cell cell, MorphMLTreeNode parent_tree_node) {
        MorphMLTreeNode cell_tree_node = createNode();
        cell_tree_node.setUserObject(cell);
        tree_model.insertNodeInto(cell_tree_node, parent_tree_node, parent_tree_node.getChildCount());

        if (cell.isVisible()) {
            TreePath path = new TreePath(cell_tree_node.getPath());
            makeVisible(path);
            expandPath(path);
        }

        morphology_tree_node_mapping.put(cell, cell_tree_node);
    }

    /**
     * Add feature of the MorphML document to the tree model at given position.
     * @param feature feature that add to the tree model
     * @param parent_tree_node tree node that wrap the top node of the document
     */
    protected void addFeature(Feature feature, MorphMLTreeNode parent_tree_node) {
        MorphMLTreeNode feature_tree_node = createNode();
        feature_tree_node.setUserObject(feature);

        if(feature instanceof ComplexFeature) {
            ComplexFeature cf = (ComplexFeature) feature;
            // Sub-feature nodes are attached with add() rather than through the model because the
            // complex feature's node is not in the model yet. The later insertNodeInto then fires
            // a single event for the whole subtree. Each sub-feature is mapped too, so getNode and
            // select can find it.
            for(int i = 0; i < cf.subFeatures.size(); i++) {
                MorphMLTreeNode thisNode = createNode();
                thisNode.setUserObject(cf.subFeatures.get(i));
                feature_tree_node.add(thisNode);
                morphology_tree_node_mapping.put(cf.subFeatures.get(i), thisNode);
            }
        }

        // Complex features without sub-features are not inserted into the model
        if(feature instanceof ComplexFeature) {
            ComplexFeature cf = (ComplexFeature) feature;
            if(!cf.subFeatures.isEmpty())
                tree_model.insertNodeInto(feature_tree_node, parent_tree_node, parent_tree_node.getChildCount());
        }
        else {
            tree_model.insertNodeInto(feature_tree_node, parent_tree_node, parent_tree_node.getChildCount());
        }

        // Associate the selected feature node to the corresponding MorphMLEntity
        morphology_tree_node_mapping.put(feature, feature_tree_node);

        if (feature.isVisible()) {
            TreePath path = new TreePath(feature_tree_node.getPath());
            // makeVisible expands the ancestors so this row can be shown. expandPath afterwards
            // only has an effect if the node has children.
            makeVisible(path);
            expandPath(path);
        }
    }

    /**
     * Initiate the tree.
     */
    protected void initTree() {
        // A String user object marks the root; the renderer greys it and the popup enables only
        // Show for it.
        Object root_object = new String("files");

        root = createNode();
        root.setUserObject(root_object);
        root_path = new TreePath(root_object);
        tree_model = new DefaultTreeModel(root);
        setModel(tree_model);
        setCellRenderer(createRenderer());
        setEditable(false);
        // The root is hidden, but root handles keep expand controls on the top-level lists.
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Register as a tooltip manager. When the user hovers the mouse cursor over the
        // pane, a popup tooltip will be dispalyed. The text is provided by the pane
        // via its getToolTipText() method. 
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Initialize popup menu.
     */
    protected void initPopupMenu() {
        // Heavyweight popups get their own window, so the menu can appear above heavyweight
        // components.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // The popup trigger fires on press on some platforms and on release on others, so
                // both handlers check it.
                if (e.isPopupTrigger()) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    // Right-clicks outside any row are ignored.
                    if (path == null) {
                        return;
                    }
                    Object clicked_object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    // A new menu is built for each trigger, so the enabled states always reflect
                    // the clicked entity at that moment.
                    tree_popup_menu = new PopupMenu(clicked_object);
                    tree_popup_menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    if (path == null) {
                        return;
                    }
                    Object clicked_object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    tree_popup_menu = new PopupMenu(clicked_object);
                    tree_popup_menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Create a morphml_entity_tree_node.
     * @return morphml_entity_tree_node
     */
    protected MorphMLTreeNode createNode() {
        return new MorphMLTreeNode();
    }

    /**
     * Create a morphml_entity_tree_renderer.
     * @return morphml_entity_tree_renderer
     */
    protected MorphMLTreeRenderer createRenderer() {
        return new MorphMLTreeRenderer();
    }
}
