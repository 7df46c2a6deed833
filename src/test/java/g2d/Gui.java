package g2d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds components and windows for the tests that work through the GUI. */
public class Gui {

    /** The components of a type below c, in the order they were added. */
    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                result.add(type.cast(child));
            }
            if (child instanceof Container) {
                // Depth first, so a parent comes before its children and siblings keep their add
                // order.
                result.addAll(all((Container) child, type));
            }
        }
        return result;
    }

    /** The first button below c with that text. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no button " + text);
    }

    /** Clicks a button later on the event thread, for one that opens a modal dialog. */
    public static void clickLater(AbstractButton b) {
        // doClick on the event thread would block until a modal dialog closes. Deferring it lets
        // the test thread go on to find the dialog.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for the showing dialog with that title. */
    public static Dialog dialog(String title) throws InterruptedException {
        // Polls up to 100 times every 100 ms, about ten seconds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Runs r on the event thread and waits for it; throws what r throws. */
    public static void edt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            // Unwrapped so that an AssertionError raised in r fails the test as itself.
            throw e.getCause();
        }
    }
}
