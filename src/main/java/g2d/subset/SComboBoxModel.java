/*
 * Keeps the combo box's items in a plain list, with the selection held separately; SComboBox fills
 * it through addAll and addElement, and Swing reads it through getSize, getElementAt and the
 * selection accessors. Every method that changes the list notifies each registered listener with
 * one contents-changed event, so views redraw the whole list.
 */
package g2d.subset;

import java.util.ArrayList;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SComboBoxModel implements MutableComboBoxModel<Object> {

    /**Currently selected urelement.*/
    private Object selected = null;
    private ArrayList<Object> list = new ArrayList<Object>();

    private ArrayList<ListDataListener> listeners =
	new ArrayList<ListDataListener>();

    public SComboBoxModel() {
    }

    public void addAll(ArrayList<Urelement> alist) {
	list.addAll(alist);
	fireContentsChanged();
    }

    public void removeAll() {
	list.clear();
	fireContentsChanged();
    }

    public void addElement(Object o) {
	list.add(o);
	fireContentsChanged();
    }

    public void insertElementAt(Object o, int idx) {
	list.add(idx, o);
	fireContentsChanged();
    }

    public void removeElement(Object o) {
	list.remove(o);
	fireContentsChanged();
    }

    public void removeElementAt(int idx) {
	list.remove(idx);
	fireContentsChanged();
    }

    public Object getSelectedItem() {
	return selected;
    }

    /**
     * Stores the item as given, without checking that it is in the list and without notifying
     * listeners.
     */
    public void setSelectedItem(Object item) {
	selected = item;
    }

    public void addListDataListener(ListDataListener l) {
	listeners.add(l);
    }

    public Object getElementAt(int idx) {
	return list.get(idx);
    }

    public int getSize() {
	return list.size();
    }

    public void removeListDataListener(ListDataListener l) {
	listeners.remove(l);
    }

    /**
     * Event type 0 is CONTENTS_CHANGED, and the range runs from 0 to the current size (0..3 after
     * three adds), so listeners treat the whole list as changed.
     */
    private void fireContentsChanged() {
        fireContentsChanged(new ListDataEvent(this, 0, 0, list.size()));
    }
    
    private void fireContentsChanged(ListDataEvent e) {
        for (ListDataListener listener : listeners) {
            listener.contentsChanged(e);
        }
    }
}
