/*
 * Drives MorphMLJava3DPanel inside a visible window, so Java3D renders and picking can find
 * shapes. showPanel builds the panel with view changes, selection and transformation allowed, and
 * makes it live. It records every selection event in selected, shows the frame and waits for the
 * renderer. close only hides the frame. Tests add morphologies, check that the panel maps each
 * morphology, cell and feature to a transform group or geometry, and simulate clicks through
 * click, which projects a world point to a canvas pixel. Every selection event lands in the list,
 * so a test must expect exactly the events it triggers.
 */
package uk.ac.ed.morphml_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.ed.java3d_handler.Java3DColours;
import uk.ac.ed.java3d_handler.Java3DHandler;

/**
 * Morphologies in a live 3D view, as the program's window joins them.
 */
public class MorphMLJava3DPanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    JFrame frame;
    MorphMLJava3DPanel panel;
    /**
     * Collects the selected object of every selection event in order, null included; JUnit makes a
     * new test instance for each test, so the list starts empty each time.
     */
    List<Object> selected = new ArrayList<Object>();

    @Before
    public void showPanel() throws Exception {
        panel = new MorphMLJava3DPanel(100.0);
        panel.getModel().allowViewTransformation(9);
        panel.getModel().allowSelection(1);
        panel.getModel().allowTransformation(1);
        panel.enableLight();
        panel.makeLive();
        panel.getHandler().addSelectionListener(new Java3DHandler.SelectionListener() {
            public void selectedObjectChanged(Java3DHandler.SelectionEvent event) {
                selected.add(event.getSelectedObject());
            }
        });
        frame = new JFrame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        // A fixed wait for the frame and renderer to come up; the tests that click wait again
        // after adding geometry.
        Thread.sleep(1000);
    }

    /** Hidden, not disposed: disposing a Java3D canvas can hang its renderer. */
    @After
    public void close() {
        frame.setVisible(false);
    }

    /**
     * Validates before showing, the order used throughout, and returns the same object so the call
     * can wrap openMorphologyURI.
     */
    static Morphology shown(Morphology morphology) {
        morphology.validate();
        morphology.show();
        return morphology;
    }

    /** Clicks the panel's canvas where the point appears. */
    public static void click(MorphMLJava3DPanel panel, Point3d point) throws Exception {
        // Takes the panel's first child component to be its Canvas3D.
        final Canvas3D canvas = (Canvas3D) panel.getComponent(0);
        Transform3D to_image_plate = new Transform3D();
        // The point goes from world coordinates to image-plate coordinates, then to a pixel. It is
        // transformed in place, so the caller's Point3d is changed.
        canvas.getVworldToImagePlate(to_image_plate);
        to_image_plate.transform(point);
        Point2d pixel = new Point2d();
        canvas.getPixelLocationFromImagePlate(point, pixel);
        // A single left click with no modifiers, at the pixel position truncated to ints.
        final MouseEvent event = new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
            (int) pixel.x, (int) pixel.y, 1, false, MouseEvent.BUTTON1);
        // Dispatched on the event thread and waited for, so the selection listener has already run
        // when click returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                canvas.dispatchEvent(event);
            }
        });
    }

    @Test
    public void showsCellsAndFeaturesUnderTheirMorphology() throws Exception {
        Morphology example = shown(MorphMLHandler.openMorphologyURI(new File("examples/cell.mml").toURI()));
        File asc = folder.newFile("neuron.asc");
        Files.write(asc.toPath(), MorphMLHandlerReadTest.NEUROLUCIDA.getBytes("UTF-8"));
        Morphology imported = shown(MorphMLHandler.openMorphologyURI(asc.toURI()));

        // Two morphologies in different modes. Later, removing one must leave the other's geometry
        // in place.
        panel.addMorphology(example, MorphMLJava3DPanel.WIREFRAME);
        panel.addMorphology(imported, MorphMLJava3DPanel.SOLID);
        Cell cell = (Cell) example.getCells().getCell().get(0);
        Feature feature = (Feature) example.getFeatures().getFeature().get(0);
        Feature outline = (Feature) imported.getFeatures().getFeature().get(0);
        assertNotNull(panel.getTransformGroup(example));
        assertNotNull(panel.getGeometry(cell));
        assertNotNull(panel.getGeometry(feature));
        assertNotNull(panel.getGeometry(outline));
        assertNotNull(panel.getGeometry(imported.getCells().getCell().get(0)));
        // Lets the new geometry render before the click tries to pick it.
        Thread.sleep(500);

        // the soma polygon of the example cell lies around the origin
        click(panel, new Point3d(-5, -5, 0));
        assertEquals(1, selected.size());
        assertSame(cell, selected.get(0));
        // Selecting in code does not fire the listener, so the count stays at 1.
        panel.selectObject(feature);
        assertEquals(1, selected.size());

        // Removing a morphology drops the geometry of it and of everything under it; the outline
        // of the other morphology stays.
        panel.removeMorphology(example);
        assertNull(panel.getGeometry(example));
        assertNull(panel.getGeometry(cell));
        assertNull(panel.getGeometry(feature));
        assertNotNull(panel.getGeometry(outline));
    }

    @Test
    public void anEntryShownBeforeItJoinsAListIsDrawn() {
        Morphology raw = MorphMLHandler.openMorphologyURI(new File("examples/cell.mml").toURI());
        MorphologyData entry = MorphMLHandler.getMorphMLHandler().newMorphologyData();
        // The entry is shown before it joins any list, and addMorphologyData must still create a
        // transform group for its raw morphology.
        entry.setRawMorphology(raw);
        entry.show();

        panel.addMorphologyData(entry);
        assertNotNull(panel.getTransformGroup(raw));
    }

    @Test
    public void aClickBetweenTheOriginAndAWireframeOutlinePicksNothing() throws Exception {
        panel.addMorphology(shown(MorphMLHandler.openMorphologyURI(new File("examples/cell.mml").toURI())), MorphMLJava3DPanel.WIREFRAME);
        Thread.sleep(500);

        // the outline runs from (30, 30) to (40, 40), the soma from (-5, -5) to (5, 5)
        click(panel, new Point3d(20, 20, 0));
        // A click that hits nothing still fires one event, with null as the selected object, so
        // the empty space inside the wireframe picks nothing.
        assertEquals(1, selected.size());
        assertNull(selected.get(0));
    }

    @Test
    public void aFeatureTakesTheColourOfItsColorProperty() {
        Properties properties = MorphMLHandler.getMorphMLHandler().newProperties();
        // A color property holding the decimal RGB of blue should give the appearance the colour
        // (0, 0, 1).
        properties.getProperty().add(MorphMLHandler.getMorphMLHandler().newProperty("color", String.valueOf(java.awt.Color.BLUE.getRGB())));
        Color3f colour = new Color3f();
        panel.generateAppearance(properties, MorphMLJava3DPanel.WIREFRAME).getColoringAttributes().getColor(colour);
        assertEquals(new Color3f(0, 0, 1), colour);

        // Without a color property, the wireframe colour falls back to yellow from Java3DColours.
        panel.generateAppearance(MorphMLHandler.getMorphMLHandler().newProperties(), MorphMLJava3DPanel.WIREFRAME)
            .getColoringAttributes().getColor(colour);
        assertEquals(Java3DColours.COLOUR_YELLOW, colour);
    }
}
