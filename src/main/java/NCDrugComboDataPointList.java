/*
 * Fills a 10-row, single-selection list with one line per data point of d.d: the point's number,
 * each dose followed by a comma, then the effect. For example, doses 2 and 3 with effect 0.5 give
 * "1)2.0, 3.0,   0.5". Relist clears the list first, so it can run again after the data changes.
 */
import java.awt.List;

public class NCDrugComboDataPointList extends List {
	MainWindow p;
	NCDrugComboEditorDialog d;

	public NCDrugComboDataPointList(MainWindow theParent, NCDrugComboEditorDialog dialog) {
		// Constructor
		super(10, false);
		p = theParent;
		d = dialog;
		Relist();
	}

	public void Relist() {
		// Add all the items
		removeAll();
		for (int i = 0; i < d.d.numDataPoints; i++) {
			StringBuffer s = new StringBuffer("" + (i + 1) + ")");
			for (int j = 0; j < d.d.numDrugs; j++)
				s.append("" + d.d.theDataPoints[i].doses[j].doubleValue() + ", ");
			s.append("  " + d.d.theDataPoints[i].effect.doubleValue());
			add(s.toString());
		}
	}
}
