/*
 * Draws each combo-box row as a check-box menu item. Urelements show their annotated text, with a
 * tick and bold type when selected, and are greyed out when disabled and not selected. Any other
 * value is shown through its toString() on this shared renderer.
 */
package g2d.subset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.FontUIResource;

/**
Renderer for SComboBox.
*/
public class SComboBoxRenderer
    extends JCheckBoxMenuItem
    implements ListCellRenderer<Object> {

    public SComboBoxRenderer() {
        // If you want the menuitem to be highlighted:
        setOpaque(true);
    }
    
    /**
     * Keeps the component's font name and size and only switches between bold and plain.
     */
    private Font getFont(Component c, boolean selected) {
	int style;
	if (selected) {
	    style = Font.BOLD;
	}
	else {
	    style = Font.PLAIN;
	}
	Font f = c.getFont();
	Font ff = new FontUIResource(f.getName(), 
				     style, 
				     f.getSize());
	return ff;
    }
    
    /**Acts like a replacement for toString().*/
    @Override
    public Component getListCellRendererComponent(JList list,
						  Object value,
						  int index,
						  boolean isSelected,
						  boolean cellHasFocus) {
	JCheckBoxMenuItem component = this;
	component.setText(value == null ? "" : value.toString());
	if (value instanceof Urelement) {
	    Urelement u = (Urelement)value;
	    String s = u.toAnnotatedString();
	    // A new item is built for each urelement row instead of reusing this renderer, so its
	    // settings never carry over into other rows.
	    component = new JCheckBoxMenuItem(s, u.isSelected());
	    component.setState(u.isSelected());
	    if (isSelected) {
		component.setBackground(Color.lightGray);
	    }
	    else {
		component.setBackground(Color.white);
	    }
	    component.setFont(getFont(this, u.isSelected()));
	    component.setEnabled(u.isSelected() || !u.isDisabled());
        }
	
	return component;
    }
}
