/*
 * Six-row multi-select list naming each drug of the experiment, numbered from 1, with every entry
 * preselected.
 */
import java.awt.List;

public class ReportStartDrugList extends List{

    MainWindow   p;

	public ReportStartDrugList(MainWindow theParent)
	{
		super(6, true);
		p=theParent;
		Relist();
	}
	public void Relist()
	{
		int i;

		removeAll();
		for (i=0; i<	p.e.numDrugs; i++)
		{
	    	add("Drug "+(i+1)+": "+p.e.theDrugs[i].name);
	    	select(i);
	    }
	}

}
