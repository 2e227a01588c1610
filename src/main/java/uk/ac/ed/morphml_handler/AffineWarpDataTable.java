/*
 * A two-column Swing table that edits one warp-data structure: column 0 shows its local points,
 * column 1 its world points, one point per row over a fixed four rows. The table model reads
 * points by row index and listens to the structure and to every point so the view refreshes on any
 * change. The cell editor hands each cell to a shared point editor; editing an empty cell creates
 * a point and adds it to the matching list at once. stopCellEditing clears that pending point
 * before the table's removeEditor runs, so a committed edit keeps it while a cancelled one removes
 * it again.
 */
package uk.ac.ed.morphml_handler;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AffineWarpDataTable extends JTable {

    public class TableModel extends AbstractTableModel {
	/**
	 * Null until data are set or the first edit creates them; every read checks for null.
	 */
	AffineWarpDataStructure affine_warp_data = null;
	AffineWarpPoint.AffineWarpPointListener warp_point_listener;
	AffineWarpDataStructure.AffineWarpDataAdapter warp_points_listener;

	public TableModel() {
	    initListener();
	}
	public String getColumnName(int col) {
	    if (col == 0) {
		return "Source";
	    } else if (col == 1) {
		return "Destination";
	    }
	    return "";
	}
	public Class getColumnClass(int c) {
	    return AffineWarpPoint.class;
	}
	public int getColumnCount() { return 2; }
	/**
	 * Fixed at four rows: empty cells show nothing, and points past index 3 are not shown.
	 */
	public int getRowCount() { return 4; }
	/**
	 * Returns null where a list has no point at that row, which the renderer shows as an empty
	 * cell and the editor takes as a request for a new point.
	 */
	public Object getValueAt(int row, int col) {
	    if (col == 0) {
		if (affine_warp_data != null && affine_warp_data.getLocalPoints().size() > row) {
		    return affine_warp_data.getLocalPoints().get(row);
		} else {
		    return null;
		}
	    } else if (col == 1) {
		if (affine_warp_data != null && affine_warp_data.getWorldPoints().size() > row) {
		    return affine_warp_data.getWorldPoints().get(row);
		} else {
		    return null;
		}
	    } else {
		return null;
	    }
	}
	/**
	 * The value is the editor's current object. For a cell just filled through the editor, the new
	 * point is already in the list at this row, so the lookup returns that same object. When the
	 * row equals the list size, nothing is stored and only the update is fired.
	 */
	public void setValueAt(Object value, int row, int col) {
	    AffineWarpPoint warp_point = (AffineWarpPoint) value;
	    if (affine_warp_data == null) {
		// Creates warp data when none are set, so that the lookups below have a structure to read.
		affine_warp_data = MorphMLHandler.getMorphMLHandler().newAffineWarpData();
	    }
	    if (col == 0) {
		if (row != affine_warp_data.getLocalPoints().size()) {
		    // edit an existing local (source) point
		    AffineWarpPoint old_warp_point = (AffineWarpPoint) affine_warp_data.getLocalPoints().get(row);
		    old_warp_point.set(warp_point);
		}
		fireTableCellUpdated(row, col);
	    } else if (col == 1) {
		if (row != affine_warp_data.getWorldPoints().size()) {
		    // edit an existing world (destination) point
		    AffineWarpPoint old_warp_point = (AffineWarpPoint) affine_warp_data.getWorldPoints().get(row);
		    old_warp_point.set(warp_point);
		}
		fireTableCellUpdated(row, col);
	    }
	}
	/**
	 * Only existing points and the first empty cell below them can be edited, which keeps each
	 * list without gaps. With 2 local points, rows 0 to 2 of column 0 are editable and row 3 is
	 * not; with no data, only row 0 is editable.
	 */
	public boolean isCellEditable(int row, int col) {
	    return
		(row == 0 && affine_warp_data == null) ||
		(affine_warp_data != null && col == 0 && affine_warp_data.getLocalPoints().size() >= row) ||
		(affine_warp_data != null && col == 1 && affine_warp_data.getWorldPoints().size() >= row);
	}
	/**
	 * Detaches from the old structure and its points first, so they no longer refresh this table;
	 * null clears the table.
	 */
	public void setAffineWarpData(AffineWarpDataStructure warp_reference_points) {
	    if (affine_warp_data != null) {
		removeListeners(affine_warp_data);
	    }
	    affine_warp_data = warp_reference_points;
	    if (affine_warp_data != null) {
		addListeners(affine_warp_data);
	    }
	    fireTableDataChanged();
	}
	public AffineWarpDataStructure getAffineWarpData() {
	    return affine_warp_data;
	}
	/**
	 * Uses the table's selected cell, which is a single cell because the constructor sets single
	 * selection.
	 */
	public AffineWarpPoint getSelectedReferencePoint() {
	    return (AffineWarpPoint) getValueAt(AffineWarpDataTable.this.getSelectedRow(), AffineWarpDataTable.this.getSelectedColumn());
	}
	/**
	 * The structure listener refreshes the table and follows points in and out, attaching or
	 * detaching the point listener. The point listener is created second, but it is read only
	 * inside the callbacks, after both listeners exist.
	 */
	protected void initListener() {
	    warp_points_listener = new AffineWarpDataStructure.AffineWarpDataAdapter() {
		public void localWarpPointAdded(AffineWarpDataStructure.AffineWarpDataEvent event) {
		    fireTableDataChanged();
		    event.getWarpPoint().addAffineWarpPointListener(warp_point_listener);
		}
		public void localWarpPointRemoved(AffineWarpDataStructure.AffineWarpDataEvent event) {
		    fireTableDataChanged();
		    event.getWarpPoint().removeAffineWarpPointListener(warp_point_listener);
		}
		public void worldWarpPointAdded(AffineWarpDataStructure.AffineWarpDataEvent event) {
		    fireTableDataChanged();
		    event.getWarpPoint().addAffineWarpPointListener(warp_point_listener);
		}
		public void worldWarpPointRemoved(AffineWarpDataStructure.AffineWarpDataEvent event) {
		    fireTableDataChanged();
		    event.getWarpPoint().removeAffineWarpPointListener(warp_point_listener);
		}
	    };
	    warp_point_listener = new AffineWarpPoint.AffineWarpPointAdapter() {
		public void changed(EventObject event) {
		    fireTableDataChanged();
		}
	    };
	}
	/**
	 * Points already in the structure produced no add events for this model, so the point listener
	 * is attached to each of them here.
	 */
	protected void addListeners(AffineWarpDataStructure warp_points) {
	    warp_points.addAffineWarpDataListener(warp_points_listener);
	    AffineWarpPoint[] local_points = (AffineWarpPoint[]) warp_points.getLocalPoints().toArray(new AffineWarpPoint[0]);
	    for (int i = 0; i < local_points.length; i++) {
		AffineWarpPoint local_point = local_points[i];
		addListeners(local_point);
	    }
	    AffineWarpPoint[] world_points = (AffineWarpPoint[]) warp_points.getWorldPoints().toArray(new AffineWarpPoint[0]);
	    for (int i = 0; i < world_points.length; i++) {
		AffineWarpPoint world_point = world_points[i];
		addListeners(world_point);
	    }
	}
	protected void addListeners(AffineWarpPoint warp_point) {
	    warp_point.addAffineWarpPointListener(warp_point_listener);
	}
	/**
	 * Mirrors addListeners, so switching data leaves no listener on the old structure or its
	 * points.
	 */
	protected void removeListeners(AffineWarpDataStructure warp_points) {
	    warp_points.removeAffineWarpDataListener(warp_points_listener);
	    AffineWarpPoint[] local_points = (AffineWarpPoint[]) warp_points.getLocalPoints().toArray(new AffineWarpPoint[0]);
	    for (int i = 0; i < local_points.length; i++) {
		AffineWarpPoint local_point = local_points[i];
		removeListeners(local_point);
	    }
	    AffineWarpPoint[] world_points = (AffineWarpPoint[]) warp_points.getWorldPoints().toArray(new AffineWarpPoint[0]);
	    for (int i = 0; i < world_points.length; i++) {
		AffineWarpPoint world_point = world_points[i];
		removeListeners(world_point);
	    }
	}
	protected void removeListeners(AffineWarpPoint warp_point) {
	    warp_point.removeAffineWarpPointListener(warp_point_listener);
	}
    }

    public class CellRenderer implements TableCellRenderer {
	public Component getTableCellRendererComponent(
		JTable table, Object object,
		boolean isSelected, boolean hasFocus, int row, int column
		) {
	    // A new label for each call; an empty cell also gets a tooltip that invites entry.
	    JLabel label = new JLabel();
	    // Shows each coordinate with exactly one decimal, a decimal point and no grouping whatever
	    // the locale, as the editor does. For example, 1234.56, 0 and -5 become
	    // "[1234.6, 0.0, -5.0]".
	    if (object != null && object instanceof AffineWarpPoint) {
		AffineWarpPoint point = (AffineWarpPoint) object;
		NumberFormat formatter = NumberFormat.getInstance(Locale.ROOT);
		formatter.setMinimumFractionDigits(1);
		formatter.setMaximumFractionDigits(1);
		formatter.setGroupingUsed(false);
		label.setText(
			new String(
			new StringBuilder()
			.append("[")
			.append(formatter.format(point.getX()))
			.append(", ")
			.append(formatter.format(point.getY()))
			.append(", ")
			.append(formatter.format(point.getZ()))
			.append("]")
			)
			);
	    } else {
		label.setText("");
		label.setToolTipText("Click to enter a new property");
	    }
	    return label;
	}
    }

    public class CellEditor extends AbstractCellEditor implements TableCellEditor {
	private Editor warp_reference_point_editor;
	private Object current_object;
	/**
	 * The point created for an empty cell during the current edit; null when an existing point is
	 * edited or the edit was committed.
	 */
	private AffineWarpPoint added_point;


	public CellEditor() {
	    initEditor();
	}

	public Object getCellEditorValue() {
	    return current_object;
	}
	/**
	 * A committed edit keeps the point it added for an empty cell (see removeEditor).
	 */
	public boolean stopCellEditing() {
	    // Cleared before super.stopCellEditing, because that call leads the table to removeEditor,
	    // which would otherwise remove the point just committed.
	    added_point = null;
	    return super.stopCellEditing();
	}
	public Component getTableCellEditorComponent(
		JTable table, Object value,
		boolean isSelected, int row, int column
		) {
	    // A null value marks an empty cell (see getValueAt).
	    if (value == null) {
		// empty cell: create a new point and add it to the matching column
		current_object = MorphMLHandler.getMorphMLHandler().newAffineWarpPoint(row * 4 + column);
		added_point = (AffineWarpPoint) current_object;
		// Goes through the table's setAffineWarpData so the new structure gets the model's
		// listeners; the add below then refreshes the view and attaches the point listener.
		if (((TableModel) AffineWarpDataTable.this.getModel()).getAffineWarpData() == null) {
		    // no data set yet: the first point starts new warp data, as setValueAt would
		    AffineWarpDataTable.this.setAffineWarpData(MorphMLHandler.getMorphMLHandler().newAffineWarpData());
		}
		if (column == 0) {
		    ((TableModel) AffineWarpDataTable.this.getModel()).getAffineWarpData().addLocalWarpPoint((AffineWarpPoint) current_object);
		} else if (column == 1) {
		    ((TableModel) AffineWarpDataTable.this.getModel()).getAffineWarpData().addWorldWarpPoint((AffineWarpPoint) current_object);
		}
		// Existing and new points share one editor component, which is loaded with the cell's
		// object before it is returned.
		warp_reference_point_editor.edit(current_object);
		return warp_reference_point_editor.getComponent();
	    } else {
		current_object = value;
		added_point = null;
		warp_reference_point_editor.edit(current_object);
		return warp_reference_point_editor.getComponent();
	    }
	}

	private void initEditor() {
	    warp_reference_point_editor = Editor.getAffineWarpPointEditor();
	    warp_reference_point_editor.addEditorListener(
		new Editor.EditorListener() {
		    public void editStarted(EventObject event) {
		    }
		    // Takes the editor's object as the cell value, then commits, which keeps any added
		    // point.
		    public void editCompleted(EventObject event) {
			current_object = warp_reference_point_editor.getObject();
			stopCellEditing();
		    }
		    public void editCancelled(EventObject event) {
			// Cancelling leaves added_point set, so removeEditor takes the new point out again.
			cancelCellEditing();
		    }
		}
		);
	    // Passes the editor component's focus changes on to every focus listener of the table, so
	    // they react to focus in the editor as if it were the table's own.
	    warp_reference_point_editor.component.addFocusListener(
		    new FocusListener() {
			public void focusGained(FocusEvent e) {
			    FocusListener[] table_listeners = AffineWarpDataTable.this.getFocusListeners();
			    for (int i = 0; i < table_listeners.length; i++) {
				FocusListener table_listener = table_listeners[i];
				table_listener.focusGained(e);
			    }
			}
			public void focusLost(FocusEvent e) {
			    FocusListener[] table_listeners = AffineWarpDataTable.this.getFocusListeners();
			    for (int i = 0; i < table_listeners.length; i++) {
				FocusListener table_listener = table_listeners[i];
				table_listener.focusLost(e);
			    }
			}
		    }
		);
	}

    }

    /**
     * Renderer and editor are registered for AffineWarpPoint.class, the class getColumnClass
     * reports for both columns.
     */
    public AffineWarpDataTable() {
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	setModel(new TableModel());
	setDefaultRenderer(AffineWarpPoint.class, new CellRenderer());
	setDefaultEditor(AffineWarpPoint.class, new CellEditor());
    }

    /**
     * The table model detaches from any previous data before attaching to the new data.
     */
    public void setAffineWarpData(AffineWarpDataStructure warp_reference_points) {
	((TableModel) getModel()).setAffineWarpData(warp_reference_points);
    }

    /**
     * Every edit ends here. One that was not committed (Escape, or a cancel) takes out the point it
     * added for an empty cell, so the lists stay as they were.
     */
    public void removeEditor() {
	// instanceof is false while no editor is active; added_point is cleared before the point is
	// removed so the rollback runs only once.
	if (getCellEditor() instanceof CellEditor && ((CellEditor) getCellEditor()).added_point != null) {
	    AffineWarpPoint added_point = ((CellEditor) getCellEditor()).added_point;
	    ((CellEditor) getCellEditor()).added_point = null;
	    // The point's back-reference, set when it was added, gives its structure; membership in
	    // the local list decides which list it leaves.
	    AffineWarpDataStructure warp_data = added_point.getAffineWarpData();
	    if (warp_data.getLocalPoints().contains(added_point)) {
		warp_data.removeLocalWarpPoint(added_point);
	    } else {
		warp_data.removeWorldWarpPoint(added_point);
	    }
	}
	super.removeEditor();
    }

}
