/*
 * Each test builds a fresh program window on the event thread and hides every window afterwards;
 * helpers run jobs on the event thread and wait for them, and find showing components by polling
 * all open windows. Files are opened through the Open button and its file chooser, and objects are
 * selected through the tree. The tests then check the tree, the Java3D view, and the table that
 * the properties panel shows, including its property, colour, annotation and warp point editors.
 * Hidden windows from earlier tests stay in Window.getWindows(), so every lookup skips windows
 * that are not showing.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.media.j3d.Appearance;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.ed.morphml_handler.AffineWarpDataStructure;
import uk.ac.ed.morphml_handler.AffineWarpDataTable;
import uk.ac.ed.morphml_handler.AffineWarpPoint;
import uk.ac.ed.morphml_handler.Cell;
import uk.ac.ed.morphml_handler.Feature;
import uk.ac.ed.morphml_handler.MorphMLJava3DPanelTest;
import uk.ac.ed.morphml_handler.MorphologyData;

/**
 * The program's window, built by test.MorphMLHandlerTest itself and driven as a user would.
 */
public class MorphMLHandlerWindowTest {

    /**
     * Gives each test its own files, such as the Neurolucida and Accustage inputs written below,
     * and removes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MorphMLHandlerTest program;

    @Before
    public void start() throws Exception {
        // The program builds Swing components, so it is constructed on the event thread, and the
        // test thread waits for it.
        program = onEDT(new Callable<MorphMLHandlerTest>() {
            public MorphMLHandlerTest call() {
                return new MorphMLHandlerTest();
            }
        });
    }

    /** The windows are hidden, not disposed: disposing a Java3D canvas can hang its renderer. */
    @After
    public void stop() throws Exception {
        // Covers every window the test opened, including file choosers and editor dialogs, not
        // just the main frame.
        onEDT(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.setVisible(false);
                }
            }
        });
    }

    /**
     * invokeAndWait runs the FutureTask, which catches the job's own exception; task.get then
     * returns the result or throws that exception wrapped in an ExecutionException.
     */
    static <T> T onEDT(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<T>(job);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * An exception thrown by the job reaches the caller as an InvocationTargetException from
     * invokeAndWait.
     */
    static void onEDT(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
    }

    /**
     * Depth first, with each component listed before its children, so the first match in the
     * result is the outermost one.
     */
    static List<Component> all(Container container) {
        List<Component> components = new ArrayList<Component>();
        for (Component component : container.getComponents()) {
            components.add(component);
            if (component instanceof Container) {
                components.addAll(all((Container) component));
            }
        }
        return components;
    }

    /** The first showing component of the type, with the text when one is given. */
    static <T extends Component> T showing(Class<T> type, String text) throws Exception {
        // Polls up to 50 times, 100 ms apart, which is about five seconds, because dialogs and
        // popups appear after the click that opens them; returns null if nothing turns up. A text
        // may only be given with a button type, since each candidate is then cast to
        // AbstractButton.
        for (int i = 0; i < 50; i++) {
            for (Window window : Window.getWindows()) {
                for (Component component : window.isShowing() ? all(window) : new ArrayList<Component>()) {
                    if (type.isInstance(component) && component.isShowing()
                        && (text == null || text.equals(((AbstractButton) component).getText()))) {
                        return type.cast(component);
                    }
                }
            }
            // Sleeps on the test thread, so the event thread stays free to show the component
            // being waited for.
            Thread.sleep(100);
        }
        return null;
    }

    static void click(final AbstractButton button) throws Exception {
        onEDT(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Clicks Open and picks the file in the chooser that comes up. */
    MorphologyData open(final File file) throws Exception {
        // New data is expected at the end of the list, so the count before opening is its index
        // afterwards.
        int before = program.morphology_list.getMorphologyData().size();
        // Posted without waiting, so the test thread can go on to find and answer the chooser that
        // this click brings up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                program.open_button.doClick();
            }
        });
        final JFileChooser chooser = showing(JFileChooser.class, null);
        onEDT(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // An empty job waits until the events queued before it have run, including the work that
        // the approved selection started.
        onEDT(new Runnable() {
            public void run() {
            }
        });
        assertEquals(before + 1, program.morphology_list.getMorphologyData().size());
        // The entry at the old size is the one just added; for example, with one entry before, it
        // is taken from index 1.
        return (MorphologyData) program.morphology_list.getMorphologyData().get(before);
    }

    MorphologyData openExample() throws Exception {
        // Relative to the working directory; made absolute so the chooser is given a full path.
        return open(new File("examples/cell.mml").getAbsoluteFile());
    }

    void selectInTree(final Object object) throws Exception {
        onEDT(new Runnable() {
            public void run() {
                program.tree.select(object);
            }
        });
    }

    /** The table that the properties panel shows, or null. */
    JTable panelTable() throws Exception {
        // Walks the panel's components on the event thread, while no update can be half done.
        return onEDT(new Callable<JTable>() {
            public JTable call() {
                for (Component component : all(program.properties_panel)) {
                    // Only the table in the panel's viewport is found; when the panel shows no
                    // entity, nothing matches and the result is null.
                    if (component instanceof JTable && component.isShowing()) {
                        return (JTable) component;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Returns the appearance of the first Shape3D found depth first, or null if there is none; any
     * node that is neither a Shape3D nor a Group throws a ClassCastException.
     */
    static Appearance firstAppearance(Node node) {
        if (node instanceof Shape3D) {
            return ((Shape3D) node).getAppearance();
        }
        Enumeration children = ((Group) node).getAllChildren();
        while (children.hasMoreElements()) {
            Appearance appearance = firstAppearance((Node) children.nextElement());
            if (appearance != null) {
                return appearance;
            }
        }
        return null;
    }

    @Test
    public void theWindowOpensWithTheDefaultList() throws Exception {
        assertTrue(program.frame.isShowing());
        assertEquals("Open", program.open_button.getText());
        assertEquals("Save", program.save_button.getText());
        // A new window's tree has only the default list's row.
        assertEquals(1, program.tree.getRowCount());
        assertEquals("Default Morphology List", program.tree.getPathForRow(0).getLastPathComponent().toString());
        assertTrue(program.properties_panel.isShowing());
        assertTrue(program.java3d_panel.isShowing());
    }

    @Test
    public void opensEachKindOfFileIntoTheTreeAndTheView() throws Exception {
        // The .asc file is in Neurolucida format; the extensionless file is in Accustage format.
        File asc = folder.newFile("neuron.asc");
        Files.write(asc.toPath(), "( (Dendrite)\n ( 0 0 0 2)\n ( 5 0 0 2)\n)\n".getBytes("UTF-8"));
        File accustage = folder.newFile("slice");
        Files.write(accustage.toPath(), "v 0.0 0.0\nv 64.0 65.0\nv 10.0 10.0\nl 3 0 1 1 2 3\n".getBytes("UTF-8"));

        // Matched by index with the files, so the example file reports UNKNOWN, the .asc file
        // Neurolucida and the other Accustage.
        String[] systems = { "UNKNOWN", "Neurolucida", "Accustage" };
        File[] files = { new File("examples/cell.mml").getAbsoluteFile(), asc, accustage };
        for (int i = 0; i < files.length; i++) {
            MorphologyData data = open(files[i]);
            assertEquals(systems[i], data.getDataAcquisitionSystem());
            assertNotNull(program.tree.getNode(data));
            assertNotNull(program.tree.getNode(data.getRawMorphology()));
            // Each file must yield a node for its data, a node for its raw morphology, and drawn
            // geometry.
            assertNotNull(program.java3d_panel.getGeometry(data.getRawMorphology()));
        }
    }

    @Test
    public void hideAndShowFromTheTreeMenu() throws Exception {
        Cell cell = (Cell) openExample().getRawMorphology().getCells().getCell().get(0);
        assertNotNull(program.java3d_panel.getGeometry(cell));

        // Hiding removes the cell's geometry from the view and clears its visible flag; Show
        // reverses both.
        chooseFromTreeMenu(cell, "Hide");
        assertNull(program.java3d_panel.getGeometry(cell));
        assertFalse(cell.isVisible());
        chooseFromTreeMenu(cell, "Show");
        assertNotNull(program.java3d_panel.getGeometry(cell));
        assertTrue(cell.isVisible());
    }

    void chooseFromTreeMenu(Object object, String item) throws Exception {
        // The popup is raised on the selected row, so the object must be selected first.
        selectInTree(object);
        onEDT(new Runnable() {
            public void run() {
                Rectangle row = program.tree.getPathBounds(program.tree.getSelectionPath());
                // A right button press with the popup trigger flag set, 5 pixels inside the row,
                // stands in for the platform's popup gesture.
                program.tree.dispatchEvent(new MouseEvent(program.tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        showing(JPopupMenu.class, null);
        // Waits until the popup shows, then clicks its item by text.
        click(showing(AbstractButton.class, item));
    }

    @Test
    public void selectingInTheTreeOrTheViewFillsThePanel() throws Exception {
        MorphologyData data = openExample();
        Cell cell = (Cell) data.getRawMorphology().getCells().getCell().get(0);
        // Captured before selecting, since selection is expected to swap the cell's appearance for
        // another object.
        Appearance normal = firstAppearance(program.java3d_panel.getGeometry(cell));

        selectInTree(cell);
        assertNotSame(normal, firstAppearance(program.java3d_panel.getGeometry(cell)));
        // The first row of a cell's properties table has the key "name".
        assertEquals("name", panelTable().getModel().getValueAt(0, 0));

        // a cell body large enough to click in the whole view
        File file = folder.newFile("big.mml");
        // A square cell body from -300 to 300 in x and y, at z 0, so the view point (100, 100, 0)
        // falls inside it.
        Files.write(file.toPath(), ("<morphology xmlns='http://www.lorleren.org/namespace'><points>"
            + "<point><id>0</id><x>-300</x><y>-300</y><z>0</z></point><point><id>1</id><x>300</x><y>-300</y><z>0</z></point>"
            + "<point><id>2</id><x>300</x><y>300</y><z>0</z></point><point><id>3</id><x>-300</x><y>300</y><z>0</z></point>"
            + "</points><cells><cell><name>big</name><cellBody><polygon><pointId>0</pointId><pointId>1</pointId>"
            + "<pointId>2</pointId><pointId>3</pointId></polygon></cellBody></cell></cells></morphology>").getBytes("UTF-8"));
        Cell big = (Cell) open(file).getRawMorphology().getCells().getCell().get(0);
        Thread.sleep(500); // Java3D takes new geometry into its pick structures in its own threads
        // Picking in the view must select the clicked cell in the tree, the same way as selecting
        // it there directly.
        MorphMLJava3DPanelTest.click(program.java3d_panel, new Point3d(100, 100, 0));
        // Waits until events queued by the click, such as the tree selection, have run.
        onEDT(new Runnable() {
            public void run() {
            }
        });
        assertSame(big, ((DefaultMutableTreeNode) program.tree.getSelectionPath().getLastPathComponent()).getUserObject());
        // The big cell has no properties, so the table holds only its entry row: 1 row minus 1
        // gives 0.
        assertEquals(0, panelTable().getModel().getRowCount() - 1);

        // The morphology list is none of the entity types the panel shows, so its viewport is
        // emptied.
        selectInTree(program.morphology_list);
        assertNull(panelTable());
    }

    @Test
    public void thePanelGivesPropertiesToAFeatureWithoutAndClearsForNull() throws Exception {
        File accustage = folder.newFile("slice");
        // Gives a feature that has no properties, so the panel must create them on selection.
        Files.write(accustage.toPath(), "v 1.0 1.0\np 1 5 4 1\n".getBytes("UTF-8"));
        Feature free_points = (Feature) open(accustage).getRawMorphology().getFeatures().getFeature().get(0);
        assertNull(free_points.getProperties());

        selectInTree(free_points);
        // Row 0 of an empty table is its entry row; typing a key there adds a property to the
        // feature, because the panel set the new properties on it.
        panelTable().getModel().setValueAt("stain", 0, 0);
        assertNotNull(free_points.getProperty("stain"));

        onEDT(new Runnable() {
            public void run() {
                program.properties_panel.setMorplMLEntity(null);
            }
        });
        assertNull(panelTable());
    }

    @Test
    public void editsPropertiesInThePanel() throws Exception {
        Feature feature = (Feature) openExample().getRawMorphology().getFeatures().getFeature().get(0);
        selectInTree(feature);
        final JTable table = panelTable();
        // rows: type, color, then the entry row
        table.getModel().setValueAt("kind", 0, 0);
        table.getModel().setValueAt("outline", 0, 1);
        table.getModel().setValueAt("annotation", 2, 0);
        assertEquals("outline", feature.getProperty("kind").getValue());
        assertNotNull(feature.getProperty("annotation"));

        // Editing the color row's value brings up the colour editor dialog.
        editValue(table, 1);
        chooseColour(Color.BLUE);
        // The colour is stored as the decimal string of its RGB int.
        assertEquals(String.valueOf(Color.BLUE.getRGB()), feature.getProperty("color").getValue());

        // Row 2 is now the annotation row, whose value is edited in a text dialog.
        editValue(table, 2);
        final JTextComponent text = showing(JTextComponent.class, null);
        onEDT(new Runnable() {
            public void run() {
                text.setText("drawn by hand");
            }
        });
        click(showing(AbstractButton.class, "OK"));
        assertEquals("drawn by hand", feature.getProperty("annotation").getValue());

        // A blank key removes its row's property, leaving color and annotation, two in all.
        table.getModel().setValueAt(" ", 0, 0);
        assertNull(feature.getProperty("kind"));
        assertEquals(2, feature.getProperties().getProperty().size());
    }

    @Test
    public void aLongAnnotationScrollsInTheAnnotationEditor() throws Exception {
        Feature feature = (Feature) openExample().getRawMorphology().getFeatures().getFeature().get(0);
        selectInTree(feature);
        JTable table = panelTable();
        table.getModel().setValueAt("annotation", 2, 0);
        // One hundred lines, many more than the annotation editor can show at once.
        table.getModel().setValueAt("line\n".repeat(100), 2, 1);

        editValue(table, 2);
        final JTextComponent text = showing(JTextComponent.class, null);
        onEDT(new Runnable() {
            public void run() {
                // Lays out the dialog so that the text area and its viewport have real sizes
                // before they are compared.
                SwingUtilities.getWindowAncestor(text).validate();
            }
        });
        // The text area being taller than the visible part of its viewport shows that the editor
        // scrolls.
        assertTrue(text.getHeight() > ((JViewport) text.getParent()).getExtentSize().height);
    }

    @Test
    public void aColourRowIsEditedWithTheColourEditor() throws Exception {
        Feature feature = (Feature) openExample().getRawMorphology().getFeatures().getFeature().get(0);
        selectInTree(feature);
        JTable table = panelTable();
        // The British spelling also selects the colour editor.
        table.getModel().setValueAt("colour", 2, 0);

        editValue(table, 2);
        chooseColour(Color.GREEN);
        assertEquals(String.valueOf(Color.GREEN.getRGB()), feature.getProperty("colour").getValue());
    }

    /** Picks the colour in the colour editor that is showing and presses OK. */
    static void chooseColour(final Color colour) throws Exception {
        onEDT(new Runnable() {
            public void run() {
                try {
                    // Runnable.run cannot throw checked exceptions, so a failed lookup is rethrown
                    // unchecked and surfaces through invokeAndWait.
                    showing(JColorChooser.class, null).setColor(colour);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The OK button is looked up by its text in any showing window.
        click(showing(AbstractButton.class, "OK"));
    }

    void editValue(final JTable table, final int row) throws Exception {
        onEDT(new Runnable() {
            public void run() {
                // Column 1 holds the values; column 0 holds the keys or local points.
                table.editCellAt(row, 1);
            }
        });
    }

    @Test
    public void warpPointsAddedInTheTableAreDrawnAndMoved() throws Exception {
        MorphologyData data = openExample();
        selectInTree(data);
        final AffineWarpDataStructure warp_data = (AffineWarpDataStructure) data.getWarpData();
        assertNotNull(warp_data);
        final JTable table = panelTable();

        onEDT(new Runnable() {
            public void run() {
                // Starting and stopping an edit in each empty cell of row 0 adds a local point and
                // a world point to the warp data.
                table.editCellAt(0, 0);
                table.getCellEditor().stopCellEditing();
                table.editCellAt(0, 1);
                table.getCellEditor().stopCellEditing();
            }
        });
        AffineWarpPoint local = (AffineWarpPoint) warp_data.getLocalPoints().get(0);
        AffineWarpPoint world = (AffineWarpPoint) warp_data.getWorldPoints().get(0);
        assertNotNull(program.java3d_panel.getGeometry(local));
        assertNotNull(program.java3d_panel.getGeometry(world));

        // typed into the world point's cell, then committed again as shown
        typeIntoWarpCell(table, "[1500, 20, 30]");
        typeIntoWarpCell(table, null);
        assertEquals(1500, world.getX(), 0);
        Transform3D transform = new Transform3D();
        // The world point's marker is translated to the point, so the translation must equal the
        // typed coordinates.
        program.java3d_panel.getTransformGroup(world).getTransform(transform);
        Vector3d translation = new Vector3d();
        transform.get(translation);
        assertEquals(new Vector3d(1500, 20, 30), translation);
    }

    @Test
    public void aWarpTableWithoutDataTakesAPointInItsFirstRow() throws Exception {
        // A table that has never been given warp data must still supply a point when its first row
        // is edited.
        AffineWarpDataTable table = onEDT(new Callable<AffineWarpDataTable>() {
            public AffineWarpDataTable call() {
                AffineWarpDataTable table = new AffineWarpDataTable();
                table.editCellAt(0, 0);
                return table;
            }
        });
        assertNotNull(table.getValueAt(0, 0));
    }

    @Test
    public void aWarpPointAddedForAnEmptyCellIsTakenOutAgainWhenTheEditIsCancelledWithEscape() throws Exception {
        MorphologyData data = openExample();
        selectInTree(data);
        final JTable table = panelTable();
        onEDT(new Runnable() {
            public void run() {
                table.editCellAt(0, 1);
                // The Escape binding of the table is looked up and run directly, the same action
                // that a key press would start.
                table.getActionMap().get(table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))).actionPerformed(new ActionEvent(table, 0, null));
            }
        });
        // Cancelling must remove the point that starting the edit added to the empty cell.
        assertTrue(((AffineWarpDataStructure) data.getWarpData()).getWorldPoints().isEmpty());
    }

    @Test
    public void aWarpPointCommittedAsShownKeepsEveryDigitAndIsShownWithDecimalPointsInADecimalCommaLocale() throws Exception {
        // Restored in the finally block so that later tests do not run under the German locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MorphologyData data = openExample();
            selectInTree(data);
            final JTable table = panelTable();
            // Typed with decimal points although the locale uses a decimal comma.
            typeIntoWarpCell(table, "[1234.25, 0.125, -5]");
            typeIntoWarpCell(table, null);
            AffineWarpPoint world = (AffineWarpPoint) ((AffineWarpDataStructure) data.getWarpData()).getWorldPoints().get(0);
            // The stored point keeps every digit, 1234.25 and 0.125, not the rounded text shown in
            // the cell.
            assertEquals(new Vector3d(1234.25, 0.125, -5), new Vector3d(world.getX(), world.getY(), world.getZ()));
            // Shown with one fractional digit and a decimal point: 1234.25 as 1234.2, 0.125 as
            // 0.1, and -5 as -5.0.
            assertEquals("[1234.2, 0.1, -5.0]", onEDT(new Callable<String>() {
                public String call() {
                    // prepareRenderer gives the label as it would be painted, with the cell's text
                    // already set.
                    return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText();
                }
            }));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Edits the world point of the first row: types the text (or keeps what is shown) and presses Enter. */
    void typeIntoWarpCell(final JTable table, final String text) throws Exception {
        onEDT(new Runnable() {
            public void run() {
                table.editCellAt(0, 1);
                // The world point cell is edited in a formatted text field.
                JFormattedTextField field = (JFormattedTextField) table.getEditorComponent();
                if (text != null) {
                    field.setText(text);
                }
                // Runs the field's "check" action, with a null event, in place of pressing Enter.
                field.getActionMap().get("check").actionPerformed(null);
            }
        });
    }
}
