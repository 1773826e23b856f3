import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowListener;

public class DrugEditDialog extends DrugEditorDialog implements ActionListener, WindowListener, FocusListener
{
   int index;
   /**
    * Edits the stored entry at index i instead of a fresh one.
    */
   public DrugEditDialog(MainWindow parent, int i)
   {
      super(parent);
      index = i;
      d = p.e.theDrugs[index];
      nameEntry.setText(d.name);
      fullnameEntry.setText(d.fullname);
      unitsEntry.setText(d.units);
      // The list is rebuilt because d has just been replaced.
      theList.Relist();
   }
   
   // always stores the drug back at the index being edited
   public void Finish(int i)
   {
      super.Finish(index);
   }
}
