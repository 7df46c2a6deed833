package g2d.subset;

/**
The states an urelement cycles through, with their names.
State 0 is unselected; by default there is one selected state.
*/
public class StateSpace {

    /**Names of the states, used to annotate the urelements.*/
    protected String[] names;

    public StateSpace() {
	this(new String[]{"    ", "(x) "});
    }

    public StateSpace(String[] names) {
	this.names = names;
    }

    public int size() {
	return names.length;
    }

    public void setNames(String[] names) {
	this.names = names;
    }

    /**
       Read a state from a word: true/false in any case give 1/0,
       a number gives that number, any other word the default 1.
    */
    public static int string2State(String word) {
	if (word.equalsIgnoreCase("false")) {
	    return 0;
	}
	try {
	    return Integer.parseInt(word);
	}
	catch (NumberFormatException e) {
	    return 1;
	}
    }
}
