package talbeMex.base;

import java.text.DecimalFormat;
import java.util.Properties;

/**
 * A compound with a name, properties and a sequential ID given when it is built; equality is
 * identity, so compounds of the same name stay apart.
 */
public class CompoundImpl implements Compound {

    /**
     * No zero padding, so count 7 gives "7" and the ID "C7".
     */
    private static final DecimalFormat idFormat = new DecimalFormat("#####");

    /**
     * Shared by all instances and not synchronized, as in ReactionImpl.
     */
    private static int count = 0;

    private String name;

    private String id;

    private Properties properties;

    public CompoundImpl(String name){
        this.name = name;
        // building an unique id...
        id = ("C"+idFormat.format(count++));
    }

    public String getName() { return name; }

    public void setID(String s) { id = s; }

    public String getID() { return id; }

    public Properties getProperties() { return properties; }

    public void setProperties(Properties _properties) { properties = _properties; }

    public String toString(){ return name; }

}
