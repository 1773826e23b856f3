import java.awt.List;

/**
 * A multi-select list of the experiment's drug combos
 */

public class ReportStartComboList extends List {
  MainWindow p;

  /**
   * Shows 6 rows and allows multiple selection.
   */
  public ReportStartComboList (MainWindow theParent) {
    super(6, true);
    p = theParent;
    Relist();
  }

  /**
   *  Get all combos from experiment
   */
  public void Relist() {
    removeAll();
    int i = 0;
    // Row i is combo i, which whichCombos relies on. The labels count from 1, and every row starts
    // selected.
    for ( i = 0; i<p.e.numDrugCombos; i++) {
      add("Combo " + (i+1) + ": " + p.e.theDrugCombos[i].name);
      // select all by default
      select(i);
    }
  }


}
