package g2d.netviewer;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status line with a row of buttons beside it.
 */
public class StatusBar extends JPanel {

    private final JLabel status = new JLabel();
    public final JPanel buttons = new JPanel();

    public StatusBar(String text) {
        super(new BorderLayout());
        add(status, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        setStatus(text);
    }

    public void setStatus(String msg) {
        setStatus(msg, false);
    }

    /**
     * @param alert shows the message in red
     */
    public void setStatus(String msg, boolean alert) {
        status.setForeground(alert ? Color.RED : Color.BLACK);
        status.setText(msg);
    }

    public void addButton(JButton b) {
        buttons.add(b);
    }
}
