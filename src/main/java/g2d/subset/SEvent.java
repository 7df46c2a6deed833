package g2d.subset;

import java.util.EventObject;

/**
   Event emanated from a state change on an Urelement.
   The Urelement can be queried using the getSource() method.
*/
public class SEvent extends EventObject {

    /**Filler object for empty superclass.*/
    public static final Object self = new Object();
    /**True if the differential change is attached.*/
    protected final boolean drastic;

    /**Without any differential information, SEvent is pointless.*/
    public SEvent () {
	// EventObject rejects a null source, so a shared filler object stands in.
	super(self);
	drastic = false;
    }

    public SEvent(Urelement u) {
	super(u);
	drastic = false;
    }

    /**
       Extended to provide differential change information.
       Facilitate allocation and interpretation by using the constructor!
       */
    public SEvent(DEvent de) {
	// Only this constructor sets drastic. Events from the other two report a null cause().
	super(de);
	drastic = true;
    }

    /**Builds correct string for situation.*/
    @Override
    public String toString() {
	if (drastic) {
	    return "SEvent(" + cause() + ")";
	}
	else {
	    return "SEvent()";
	}
    }
    
    /**
       Returns the diff event (or null if passive).
       Users must test for drastic change by 
       testing event.cause()==null.
       It the event is drastic, the cast is safe:
       otherwise the source message was an Urelement.
       This is relevant for trees that need to be rebuild
    */
    public DEvent cause() {
	if (drastic) {
	    // drastic is true only when the source was passed in as a DEvent, so the cast holds.
	    return (DEvent)source;
	}
	else {
	    return null;
	}
    }
}
