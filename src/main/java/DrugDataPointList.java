/*
 * A ten-row, single-select list that shows each data point of the drug held by the owning
 * DrugEditorDialog as a numbered "dose, effect" line, rebuilt from d.d by Relist.
 */
import java.awt.List;

public class DrugDataPointList extends List
{
   MainWindow p;
   DrugEditorDialog d;
   
   public DrugDataPointList(MainWindow theParent, DrugEditorDialog dialog)
   {
      super(10, false);
      p = theParent;
      d = dialog;
      Relist();
   }
   
   public void Relist()
   {
      removeAll();
      int i;
      for(i=0;i<d.d.numDataPoints;i++)
         add("" + (i+1) + ") " + d.d.theDataPoints[i].dose.doubleValue() + ",    " + d.d.theDataPoints[i].effect.doubleValue());
   }
}
