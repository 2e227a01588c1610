/*
 * Shows a Properties set as a two-column Swing table of names and values, with one extra blank row
 * at the bottom for typing a new name. TableModel maps rows to list entries and turns cell edits
 * into additions, renames, deletions and value changes on the Properties. The set's events then
 * come back through the model's listener as full table refreshes. Values of properties named color
 * or colour travel as java.awt.Color and are stored as integer RGB text. CellRenderer draws every
 * cell as a label, and CellEditor picks a string, colour or annotation editor by the row's name.
 */
package uk.ac.ed.morphml_handler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.lorleren.namespace.Property;

public class PropertiesTable extends JTable {


	// ======================================================================
	// Nested Classes
	// ======================================================================

	// ----------------------------------------------------------------------
	// Table Model
	// ----------------------------------------------------------------------
	public class TableModel extends AbstractTableModel {

		/**
		 * The set on view, or null to show a single blank row. Change it through setProperties so
		 * the listener follows it.
		 */
		Properties properties = null;
		/**
		 * One listener, built in the constructor and moved between sets by setProperties.
		 */
		Properties.PropertiesListener properties_listener;

		// ------------------------------------------------------------------
		// Constructor
		// ------------------------------------------------------------------
		public TableModel() {

			initPropertiesListener();
		}

		// ------------------------------------------------------------------
		// Methods
		// ------------------------------------------------------------------
		public String getColumnName(int col) {
			if (col == 0) {
				return "Name";
			} else if (col == 1) {
				return "Value";
			} else {
				return "";
			}
		}
		/**
		 * Both columns report Color. JTable has no default renderer or editor for Color, so it
		 * falls back to Color's superclass Object and uses the CellRenderer and CellEditor that
		 * the table's constructor registers for Object.class.
		 */
		public Class getColumnClass(int c) {
			return Color.class;
		}
		public int getColumnCount() {
			return 2;
		}
		public int getRowCount() {
			if (properties != null && properties.getProperty() != null) {
				// One row per property plus the trailing blank row, so three properties give four
				// rows.
				return properties.getProperty().size()+1;
			} else {
				return 1;
			}
		}
		public Object getValueAt(int row, int col) {

			// The trailing row, whose index equals the list size, reads as null in both columns,
			// as do null entries. CellEditor treats a null name as the sign that no value editor
			// should open.
			if (properties == null || properties.getProperty() == null ||
					properties.getProperty().size() == row ||
					properties.getProperty().get(row) == null) {
                            return null;
			}

			if (col == 0) {

				return ((Property)properties.
						getProperty().get(row)).getName();

			} else if (col == 1) {

				// Only the exact lowercase names color and colour are turned into a Color.
				if (((Property)properties.
						getProperty().get(row)).getName().equals("color") ||
						((Property)properties.
								getProperty().get(row)).getName().equals("colour")) {

					// Colours are stored as the integer RGB value
					String rgb = ((Property)properties.getProperty().get(row)).
							getValue();
					// Blank text gives null, shown as a plain cell. Otherwise the text is the
					// signed RGB int: "-65536" parses to -65536, whose bits 0xFF0000 give red 255,
					// green 0 and blue 0.
					if (!rgb.trim().equals("")) {
						return new Color(
                                                          Integer.valueOf(rgb).intValue());
					}
					return null;
				} else {
					return ((Property)properties.
							getProperty().
							get(row)).getValue();
				}

			}
			return null;
		}
		public void setValueAt(Object value, int row, int col) {

			if (properties == null || properties.getProperty() == null) {
				// With no set, one is made through MorphMLHandler and assigned directly. The
				// listener that setProperties would attach is therefore not on it.
				properties = MorphMLHandler.getMorphMLHandler().newProperties();
			}
			if (row < properties.getProperty().size()) {
				if (col == 0) {

					String property_name = (String)value;
					// Clearing a name deletes the row. The entry is first removed from the list by
					// index, then passed to removeProperty so the listeners hear of the removal.
					if (property_name.trim().equals("")) {

						// Delete property                            
						Property property = (Property)properties.
								getProperty().
								remove(row);
						properties.removeProperty(property);

						fireTableRowsDeleted(row,row);
					} else {

						// Rename property
						Property property = (Property)properties.
								getProperty().
								get(row);
						// The rename changes the Property in place, and changeProperty then only
						// notifies the listeners.
						property.setName(property_name);
						properties.changeProperty(property);

						fireTableRowsUpdated(row,row);
					}

				} else if (col == 1) {

					if (value instanceof Color) {
						Color color = (Color)value;
						// Stored as Color.getRGB text, alpha included. Opaque red becomes
						// "-65536", the form getValueAt parses back.
						String rgb = String.valueOf(color.getRGB());

						Property property = (Property)properties.
								getProperty().get(row);
						property.setValue(rgb);
						properties.changeProperty(property);

						fireTableCellUpdated(row,col);
					} else {
						Property property = (Property)properties.
								getProperty().get(row);

						property.setValue(value.toString());
						properties.changeProperty(property);

						fireTableCellUpdated(row,col);
					}

				}
			} else if (row == properties.getProperty().size()) {

				// New property entered in the last (empty) row
				String property_name = (String)value;
				// In the trailing row only the name column is editable, so the value here is the
				// new name. A blank name adds nothing. Any other name gets an empty value from
				// MorphMLHandler and is appended.
				if (!property_name.trim().equals("")) {
					String property_value = new String("");
					Property property = MorphMLHandler.getMorphMLHandler().newProperty(property_name,property_value);
					properties.addProperty(property);

					// Besides this row event, the attached listener also fires a full data change
					// when addProperty notifies it.
					fireTableRowsInserted(row,row);
				}
			}
		}
		public boolean isCellEditable(int row, int col) {

			if (properties != null && properties.getProperty() != null) {
				// Names are editable on every row, including the trailing one. Values are editable
				// only on rows that hold a property, so the trailing row's value cell stays
				// locked.
				if ((col == 0 || row < properties.getProperty().size())) {
					return true;
				}
			} else {
				// Without a set, only the name of the single blank row can be typed.
				if (col == 0) {
					return true;
				}
			}

			return false;
		}


		public void setProperties(Properties properties) {
			// The listener moves from the old set to the new one, so edits to a set that is no
			// longer shown do not refresh this table. A null set is allowed.
			if (this.properties != null) {
				this.properties.removePropertiesListener(properties_listener);
			}
			this.properties = properties;
			if (this.properties != null) {
				this.properties.addPropertiesListener(properties_listener);
			}

			fireTableDataChanged();
		}

		// ------------------------------------------------------------------
		// Listeners
		// ------------------------------------------------------------------
		public void initPropertiesListener() {
			// Every event triggers a full refresh, whatever the entry. This also covers the rows
			// that shift up after a removal.
			properties_listener = new Properties.PropertiesListener() {
				public void propertyAdded(Properties.PropertiesEvent event) {
					fireTableDataChanged();
				}
				public void propertyRemoved(Properties.PropertiesEvent event) {
					fireTableDataChanged();
				}
				public void propertyChanged(Properties.PropertiesEvent event) {
					fireTableDataChanged();
				}
			};
		}
	}

	// ----------------------------------------------------------------------
	// Cell Renderer
	// ----------------------------------------------------------------------
	public class CellRenderer implements TableCellRenderer {

		Border unselectedBorder = null;
		Border selectedBorder = BorderFactory.createLoweredBevelBorder();

		public Component getTableCellRendererComponent(JTable table, Object object,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// A new label is made on each call, so settings from one cell never carry into
			// another.
			JLabel label = new JLabel();



			// Cells that cannot be edited, such as the trailing row's value, are drawn disabled.
			if (table.isEnabled() && table.getModel().isCellEditable(row,column)) {
				label.setEnabled(true);
			} else {
				label.setEnabled(false);
			}

			if (isSelected) {
				label.setBorder(selectedBorder);
			} else {
				// unselectedBorder is null, so unselected cells have no border.
				label.setBorder(unselectedBorder);
			}

			if (object != null) {
				if (object instanceof Color) {
					Color newColor = (Color)object;
					// The label must be opaque for its background to paint. The colour fills the
					// cell, and the tooltip lists its channels.
					label.setOpaque(true);
					label.setBackground(newColor);
					label.setToolTipText("RGB value: " +
							newColor.getRed() + ", " +
							newColor.getGreen() + ", " +
							newColor.getBlue());
				} else {
					label.setText(object.toString());
					label.setToolTipText(object.toString());
				}
			} else {
				// Null comes from the trailing row and from empty colour values. Both show blank
				// text with the new-property prompt.
				label.setText("");
				label.setToolTipText("Click to enter a new property");
			}

			return label;
		}
	}

	// ----------------------------------------------------------------------
	// Cell Editor
	// ----------------------------------------------------------------------
	public class CellEditor extends AbstractCellEditor implements TableCellEditor {

		/**
		 * The value JTable reads through getCellEditorValue. It is set when editing starts and
		 * replaced by the editor's object when an edit completes.
		 */
		private Object current_object;
		private Editor annotation_editor;
		private Editor color_editor;
		private Editor string_editor;

		// ------------------------------------------------------------------
		// Constructor
		// ------------------------------------------------------------------
		public CellEditor() {

			initStringEditor();
			initColorEditor();
			initAnnotationEditor();
		}

		// ------------------------------------------------------------------
		// Methods
		// ------------------------------------------------------------------
		public Object getCellEditorValue() {
			return current_object;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected,int row, int column) {

			if (column == 0) { // Property Name Editor
				if (value == null) {
					// A null name comes from the trailing row, so the name editor starts on an
					// empty string.
					current_object = new String("");
					string_editor.edit(current_object.toString());
					return string_editor.getComponent();
				} else {
					current_object = value;
					string_editor.edit(current_object.toString());
					return string_editor.getComponent();
				}
			}

			else { // Property Value Editor

				// The trailing row has no name and its value cell is not editable, so a plain AWT
				// Label just fills the slot.
				if (table.getModel().getValueAt(row,0) == null) {
					return new Label();
				}

				// Both spellings, "color" and "colour", open the colour editor, as getValueAt gives
				// both a Color. Every other name uses the string editor unless it is "annotation".
				if (table.getModel().getValueAt(row,0).equals("color") ||
						table.getModel().getValueAt(row,0).equals("colour")) {
					current_object = value;
					color_editor.edit(current_object);
					return color_editor.getComponent();
				} else if (table.getModel().getValueAt(row,0).equals("annotation")) {
					current_object = value;
					annotation_editor.edit(current_object.toString());
					return annotation_editor.getComponent();
				} else {
					current_object = value;
					string_editor.edit(current_object.toString());
					return string_editor.getComponent();
				}
			}
		}

		// ------------------------------------------------------------------
		// Listeners
		// ------------------------------------------------------------------
		private void initStringEditor() {
			string_editor = Editor.getStringEditor();
			string_editor.addEditorListener(
					new Editor.EditorListener() {
				public void editStarted(EventObject event) {}
				public void editCompleted(EventObject event) {
					// current_object must be set before stopCellEditing. Stopping makes JTable
					// read getCellEditorValue and pass that value to the model's setValueAt.
					current_object = string_editor.getObject();
					stopCellEditing();
				}
				public void editCancelled(EventObject event) {
					// Cancelling leaves the model unchanged.
					cancelCellEditing();
				}
			});
		}
		private void initColorEditor() {
			// Follows the string editor's pattern, so a completed colour edit reaches setValueAt
			// as the colour editor's object.
			color_editor = Editor.getColourEditor();
			color_editor.addEditorListener(
					new Editor.EditorListener() {
				public void editStarted(EventObject event) {}
				public void editCompleted(EventObject event) {
					current_object = color_editor.getObject();
					stopCellEditing();
				}
				public void editCancelled(EventObject event) {
					cancelCellEditing();
				}
			});
		}
		private void initAnnotationEditor() {
			annotation_editor = Editor.getAnnotationEditor();
			annotation_editor.addEditorListener(
					new Editor.EditorListener() {
				public void editStarted(EventObject event) {}
				public void editCompleted(EventObject event) {
					current_object = annotation_editor.getObject();
					stopCellEditing();
				}
				public void editCancelled(EventObject event) {
					cancelCellEditing();
				}
			});
		}
	}

	// ======================================================================
	// Constructors
	// ======================================================================
	public PropertiesTable() {

		// Initialise Table
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Single selection, and a fresh TableModel that shows only the blank row until
		// setProperties is called.
		this.setModel(new TableModel());
		this.setDefaultRenderer(Object.class,new CellRenderer());
		this.setDefaultEditor(Object.class,new CellEditor());
	}

	// ======================================================================
	// Methods
	// ======================================================================
	public void setProperties(Properties properties) {
		((TableModel)this.getModel()).setProperties(properties);
	}
}
