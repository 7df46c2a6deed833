/*
 * Stand-in for the graph renderer of the Pathway Logic Assistant, which is
 * not part of these files: no layout, each node a box in its fill colour with
 * its label, in rows in the graph's order.
 */
package g2d.pla;

import g2d.graph.IOPNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Draws the nodes of the owner's graph; a right click on a node pops up its
 * own settings check boxes.
 */
public class GraphPanel extends JPanel {

	static final int COLUMNS = 3, WIDTH = 140, HEIGHT = 30, GAP = 20;

	private final PLAPanel owner;

	GraphPanel (final PLAPanel owner) {
		this.owner = owner;
		setBackground(Color.WHITE);
		addMouseListener(
			new MouseAdapter() {
				@Override
				public void mousePressed (MouseEvent e) {
					IOPNode n = nodeAt(e.getX(), e.getY());
					if (n != null && e.getButton() == MouseEvent.BUTTON3) {
						JPopupMenu popup = new JPopupMenu(n.label);
						for (AbstractButton b : SettingsMode.settingsList(owner, n).buttons) {
							popup.add(b);
						}
						popup.show(GraphPanel.this, e.getX(), e.getY());
					}
				}
			}
		);
	}

	private ArrayList<IOPNode> nodes () {
		return new ArrayList<IOPNode>(owner.graph.getNodes());
	}

	/** The node whose box holds the point, or null. */
	IOPNode nodeAt (int x, int y) {
		int col = (x - GAP) / (WIDTH + GAP), row = (y - GAP) / (HEIGHT + GAP);
		int i = row * COLUMNS + col;
		boolean inBox = x >= GAP && y >= GAP && col < COLUMNS
			&& (x - GAP) % (WIDTH + GAP) < WIDTH && (y - GAP) % (HEIGHT + GAP) < HEIGHT;
		ArrayList<IOPNode> nodes = nodes();
		return (inBox && i < nodes.size()) ? nodes.get(i) : null;
	}

	@Override
	public Dimension getPreferredSize () {
		int rows = (nodes().size() + COLUMNS - 1) / COLUMNS;
		return new Dimension(GAP + COLUMNS * (WIDTH + GAP), GAP + rows * (HEIGHT + GAP));
	}

	@Override
	protected void paintComponent (Graphics g) {
		super.paintComponent(g);
		int i = 0;
		for (IOPNode n : nodes()) {
			int x = GAP + (i % COLUMNS) * (WIDTH + GAP), y = GAP + (i / COLUMNS) * (HEIGHT + GAP);
			g.setColor(n.getFillColor());
			g.fillRect(x, y, WIDTH, HEIGHT);
			g.setColor(Color.BLACK);
			g.drawRect(x, y, WIDTH, HEIGHT);
			g.drawString(n.label, x + 5, y + HEIGHT / 2 + 5);
			i++;
		}
	}
}
