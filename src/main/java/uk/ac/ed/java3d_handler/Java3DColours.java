package uk.ac.ed.java3d_handler;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

/**
 * Colours used by the 3D views and a lit material made from any colour.
 */
public class Java3DColours {
    public static final Color3f COLOUR_BLACK = new Color3f(0.0f, 0.0f, 0.0f);
    public static final Color3f COLOUR_RED = new Color3f(1.0f, 0.0f, 0.0f);
    public static final Color3f COLOUR_GREEN = new Color3f(0.0f, 1.0f, 0.0f);
    public static final Color3f COLOUR_BLUE = new Color3f(0.0f, 0.0f, 1.0f);
    public static final Color3f COLOUR_YELLOW = new Color3f(1.0f, 1.0f, 0.0f);

    /**
     * Returns a lit material whose diffuse colour is the given colour, with a dimmer ambient part,
     * no glow and a white highlight.
     */
    public static Material generateMaterial(Color3f colour) {
        Color3f ambient = new Color3f(colour);
        ambient.scale(0.3f);
        Material material = new Material(ambient, COLOUR_BLACK, colour, new Color3f(1.0f, 1.0f, 1.0f), 64.0f);
        material.setLightingEnable(true);
        return material;
    }
}
