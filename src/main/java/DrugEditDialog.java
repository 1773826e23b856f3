import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowListener;

public class DrugEditDialog extends DrugEditorDialog implements ActionListener, WindowListener, FocusListener
{
   int index;
   /**
    * Edits a copy of the stored entry at index i instead of a fresh one; Finished stores it back there.
    */
   public DrugEditDialog(MainWindow parent, int i)
   {
      super(parent);
      index = i;
      Drug stored = p.e.theDrugs[index];
      d.name = stored.name;
      d.fullname = stored.fullname;
      d.units = stored.units;
      d.theDataPoints = stored.theDataPoints.clone();
      d.numDataPoints = stored.numDataPoints;
      nameEntry.setText(d.name);
      fullnameEntry.setText(d.fullname);
      unitsEntry.setText(d.units);
      // The list is rebuilt because d has just been filled.
      theList.Relist();
   }
   
   // always stores the drug back at the index being edited
   public void Finish(int i)
   {
      super.Finish(index);
   }
}
