/*
 * Writes the summary section of an HTML report: a header, then one row per selected drug and combo
 * with three fitted values, and, when combo support is on, tables of combination-index values. The
 * report r picks what appears through its whichDrugs and whichCombos index lists, while the
 * experiment e supplies fitted data, combo ratios and the list of fa levels. Each CI is built the
 * same way: the mix dose reaching a given fa is split by ratio among its member drugs, each share
 * is divided by the dose that drug alone would need for that fa, and the quotients are summed.
 */
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

public class SummaryTable extends ReportSection
{
    public SummaryTable (Report report, Experiment exp)
    {
        super (report, exp);
    }
    public void WriteReportSection (PrintStream html, File outdir)
    {
        int i;
        
        html.print ("<div align=\"center\"><font size=\"+2\">Summary Table</font></div>\n");
        
        // The shared header section goes into the same stream before any table.
        new Header (r, e).WriteReportSection (html, outdir);
        html.print ("\n<hr>\n\n");
        html.print ("<table border=0>\n<thead>") ;
        if (MainApplication.COMBOS)
            html.print ("<tr><th>Drug/Combo");
        else
            html.print ("<tr><th>Drug");
        html.print ("<th>Dm");
        html.print ("<th>m");
        html.print ("<th>r");
        html.print ("</thead>\n");
        // getData indexes 1, 0 and 5 fill the Dm, m and r columns in that order, matching the
        // header row above.
        for (i=0; i < r.numDrugs; i++)
        {
            int j = r.whichDrugs[i];
            html.print ("<tr><td>"+e.theDrugs[j].name);
            html.print ("<td>"); html.print (Substr( e.theDrugs[j].getData (1)));
            html.print (HTML_cellPadding); html.print ("<td>"); html.print (Substr( e.theDrugs[j].getData (0)));
            html.print (HTML_cellPadding); html.print ("<td>"); html.print (Substr( e.theDrugs[j].getData (5)));
            html.print ("\n");
            
        }
        for (i=0; i < r.numCombos; i++)
        {
            int j = r.whichCombos[i];
            html.print ("<tr><td>"+e.theDrugCombos[j].name);
            html.print ("<td>"); html.print (Substr( e.theDrugCombos[j].getData (1)));
            html.print (HTML_cellPadding); html.print ("<td>"); html.print (Substr( e.theDrugCombos[j].getData (0)));
            html.print (HTML_cellPadding); html.print ("<td>"); html.print (Substr( e.theDrugCombos[j].getData (5)));
            html.print ("\n");
            
        }
        html.print ("</table>\n");
        if (MainApplication.COMBOS)
        {
            html.print ("\n<hr>\n\n");
            html.print ("<table border=0>\n");
            html.print ("<thead><tr><td><td colspan=4>CI values at:");
            html.print ("<tr><th>Combo");
            html.print ("<th>ED50");
            html.print ("<th>ED75");
            html.print ("<th>ED90");
            html.print ("<th>ED95");
            html.print ("</thead>\n");
            
            for (i=0; i < r.numCombos; i++)
            {
                // The fitted m and Dm of the mix and of each member drug are read once per combo
                // and reused for all four fa levels.
                int j = r.whichCombos[i], c, d;
                double MMix = e.theDrugCombos[j].getData (0);
                double DmMix = e.theDrugCombos[j].getData (1);
                double DMix, fa, CI, totalParts;
                double Ma[] = new double[e.theDrugCombos[j].numDrugs];
                double Dma[] = new double[e.theDrugCombos[j].numDrugs];
                double Da, DofMix;
                
                for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                {
                    Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData (0);
                    Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData (1);
                }
                // totalParts turns ratios into fractions; with ratios 1 and 3 it is 4, so the
                // members get 1/4 and 3/4 of the mix dose.
                totalParts = 0;
                for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                {
                    totalParts += e.theDrugCombos[j].ratio[c];
                }
                
                html.print ("<tr><td>"+e.theDrugCombos[j].name);
                // d runs from 0 to 3 for the ED50, ED75, ED90 and ED95 columns, so the final else
                // is never taken.
                for (d=0; d < 4; d++)
                {
                    if (d == 0)
                    {
                        fa = 0.5;
                    }
                    else if (d == 1)
                    {
                        fa = 0.75;
                    }
                    else if (d == 2)
                    {
                        fa = 0.9;
                    }
                    else if (d == 3)
                    {
                        fa = 0.95;
                    }
                    else
                        fa = 0;
                    // DMix is the mix dose for this fa: Dm of the mix times FaFu(fa) raised to 1
                    // over m of the mix.
                    DMix = DmMix * Math.pow (FaFu (fa), 1/MMix);
                    CI = 0;
                    for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                    {
                        // For fa 0.75, m 2 and Dm 10, fa/(1-fa) is 3 and Da is 10 times the square
                        // root of 3, about 17.32; a member share of 6 then adds about 0.35 to CI.
                        Da = Dma[c] * Math.pow (fa/(1-fa), 1/Ma[c]); // Da: dose of single drug a. a-th drug in combo needed to cause same effect
                        DofMix = DMix * e.theDrugCombos[j].ratio[c]/totalParts;
                        CI = CI + (DofMix/Da);
                    }
                    html.print ("<td>"); html.print (Substr (CI));
                    html.print (HTML_cellPadding);
                }
                html.print("\n");
            }
            html.print ("</table>\n");
            
            html.print ("\n<hr>\n\n");
            // vec lists the reported drug indexes in column order, so indexOf can map a combo
            // member to its Dose column.
            Vector vec = new Vector (r.numDrugs);
            for (i = 0; i < r.numDrugs; i++)
                vec.addElement (new Integer (r.whichDrugs[i]));
            
            for (int d=0; d < e.prefs.numSumFa; d++)
            {
                int j, c;
                double MMix;
                double DmMix;
                double DMix, CI, totalParts;
                double Ma[];
                double Dma[];
                double Da, DofMix;
                String str[];
                double fa = e.prefs.sumFa[d];
                // An fa of zero marks an unused slot in sumFa and produces no table.
                if (fa == 0) continue;
                html.print ("Data for Fa = " + Substr (fa) + "\n");
                html.print ("<table border=0>\n");
                html.print ("<thead><tr><th>Drug/Combo ");
                html.print ("<th>CI value");
                for (i=0; i < r.numDrugs; i++)
                {
                    j = r.whichDrugs[i];
                    html.print ("<th>");
                    html.print ("Dose " + e.theDrugs[j].name);
                }
                html.print ("</thead>\n");
                
                // Each single-drug row leaves the CI cell and the earlier Dose cells empty, so
                // drug i's own dose lands in Dose column i, forming a diagonal.
                for (i=0; i < r.numDrugs; i++)
                {
                    j = r.whichDrugs[i];
                    html.print ("<tr><td>"+e.theDrugs[j].name+"<td>");
                    for (int z = 0; z < i+1; z++) html.print ("<td>");
                    html.print (Substr (e.theDrugs[j].getData (1) * Math.pow (fa/(1-fa), 1/e.theDrugs[j].getData (0))));
                    html.print ("\n");
                }
                for (i=0; i < r.numCombos; i++)
                {
                    j = r.whichCombos[i];
                    MMix = e.theDrugCombos[j].getData (0);
                    DmMix = e.theDrugCombos[j].getData (1);
                    Ma = new double[e.theDrugCombos[j].numDrugs];
                    Dma = new double[e.theDrugCombos[j].numDrugs];
                    
                    for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                    {
                        Ma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData (0);
                        Dma[c] = e.theDrugs[e.theDrugCombos[j].whichDrugs[c]].getData (1);
                    }
                    totalParts = 0;
                    for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                    {
                        totalParts += e.theDrugCombos[j].ratio[c];
                    }
                    
                    DMix = DmMix * Math.pow (fa/(1-fa), 1/MMix);
                    CI = 0;
                    // Every Dose cell starts empty, so reported drugs that are not in this combo
                    // print as blank cells.
                    str = new String[r.numDrugs];
                    for (c=0; c < r.numDrugs; c++)
                        str[c] = "";
                    for (c = 0; c < e.theDrugCombos[j].numDrugs; c++)
                    {
                        Da = Dma[c] * Math.pow(fa/(1-fa), 1/Ma[c]); // Da: dose of single drug a. a-th drug in combo needed to cause same effect
                        DofMix = DMix * e.theDrugCombos[j].ratio[c]/totalParts;
                        // A member that is not among the reported drugs gives -1 and gets no
                        // column, yet its share still counts toward CI.
                        int z = vec.indexOf (new Integer (e.theDrugCombos[j].whichDrugs[c]));
                        if (z>= 0)
                            str[z] = Substr (DofMix);
                        CI = CI + DofMix/Da;
                    }
                    html.print ("<tr><td>"+e.theDrugCombos[j].name);
                    html.print ("<td>"); html.print (Substr(CI)); html.print (HTML_cellPadding);
                    for (c=0; c < r.numDrugs; c++)
                    {
                        html.print ("<td>" + str[c]); html.print (HTML_cellPadding);
                    }
                    html.print ("\n");
                    
                }
                html.print("</table>\n");
                // Rules separate one fa table from the next, but none follows the last.
                if (d < e.prefs.numSumFa-1)
                    html.print ("\n<hr>\n\n");
            }
        }
        
        
    }
}
