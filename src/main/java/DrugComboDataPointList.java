/*
 * Lists each data point of the editor dialog's combo as a numbered row, e.g. "1) 0.5,   0.3",
 * rebuilding the whole list on each Relist.
 */
import java.awt.List;

//The List (of data points) in the DrugCombo Editor dialog.
public class DrugComboDataPointList extends List {

    MainWindow p;
    DrugComboEditorDialog d;

    public DrugComboDataPointList(MainWindow theParent, DrugComboEditorDialog dialog) {
        // Ten visible rows, single selection only.
        super(10, false);
        p = theParent;
        d = dialog;


        Relist();
    }
    public void Relist() {
        int i;
        removeAll();
        for (i = 0; i < d.d.numDataPoints; i++) {
            add("" + (i + 1) + ") " + d.d.theDataPoints[i].dose.doubleValue() + ",   " + d.d.theDataPoints[i].effect.doubleValue());
        }
    }
}
