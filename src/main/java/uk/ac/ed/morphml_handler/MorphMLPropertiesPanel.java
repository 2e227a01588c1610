package uk.ac.ed.morphml_handler;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the table of the selected entity: the properties of a Morphology, Cell or Feature, or the
 * warp points of affine warp data (a MorphologyData of type "affline", the structure itself, or
 * one of its points). Any other entity, or null, leaves the panel empty.
 */
public class MorphMLPropertiesPanel extends JPanel {

	PropertiesTable properties_table = new PropertiesTable();
	AffineWarpDataTable warp_data_table = new AffineWarpDataTable();
	JScrollPane scroll_pane = new JScrollPane();

	public MorphMLPropertiesPanel() {
		setLayout(new BorderLayout());
		add(scroll_pane, BorderLayout.CENTER);
	}

	/**
	 * Missing properties or warp data are created and set on the entity, so that rows typed into
	 * the table land in the entity and its listeners hear of them.
	 */
	public void setMorplMLEntity(MorphMLEntity entity) {
		Properties properties = null;
		AffineWarpDataStructure warp_data = null;
		if (entity instanceof Morphology) {
			Morphology morphology = (Morphology) entity;
			if (morphology.getProperties() == null)
				morphology.setProperties(MorphMLHandler.getMorphMLHandler().newProperties());
			properties = (Properties) morphology.getProperties();
		} else if (entity instanceof Cell) {
			Cell cell = (Cell) entity;
			if (cell.getProperties() == null)
				cell.setProperties(MorphMLHandler.getMorphMLHandler().newProperties());
			properties = (Properties) cell.getProperties();
		} else if (entity instanceof Feature) {
			Feature feature = (Feature) entity;
			if (feature.getProperties() == null)
				feature.setProperties(MorphMLHandler.getMorphMLHandler().newProperties());
			properties = (Properties) feature.getProperties();
		} else if (entity instanceof MorphologyData &&
				MorphologyData.WARP_ALGORITHM_AFFLINE.equals(((MorphologyData) entity).getWarpAlgorithmType())) {
			MorphologyData morphology_data = (MorphologyData) entity;
			if (morphology_data.getWarpData() == null)
				morphology_data.setWarpData(MorphMLHandler.getMorphMLHandler().newAffineWarpData());
			warp_data = (AffineWarpDataStructure) morphology_data.getWarpData();
		} else if (entity instanceof AffineWarpDataStructure) {
			warp_data = (AffineWarpDataStructure) entity;
		} else if (entity instanceof AffineWarpPoint) {
			warp_data = ((AffineWarpPoint) entity).getAffineWarpData();
		}

		// Both tables are always given their new data (maybe null), so neither keeps listening
		// to an entity it no longer shows.
		properties_table.setProperties(properties);
		warp_data_table.setAffineWarpData(warp_data);
		if (properties != null) {
			scroll_pane.setViewportView(properties_table);
		} else if (warp_data != null) {
			scroll_pane.setViewportView(warp_data_table);
		} else {
			scroll_pane.setViewportView(null);
		}
		scroll_pane.revalidate();
		scroll_pane.repaint();
	}
}
