import g2d.terms.HoleEditor;

/** Opens the HoleEditor tester on the NSPK algebra. */
public class HoleEditorExample {

    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(HoleEditor::main);
    }
}
