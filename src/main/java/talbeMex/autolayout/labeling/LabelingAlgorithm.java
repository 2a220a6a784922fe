/*
 * Runs automatic label placement on the current diagram with one of two yFiles labeling
 * algorithms, greedy or simulated annealing, picked by the stored index. Each doLayout wraps the
 * diagram in a fresh LayoutGraphAdapter and builds a new algorithm instance. It then attaches a
 * profit model that favours slider positions according to each edge label's type, runs the
 * labeling and commits the adapter. showLabelRects and the algorithm index must be set before
 * doLayout to take effect. labelRects keeps only the rectangles from the most recent run.
 */
package talbeMex.autolayout.labeling;

import y.base.DataProvider;
import y.base.YCursor;
import y.base.YList;
import y.layout.LabelCandidate;
import y.layout.LabelLayout;
import y.layout.LayoutGraph;
import y.layout.ProfitModel;
import y.layout.SliderEdgeLabelModel;
import y.layout.labeling.AbstractLabelingAlgorithm;
import y.layout.labeling.GreedyMISLabeling;
import y.layout.labeling.SALabeling;
import y.option.OptionHandler;
import y.util.D;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.LayoutGraphAdapter;

public class LabelingAlgorithm extends AbstractLayoutAlgorithm {
    
    /**
     * The position of each name is the index stored in labeling, and getLabelingAlgorithmInstance
     * switches on that same index.
     */
    private static final String[] labelingEnum = {"Greedy","SA"};
  
    private YList labelRects;
    private boolean showLabelRects = false;
    
    private double labelDensity = 1.0;
    private int labeling = 0;
    
    public OptionHandler getOptions(){
        OptionHandler options = new OptionHandler("Layout Parameters");
        options.addEnum("Labeling Algorithm",labelingEnum,labeling);
        return options;
    }
    
    public void setOptions(OptionHandler options){
        // Maps the chosen name back to its position in labelingEnum, for example "SA" gives 1.
        labeling = OptionHandler.getIndex(labelingEnum, options.getString("Labeling Algorithm"));
    }
    
    public void setLabelingAlgorithm(int _algorithm){
        labeling = _algorithm;
    }
    
    public int getLabelingAlgorithm(){
        return labeling;
    }

    public void doLayout(){
        D.bug(this,"--> labeling");
        LayoutGraphAdapter adapter = new LayoutGraphAdapter(diagram);
        AbstractLabelingAlgorithm labelAlg = getLabelingAlgorithmInstance();
        // The profit model reads each label's type from the adapter's data provider under
        // LABEL_TYPE, so the adapter must supply a type for every label placed with a slider
        // model.
        labelAlg.setProfitModel(new MetabolicProfit(adapter,"LABEL_TYPE"));
        if (showLabelRects){
            labelAlg.setStoreRects(true);
        } // if
        else{
            labelAlg.setStoreRects(false);
        } // else
        
        labelAlg.label(adapter);
        
        // Overwritten on every run; when showLabelRects is false the algorithm was told not to
        // store rectangles.
        labelRects =  labelAlg.getRects();
        adapter.commitLayout();
    }
    
    public void doLayout(YCursor selection){
        D.bug("--> labeling selection");
        if (selection != null)
            D.bug("Number of selected labels: " + selection.size());
        LayoutGraphAdapter adapter = new LayoutGraphAdapter(diagram);
        AbstractLabelingAlgorithm labelAlg = getLabelingAlgorithmInstance();
        labelAlg.setProfitModel(new MetabolicProfit(adapter,"LABEL_TYPE"));
        if (showLabelRects){
            labelAlg.setStoreRects(true);
        } // if
        else{
            labelAlg.setStoreRects(false);
        } // else
        // With a selection, the chosen labels are fixed in the adapter and labeling is limited to
        // labels flagged under the LABEL_SELECTION key; a null cursor labels everything, as
        // doLayout() does.
        if (selection != null){
            adapter.setLabelSelection(selection);
            adapter.fixSelectedLabels();
            labelAlg.label(adapter,"LABEL_SELECTION");
        } // if
        else{
            labelAlg.label(adapter);
        } // else
        
        labelRects =  labelAlg.getRects();
        adapter.commitLayout();
    }
    
    private AbstractLabelingAlgorithm getLabelingAlgorithmInstance(){
        switch (labeling){
            case  0: return new GreedyMISLabeling();
            case  1: return new SALabeling();
            // Any index other than 0 or 1 falls back to greedy labeling, for example 5 passed to
            // setLabelingAlgorithm.
            default: return new GreedyMISLabeling();
        } // switch
    }
    
    public void showLabelRects(boolean show){
        showLabelRects = show;
    }
    
    public YList getLabelRects(){
        return labelRects;
    }
    
    public void setDensity(double density){
        labelDensity = density;
    }
    
    public double getDensity(){
        return labelDensity;
    }
    
    private static class MetabolicProfit implements ProfitModel{
        
        DataProvider type;
        
        MetabolicProfit(LayoutGraph g, Object key){
            type = g.getDataProvider(key);
        }
        
        /**
         * Scores a candidate by how close its slider ratio lies to a preferred point: 0.5 for
         * enzyme, cofactor and plain labels, 0.2 for co-substrates and 0.8 for co-products. The
         * score drops by 2 per unit of distance, so a co-substrate at ratio 0.5 gets 1 - 0.6 = 0.4
         * and at ratio 1.0 gets -0.6. Non-slider candidates and other types keep a profit of 1.0.
         */
        public double getProfit(LabelCandidate candidate){
            double profit = 1.0;
            LabelLayout l = candidate.getOwner();
            Object param = candidate.getParameter();
            if (param instanceof SliderEdgeLabelModel.ModelParameter){
                SliderEdgeLabelModel.ModelParameter sp = (SliderEdgeLabelModel.ModelParameter)param;
                int t =  ((LayoutGraphAdapter.EdgeLabelType)type.get(l)).getType();
                if (t == LayoutGraphAdapter.EdgeLabelType.ENZYM
                        || t == LayoutGraphAdapter.EdgeLabelType.COFACTOR
                        || t == LayoutGraphAdapter.EdgeLabelType.LABEL){
                    profit = 1.0 - Math.abs((0.5 - sp.getRatio())*2.0);
                }
                if (t == LayoutGraphAdapter.EdgeLabelType.COSUBSTRAT){
                    profit = 1.0 - Math.abs((0.2 - sp.getRatio())*2.0);
                }
                if (t == LayoutGraphAdapter.EdgeLabelType.COPRODUCT){
                    profit = 1.0 - Math.abs((0.8 - sp.getRatio())*2.0);
                }
            }
            return profit;
        }     
        
    }
    
    
}
