import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowListener;

public class DrugComboEditDialog extends DrugComboEditorDialog implements ActionListener, WindowListener, FocusListener {

	int index;

	//index is the index of the DrugCombo to edit
	//in the experiment's list of drug combos
	public DrugComboEditDialog(MainWindow parent, int i)
	{
		// The super call runs before d is set, so the fields are filled in afterwards.
		super(parent, parent.e.theDrugCombos[i].whichDrugs,parent.e.theDrugCombos[i].numDrugs);

		index = i;
		// d is the editor's own combo and gets a copy of the stored one, so Cancel leaves the stored
		// combo as it was and Finished stores d back at index.
		DrugCombo stored = p.e.theDrugCombos[index];
		d.name = stored.name;
		d.fullname = stored.fullname;
		d.ratio = stored.ratio;
		d.theDataPoints = stored.theDataPoints.clone();
		d.numDataPoints = stored.numDataPoints;

		//Set the field to the selected values
		nameEntry.setText(d.name);
		fullnameEntry.setText(d.fullname);

		int j;
		for (j = 0; j < d.numDrugs; j++)
		{
			ratioEntry[j].setText(ReportSection.Substr( d.ratio[j]).trim());
		}
		// Relist again now that d holds the combo's points, so they are shown.
		theList.Relist();

	}

	public void Finish(int i)
	{
		// The argument is ignored. The superclass always gets the index of the combo being edited.
		super.Finish(index);
	}
}
