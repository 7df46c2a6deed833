package g2d.pla;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * A node's setting check boxes, and the group that makes them exclusive
 * (null if there is only one).
 */
public class SettingsGroup {

	public List<AbstractButton> buttons;
	public ButtonGroup group;
}
