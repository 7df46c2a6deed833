package g2d.graph;

import java.awt.Color;
import java.util.HashMap;

/**
 * Node of a Pathway Logic graph: an occurrence or a rule, with string
 * attributes and a fill colour that follows its "status" attribute.
 */
public class IOPNode {

    public enum NodeType { OCC, RULE }

    public final String id;
    public final String label;
    public final NodeType type;
    private final HashMap<String, String> attributes = new HashMap<String, String>();
    private boolean selected = false;
    private Color fillColor;

    public IOPNode(String id, String label, NodeType type) {
        this.id = id;
        this.label = label;
        this.type = type;
        updateFillColor();
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public String getAttributeAsString(String name, String defaultValue) {
        return attributes.getOrDefault(name, defaultValue);
    }

    /** Goals green, avoids red, else the colour of the node's type. */
    public void updateFillColor() {
        String status = getAttributeAsString("status", "none");
        if (status.equals("goal")) {
            fillColor = Color.GREEN;
        } else if (status.equals("avoid")) {
            fillColor = Color.RED;
        } else {
            fillColor = (type == NodeType.OCC) ? Color.WHITE : Color.LIGHT_GRAY;
        }
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return label;
    }
}
