import java.io.File;
import java.io.PrintStream;

/**
 * Report section that writes HTML tables of dose reduction index (DRI) values for each selected
 * combo: how many times the dose of each drug alone exceeds its dose in the combo for the same
 * effect.
 */
public class DRITable extends ReportSection
{
	public DRITable (Report r, Experiment e)
	{
		super(r, e);
	}

	public void WriteReportSection (PrintStream html, File outdir)
	{
		int i, j, c;
		for (i = 0; i < r.numCombos; i++) {
			j = r.whichCombos[i];
			DrugCombo combo = e.theDrugCombos[j];
			html.print ("DRI Data for Drug Combo: " + combo.getShortDesc (e) + "\n");
			html.print ("<table border=0>\n");
			html.print ("<thead><tr><th>Fa");
			for (c = 0; c < combo.numDrugs; c++)
				html.print ("<th>DRI " + e.theDrugs[combo.whichDrugs[c]].name);
			html.print ("</thead>\n");

			double MMix = combo.getData (0);
			double DmMix = combo.getData (1);

			// The same fa rows as CITable: 0.05 to 0.95, then 0.97.
			for (int k = 5; k <= 100; k += 5) {
				if (k == 100) k = 97;
				double fa = ((double)k) / 100;
				html.print ("<tr><td>" + Substr (fa) + HTML_cellPadding);
				printDRIs (html, combo, DmMix * Math.pow (FaFu (fa), 1 / MMix), fa);
				html.print ("\n");
			}
			html.print ("</table>\n\n");

			html.print ("DRI values for actual experimental points:\n");
			html.print ("<table border=0>\n");
			html.print ("<thead><th>Total Dose<th>Fa");
			for (c = 0; c < combo.numDrugs; c++)
				html.print ("<th>DRI " + e.theDrugs[combo.whichDrugs[c]].name);
			html.print ("</thead>\n");
			for (int d = 0; d < combo.numDataPoints; d++) {
				double DMix = combo.theDataPoints[d].dose;
				double fa = combo.theDataPoints[d].effect;
				html.print ("<tr><td>" + Substr (DMix) + HTML_cellPadding);
				html.print ("<td>" + Substr (fa) + HTML_cellPadding);
				printDRIs (html, combo, DMix, fa);
				html.print ("\n");
			}
			html.print ("</table>\n");
			if ((i != r.numCombos - 1) || (r.numNCCombos != 0))
				html.print ("\n<hr>\n\n");
		}
		for (i = 0; i < r.numNCCombos; i++) {
			j = r.whichNCCombos[i];
			NonConDrugCombo combo = e.theNonConDrugCombos[j];
			html.print ("DRI Data for Non-Constant Combo: " + combo.getShortDesc (e) + "\n");
			html.print ("<table border=0>\n");
			html.print ("<thead><tr>");
			for (c = 0; c < combo.numDrugs; c++)
				html.print ("<th>Dose " + e.theDrugs[combo.whichDrugs[c]].name);
			html.print ("<th>Effect");
			for (c = 0; c < combo.numDrugs; c++)
				html.print ("<th>DRI " + e.theDrugs[combo.whichDrugs[c]].name);
			html.print ("</thead>\n");

			for (int k = 0; k < combo.numDataPoints; k++) {
				double fa = combo.theDataPoints[k].effect;
				html.print ("<tr>");
				for (c = 0; c < combo.numDrugs; c++)
					html.print ("<td>" + Substr (combo.theDataPoints[k].doses[c]) + HTML_cellPadding);
				html.print ("<td>" + Substr (fa) + HTML_cellPadding);
				// Each drug's dose comes straight from the point, with no ratio.
				for (c = 0; c < combo.numDrugs; c++) {
					Drug drug = e.theDrugs[combo.whichDrugs[c]];
					double Da = drug.getData (1) * Math.pow (FaFu (fa), 1 / drug.getData (0));
					html.print ("<td>" + Substr (Da / combo.theDataPoints[k].doses[c]) + HTML_cellPadding);
				}
				html.print ("\n");
			}
			html.print ("</table>\n");
			if (i != r.numNCCombos - 1)
				html.print ("\n<hr>\n\n");
		}
	}

	/**
	 * One cell per drug of the combo: the dose of that drug alone for fa over its share of the
	 * mixture dose DMix.
	 */
	void printDRIs (PrintStream html, DrugCombo combo, double DMix, double fa)
	{
		int c;
		double totalParts = 0;
		for (c = 0; c < combo.numDrugs; c++)
			totalParts += combo.ratio[c];
		for (c = 0; c < combo.numDrugs; c++) {
			Drug drug = e.theDrugs[combo.whichDrugs[c]];
			double Da = drug.getData (1) * Math.pow (FaFu (fa), 1 / drug.getData (0));
			double DofMix = DMix * combo.ratio[c] / totalParts;
			html.print ("<td>" + Substr (Da / DofMix) + HTML_cellPadding);
		}
	}
}
