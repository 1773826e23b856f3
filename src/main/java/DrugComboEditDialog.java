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
		d = p.e.theDrugCombos[index];

		//Set the field to the selected values
		nameEntry.setText(d.name);
		fullnameEntry.setText(d.fullname);

		int j;
		for (j = 0; j < d.numDrugs; j++)
		{
			ratioEntry[j].setText(ReportSection.Substr( d.ratio[j]).trim());
		}
		// Relist again now that d holds the combo, so its points are shown.
		theList.Relist();

	}

	public void Finish(int i)
	{
		// The argument is ignored. The superclass always gets the index of the combo being edited.
		super.Finish(index);
	}
}
