package g2d.subset;

/**
Listener that needs to be updated when the state of the universe changes.
*/
public interface SListener {

    /**
     * This receives both plain events (null cause()) and drastic ones carrying a DEvent.
     */
    public void eventOccured(SEvent e);
}
