package g2d.swing;

import g2d.util.IO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
Modal dialog to enter a list of ids, typed or read from a text file,
to be taken as given or as all those NOT in the list.
*/
public class BulkInputDialog {

    private static boolean negated = false;

    /**
       @param owner Component to center the dialog over.
       @param notText Text of the radio button that negates the list.
       @param tag Name of the text area, and of the directory to read files from.
       @return The ids, split on white space and commas, or null if canceled.
    */
    public static String[] showDialog(Component owner, String title, String label, String notText, String tag) {
	final JTextArea area = new JTextArea(10, 30);
	area.setName(tag);
	JButton read = new JButton("a file");
	read.addActionListener(e -> {
		JFileChooser fc = new IOPFileChooser(tag);
		if (fc.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
		    area.setText(String.join("\n", IO.file2Array(fc.getSelectedFile().getPath(), true)));
		}
	    });
	JPanel top = new JPanel();
	top.add(new JLabel(label));
	top.add(read);

	JRadioButton given = new JRadioButton("Only those in list above", true);
	JRadioButton not = new JRadioButton(notText);
	ButtonGroup group = new ButtonGroup();
	group.add(given);
	group.add(not);
	JPanel radios = new JPanel(new GridLayout(2, 1));
	radios.add(given);
	radios.add(not);

	JPanel panel = new JPanel(new BorderLayout());
	panel.add(top, BorderLayout.NORTH);
	panel.add(new JScrollPane(area), BorderLayout.CENTER);
	panel.add(radios, BorderLayout.SOUTH);

	if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION,
					  JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
	    return null;
	}
	negated = not.isSelected();
	String text = area.getText().trim();
	return text.isEmpty() ? new String[0] : text.split("[\\s,]+");
    }

    /**Whether the last OK chose the NOT-in-list button.*/
    public static boolean isNegated() {
	return negated;
    }
}
