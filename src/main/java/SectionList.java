/*
 * Fifteen-row multi-select list of report section names whose preselection follows the Report's
 * chosen combos; select(i) right after each add marks the item just added, since i counts the
 * items added before it.
 */
import java.awt.List;

public class SectionList extends List{

    MainWindow   p;
    Report		 r;
    Experiment	 e;

	public SectionList(MainWindow theParent, Report re)
	{
		super(15, true);
		r=re;
		p=theParent;
		e=p.e;
		Relist();
	}
	public void Relist()
	{
		int i=0;
		int j=0;
		int k=0;

		removeAll();
		add("Header");
		select(i);
		i++;
		add("Dose Effect Table");
		select(i);
		i++;
		add("Dose Effect Plot");
		select(i);
		i++;
		add("Median Effect Plot");
		select(i);
		i++;
		// Combo sections are preselected only if any combo or non-constant combo was chosen, log
		// plots and Polygonogram never, and Isobologram when a chosen combo has exactly two drugs.
		if (MainApplication.COMBOS)
		{
			add("CI Table");
			if ((r.numCombos>0)||(r.numNCCombos>0))
				select(i);
			i++;
			add("Fa-CI Plot");
			if ((r.numCombos>0)||(r.numNCCombos>0))
				select(i);
			i++;
			add("Fa-Log(CI) Plot");
			i++;
			add("DRI Table");
			if ((r.numCombos>0)||(r.numNCCombos>0))
				select(i);
			i++;
			add("Fa-DRI Plot");
			if ((r.numCombos>0)||(r.numNCCombos>0))
				select(i);
			i++;
			add("Fa-Log(DRI) Plot");
			i++;
			add("Isobologram");
			for (k=0; k<r.numCombos; k++)
			{
				j=r.whichCombos[k];
				if (e.theDrugCombos[j].numDrugs==2)
					select(i);
			}
			for (k=0; k<r.numNCCombos; k++)
			{
				j=r.whichNCCombos[k];
				if (e.theNonConDrugCombos[j].numDrugs==2)
					select(i);
			}
			i++;
			add("Polygonogram");
			i++;		
		}
		add("Summary Table");
		select(i);
		i++;		
	}

}
