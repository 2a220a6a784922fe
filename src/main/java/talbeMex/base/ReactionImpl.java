/*
 * Mutable reaction with separate lists for main substrates and products, catalysts, co-substrates,
 * co-products and labels. All three constructors turn their input into YLists and pass it to init.
 * init copies sources and targets, creates empty side lists and assigns a sequential ID from a
 * class-wide counter. Catalysts, side compounds and labels are filled only through the add methods
 * after construction.
 */
package talbeMex.base;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import y.base.YList;

public class ReactionImpl implements Reaction {

    /**
     * No grouping and no decimals, so a counter value of 12 gives the ID "R12".
     */
    private static final DecimalFormat idFormat = new DecimalFormat("#####");

    /**
     * Shared by every instance and only ever incremented, so IDs stay distinct within one class
     * loading unless setID replaces them.
     */
    private static int count = 0;
    
    private YList catalysts;
    
    /**
     * incomingSubstrats holds co-substrates and outgoingSubstrats holds co-products, as the add
     * and get methods show.
     */
    private YList incomingSubstrats;
    private YList outgoingSubstrats;
    
    private YList sources;
    
    private YList targets;
    
    private YList labels;
    
    private boolean reverse = false;
    
    private String id;
    
    /**
     * Stays null until setProperties is called.
     */
    private Properties properties;
    
    public ReactionImpl(Compound source, Compound target, boolean reverse){
        YList sources = new YList();
        sources.add(source);
        YList targets = new YList();
        targets.add(target);
        init(sources, targets, reverse);
    }
    
    public ReactionImpl(YList sources, YList targets, boolean reverse){
        init(sources, targets, reverse);
    }
    
    /**
     * Copies each Collection element by element into YLists, in its iteration order, before init
     * runs.
     */
    public ReactionImpl(Collection sources, Collection targets, boolean reverse){
        YList s = new YList();
        Iterator it = sources.iterator();
        while (it.hasNext()){ s.add(it.next()); }
        YList t = new YList();
        Iterator it1 = targets.iterator();
        while (it1.hasNext()){ t.add(it1.next()); }
        init(s, t, reverse);
    }
    
    private void init(YList _sources, YList _targets, boolean _reverse){
        // Builds new lists from cursors, so later changes to the caller's lists do not reach this
        // reaction.
        sources = new YList(_sources.cursor());
        targets = new YList(_targets.cursor());
        reverse = _reverse;
        catalysts = new YList();
        labels = new YList();
        incomingSubstrats = new YList();
        outgoingSubstrats = new YList();
        _reverse = false;
        // building an unique id...
        id = ("R"+idFormat.format(count++));
    }
    
    /**
     * @see talbeMex.base.Reaction#getSubstrates()
     */
    public Iterator getSubstrates() { return sources.iterator(); }
    
    public Iterator getProducts() { return targets.iterator(); }
    
    public Iterator getCoProducts() { return outgoingSubstrats.iterator(); }
    
    public Iterator getCoSubstrats() { return incomingSubstrats.iterator(); }
    
    public Iterator getCatalysts() { return catalysts.iterator(); }
    
    public void addCatalyst(Compound c){ catalysts.add(c); }
    
    public void addCoSubstrat(Compound s){ incomingSubstrats.add(s); }
    
    public void addCoProduct(Compound s){ outgoingSubstrats.add(s); }
    
    public boolean isReversible() { return reverse; }
    
    public void setReverse(boolean value) { reverse = value; }
    
    public void setID(String s) { id = s; }
    
    public String getID() { return id; }
    
    public Iterator getLabels() { return labels.iterator(); }
    
    public void removeLabel(Object label){ labels.remove(label); }
    
    public void addLabel(Object label){ labels.add(label); }
    
    public int getLabelCount(){ return labels.size(); }
    
    public void clearLabels(){ labels.clear(); }
    
    public Properties getProperties() {return properties; }
    
    public void setProperties(Properties _properties) { properties = _properties; }
    
    /**
     * Lists only main substrates and products; catalysts, side compounds and labels are left out.
     */
    public String toString(){
        StringBuffer bf = new StringBuffer();
        Iterator it = getSubstrates();
        while (it.hasNext()){
            bf.append("-> Substrat:\n"+it.next()+"\n");
        }
        it = getProducts();
        while (it.hasNext()){
            bf.append("-> Product:\n"+it.next()+"\n");
        }
        return bf.toString();
    }
    
}
