package g2d.npa;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Only the preferences of the NPA window that other components use.
 */
public class NPAFrame {

    public static final FramePreferences npaPreferences = new FramePreferences();

    /**
     * Remembers the location and size of frames across runs.
     */
    public static class FramePreferences {

        private final Preferences prefs = Preferences.userNodeForPackage(NPAFrame.class);

        /**
         * Restores the frame's location and size saved under key, and saves
         * them whenever the frame moves or is resized.
         */
        public void manageJFrame(final JFrame frame, final String key) {
            int w = prefs.getInt(key + ".w", 0);
            int h = prefs.getInt(key + ".h", 0);
            if (w > 0 && h > 0) {
                frame.setLocation(prefs.getInt(key + ".x", 0), prefs.getInt(key + ".y", 0));
                frame.setPreferredSize(new Dimension(w, h));
            }
            frame.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentMoved(ComponentEvent e) {
                    save();
                }

                @Override
                public void componentResized(ComponentEvent e) {
                    save();
                }

                private void save() {
                    prefs.putInt(key + ".x", frame.getX());
                    prefs.putInt(key + ".y", frame.getY());
                    prefs.putInt(key + ".w", frame.getWidth());
                    prefs.putInt(key + ".h", frame.getHeight());
                }
            });
        }
    }
}
