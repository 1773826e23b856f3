/*
 * Writes one HTML block for each selected drug, then each selected constant-ratio combo, then each
 * selected non-constant combo. Each block names the item, lists its dose/effect points and gives
 * their count. Drug and combo blocks also add a table of fit values, fetched from getData by
 * numeric code. The selection arrays in r hold indices into the experiment e's arrays. Horizontal
 * rules go only between blocks.
 */
import java.io.File;
import java.io.PrintStream;

//Writes the dose/effect data tables and the line fit values
//(x-int, y-int, m, Dm, r) for the selected drugs and combos.
public class DoseEffectTable extends ReportSection {
    //Constructor.
    public DoseEffectTable(Report theParent, Experiment theExp) {
        super(theParent, theExp);
    }
    public void WriteReportSection(PrintStream html, File outdir) {
        int i;
        for (i = 0; i < r.numDrugs; i++) {
            // whichDrugs maps the i-th selected position to an index in e.theDrugs, so blocks
            // follow the selection order rather than the experiment's order.
            int j = r.whichDrugs[i];
            html.print("Data for Drug: " + e.theDrugs[j].getShortDesc(e) +
                       "\n");
            html.print("<table border=0>\n<thead><tr>"+
                       "<th>Dose<th>Effect</thead>\n");
            int k;
            for (k = 0; k < e.theDrugs[j].numDataPoints; k++) {
                html.print("<tr>");
                html.print("<td>" + Substr(e.theDrugs[j].theDataPoints[k].dose));
                html.print(HTML_cellPadding);
                html.print("<td>" + Substr(e.theDrugs[j].theDataPoints[k].effect));
                html.print("\n");
            }
            html.print("</table>\n");
            // After the loop k equals numDataPoints, so this reports how many rows were just
            // printed.
            html.print("" + k + " data points entered.\n");
            html.print("<table>\n");
            html.print("<tr><th align=left>X-int:");
            // getData codes are 3 x-int, 2 y-int, 0 m, 1 Dm, 5 r, 12 and 10 the standard errors of
            // y-int and m; each call refits the line from every point.
            html.print("<td>" + Substr(e.theDrugs[j].getData(3)) + "\n");
            html.print("<tr><th align=left>Y-int:");
            html.print("<td>" + Substr(e.theDrugs[j].getData(2)));
            double pmB = e.theDrugs[j].getData(12);
            // The error comes back as -1.0 when there are two or fewer points, and a zero error
            // also fails this test, so +/- appears only for a positive value.
            if (pmB > 0)
                html.print(" +/- " + Substr(pmB));
            html.print("\n");
            html.print("<tr><th align=left>m:");
            html.print("<td>" + Substr(e.theDrugs[j].getData(0)));
            double pmM = e.theDrugs[j].getData(10);
            if (pmM > 0)
                html.print(" +/- " + Substr(pmM));
            html.print("\n");
            html.print("<tr><th align=left>Dm:");
            html.print("<td>" + Substr(e.theDrugs[j].getData(1)) + "\n");
            html.print("<tr><th align=left>r:");
            html.print("<td>" + Substr(e.theDrugs[j].getData(5)) + "\n");
            html.print("</table>\n");

            // A rule follows this drug unless it is the last drug and no combo of either kind
            // comes after, so no rule trails the final block.
            if (i != (r.numDrugs - 1) || r.numCombos != 0 ||
                r.numNCCombos != 0)
                html.print("\n<hr>\n\n");
        }
        for (i = 0; i < r.numCombos; i++) {
            int j = r.whichCombos[i];
            html.print("Data for Drug Combo: " +
                       e.theDrugCombos[j].getShortDesc(e) + "\n");
            html.print("<table border=0>\n<thead><tr><th>");
            // The header has to match what getUseDoseString puts in the column. With the
            // preference off, that is the first drug's share of the total, e.g. ratio 1:3 and dose
            // 8 give 8/4 = 2, shown with a trailing + and padded to 8 characters.
            if (e.prefs.useTextTotalDose)
                html.print("Total Dose");
            else
                html.print("Dose A");
            html.print("<th>Effect</thead>\n");

            int k;
            for (k = 0; k < e.theDrugCombos[j].numDataPoints; k++) {
                html.print("<tr>");
                // Passing 0 picks the text-report dose, which useTextTotalDose controls.
                html.print("<td>" + e.theDrugCombos[j].getUseDoseString(e, k, 0));
                html.print(HTML_cellPadding);
                html.print("<td>" + Substr(e.theDrugCombos[j].theDataPoints[k].effect));
                html.print("\n");
            }
            html.print("</table>\n");
            html.print("" + k + " data points entered.\n");
            html.print("<table>\n");
            html.print("<tr><th align=left>X-int:");
            html.print("<td>" + Substr(e.theDrugCombos[j].getData(3)) + "\n");
            html.print("<tr><th align=left>Y-int:");
            html.print("<td>" + Substr(e.theDrugCombos[j].getData(2)));
            double pmB = e.theDrugCombos[j].getData(12);
            if (pmB > 0)
                html.print(" +/- " + Substr(pmB));
            html.print("\n");
            html.print("<tr><th align=left>m:");
            html.print("<td>" + Substr(e.theDrugCombos[j].getData(0)));
            double pmM = e.theDrugCombos[j].getData(10);
            if (pmM > 0)
                html.print(" +/- " + Substr(pmM));
            html.print("\n");
            html.print("<tr><th align=left>Dm:");
            html.print("<td>" + Substr(e.theDrugCombos[j].getData(1)) + "\n");
            html.print("<tr><th align=left>r: ");
            html.print("<td>" + Substr(e.theDrugCombos[j].getData(5)) + "\n");
            html.print("</table>\n");
            if (i != (r.numCombos - 1) || r.numNCCombos != 0)
                html.print("\n<hr>\n\n");
        }
        for (i = 0; i < r.numNCCombos; i++) {
            int j = r.whichNCCombos[i];
            html.print("Data for Non-Constant Combo: " +
                       e.theNonConDrugCombos[j].getShortDesc(e) + "\n");
            html.print("<table border=0>\n<thead><tr>");
            int k;
            // One Dose column per drug in the combo, named by looking up each drug index in
            // e.theDrugs; the rows fill doses in this same order.
            for (k = 0; k < e.theNonConDrugCombos[j].numDrugs; k++) {
                html.print("<th>Dose " +
                           e.theDrugs[e.theNonConDrugCombos[j].whichDrugs[k]].name);
            }
            html.print("<th>Effect</thead>\n");
            for (k = 0; k < e.theNonConDrugCombos[j].numDataPoints; k++) {
                html.print("<tr>");
                for (int l = 0; l < e.theNonConDrugCombos[j].numDrugs; l++) {
                    html.print("<td>");
                    html.print(Substr(e.theNonConDrugCombos[j].theDataPoints[k].doses[l]));
                    html.print(HTML_cellPadding);
                }
                html.print("<td>" + Substr(e.theNonConDrugCombos[j].theDataPoints[k].effect));
                html.print("\n");
            }
            html.print("</table>");
            // Non-constant combos get no fit table, only the point count.
            html.print("" + k + " data points entered.\n");
            if (i != (r.numNCCombos - 1))
                html.print("\n<hr>\n\n");
        }
    }
}
