import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowListener;

// Editing a non-constant drug combination
public class NCDrugComboEditDialog extends NCDrugComboEditorDialog implements ActionListener, WindowListener,
		FocusListener {
	int index;

	public NCDrugComboEditDialog(MainWindow parent, int i) {
		// Constructor
		super(parent, parent.e.theNonConDrugCombos[i].whichDrugs, parent.e.theNonConDrugCombos[i].numDrugs);
		index = i;

		// d is filled only after the super constructor, so the fields and list are filled here and
		// not in the editor. It gets a copy of the stored combination, so Cancel leaves that as it
		// was and Finished stores d back at index.
		NonConDrugCombo stored = p.e.theNonConDrugCombos[index];
		d.name = stored.name;
		d.fullname = stored.fullname;
		d.theDataPoints = stored.theDataPoints.clone();
		d.numDataPoints = stored.numDataPoints;

		nameEntry.setText(d.name);
		fullnameEntry.setText(d.fullname);

		theList.Relist();
	}

	// CALLBACKS & OTHER EVENTS

	// Always finishes at the index of the combination being edited
	public void Finish(int t) {
		super.Finish(index);
	}
}
