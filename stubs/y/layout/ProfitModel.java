// Stand-in for yFiles' y.layout.ProfitModel, written from this project's calls: rates a label
// candidate; higher is better.
package y.layout;

public interface ProfitModel {

	public double getProfit(LabelCandidate candidate);
}
