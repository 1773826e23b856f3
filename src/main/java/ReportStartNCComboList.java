/*
 * Six-row multi-select list naming each non-constant drug combo of the experiment, numbered from
 * 1, with every entry preselected.
 */
import java.awt.List;

public class ReportStartNCComboList extends List{

    MainWindow   p;

	public ReportStartNCComboList(MainWindow theParent)
	{
		super(6, true);
		p=theParent;
		Relist();
	}
	public void Relist()
	{
		int i;

		removeAll();
		for (i=0; i<	p.e.numNonConDrugCombos; i++)
		{
	    	add("Non-Con Combo "+(i+1)+": "+p.e.theNonConDrugCombos[i].name);
	    	select(i);
	    }
	}

}
