/*
 * Writes the report's HTML header: a table of the experiment's title, date, file name and
 * description, then a second table with one row for each drug, drug combo and NC drug combo whose
 * index is listed in the report's whichDrugs, whichCombos and whichNCCombos arrays, each shown by
 * its getLongDesc text.
 */
import java.io.File;
import java.io.PrintStream;

public class Header extends ReportSection {
	public Header(Report inReport,Experiment inE) {
		super(inReport,inE);
	}

	public void WriteReportSection(PrintStream html,File outdir) {
		int i;
		
		html.print ("<table width=\"100%\">\n");
		html.print ("<tr><th align=left>Experiment Name:<td>"+e.title+"\n");
		html.print ("<tr><th align=left>Date:<td> "+e.date+"\n");
		html.print ("<tr><th align=left>File Name:<td>"+e.filename+"\n");
		html.print ("<tr><th align=left valign=top>Description<td>" +
					 e.description.replaceAll("\n","<br>\n") + "\n");
		html.print ("</table>\n\n");
			
		html.print ("<p><table>");
		for (i=0;i<r.numDrugs;i++) {
			html.print ("<tr><th align=left>Drug:<td>"
				+ e.theDrugs[r.whichDrugs[i]].getLongDesc(e) + "\n");
		}
		for (i=0;i<r.numCombos;i++) {
			html.print ("<tr><th align=left>Drug Combo:<td>"
				+ e.theDrugCombos[r.whichCombos[i]].getLongDesc(e) +"\n");
		}
		for (i=0;i<r.numNCCombos;i++) {
			html.print ("<tr><th align=left>Drug Combo:<td>"
				+ e.theNonConDrugCombos[r.whichNCCombos[i]].getLongDesc(e) + "\n");
		}
		
		html.print ("</table>\n");
	}

	
	
	

}
