/*
 * A six-row, single-select list that shows the constant-ratio combos and then the non-constant
 * ones from p.e, each group numbered from 1.
 */
import java.awt.List;

public class DrugComboList extends List
{
   MainWindow p;
   
   public DrugComboList(MainWindow theParent)
   {
      super(6, false);
      p = theParent;
      Relist();
   }
   
   public void Relist()
   {
      removeAll();
      int i;
      for(i=0;i<p.e.numDrugCombos;i++)
         add("Combo " + (i+1) + ": " + p.e.theDrugCombos[i].name);
      for(i=0;i<p.e.numNonConDrugCombos;i++)
         add("Non-Con Combo " + (i+1) + ": " + p.e.theNonConDrugCombos[i].name);
   }
}
